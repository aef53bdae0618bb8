/*
 * Shows related media entries as grid items; a tap opens DetailActivity for that entry and then
 * finishes the hosting activity. The adapter holds the activity and the list passed to its
 * constructor, and getItemCount treats a null list as empty. Binding sets a paid marker from
 * RefreshPaidListUits, the name and the icon. The click reads the item back from the adapter's
 * list by the holder's position.
 */
package com.zalmevik.hicloud.edca.mobile.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.activity.DetailActivity;
import com.zalmevik.hicloud.edca.mobile.utils.RefreshPaidListUits;
import com.zalmevik.sdk.domain.ZxingVideoRelateInfo;

import java.util.List;

public class ZxingListAdapter extends
        RecyclerView.Adapter<ZxingListAdapter.ItemViewHolder> {

    private static final String TAG = "ZxingListAdapter";

    /**
     * Used as the intent's source and for image loading, and finished after a tap, so it must be
     * the Activity hosting this list.
     */
    private Activity mContext;

    private List<ZxingVideoRelateInfo.ZxingMediaInfo> mDatas;

    class ItemViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        private static final String TAG = "ItemViewHolder";
        ImageView postImageView;
        TextView title;
        // 是否是付费
        ImageView markIconImageView;
        TextView mExpiredDate;

        private List<ZxingVideoRelateInfo.ZxingMediaInfo> mediaInfoList;
        private int mDataType;
        private int position;

        public ItemViewHolder(View itemView,
                              final List<ZxingVideoRelateInfo.ZxingMediaInfo> mediaInfoList, int dataType) {
            super(itemView);
            this.mediaInfoList = mediaInfoList;
            this.mDataType = dataType;

            postImageView = (ImageView) itemView.findViewById(R.id.iv_icon);
            markIconImageView = (ImageView) itemView.findViewById(R.id.iv_mark_card);
            title = (TextView) itemView.findViewById(R.id.tv_desp);
            mExpiredDate = (TextView) itemView.findViewById(R.id.expired_date_tv);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The item is looked up in the adapter's mDatas at the holder's current position, not
            // in the holder's own mediaInfoList field.
            int pos = getPosition();

            Intent intent = new Intent();
            intent.setClass(mContext, DetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(
                    "mediaId",
                    String.valueOf(mDatas.get(pos).getId()));
            v.getContext().startActivity(intent);
            // The calling activity is finished right after the detail screen starts, so going back
            // from the detail screen does not return to it.
            mContext.finish();
        }
    }

    public ZxingListAdapter(Activity mContext,
                          List<ZxingVideoRelateInfo.ZxingMediaInfo> datats) {
        this.mContext = mContext;
        this.mDatas = datats;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View vItem = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.zxing_grid_recyclerview_item, null);

        ItemViewHolder itemViewHolder = new ItemViewHolder(vItem, mDatas,
                1014);

        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int i) {
        // A null list leaves the holder untouched.
        if (mDatas == null || mDatas.size() < 0) {
            return;
        }

        ZxingVideoRelateInfo.ZxingMediaInfo mediaInfo = mDatas.get(i);
        Log.i(TAG, "mMediaInfoListt=" + mDatas.size());
        // A null entry skips all binding below, so a recycled holder keeps the title, icon and
        // paid marker of its previous item.
        if (mediaInfo != null) {

            holder.position = i;
            // 显示付费标志
            if (RefreshPaidListUits.isZxingPaid(mediaInfo)) {
                holder.markIconImageView.setVisibility(View.VISIBLE);
            } else {
                holder.markIconImageView.setVisibility(View.GONE);
            }


        Log.i(TAG, "mediaInfo != null");
        holder.title.setText(mediaInfo.getName());
        // The expiry text view is always hidden in this list.
        holder.mExpiredDate.setVisibility(View.GONE);
        BaseApplication.loadImage(mContext, holder.postImageView,
                mediaInfo.getIconUrl(),
                R.drawable.networkimage_default,
                R.drawable.networkimage_error);
        }
    }
}
