/*
 * Checks that the welcome screen's login button starts LoginActivity and finishes the welcome
 * screen itself.
 */
package com.bribevik.bribevikBaoXiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bribevik.bribevikBaoXiao.activity.LoginActivity;
import com.bribevik.bribevikBaoXiao.activity.LoginitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginitTest extends BackendSupport {

    @Test
    public void loginButtonOpensLogin() {
        LoginitActivity welcome = Robolectric.setupActivity(LoginitActivity.class);
        click(welcome.findViewById(R.id.loginit_login));
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
