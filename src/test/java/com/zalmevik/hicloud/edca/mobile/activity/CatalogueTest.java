/*
 * Checks that catalogue screens list the courses the portal holds for the id they are opened with.
 * setUp launches the app with channel 11 stored as the last channel and keeps the last launched
 * screen as main. Each test builds its screens from intents, either made by hand or captured from
 * what a home tile or list row tried to start, and open() polls the visible texts until an
 * expected one appears. Assertions pair a course that must be listed with a course from elsewhere
 * that must not be.
 */
package com.zalmevik.hicloud.edca.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.GridView;

import com.zalmevik.hicloud.edca.mobile.AppStart;
import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.utils.GetInItDataUtil;
import com.zalmevik.hicloud.edca.mobile.utils.SettingPreference;
import com.zalmevik.hicloud.edca.mobile.utils.JhxLoginUtils;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.service.InMemoryAccountService;
import com.zalmevik.sdk.domain.MasterViewNew;
import com.zalmevik.sdk.domain.TilesNew;
import com.zalmevik.sdk.stub.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Each catalogue screen lists what the portal holds for the id it was opened with.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    private PortalServer portal;
    private Application app;
    /**
     * The last screen the launch returned; tile navigation uses it as its context.
     */
    private Activity main;
    /** The screen the last open() showed. */
    private Activity lastOpened;

    @Before
    public void setUp() throws Exception {
        // a fresh process signs on again, and gets this portal as its domain
        Global.setSignonInfo(null);
        JhxLoginUtils.getInstance().setTokenExpireTimeIsZero();
        portal = AppStart.startPortal();
        app = RuntimeEnvironment.getApplication();
        SettingPreference.setShowUserGuide(false);
        // With channel 11 stored as the last channel, the launch is not held at role selection for
        // lack of a chosen channel.
        BaseApplication.putLocalLastChannel(app, 11, "");
        List<Activity> shown = AppStart.launch(8000);
        main = shown.get(shown.size() - 1);
    }

    @After
    public void tearDown() {
        portal.stop();
        System.clearProperty(InMemoryAccountService.DOMAIN_PROPERTY);
    }

    /** Opens the screen and waits, at most 8 s, until it shows the given text. */
    private List<String> open(Intent intent, String shown) throws Exception {
        // The screen class is read from the intent's component, so intents recorded by Robolectric
        // open the same way as hand-made ones.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        lastOpened = activity;
        List<String> texts = new ArrayList<String>();
        long end = System.currentTimeMillis() + 8000;
        // Texts are read again after every round; after 8 s the list is returned even without the
        // expected text, and the caller's assertion fails instead of this method.
        while (!texts.contains(shown) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            texts = AppStart.texts(activity.getWindow().getDecorView());
        }
        return texts;
    }

    private TilesNew tile(String title) {
        for (MasterViewNew view : BaseApplication.masterViewTitleNew) {
            for (TilesNew tile : view.getTiles()) {
                // Matches on the first facet's title only; the first matching tile across all
                // master views wins, and no match fails the test.
                if (title.equals(tile.getFacets()[0].getTitle())) {
                    return tile;
                }
            }
        }
        throw new AssertionError("no tile " + title);
    }

    private Intent openFromTile(String title) {
        // The app's own routing picks the screen from the facet's type code; Robolectric only
        // records the start, and that intent is returned.
        GetInItDataUtil.targetNewUIActivityByTypeCode(main, tile(title).getFacets()[0], 0);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void vipAreaWithItsCategoryTileAndTopicListTheirCourses() throws Exception {
        List<String> vip = open(openFromTile("语文专区"), "宋词入门");
        assertTrue(vip.contains("宋词入门"));
        assertFalse(vip.contains("口算十日通"));
        // the zone's type-1001 tile opens its category
        GridView tiles = (GridView) lastOpened.findViewById(R.id.grid_view);
        // The last position holds the zone's category tile; the child index subtracts the first
        // visible position because GridView children cover only the visible rows.
        int last = tiles.getCount() - 1;
        tiles.performItemClick(tiles.getChildAt(last - tiles.getFirstVisiblePosition()), last, last);
        Intent category = shadowOf(app).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), category.getComponent().getClassName());
        List<String> chinese = open(category, "古诗启蒙");
        assertTrue(chinese.contains("古诗启蒙"));
        assertFalse(chinese.contains("口算十日通"));

        List<String> topic = open(openFromTile("寒假专题"), "古诗启蒙");
        assertTrue(topic.contains("古诗启蒙"));
        assertTrue(topic.contains("口算十日通"));
        // a topic's course opens its detail
        android.view.ViewGroup courses = (android.view.ViewGroup) lastOpened.findViewById(R.id.recycle_view);
        for (int i = 0; i < courses.getChildCount(); i++) {
            // Clicks each row whose texts include the course; the detail intent is then the next
            // recorded start.
            if (AppStart.texts(courses.getChildAt(i)).contains("口算十日通")) courses.getChildAt(i).performClick();
        }
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void categoryPagesListTheCoursesOfTheirId() throws Exception {
        // Each category screen reads its id from differently named extras: "id" here, "CID" in a
        // bundle for the show-more screen, and "mediaId" with "brandId" for the brand listing.
        Intent category = new Intent(app, CategoryActivity.class).putExtra("id", "101").putExtra("title", "语文");
        List<String> chinese = open(category, "古诗启蒙");
        assertTrue(chinese.contains("古诗启蒙"));
        assertFalse(chinese.contains("口算十日通"));

        Bundle more = new Bundle();
        more.putString("CID", "102");
        more.putString("TITLE", "数学");
        List<String> maths = open(new Intent(app, ShowMoreCategoryActivity.class).putExtras(more), "口算十日通");
        assertTrue(maths.contains("口算十日通"));
        assertFalse(maths.contains("古诗启蒙"));

        Intent brand = new Intent(app, AllCourseActivity.class).putExtra("mediaId", "1011")
                .putExtra("brandId", "1011").putExtra("title", "古诗词");
        List<String> poems = open(brand, "宋词入门");
        assertTrue(poems.contains("宋词入门"));
        assertFalse(poems.contains("绘本阅读"));

        Bundle all = new Bundle();
        // The all-categories screen gets its tiles directly, as a serializable list from the first
        // master view, instead of an id.
        all.putSerializable("CATEGROY_NAMES", new ArrayList<TilesNew>(BaseApplication.masterViewTitleNew.get(0).getTiles()));
        List<String> categories = open(new Intent(app, AllCategoryActivity.class).putExtras(all), "语文");
        assertTrue(categories.contains("语文"));
        assertTrue(categories.contains("数学"));
    }

    @Test
    public void anEmptyCategoryListsNothing() throws Exception {
        // Category 104 holds no courses, so the only text to wait for is data_load_null.
        String none = app.getString(R.string.data_load_null);
        List<String> empty = open(new Intent(app, CategoryActivity.class).putExtra("id", "104").putExtra("title", "科学"), none);
        assertTrue(empty.contains(none));
    }
}
