package com.bribevik.bribevikBaoXiao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.bribevik.bribevikBaoXiao.BackendSupport;
import com.bribevik.bribevikBaoXiao.R;
import com.bribevik.bribevikBaoXiao.c.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import backend.BackendServer;

public class StartAdTest extends BackendSupport {

    @Test
    public void mainOpensRememberedPageAndCachesStartAdOnce() {
        ActivityController<MainActivity> controller = logInToMain("13833330001");
        MainActivity main = controller.get();
        WebView web = main.findViewById(R.id.myWebView);
        assertEquals(AppUtils.getRememberMe(main), shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(BackendServer.PUBLIC_URL + "/app/ht/check?mobile=13833330001&"));

        String adUrl = BackendServer.PUBLIC_URL + "/ad/start.png";
        waitFor(() -> adUrl.equals(AppUtils.getAdUrl(main)));
        assertTrue(new File(main.imagePath).length() > 0);
        controller.pause().stop().destroy();

        long asked = requestsFor("/ad/getAdPicture.do");
        long downloaded = requestsFor("/ad/start.png");
        Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> requestsFor("/ad/getAdPicture.do") == asked + 1);
        int[] rounds = {0};
        waitFor(() -> ++rounds[0] > 25); // time for a download, were one asked for
        assertEquals(downloaded, requestsFor("/ad/start.png"));
    }
}
