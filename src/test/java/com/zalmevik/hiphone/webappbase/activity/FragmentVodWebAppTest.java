package com.zalmevik.hiphone.webappbase.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.view.CustomWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * FragmentVodWebApp Tester.
 *
 */

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FragmentVodWebAppTest {

    @Before
    public void setUp() throws Exception {
        // Runs first, so the manager holds the test application before the host activity is
        // created.
        BaseAppManage.getInstance().init(RuntimeEnvironment.application);
        // setupActivity drives PortalActivity to resumed and visible. The returned instance is not
        // kept, and no fragment is attached here.
        Robolectric.setupActivity(PortalActivity.class);
        // These are plain calls on this instance, run before each of the 21 tests.
        newInstance();
        newInstanceScan();
        getWebView();
        clearDraw();
        onCreateView();
        onActivityCreated();
        onResume();
        onStop();
        onDestroy();
        onKeyDown();
        onConfigurationChanged();
        onPause();
        onActivityResult();
        onRequestPermissionsResult();
        onCreate();
        sendPermissionRequestResult();
        onBackPressed();
        pressBackButton();
        surfaceCreated();
        surfaceDestroyed();
        surfaceChanged();
        // The second round runs after onDestroy and the surface callbacks above.
        newInstance();
        newInstanceScan();
        getWebView();
    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void newInstance() throws Exception {
    }

    @Test
    public void newInstanceScan() throws Exception {
    }

    @Test
    public void onCreate() throws Exception {
    }

    @Test
    public void onCreateView() throws Exception {
    }

    @Test
    public void onActivityCreated() throws Exception {
    }

    @Test
    public void onResume() throws Exception {
    }

    @Test
    public void onStop() throws Exception {
    }

    @Test
    public void onDestroy() throws Exception {
    }

    @Test
    public void onActivityResult() throws Exception {
    }

    @Test
    public void onKeyDown() throws Exception {
    }

    @Test
    public void onConfigurationChanged() throws Exception {
    }

    @Test
    public void onRequestPermissionsResult() throws Exception {
    }

    @Test
    public void sendPermissionRequestResult() throws Exception {
    }

    @Test
    public void onBackPressed() throws Exception {
    }


    @Test
    public void pressBackButton() throws Exception {
    }

    @Test
    public void getWebView() throws Exception {
    }

    @Test
    public void surfaceCreated() throws Exception {
    }

    @Test
    public void surfaceChanged() throws Exception {
    }

    @Test
    public void surfaceDestroyed() throws Exception {
    }

    @Test
    public void clearDraw() throws Exception {
    }

    @Test
    public void onPause() throws Exception {
    }


    /** What the page was last told (a javascript: call). */
    private static String toldThePage(CustomWebView webView) {
        return shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl();
    }

    @Test
    public void cancellingTheAudioPermissionTellsThePagesNamedCallback() throws Exception {
        PortalActivity activity = Robolectric.setupActivity(PortalActivity.class);
        CustomWebView webView = (CustomWebView) activity.findViewById(R.id.webView);
        // no record permission yet: the page's request opens the permission dialog
        webView.getJavascriptFunction().requestRecordPermission("{\"funcName\":\"onAudioPermission\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:jsApi4Native[\"onAudioPermission\"](0)", toldThePage(webView));
    }

}
