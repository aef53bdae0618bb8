/*
 * Drives the course search screen under Robolectric against a local portal that each test starts
 * and stops. setUp clears the shared sign-on state, starts the portal and skips the user guide,
 * and tearDown stops the portal and clears the account service's domain property. The search
 * helper types a key, fires the search action and returns the texts PurchaseTest.waitFor gathers
 * for the expected text. The test searches twice on one screen, so the second result must replace
 * the first.
 */
package com.zalmevik.hicloud.edca.mobile.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zalmevik.hicloud.edca.mobile.AppStart;
import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.utils.JhxLoginUtils;
import com.zalmevik.hicloud.edca.mobile.utils.SettingPreference;
import com.zalmevik.hitv.hicloud.account.data.DatabaseUtil;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.service.InMemoryAccountService;
import com.zalmevik.sdk.stub.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Searching courses by title: the count of what was found, or the no-result text.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private PortalServer portal;
    private Application app;

    @Before
    public void setUp() throws Exception {
        Global.setSignonInfo(null);
        JhxLoginUtils.getInstance().setTokenExpireTimeIsZero();
        DatabaseUtil.getConnection(RuntimeEnvironment.getApplication()).insertLogin("", "");
        portal = AppStart.startPortal();
        app = RuntimeEnvironment.getApplication();
        SettingPreference.setShowUserGuide(false);
        BaseApplication.putLocalLastChannel(app, 11, "");
    }

    @After
    public void tearDown() {
        portal.stop();
        System.clearProperty(InMemoryAccountService.DOMAIN_PROPERTY);
    }

    /**
     * Submits the field the way the keyboard's search key would, by firing IME_ACTION_SEARCH on it
     * after giving it focus, then returns the screen's texts for the caller to check.
     */
    private static List<String> search(SearchActivity screen, String key, String shown) throws Exception {
        EditText field = (EditText) screen.findViewById(R.id.search_ed);
        field.requestFocus();
        // Robolectric's activity reports the focus it is told
        shadowOf(screen).setCurrentFocus(field);
        field.setText(key);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return PurchaseTest.waitFor(screen, shown);
    }

    @Test
    public void aSearchWithNoResultShowsNoCount() throws Exception {
        PurchaseTest.launchToMain(app);
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        String one = app.getString(R.string.search_result_count, 1);
        assertTrue(search(screen, "古诗", one).contains(one));

        String none = app.getString(R.string.search_no_result);
        List<String> texts = search(screen, "天文", none);
        assertTrue(texts.contains(none));
        // Both searches ran on the same screen, so this proves the one-result count was removed
        // and not left beside the no-result text; the collected list is printed if it fails.
        assertFalse(texts.toString(), texts.contains(one));
    }
}
