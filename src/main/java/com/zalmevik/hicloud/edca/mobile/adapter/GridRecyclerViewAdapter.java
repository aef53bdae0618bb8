/*
 * Shows a grid of MediaInfo items and opens the matching screen when one is tapped. setDataInfo
 * swaps the list and triggers a rebind. onCreateViewHolder gives each cell scaled margins, and
 * onBindViewHolder fills in the title, poster, optional paid mark, expiry date and search
 * highlight according to flags set through the setters. A tap goes to the injected
 * RecyclerItemClickListener if there is one. Otherwise it records its source in BaseApplication
 * globals and starts DetailActivity, PrefectureActivity or SpecialTopicActivity by item type code.
 */
package com.zalmevik.hicloud.edca.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.activity.DetailActivity;
import com.zalmevik.hicloud.edca.mobile.activity.PrefectureActivity;
import com.zalmevik.hicloud.edca.mobile.activity.SpecialTopicActivity;
import com.zalmevik.hicloud.edca.mobile.utils.EduLog;
import com.zalmevik.hicloud.edca.mobile.utils.JhxDateUtils;
import com.zalmevik.hicloud.edca.mobile.utils.RefreshPaidListUits;
import com.zalmevik.hicloud.edca.mobile.view.recyclerview.RecyclerItemClickListener;
import com.zalmevik.sdk.domain.MediaInfo;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class GridRecyclerViewAdapter extends RecyclerView.Adapter<GridRecyclerViewAdapter.ItemViewHolder> {
    private static final String TAG = "GridRecyclerViewAdapter";
    private List<MediaInfo> mMediaInfoList;
    private Context mContext;
    private boolean isShowExpiredDate;
    private boolean hightLightFlag;
    /**
     * When non-null, item clicks go only to this listener and the built-in navigation in
     * ItemViewHolder.onClick is skipped.
     */
    RecyclerItemClickListener mItemClickLintener;
    /**
     * Copied into each new holder and written to BaseApplication.sSourceType on click. 9005
     * changes how the source id is built, and 2001 or 2009 selects the search resource type.
     */
    private int mDataType;
    private String mResourceId;
    /**
     * Read only when the data type is 9005, where it is placed before the resource id in the
     * source id.
     */
    private String mClassId;

    private boolean mIsShowPaidIcon = false;

    public GridRecyclerViewAdapter(String resourceId) {
        super();
        this.mResourceId = resourceId;
    }

    public GridRecyclerViewAdapter(String resourceId,RecyclerItemClickListener listener) {
        super();
        this.mResourceId = resourceId;
        this.mItemClickLintener = listener;
    }

    public void setClassId(String classId){
        this.mClassId = classId;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Kept for the resource lookups and image loading in onBindViewHolder, which always runs
        // after at least one holder has been created.
        mContext = viewGroup.getContext();
        // Inflating with a null parent leaves the item view without layout params, so the null
        // branch below normally supplies WRAP_CONTENT params.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.grid_recyclerview_item, null);
        // Holders capture the list reference and data type passed here. The list is refreshed on
        // each bind; a type set later through setDataType reaches only holders created afterwards.
        ItemViewHolder holder = new ItemViewHolder(view, mMediaInfoList, mDataType);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (lp == null) {
            lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        holder.itemView.setLayoutParams(lp);
        int margin_w = (int) holder.itemView.getContext().getResources().getDimension(R.dimen.dimen_15);
        int margin_h = (int) holder.itemView.getContext().getResources().getDimension(R.dimen.dimen_21);

        // dimen_15 sets the left and right margins and dimen_21 the top and bottom; AutoUtils
        // rescales them for the current screen width and height respectively.
        margin_w = AutoUtils.getPercentWidthSize(margin_w);
        margin_h = AutoUtils.getPercentHeightSize(margin_h);
        lp.setMargins(margin_w, margin_h, margin_w, margin_h);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, int i) {
        // Nothing is bound while no list has been set.
        if (mMediaInfoList == null || mMediaInfoList.size() < 0){
            return;
        }
        MediaInfo mediaInfo = mMediaInfoList.get(i);
        // Clicks read items from the holder's list, so it must be the same list that position i
        // came from.
        viewHolder.mediaInfoList = mMediaInfoList;
        Log.i(TAG, "mMediaInfoListt="+mMediaInfoList.size());
        if (mediaInfo != null) {
            // The click handler writes this stored position to BaseApplication.sSourceMessage.
            viewHolder.position = i;

            // The paid mark is shown only when the adapter flag is on and
            // RefreshPaidListUits.isPaid accepts the item; otherwise GONE removes it from layout.
            if (mIsShowPaidIcon && RefreshPaidListUits.isPaid(mediaInfo)) {
                viewHolder.markIconImageView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.markIconImageView.setVisibility(View.GONE);
            }
            Log.i(TAG, "mediaInfo != null");
                viewHolder.title.setText(mediaInfo.getTitle());
                if (isShowExpiredDate) {
                    viewHolder.mExpiredDate.setVisibility(View.VISIBLE);
                    viewHolder.mExpiredDate.setText(mContext.getResources().getString(R.string.expired_date) + JhxDateUtils.long2Date(mediaInfo.getEndTime()));
                } else {
                    viewHolder.mExpiredDate.setVisibility(View.GONE);
                }
                if (hightLightFlag) {
                    try {
                        Log.i(TAG, "--medias.getStartHightLight=" + mediaInfo.getHl_start_index()
                                + "--medias.getEndHightLight=" + mediaInfo.getHl_end_index());
                        // Both indices must be non-negative; a negative value means no highlight.
                        // The span runs from start up to, but not including, end. For example, the
                        // title "Grade 3 maths" with indices 8 and 13 colours "maths". If an index
                        // is beyond the title length or start is after end, setSpan throws. The
                        // catch absorbs that, leaving the plain title set above.
                        if (mediaInfo.getHl_start_index() >= 0 && mediaInfo.getHl_end_index() >= 0) {
                            SpannableStringBuilder style = new SpannableStringBuilder(viewHolder.title.getText().toString());
                            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#F0E80E"));
                            style.setSpan(redSpan, mediaInfo.getHl_start_index(),
                                    mediaInfo.getHl_end_index(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            viewHolder.title.setText(style);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                BaseApplication.loadImage(mContext, viewHolder.postImageView, mediaInfo.getImage_icon_url(), R.drawable.networkimage_default, R.drawable.networkimage_error);

        }

    }

    @Override
    public int getItemCount() {
        return mMediaInfoList != null ? mMediaInfoList.size() : 0;
    }

    /**
     * Display flags are read at bind time, so a change shows only on rows bound afterwards unless
     * the caller also refreshes the adapter.
     */
    public void setHighLight(boolean flag) {
        hightLightFlag = flag;
    }

    public void setShowExpiredDate(boolean b) {
        isShowExpiredDate = b;
    }

    /**
     * Keeps the caller's list object itself and rebinds every visible row.
     */
    public void setDataInfo(List<MediaInfo> mediaList) {
        this.mMediaInfoList = mediaList;
        this.notifyDataSetChanged();
    }

    public void setResourceId(String rid) {
        mResourceId = rid;
    }

    public void setDataType(int type) {
        mDataType = type;
    }

    public void setShowPaidIcon(boolean is_show_paid_icon) {
        this.mIsShowPaidIcon = is_show_paid_icon;
    }

    /**
     * Holds one cell's views plus the list, position and data type the click handler needs; it
     * registers itself as the item view's click listener.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private static final String TAG = "ItemViewHolder";
        ImageView postImageView;
        ImageView markIconImageView;
        TextView title;
        TextView mExpiredDate;
        private List<MediaInfo> mediaInfoList;
        private int position;
        private int mDataType;

        public ItemViewHolder(View view, List<MediaInfo> mediaInfoList, int data_type) {
            super(view);
            this.mediaInfoList = mediaInfoList;
            this.mDataType = data_type;
            postImageView = (ImageView) view.findViewById(R.id.iv_icon);
            markIconImageView = (ImageView) view.findViewById(R.id.iv_mark_card);
            title = (TextView) view.findViewById(R.id.tv_desp);
            mExpiredDate = (TextView) view.findViewById(R.id.expired_date_tv);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // An injected listener receives the adapter position and nothing else happens: no
            // source globals are set and no activity starts.
            if (mItemClickLintener != null) {
                mItemClickLintener.onItemClicked(getAdapterPosition());
                return;
            }

            Context context = view.getContext();
            int p = getPosition();

            if (mediaInfoList.get(p) != null) {
                int typeCode = mediaInfoList.get(p).getTypeCode();

                EduLog.i(TAG, "typeCode=" + typeCode);

                String videoId = null;

                //set common global value.
                String sourceId;
                // class lists prefix the source with the class id
                if (mDataType == 9005)
                    sourceId = mClassId +"," +mResourceId;
                else
                    sourceId = mResourceId;

                // For data type 9005 with class id "12" and resource id "34", sSourceId becomes
                // "12,34"; other types store the resource id alone. These globals are written
                // before the type switch, so they change even when no screen opens.
                BaseApplication.sSourceId = sourceId;
                BaseApplication.sSourceType = mDataType;
                BaseApplication.sSourceMessage = String.valueOf(position);
                Log.i(TAG, "BaseApplication.sSourceId = " + BaseApplication.sSourceId
                        + ", sSourceType = " + BaseApplication.sSourceType
                        + ", sSourceMessage = " + BaseApplication.sSourceMessage);

                Intent intent = new Intent();
                // Type codes other than 1002, 1008 and 2005 start nothing.
                switch (typeCode) {
                    case 1002:
                        String articleId;
                        String[] vender_value_list = null;
                        articleId = "0";
                        if (mediaInfoList.get(p) != null) {
                            videoId = mediaInfoList.get(p).getId();
                            vender_value_list = mediaInfoList.get(p).getVender_id();
                        }
                        // The vendor id is the first vender_id entry. It stays "0" when the array
                        // is null or empty, or when that entry is null or empty. Long.valueOf
                        // parses it below, so a non-numeric entry throws NumberFormatException.
                        if (vender_value_list != null) {
                            articleId = vender_value_list.length > 0 ? vender_value_list[0] : articleId;
                            articleId = articleId == null || articleId.isEmpty() ? "0" : articleId;
                        }
                        intent.setClass(context, DetailActivity.class);
                        // NEW_TASK lets the start work from a context that is not an Activity;
                        // CLEAR_TOP is added alongside it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("vendor", Long.valueOf(articleId));
                        intent.putExtra("mediaId", videoId);

                        intent.putExtra("typeCode", mediaInfoList.get(p).getTypeCode());
                        intent.putExtra("categoryId", mediaInfoList.get(p).getCategory_id());
                        intent.putExtra("title", mediaInfoList.get(p).getTitle());

                        // Data types 2001 and 2009 set resource type "2009" with the message
                        // "searchKey,position": key "algebra" at position 3 gives "algebra,3", and
                        // a null key gives ",3". Other types set "1001" with
                        // "categoryId,position". The exception is when the current resource type
                        // already equals "7001", ignoring case; then the type and its message are
                        // kept.
                        switch (mDataType){

                            case 2001:
                            case 2009:
                                BaseApplication.mResourceType = "2009";
                                BaseApplication.mResourceMsg = (BaseApplication.searchKey==null?"":BaseApplication.searchKey)+","+p;

                                break;
                            default:
                                if(!StringUtils.equalsIgnoreCase(BaseApplication.mResourceType,"7001")){
                                    BaseApplication.mResourceType = "1001";
                                    BaseApplication.mResourceMsg = mediaInfoList.get(p).getCategory_id() + "," + p;
                                }
                                break;
                        }
                        Log.i(TAG, "*******position=" + p + "--venderId=" + articleId + "--mediaId=" + videoId);

                        context.startActivity(intent);

                        break;
                    case 1008:
                        EduLog.i(TAG, "data_vip----id=" + mediaInfoList.get(p).getId());
                        // Prefecture screens receive only the item id.
                        intent.putExtra("id", mediaInfoList.get(p).getId());
                        intent.setClass(context, PrefectureActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        break;
                    case 2005:
                        EduLog.i(TAG, "data_topic_detail----id=" + mediaInfoList.get(p).getId());
                        // Topic screens receive the item id and title.
                        intent.putExtra("id", mediaInfoList.get(p).getId());
                        intent.putExtra("title", mediaInfoList.get(p).getTitle());
                        intent.setClass(context, SpecialTopicActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        break;
                }
            }
        }
    }
}
