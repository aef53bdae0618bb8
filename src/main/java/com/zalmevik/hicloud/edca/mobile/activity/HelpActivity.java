/*
 * Shows a pager of help images whose addresses come from a server call, with a row of dots and
 * left/right arrows tracking the current page. onCreate binds the views and then asks the HTTP
 * client for the guide. The response callback chooses between a default placeholder and the pager,
 * and it builds the dots and the pager only once the image array is known. mImages, mTips and
 * mCurrentPage are shared by that callback, the page-change listener and the adapter, so the
 * listener and the adapter depend on the callback having filled mImages first. The back button
 * leaves landscape before it closes the screen.
 */
package com.zalmevik.hicloud.edca.mobile.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.utils.EduLog;
import com.zalmevik.sdk.domain.PersonalHelp;
import com.zalmevik.sdk.utils.ApiCallback;
import com.zalmevik.sdk.utils.VoDHttpClient;
import com.lsarah.utils.SystemBarTintManager;
import com.zhy.autolayout.AutoFrameLayout;

public class HelpActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBackIcon;
    private ViewPager mHelpGuide;
    /**
     * One dot view per help image, created in initTips. The page listener indexes it by page
     * position, so it must have as many entries as mImages.
     */
    private ImageView[] mTips;
    private LinearLayout mTipsBox;
    private int mCurrentPage = 0;
    private VoDHttpClient mHttpClient;
    private ImageView mPrevious;
    private ImageView mNext;
    /**
     * Image addresses from the help response, null until the request succeeds. Its length drives
     * the adapter count, the dot count and which arrow hides on the last page.
     */
    private String[] mImages;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarTintManager.setContentView(this, R.layout.personal_help, getResources().getColor(R.color.color_title_bar));
        // The client must exist before initData runs, and initView must run before initData
        // because the response callback touches the arrow and dot views.
        mHttpClient = VoDHttpClient.getClient(this);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mHelpGuide = (ViewPager) findViewById(R.id.personal_help_guide);
        mTipsBox = (LinearLayout) findViewById(R.id.tipsBox);
        mBackIcon = (ImageView) findViewById(R.id.ib_back);
        mPrevious = (ImageView) findViewById(R.id.previous);
        mNext = (ImageView) findViewById(R.id.next);

    }

    private void initData() {
        mHttpClient.getHelpGuide(this, new ApiCallback<PersonalHelp>() {
            @Override
            public void onResponse(PersonalHelp response) {
                // A null response, or one with no addresses, falls back to the bundled default
                // image and never builds the pager.
                if (response == null) {
                    setDefaultDrawable(true);
                } else {
                    mImages = response.getInfo();
                    if (mImages == null || mImages.length == 0) {
                        setDefaultDrawable(true);
                    } else {
                        setDefaultDrawable(false);
                        // With two or more images the dots are added and the next arrow is shown.
                        // With exactly one image both arrows are hidden, since there is nowhere to
                        // page to. Until the first page change, the previous arrow keeps its
                        // visibility from the layout.
                        if (mImages.length > 1) {
                            initTips(mImages.length);
                            mNext.setVisibility(View.VISIBLE);
                            mNext.setImageResource(R.drawable.arrow_right_pressed);
                        } else {
                            mPrevious.setVisibility(View.GONE);
                            mNext.setVisibility(View.GONE);
                        }
                        initViewPage();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; neither the default image nor the pager is shown on
                // this path.
                EduLog.e("", "--downloadData-getResult--onErrorResponse--帮助返回结果" + "--error==" + error.toString());

            }
        });
    }

    private void initTips(int length) {
        // Sized from mImages so that it matches getCount in the pager. The first dot starts
        // pressed because the pager opens on page 0.
        mTips = new ImageView[mImages.length];
        for (int i = 0; i < mTips.length; i++) {
            ImageView img = new ImageView(HelpActivity.this);
            img.setLayoutParams(new AutoFrameLayout.LayoutParams(15, 15));
            mTips[i] = img;
            if (i == 0) {
                img.setBackgroundResource(R.drawable.dot_pressed);
            } else {
                img.setBackgroundResource(R.drawable.dot_normal);
            }
            // Each dot is wrapped in content-sized params with 15-pixel margins on both sides
            // before it is added to the row.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            lp.leftMargin = 15;
            lp.rightMargin = 15;
            mTipsBox.addView(img, lp);
        }
    }

    /**
     * When b is true, shows the placeholder layout with the default help picture; otherwise hides
     * it so the pager is visible. The views are looked up again on each call.
     */
    private void setDefaultDrawable(boolean b) {
        RelativeLayout deFaultLayout = (RelativeLayout) findViewById(R.id.default_layout);
        ImageView defaultImage = (ImageView) findViewById(R.id.default_image);

        if (b) {
            deFaultLayout.setVisibility(View.VISIBLE);
            defaultImage.setImageResource(R.drawable.default_help);
        } else {
            deFaultLayout.setVisibility(View.GONE);
        }
    }

    private void initViewPage() {
        mHelpGuide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // mCurrentPage still holds the previously pressed dot, so that dot is reset before
                // the field is overwritten and its index is lost.
                mTips[mCurrentPage].setBackgroundResource(R.drawable.dot_normal);
                mCurrentPage = position;
                mTips[position].setBackgroundResource(R.drawable.dot_pressed);
                // Previous hides on the first page and next hides on the last. For example, with
                // three images, position 2 shows previous and hides next, while position 1 shows
                // both.
                if (mCurrentPage == 0) {
                    mPrevious.setVisibility(View.GONE);
                } else {
                    if (mPrevious.getVisibility() == View.GONE) {
                        mPrevious.setVisibility(View.VISIBLE);
                    }
                    mPrevious.setImageResource(R.drawable.arrow_left_pressed);
                }
                if (mCurrentPage == mImages.length - 1) {
                    mNext.setVisibility(View.GONE);
                } else {
                    if (mNext.getVisibility() == View.GONE) {
                        mNext.setVisibility(View.VISIBLE);
                    }
                    mNext.setImageResource(R.drawable.arrow_right_pressed);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        final PagerAdapter adapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key object, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public int getCount() {
                return mImages.length;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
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
                // A fresh page view is inflated for each position. Its spinner stays visible until
                // Glide reports success or failure.
                View helpItem = LayoutInflater.from(HelpActivity.this).inflate(R.layout.help_view_item, null);
                final ImageView poster = (ImageView) helpItem.findViewById(R.id.iv_poster);
                final RelativeLayout errorLayout = (RelativeLayout) helpItem.findViewById(R.id.error_layout);
                final ProgressBar progressBar = (ProgressBar) helpItem.findViewById(R.id.pb_loading);
                progressBar.setVisibility(View.VISIBLE);
                // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk.
                // On success the target hides the spinner and the error layout, then the super
                // call puts the drawable into the poster. On failure it shows the error layout and
                // leaves the poster untouched.
                Glide.with(HelpActivity.this).load(mImages[position]).diskCacheStrategy(DiskCacheStrategy.ALL).into(new GlideDrawableImageViewTarget(poster) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        progressBar.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                        super.onResourceReady(resource, animation);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        progressBar.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                });

                // The same view is returned as the key that isViewFromObject and destroyItem later
                // receive.
                container.addView(helpItem, 0);
                return helpItem;
            }
        };
        mHelpGuide.setAdapter(adapter);

    }

    private void initListener() {
        mBackIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                // In landscape, the first tap only switches to portrait and stays on the screen; a
                // second tap in portrait closes it. Any other orientation value does nothing.
                int ori = getResources().getConfiguration().orientation;
                if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
