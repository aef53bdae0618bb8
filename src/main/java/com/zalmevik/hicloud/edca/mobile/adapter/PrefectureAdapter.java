/*
 * Binds each VipTilesEntity to a cell showing its title and icon, loaded through
 * BaseApplication.loadImage with separate loading and error drawables. The list and the permission
 * flag are set from outside, and neither setter refreshes the view.
 */
package com.zalmevik.hicloud.edca.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.sdk.domain.VipTilesEntity;

import java.util.List;

/**
 * Tiles of a VIP zone. Every tile carries the paid mark while the zone may be watched, that is
 * when it is free or ordered.
 */
public class PrefectureAdapter extends BaseAdapter {
    private Context mContext;
    private List<VipTilesEntity> mInfoList;
    /**
     * False until setIsVipPermission is called, so the marks stay hidden by default.
     */
    private boolean mIsVipPermission;

    public PrefectureAdapter(Context context, List<VipTilesEntity> infoList) {
        mContext = context;
        mInfoList = infoList;
    }

    /**
     * Does not notify; callers call notifyDataSetChanged afterwards.
     */
    public void setInfoList(List<VipTilesEntity> infoList) {
        mInfoList = infoList;
    }

    /**
     * Like setInfoList, this does not refresh; call notifyDataSetChanged afterwards.
     */
    public void setIsVipPermission(boolean isVipPermission) {
        mIsVipPermission = isVipPermission;
    }

    @Override
    public int getCount() {
        return mInfoList != null ? mInfoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // getItem and getView expect a non-null list, while getCount treats null as empty.
        return mInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_recyclerview_item, parent, false);
            holder = new ViewHolder();
            holder.posterIv = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.markIv = (ImageView) convertView.findViewById(R.id.iv_mark_card);
            holder.titleTv = (TextView) convertView.findViewById(R.id.tv_desp);
            // Done only when the cell is inflated, and nothing shows it again, so recycled cells
            // keep it hidden.
            convertView.findViewById(R.id.expired_date_tv).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VipTilesEntity entity = mInfoList.get(position);
        holder.titleTv.setText(entity.getTitle());
        // Set on every bind, because a recycled cell carries the visibility from its last use and
        // the flag may have changed since.
        holder.markIv.setVisibility(mIsVipPermission ? View.VISIBLE : View.GONE);
        BaseApplication.loadImage(mContext, holder.posterIv, entity.getImage_icon_url(),
                R.drawable.networkimage_default, R.drawable.networkimage_error);
        return convertView;
    }

    class ViewHolder {
        ImageView posterIv;
        ImageView markIv;
        TextView titleTv;
    }
}
