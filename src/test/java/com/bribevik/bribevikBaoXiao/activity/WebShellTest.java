package com.bribevik.bribevikBaoXiao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bribevik.bribevikBaoXiao.BackendSupport;
import com.bribevik.bribevikBaoXiao.R;
import com.bribevik.bribevikBaoXiao.b.JsBridge;
import com.bribevik.bribevikBaoXiao.c.AppUtils;

import org.junit.Test;

public class WebShellTest extends BackendSupport {

    private static void pressBack(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backKeyAsksThePageUntilALoadError() {
        MainActivity main = logInToMain("13844440001").get();
        WebView web = main.findViewById(R.id.myWebView);
        pressBack(main);
        assertEquals("javascript:onBack()", shadowOf(web).getLastLoadedUrl());
        assertFalse(main.isFinishing());

        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "error", web.getUrl());
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void linksAreLoadedAndPhoneLinksHandedToTheSystem() {
        MainActivity main = logInToMain("13844440002").get();
        WebView web = main.findViewById(R.id.myWebView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        shadowOf(main).clearNextStartedActivities();
        assertFalse(web.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs());

        assertTrue(client.shouldOverrideUrlLoading(web, "https://server.example/app/ht/list"));
        assertEquals("https://server.example/app/ht/list", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(main).getNextStartedActivity());

        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void keyboardShowingAndHidingToldToPageOnlyWithBottomButton() {
        MainActivity main = logInToMain("13844440003").get();
        WebView web = main.findViewById(R.id.myWebView);
        View root = main.findViewById(R.id.myRootLayout);
        root.layout(0, 0, 1080, 1920);
        root.layout(0, 0, 1080, 900);
        assertEquals(AppUtils.getRememberMe(main), shadowOf(web).getLastLoadedUrl());

        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("myInterfaceName");
        bridge.setBottomBtn("提交");
        root.layout(0, 0, 1080, 1920);
        assertEquals("javascript:hiddenBottomBtn(\"false\", \"提交\")", shadowOf(web).getLastLoadedUrl());
        root.layout(0, 0, 1080, 900);
        assertEquals("javascript:hiddenBottomBtn(\"true\", \"提交\")", shadowOf(web).getLastLoadedUrl());
        root.layout(0, 0, 1080, 880);
        assertEquals("javascript:hiddenBottomBtn(\"true\", \"提交\")", shadowOf(web).getLastLoadedUrl());
    }
}
