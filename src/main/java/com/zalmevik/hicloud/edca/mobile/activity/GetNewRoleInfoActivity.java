/*
 * Lets the user choose one value for each property of a figure definition received in the
 * launching intent, then posts those choices and switches the app to the channel the server
 * returns. MyBaseAdapter builds one ListView row per property. A row gets a horizontal
 * MySexAdapter when any of its values has an icon URL, and a three-column MyGradeAdapter
 * otherwise. Each nested adapter records its current choice as "propertyId=valueId" while binding
 * the selected item, and the OK handler joins these strings into the request. Nested adapters read
 * the shared mPropertyNumber when constructed, so it must be set before each one is created.
 */
package com.zalmevik.hicloud.edca.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.utils.VodLog;
import com.zalmevik.hicloud.edca.mobile.view.recyclerview.GridRecyclerView;
import com.zalmevik.sdk.domain.Channel;
import com.zalmevik.sdk.domain.FigureDefinition;
import com.zalmevik.sdk.utils.ApiCallback;
import com.zalmevik.sdk.utils.VoDHttpClient;
import com.lsarah.utils.SystemBarTintManager;
import com.zhy.autolayout.AutoLayoutActivity;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class GetNewRoleInfoActivity extends AutoLayoutActivity {
    private String TAG = "GetNewRoleInfoActivity";
    private ListView mListView;
    private MyBaseAdapter mAdapter;
    private ImageButton mBackImg;
    private TextView mOkTx;
    /**
     * Query-style request body, rebuilt from scratch on each touch of the OK text so that earlier
     * selections are not carried over.
     */
    private String mMedia_id;

    /**
     * Deserialized from the "figure" extra. It supplies both the figure id for the request and the
     * property list.
     */
    FigureDefinition.DefinitionEntity mDefinitionEntity;
    /**
     * Shared by all three adapter classes and indexed by ListView row position, so row n always
     * shows property n.
     */
    List<FigureDefinition.DefinitionEntity.PropertiesEntity> mProperties;
    /**
     * 当前正在创建适配器的属性下标
     */
    private int mPropertyNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarTintManager.setContentView(GetNewRoleInfoActivity.this,R.layout.activity_get_new_role_info,getResources().getColor(R.color.color_title_bar));
        // A missing extra leaves the entity null, so the properties below are loaded only when it
        // is present.
        mDefinitionEntity = (FigureDefinition.DefinitionEntity) getIntent().getSerializableExtra("figure");

        if(mDefinitionEntity!=null){
            mProperties = mDefinitionEntity.getProperties();
            VodLog.i("property size ="+mProperties.size());
        }


        mBackImg = (ImageButton) findViewById(R.id.role_get_new_backicon);
        // Touching back closes the screen. Returning false leaves the event unconsumed, so the
        // button's own touch handling still runs.
        mBackImg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return false;
            }
        });


        mOkTx  = (TextView) findViewById(R.id.role_get_new_ok);
        mOkTx.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                String s = mDefinitionEntity.getId()+"";
                // The request string is built from the adapters' current selections, for example
                // "figure_id=5&3=12&4=20". Icon rows come first, then grade rows, for every row
                // that has been built.
                mMedia_id = "figure_id="+mDefinitionEntity.getId();
                // SparseArray.valueAt walks keys in ascending order. With icon rows at positions 0
                // and 2 and a grade row at 1, the parts are appended as row 0, row 2, then row 1.
                for(int i = 0; i < mAdapter.mSexAdapters.size(); i++)
                    mMedia_id += "&"+mAdapter.mSexAdapters.valueAt(i).getMedia_id();
                for(int i = 0; i < mAdapter.mGradeAdapters.size(); i++)
                    mMedia_id += "&"+mAdapter.mGradeAdapters.valueAt(i).getMedia_id();

                // The selection is posted asynchronously, and exactly one of the two callbacks
                // below receives the outcome.
                VoDHttpClient.getClient(GetNewRoleInfoActivity.this).postSelectFigure(GetNewRoleInfoActivity.this,mMedia_id, new ApiCallback<Channel>() {
                    @Override
                    public void onResponse(Channel response) {
                        // Only a non-null response with a positive channel id counts as success.
                        // Anything else shows the same toast as a network error.
                        if(response!=null && response.getChannel_id()>0) {
                            // The previous channel is saved as the source before it is overwritten
                            // two lines below. An id of 0 becomes "" and 42 becomes "42".
                            String s = (BaseApplication.currentChannelID == 0) ? ""
                                    : String.valueOf(BaseApplication.currentChannelID);
                            BaseApplication.currentChannelID = response.getChannel_id();
                            BaseApplication.currentChannelUrl = response.getMobile_icon_url();
                            BaseApplication.sSourceId = s;
                            BaseApplication.sSourceType = 1002;

                            // Without a real login, the new channel and its icon are also stored
                            // locally through BaseApplication.
                            if(!BaseApplication.mApp.isRealLogin()) {
                                BaseApplication.putLocalLastChannel(GetNewRoleInfoActivity.this, response.getChannel_id(), response.getMobile_icon_url());
                            }
                            VodLog.i(TAG,"channelId = "+response.getChannel_id());
                            Intent intent = new Intent();
                            intent.putExtra("channelID",response.getChannel_id());
                            // The caller receives the new channel id under the "channelID" extra
                            // with result code 10011, and then this screen closes.
                            setResult(10011, intent);
                            finish();
                        } else {
                            Toast.makeText(GetNewRoleInfoActivity.this,"error No Channel",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a request failure the error is logged and a toast is shown, and the
                        // activity stays open so the user can retry.
                        VodLog.i("onErrorResponse"+error);
                        Toast.makeText(GetNewRoleInfoActivity.this,"error No Channel",Toast.LENGTH_SHORT).show();
                    }
                });

                return false;
            }
        });


        mListView = (ListView) findViewById(R.id.role_info_listview);
        mListView.setVerticalScrollBarEnabled(false);

        // Created only after mProperties is set above, because getCount and getView read that
        // list.
        mAdapter = new MyBaseAdapter();
        mListView.setAdapter(mAdapter);

    };

    /**
     * Builds one row per property and keeps every nested adapter it creates, keyed by row
     * position, so the OK handler can read each row's selection later.
     */
    private class MyBaseAdapter extends BaseAdapter{
        private MySexAdapter  mSexAdapter ;
        private MyGradeAdapter mGradeAdapter ;
        /**
         * A position lands in the icon array or the grade array according to the icon check in
         * getView.
         */
        private SparseArray<MySexAdapter> mSexAdapters = new SparseArray<>();
        private SparseArray<MyGradeAdapter> mGradeAdapters = new SparseArray<>();
        /**
         * These two fields hold only the views of the row built most recently. Each getView call
         * overwrites them.
         */
        private GridRecyclerView mRecycleView;
        private TextView textView;

        @Override
        public int getCount() {
            // One row per property, so the list is as long as the definition's property list.
            return mProperties.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored and a fresh row is inflated on every call. Selection survives
            // only through the stored nested adapters.
            View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.get_new_role_info_item,null);
            textView = (TextView) view.findViewById(R.id.role_info_item_tx);
            mRecycleView = (GridRecyclerView) view.findViewById(R.id.role_info_item_recycleview);

            textView.setText(mProperties.get(position).getProperty_name());
            // Must precede any new MySexAdapter or MyGradeAdapter below, since their mProps
            // initializers read this index.
            mPropertyNumber = position;

            final LinearLayout ll = (LinearLayout) view.findViewById(R.id.role_info_item_root);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll.getLayoutParams();

            final LinearLayout view_root = (LinearLayout) view.findViewById(R.id.role_info_item_recycleview_root);
            LinearLayout.LayoutParams view_lp = (LinearLayout.LayoutParams) view_root.getLayoutParams();
            boolean hasIconUrl = false;
            // Ends true as soon as one value has a non-null icon URL. Values [null, url, null]
            // stop at i=1 with true, while an empty value list leaves it false.
            for(int i =0 ;i<mProperties.get(position).getProperty_values().size();i++) {
                if(mProperties.get(position).getProperty_values().get(i).getIcon_url()!= null)
                    hasIconUrl = true;
                else
                    hasIconUrl = false;

                if(hasIconUrl)
                    break;
            }
            if(hasIconUrl){
                // The adapter is kept per row, so its selection survives when the row is rebuilt.
                mSexAdapter = mSexAdapters.get(position);
                if(mSexAdapter == null) {
                    mSexAdapter = new MySexAdapter();
                    mSexAdapters.put(position, mSexAdapter);
                }
                mRecycleView.setChildrenDrawingOrderEnabled(true);
                mRecycleView.setHasFixedSize(true);//提高性能
                // Icon choices sit in a single horizontally scrolling line.
                mRecycleView.setLayoutManager(new LinearLayoutManager(parent.getContext(),LinearLayoutManager.HORIZONTAL, false ));
                mRecycleView.setHasFixedSize(true);
                mRecycleView.setAdapter(mSexAdapter);

                // Row height and margins come from dimension resources scaled to the screen by
                // AutoUtils. The icon layout uses a shorter row than the grade grid below.
                lp.height = AutoUtils.getPercentHeightSize(getResources().getDimensionPixelOffset(R.dimen.dimen_633));
                ll.setLayoutParams(lp);

                view_lp.leftMargin = AutoUtils.getPercentWidthSize(getResources().getDimensionPixelOffset(R.dimen.dimen_78));
                view_root.setLayoutParams(view_lp);
            } else {
                mGradeAdapter = mGradeAdapters.get(position);
                if(mGradeAdapter == null) {
                    mGradeAdapter = new MyGradeAdapter();
                    mGradeAdapters.put(position, mGradeAdapter);
                }
                mRecycleView.setChildrenDrawingOrderEnabled(true);
                mRecycleView.setHasFixedSize(true);//提高性能
                // Three columns laid out vertically (orientation 1). Seven values fill rows of 3,
                // 3 and 1.
                mRecycleView.setLayoutManager(new GridLayoutManager(parent.getContext(), 3, 1, false));
                mRecycleView.setHasFixedSize(true);
                mRecycleView.setAdapter(mGradeAdapter);

                lp.height = AutoUtils.getPercentHeightSize(getResources().getDimensionPixelOffset(R.dimen.dimen_850));
                ll.setLayoutParams(lp);

                view_lp.leftMargin = AutoUtils.getPercentWidthSize(getResources().getDimensionPixelOffset(R.dimen.dimen_60));
                view_lp.rightMargin = AutoUtils.getPercentWidthSize(getResources().getDimensionPixelOffset(R.dimen.dimen_60));
                view_lp.topMargin = AutoUtils.getPercentHeightSize(getResources().getDimensionPixelOffset(R.dimen.dimen_10));
                view_root.setLayoutParams(view_lp);
            }

            return view;
        }
    }

    /**
     * Picker for a property whose values carry icons. It tracks one selected index and the request
     * fragment for that index.
     */
    private class MySexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        /**
         * Captured once at construction, which binds this adapter to the property at the index
         * getView set just before creating it.
         */
        private FigureDefinition.DefinitionEntity.PropertiesEntity mProps = mProperties.get(mPropertyNumber);
        /**
         * Starting at 0 means the first value counts as chosen until the user taps another one.
         */
        private int mSexInfoSelected = 0;
        private String media_id;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.role_select,null);
            RecyclerView.ViewHolder holder = new MyViewHolder(item);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            if(lp == null)
                lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,RecyclerView.LayoutParams.WRAP_CONTENT);

            // Every item gets the same fixed scaled size, whatever the inflated layout declared.
            lp.width = AutoUtils.getPercentWidthSize(getResources().getDimensionPixelOffset(R.dimen.dimen_462));


            lp.height = AutoUtils.getPercentHeightSize(getResources().getDimensionPixelOffset(R.dimen.dimen_633));
            holder.itemView.setLayoutParams(lp);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            VodLog.i("onBindViewHolder mSexInfoSelected="+mSexInfoSelected+", position="+position);
            ((MyViewHolder)holder).textView.setText(mProps.getProperty_values().get(position).getValue());
            // The icon loads only when a mobile icon URL exists. Otherwise the image view keeps
            // whatever it already showed.
            if(mProps.getProperty_values().get(position).getMobile_icon_url()!=null) {
                BaseApplication.loadImage(GetNewRoleInfoActivity.this, ((MyViewHolder)holder).imageView,
                        mProps.getProperty_values().get(position).getMobile_icon_url(),R.drawable.ic_boy_normal);
            }
            // The selected item shows the background image instead of the plain one. Binding it
            // stores the fragment, e.g. property id 3 and value id 12 give "3=12". If the selected
            // item is never bound, media_id is never set.
            if(mSexInfoSelected==position) {
                ((MyViewHolder)holder).imageView_bg.setVisibility(View.VISIBLE);
                ((MyViewHolder)holder).imageView.setVisibility(View.GONE);
                setMedia_id(mProps.getProperty_id() + "=" + mProps.getProperty_values().get(position).getId());
            } else {
                ((MyViewHolder)holder).imageView.setVisibility(View.VISIBLE);
                ((MyViewHolder)holder).imageView_bg.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // A property with no value list yields an empty picker instead of failing.
            return mProps.getProperty_values() != null ? mProps.getProperty_values().size() : 0;
        }

        private void setMedia_id(String media_id){
            this.media_id = media_id;
        }

        private String getMedia_id(){
            return this.media_id;
        }

        private class MyViewHolder extends RecyclerView.ViewHolder{
            private ImageView imageView_bg;
            private ImageView imageView;
            private TextView textView;

            public MyViewHolder(View itemView) {
                super(itemView);
                imageView_bg  = (ImageView) itemView.findViewById(R.id.role_select_img_bg);
                imageView = (ImageView) itemView.findViewById(R.id.role_select_img);
                // Tapping either image moves the selection to this holder's adapter position. The
                // full rebind then redraws the highlight and rewrites media_id.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSexInfoSelected = getAdapterPosition();
                        notifyDataSetChanged();
                    }
                });
                imageView_bg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSexInfoSelected = getAdapterPosition();
                        notifyDataSetChanged();
                    }
                });

                textView = (TextView) itemView.findViewById(R.id.role_select_name);
            }
        }
    }

    /**
     * Grid picker for a property whose values have no icon URL. It records its choice the same way
     * as MySexAdapter.
     */
    private class MyGradeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private int mGradeInfoSelected = 0;
        /**
         * Like MySexAdapter, this reads the shared index at construction time.
         */
        private FigureDefinition.DefinitionEntity.PropertiesEntity  mProps = mProperties.get(mPropertyNumber);
        private String media_id;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.role_select_grade,null);

            RecyclerView.ViewHolder holder = new MyGradeViewHolder(item);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            if(lp == null)
                lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,RecyclerView.LayoutParams.WRAP_CONTENT);

            // Grade cells use their own fixed scaled width and height, both taken from dimension
            // resources.
            lp.width = AutoUtils.getPercentWidthSize(getResources().getDimensionPixelOffset(R.dimen.dimen_320));

            lp.height = AutoUtils.getPercentHeightSize(getResources().getDimensionPixelOffset(R.dimen.dimen_260));
            holder.itemView.setLayoutParams(lp);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ((MyGradeViewHolder)holder).txView.setText(mProps.getProperty_values().get(position).getValue());
            // The chosen cell swaps to the selected circle drawable with white text raised above
            // the image. Other cells use the normal drawable and title colour.
            if(position == mGradeInfoSelected) {
                ((MyGradeViewHolder)holder).imageView.setImageResource(R.drawable.circle_chose_role_select);
                ((MyGradeViewHolder)holder).txView.setTextColor(getResources().getColor(R.color.white));
                ((MyGradeViewHolder)holder).txView.bringToFront();
                setMedia_id(mProps.getProperty_id() + "=" + mProps.getProperty_values().get(position).getId());
            } else {
                ((MyGradeViewHolder)holder).imageView.setImageResource(R.drawable.circle_normal_role_select);
                ((MyGradeViewHolder)holder).txView.setTextColor(getResources().getColor(R.color.order_item_title));
            }
        }

        @Override
        public int getItemCount() {
            // This check guards mProps but not its value list.
            return mProps != null ? mProps.getProperty_values().size() : 0;
        }

        private void setMedia_id(String media_id){
            this.media_id = media_id;
        }

        private String getMedia_id(){
            return this.media_id;
        }

        private class MyGradeViewHolder extends RecyclerView.ViewHolder{
            private ImageView imageView;
            private TextView txView;

            public MyGradeViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.role_select_grade_img);
                // Touching the circle selects this cell by its holder position and rebinds the
                // whole grid. Returning false lets the touch continue to the view.
                imageView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        mGradeInfoSelected = getPosition();
                        notifyDataSetChanged();
                        return false;
                    }
                });
                txView = (TextView) itemView.findViewById(R.id.role_select_grade_tx);
                // Touching the label only raises it above the circle and does not change the
                // selection.
                txView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        txView.bringToFront();
                        return false;
                    }
                });
            }
        }
    }
}
