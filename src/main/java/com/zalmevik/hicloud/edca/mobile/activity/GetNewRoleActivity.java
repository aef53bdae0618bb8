/*
 * Lets the user choose one of the figure definitions fetched from the server, shown both as
 * swipeable fragment pages and as a horizontal strip of names that highlights the current choice.
 * The definitions arrive asynchronously in onCreate, and only a non-empty response builds the
 * pager, the strip and the listeners in initViews. The shared mSelected index keeps pager and
 * strip in step, and onBind tells page and click handlers to ignore events while a strip item is
 * being bound. Picking a figure opens GetNewRoleInfoActivity with request code 1001, and a result
 * of 10011 from it, or a login event whose last-channel lookup returns a channel, finishes this
 * screen with 10011 and a channel id; backing out returns 10012.
 */
package com.zalmevik.hicloud.edca.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.activity.fragment.RoleItemFragment;
import com.zalmevik.hicloud.edca.mobile.eventbus.BusProvider;
import com.zalmevik.hicloud.edca.mobile.eventbus.event.SignOnInfoEvent;
import com.zalmevik.hicloud.edca.mobile.utils.EduLog;
import com.zalmevik.hicloud.edca.mobile.utils.JhxLoginUtils;
import com.zalmevik.hicloud.edca.mobile.utils.VodLog;
import com.zalmevik.hicloud.edca.mobile.view.recyclerview.GridRecyclerView;
import com.zalmevik.sdk.domain.Channel;
import com.zalmevik.sdk.domain.FigureDefinition;
import com.zalmevik.sdk.utils.ApiCallback;
import com.zalmevik.sdk.utils.VoDHttpClient;
import com.lsarah.utils.SystemBarTintManager;
import com.squareup.otto.Subscribe;
import com.zhy.autolayout.AutoLayoutActivity;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class GetNewRoleActivity extends AutoLayoutActivity {

    private TextView mNextTipText;
    private ImageButton mBackTipImg;

    /**
     * Log tag used for the lifecycle and page-selection messages.
     */
    public static String Tag = "ROLE";
    private ViewPager mPagers;

    /**
     * Filled once from the server response; pages, strip items and the "next" action all index
     * into it by position, so their positions must match.
     */
    private ArrayList<FigureDefinition.DefinitionEntity> mDefinitions = new ArrayList<FigureDefinition.DefinitionEntity>();

    private ArrayList<RoleItemFragment> mViewPagerFagments = new ArrayList<RoleItemFragment>();
    private MyViewPagerAdapter mMyPagerAdapter;
    /**
     * Index of the chosen figure, shared by the pager listener, the strip binder and the strip
     * click handler; it starts at 0 when the views are built.
     */
    private int mSelected;
    private GridRecyclerView mRecycleView;
    private MyRecycleViewAdapter mRecycleViewAdapter;
    /**
     * True only while onBindViewHolder runs, so page-change and strip-click handlers skip their
     * work during binding.
     */
    private boolean onBind;

    private TextView mAccountTipText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SystemBarTintManager.setContentView(this, R.layout.activity_get_new_role, this.getResources().getColor(R.color.color_title_bar));
        // Empties the list before the asynchronous request appends to it, so the response's
        // entries start at index 0.
        mDefinitions.clear();
        // Registers for bus events such as SignOnInfoEvent; it is paired with the unregister in
        // onDestroy.
        BusProvider.getInstance().register(this);

        VoDHttpClient.getClient(this).getFigureDefinition(this, new ApiCallback<FigureDefinition>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EduLog.i("getFigureDefinition VolleyError;error="+error);
            }

            @Override
            public void onResponse(FigureDefinition response) {
                {
                    // Views are built only when at least one definition arrives; on an error or an
                    // empty list the layout stays shown with no adapters or click listeners
                    // attached.
                    if (response != null && response.getDefinition() != null && response.getDefinition().size() > 0) {
                        EduLog.i("onResponse " + response.toString());
                        mDefinitions.addAll(response.getDefinition());
                        initViews();
                    }
                }
            }
        });

    }

    private void initViews() {
        mPagers = (ViewPager) findViewById(R.id.role_select_viewpager);
        mBackTipImg = (ImageButton) findViewById(R.id.role_get_new_backicon);
        mBackTipImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 10012 is the same result code onBackPressed sets when the user leaves without
                // choosing.
                setResult(10012);
                finish();
            }
        });

        mNextTipText = (TextView) findViewById(R.id.role_get_new_next);
        mNextTipText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                VodLog.i("nextTip onTouch");
                if (mDefinitions != null && mDefinitions.size() > 0) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Sends the definition at the current mSelected index under the key "figure";
                    // the cast requires the entity to be Serializable at runtime.
                    bundle.putSerializable("figure", (Serializable) mDefinitions.get(mSelected));
                    intent.putExtras(bundle);
                    intent.setClass(GetNewRoleActivity.this, GetNewRoleInfoActivity.class);
                    // Request code 1001 is the only one onActivityResult acts on.
                    startActivityForResult(intent,1001);
                }
                // Returning false leaves the touch event unconsumed, so the view's other touch
                // handling still runs.
                return false;
            }
        });

        // The caller decides through the "showlogin" extra whether the account tip is shown; it
        // stays hidden otherwise.
        boolean isShowLoginAccount = getIntent().getBooleanExtra("showlogin", false);

        mAccountTipText = (TextView) findViewById(R.id.role_setting_account_tip);
        if (isShowLoginAccount) {
            mAccountTipText.setVisibility(View.VISIBLE);
        }

        mAccountTipText.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                // Opens the login window with request code 1000; a successful login is expected to
                // come back through the bus as a SignOnInfoEvent handled by signOnChanged.
                JhxLoginUtils.getInstance().checkAndShowLoginWin(GetNewRoleActivity.this, 1000);
            }
        });

        // init viewpager
        VodLog.i("figure size = " + mDefinitions.size());
        for (int i = 0; i < mDefinitions.size(); i++) {
            Log.i(Tag, "Fragment i=" + i);
            mDefinitions.get(i).getName();
            mDefinitions.get(i).getId();
            mDefinitions.get(i).getPostUrl();
            mDefinitions.get(i).getProperties();
            // One fragment per definition, built in list order so that pager page i shows
            // definition i.
            RoleItemFragment fragment = RoleItemFragment.getNewInstance(mDefinitions.get(i));
            mViewPagerFagments.add(fragment);
        }

        mMyPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), mViewPagerFagments);
        mPagers.setAdapter(mMyPagerAdapter);
        mPagers.setOnPageChangeListener(new MyOnPageChangeListener());
        // Starts on the first page and sets mSelected to match, so the strip's first bind
        // highlights item 0.
        mPagers.setCurrentItem(0);

        mSelected = 0;

        // init recycleview
        mRecycleViewAdapter = new MyRecycleViewAdapter();
        mRecycleView = (GridRecyclerView) findViewById(R.id.role_get_new_figure_name);
        // Lets the grid view choose the drawing order of its children, for example so a scaled-up
        // selected item can be drawn above its neighbours.
        mRecycleView.setChildrenDrawingOrderEnabled(true);
        mRecycleView.setHasFixedSize(true);

        LinearLayoutManager lm = new LinearLayoutManager(this);
        // A horizontal linear layout turns the grid view into a single row of figure names.
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycleView.setLayoutManager(lm);
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setAdapter(mRecycleViewAdapter);

    }

    @Subscribe
    public void signOnChanged(SignOnInfoEvent event){
        // Acts only on a real login; a null event or a non-real login leaves the screen as it is.
        if(event != null && BaseApplication.mApp.isRealLogin()){
            VoDHttpClient.getClient(this).getLastChannel(this, new ApiCallback<Channel>() {

                @Override
                public void onResponse(Channel response) {
                    VodLog.a(response);
                    if (response != null && response.getChannel_id() != 0) {
                        // Runs before the globals are overwritten, so the old currentChannelID is
                        // the one reported.
                        VoDHttpClient.getClient(GetNewRoleActivity.this).postSelectChannel(GetNewRoleActivity.this,BaseApplication.currentChannelID); //上报旧的Channel状态

                        //更新当前全局变量
                        BaseApplication.currentChannelID = response.getChannel_id();
                        BaseApplication.currentChannelUrl = response.getMobile_icon_url();
                        BaseApplication.sSourceId = "";
                        // Resets the source fields when the channel changes: the id becomes empty
                        // and the type becomes 1002.
                        BaseApplication.sSourceType = 1002;

                        Intent intent = new Intent();
                        intent.putExtra("channelID", response.getChannel_id());
                        // The caller gets result 10011 with the new channel id, the same code that
                        // is forwarded from GetNewRoleInfoActivity.
                        setResult(10011, intent);
                        finish();
                    }else if (mAccountTipText != null) {
                        mAccountTipText.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (mAccountTipText != null) {
                        mAccountTipText.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1001:
                // Any other result from the info screen keeps this screen open so the user can
                // choose another figure.
                if (resultCode == 10011) {
                    VodLog.i("channelId : " + data.getIntExtra("channelID", 0));
                    // Passes the info screen's intent, with its "channelID" extra, back to this
                    // activity's caller unchanged.
                    setResult(10011, data);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the strip highlight in step when the user swipes between pages.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageSelected(int i) {
            Log.i(Tag, "OnPageChangeListener->onPageSelected " + i);
            mSelected = i;
            if (!onBind) {
                // Re-selects the page the pager already shows, then rebinds every strip item so
                // the highlight moves to index i.
                mPagers.setCurrentItem(i);
                mRecycleViewAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    private class MyRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            // Inflated without a parent, so the item may have no layout params yet; the null check
            // below creates them.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.get_new_role_name, null);
            RecyclerView.ViewHolder holder = new GetNewRoleNameViewHolder(v);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            if (params == null)
                params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            // Fixed item size: the 135 and 155 dimensions scaled by AutoUtils to the screen, which
            // fits setHasFixedSize in initViews.
            params.width = AutoUtils.getPercentWidthSize(getResources().getDimensionPixelOffset(R.dimen.dimen_135));
            params.height = AutoUtils.getPercentHeightSize(getResources().getDimensionPixelOffset(R.dimen.dimen_155));
            AutoUtils.getPercentWidthSize(getResources().getDimensionPixelOffset(R.dimen.dimen_10));
            AutoUtils.getPercentHeightSize(getResources().getDimensionPixelOffset(R.dimen.dimen_66));
            holder.itemView.setLayoutParams(params);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            // Set for the whole bind so a page or click callback fired by the bind is ignored, and
            // cleared at the end.
            onBind = true;
            ((GetNewRoleNameViewHolder) viewHolder).textView.setText(mDefinitions.get(i).getName());
            // The selected item gets the chosen drawable, a 2x scale and a larger coloured name;
            // all others get the normal drawable at scale 1.
            if(mSelected==i) {
                VodLog.i("test onBindViewHolder mSelected == i");
                ((GetNewRoleNameViewHolder) viewHolder).imageView.setImageResource(R.drawable.role_item_chosed);
                ViewCompat.animate(((GetNewRoleNameViewHolder) viewHolder).imageView)
                        .scaleX(2.0f).scaleY(2.0f)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .setDuration(15)
                        .start();
                // Rebuilds the name just set above as a span covering the whole text, sized by the
                // scaled 60 dimension and tinted with the account colour.
                String strs = ((GetNewRoleNameViewHolder) viewHolder).textView.getText().toString();
                SpannableString mSpannableString = new SpannableString(strs);
                mSpannableString.setSpan(new AbsoluteSizeSpan(AutoUtils.getPercentWidthSize(getResources().getDimensionPixelOffset(R.dimen.dimen_60))), 0, strs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.role_get_new_account)), 0, strs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((GetNewRoleNameViewHolder) viewHolder).textView.setText(mSpannableString);
            }
            else {
                VodLog.i("test onBindViewHolder mSelected != i");
                ((GetNewRoleNameViewHolder) viewHolder).imageView.setImageResource(R.drawable.role_item_normal);
                ViewCompat.animate(((GetNewRoleNameViewHolder) viewHolder).imageView)
                        .scaleX(1).scaleY(1)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .setDuration(15)
                        .start();
            }
            onBind = false;
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list; otherwise one item per definition, matching the pager's
            // page count.
            return mDefinitions != null ? mDefinitions.size() : 0;
        }
    }

    /**
     * Each strip item handles its own click and moves the pager to its position.
     */
    private class GetNewRoleNameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView;
        ImageView imageView;

        public GetNewRoleNameViewHolder(View itemView){
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.get_new_role_img);
            textView = (TextView)itemView.findViewById(R.id.get_new_role_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Ignored during a bind; otherwise it shows the chosen drawable at once, while the
            // full highlight refresh comes through onPageSelected once the pager moves.
            if(onBind==false) {
                imageView.setImageResource(R.drawable.role_item_chosed);
                mSelected = this.getPosition();
                mPagers.setCurrentItem(this.getPosition());
            }
        }
    }

    /**
     * Serves the prebuilt fragments by position; it keeps the list passed in, so the page count
     * follows that list's size.
     */
    public class MyViewPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<RoleItemFragment> mList;

        public MyViewPagerAdapter(FragmentManager fm, ArrayList<RoleItemFragment> list) {
            super(fm);
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Fragment getItem(int i) {
            return mList.get(i);
        }
    }

    @Override
    protected void onResume() {
        Log.i(Tag, "onResume");
        super.onResume();
    }

    @Override
    protected void onStop() {
        Log.i(Tag, "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.i(Tag, "onDestroy");
        super.onDestroy();
        // Unregisters after the superclass call so login events no longer reach this finished
        // activity.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Marks the exit as a cancel with 10012 before the default back handling finishes the
        // activity.
        setResult(10012);
        super.onBackPressed();
    }
}
