/*
 * Builds a swipeable onboarding pager from four images, with indicator dots and an enter button
 * that stays hidden until the last page. onCreate decodes each image into a full-screen ImageView
 * and creates a matching dot at the same index. A page-change listener highlights the selected
 * page's dot, or on the last page hides the dots and fades the button in. The button opens
 * MainActivity and finishes this screen.
 */
package com.zalmevik.hicloud.edca.mobile.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.utils.SettingPreference;
import com.zalmevik.hiphone.webappbase.util.SettingUtils;
import com.zhy.autolayout.AutoLayoutActivity;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class UserGuideActivity extends AutoLayoutActivity {

    private ViewPager userGuideVp;
    private LinearLayout mDotsLl;
    private Button mEnterMainBtn;

    private ArrayList<View> viewList = new ArrayList<>();
    private ArrayList<ImageView> dotsIv = new ArrayList<>();

    /**
     * Its length sets both the page count and the dot count, currently four.
     */
    private int[] userGuidRes = new int[]{
            R.drawable.user_guide_1,
            R.drawable.user_guide_2,
            R.drawable.user_guide_3,
            R.drawable.user_guide_4,
    };

    /**
     * Only three focused icons exist; onPageSelected reads dotsRes[i] only when i equals a
     * position below 3, so the fourth dot never needs one.
     */
    private int[] dotsRes = new int[]{
            R.drawable.icon_guide_1_focused,
            R.drawable.icon_guide_2_focused,
            R.drawable.icon_guide_3_focused
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);
        userGuideVp = (ViewPager) findViewById(R.id.vp_user_guide);
        mDotsLl = (LinearLayout) findViewById(R.id.ll_user_guide_dots);
        mEnterMainBtn = (Button) findViewById(R.id.btn_enter_main);
        mEnterMainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserGuideActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                // The guide is marked as seen only when the user leaves through this button.
                // Backing out leaves the flag unchanged. The web base's first open ends here too,
                // so its next start signs on.
                SettingPreference.setShowUserGuide(false);
                SettingUtils.setIsFirstOpen(false);
            }
        });

        // A zero-duration fade makes the button fully transparent at once, so it is hidden on the
        // first page; the listener fades it back in on the last.
        ViewCompat.animate(mEnterMainBtn).alpha(0).setDuration(0).start();

        // Emptying the lists and the dot row first keeps a repeat of this setup from doubling
        // pages or dots.
        viewList.clear();
        mDotsLl.removeAllViews();
        dotsIv.clear();

        for (int i = 0; i < userGuidRes.length; i++) {
            ImageView userGuidIv = new ImageView(this);
            android.view.ViewGroup.LayoutParams param = new android.view.ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            userGuidIv.setLayoutParams(param);
            userGuidIv.setScaleType(ImageView.ScaleType.FIT_XY);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // With inSampleSize 2, a 1080x1920 image decodes as 540x960, a quarter of the pixels,
            // and FIT_XY stretches it back to fill the page.
            opt.inSampleSize = 2;//默认是1，表示原图,2表示原图的1/2
            userGuidIv.setImageBitmap(BitmapFactory.decodeResource(getResources(), userGuidRes[i], opt));
            viewList.add(userGuidIv);

            ImageView dotIv = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    AutoUtils.getPercentWidthSize(21),
                    AutoUtils.getPercentHeightSize(21)
            );
            // Only dots after the first get a left margin, so the gaps sit between dots and not
            // before the row.
            if (i != 0) {
                params.leftMargin = AutoUtils.getPercentHeightSize(21);
            }
            dotIv.setLayoutParams(params);
            // The first dot starts focused to match page 0, which is shown before any page
            // selection happens.
            dotIv.setImageResource(i == 0 ? R.drawable.icon_guide_1_focused : R.drawable.icon_guide_normal);
            mDotsLl.addView(dotIv);
            dotsIv.add(dotIv);
        }

        userGuideVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The constant 3 is the index of the last of the four pages. For position 1, dot 1
                // gets dotsRes[1] and the other three turn normal. For position 3, the row is
                // removed from layout and the button fades in over 250 ms.
                if (position < 3) {
                    ViewCompat.animate(mEnterMainBtn).alpha(0).setDuration(250).start();
                    mDotsLl.setVisibility(View.VISIBLE);
                    for (int i = 0; i < dotsIv.size(); i++) {
                        dotsIv.get(i).setImageResource(position == i ? dotsRes[i] : R.drawable.icon_guide_normal);
                    }
                } else {
                    mDotsLl.setVisibility(View.GONE);
                    ViewCompat.animate(mEnterMainBtn).alpha(1).setDuration(250).start();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Pages are built in advance, so instantiateItem attaches the cached view for a position
        // and returns that view as the page key. destroyItem detaches the same view, and
        // isViewFromObject can compare by identity.
        PagerAdapter adapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(viewList.get(position));
            }

            @Override
            public int getItemPosition(Object object) {
                return super.getItemPosition(object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return super.getPageTitle(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(viewList.get(position));
                return viewList.get(position);
            }
        };
        userGuideVp.setAdapter(adapter);
    }
}
