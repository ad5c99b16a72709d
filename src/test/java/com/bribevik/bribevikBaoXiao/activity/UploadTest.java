package com.bribevik.bribevikBaoXiao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.bribevik.bribevikBaoXiao.BackendSupport;
import com.bribevik.bribevikBaoXiao.R;
import com.bribevik.bribevikBaoXiao.b.JsBridge;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import me.nereo.multi_image_selector.SelectorActivity;

public class UploadTest extends BackendSupport {
    private static final String STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    private MainActivity main;
    private WebView web;
    private JsBridge page;

    @Before
    public void openMainWithFiles() throws IOException {
        main = logInToMain("13866660001").get();
        web = main.findViewById(R.id.myWebView);
        page = (JsBridge) shadowOf(web).getJavascriptInterface("myInterfaceName");
        for (String name : new String[]{"a.png", "b.jpg", "c.txt", "d.pdf"}) {
            try (FileWriter out = new FileWriter(new File(Environment.getExternalStorageDirectory(), name))) {
                out.write("content of " + name);
            }
        }
    }

    private void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        main.onRequestPermissionsResult(101, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /** The picker as a person uses it: ticks the files named, then taps the done button; its result goes back. */
    private ArrayList<String> pick(ShadowActivity.IntentForResult request, String... names) {
        SelectorActivity picker = Robolectric.buildActivity(SelectorActivity.class, request.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(1);
        ArrayList<String> listed = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) listed.add(new File((String) list.getItemAtPosition(i)).getName());
        for (String name : names) shadowOf(list).performItemClick(listed.indexOf(name));
        root.getChildAt(0).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        shadowOf(main).receiveResult(request.intent, shadowOf(picker).getResultCode(), result);
        return listed;
    }

    private void waitForPage(String call, long uploads) {
        waitFor(() -> requestsFor("/uploadWithoutLogin.do") == uploads && shadowOf(web).getLastLoadedUrl().startsWith(call));
    }

    @Test
    public void rationaleThenRequestThenSingleImageUploaded() {
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        page.selectImage(true, "3", "pid1", "photo");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.mis_permission_rationale), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(main).getLastRequestedPermission() != null);
        assertEquals(101, shadowOf(main).getLastRequestedPermission().requestCode);

        grantStorage();
        ShadowActivity.IntentForResult selector = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(2, selector.requestCode);
        assertEquals(1, selector.intent.getIntExtra("count", 0));
        long uploads = requestsFor("/uploadWithoutLogin.do");
        ArrayList<String> listed = pick(selector, "a.png", "b.jpg");
        assertTrue(listed.containsAll(Arrays.asList("a.png", "b.jpg")));
        assertTrue(!listed.contains("c.txt"));
        waitForPage("javascript:getUploadData(", uploads + 1);
        String call = shadowOf(web).getLastLoadedUrl();
        assertTrue(call, call.contains("\"pid\":\"pid1\",\"name\":\"a.png\",\"size\":16"));
        assertTrue(call, call.endsWith(", \"photo\")"));
    }

    @Test
    public void multiImagesUploadedWithCount() {
        page.selectImage(false, "2", "pid2", "photos");
        assertEquals(STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        grantStorage();
        ShadowActivity.IntentForResult selector = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(2, selector.intent.getIntExtra("count", 0));
        long uploads = requestsFor("/uploadWithoutLogin.do");
        pick(selector, "a.png", "b.jpg");
        waitForPage("javascript:getUploadData(", uploads + 2);
    }

    @Test
    public void avatarIsCroppedSavedAndUploaded() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        page.selectImage(true, "1", "pid3", "uploadAvatar");
        pick(shadowOf(main).getNextStartedActivityForResult(), "a.png");
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "a.png")), crop.intent.getData());

        long uploads = requestsFor("/uploadWithoutLogin.do");
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        waitForPage("javascript:setAvatar(", uploads + 1);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"name\":\"pid3_avatar.png\""));
    }

    @Test
    public void documentsPickedUpToCountAndUploadedToSetServer() {
        page.setServerUrl("https://api.reimburse.example");
        page.selectFile("2", "pid4", "docs");
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(234, picker.requestCode);
        assertEquals(R.style.FILE_ACTIONBAR, picker.intent.getIntExtra("theme", 0));
        long uploads = requestsFor("/uploadWithoutLogin.do");
        ArrayList<String> listed = pick(picker, "c.txt", "d.pdf", "a.png");
        assertTrue(listed.containsAll(Arrays.asList("a.png", "b.jpg", "c.txt", "d.pdf")));
        waitForPage("javascript:getUploadData(", uploads + 2);
        String call = shadowOf(web).getLastLoadedUrl();
        assertTrue(call, call.contains("\"url\":\"https://api.reimburse.example/upload/"));
        assertTrue(call, call.endsWith(", \"docs\")"));
    }
}
