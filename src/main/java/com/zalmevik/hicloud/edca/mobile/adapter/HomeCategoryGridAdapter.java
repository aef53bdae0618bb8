/*
 * Feeds one category's grid, capped at six cells. Each cell shows the entity name, a poster loaded
 * through BaseApplication.loadImage, and a corner badge shown when RefreshPaidListUits.isClassPaid
 * reports the entity id as paid.
 */
package com.zalmevik.hicloud.edca.mobile.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.utils.RefreshPaidListUits;
import com.zalmevik.sdk.domain.CategoryInfo;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class HomeCategoryGridAdapter extends BaseAdapter {
    /**
     * The list must be non-null, because getCount calls size on it without a check.
     */
    private List<CategoryInfo.ChannelCategorysDatasEntity.DataEntity> list;

    public HomeCategoryGridAdapter(List<CategoryInfo.ChannelCategorysDatasEntity.DataEntity> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // For example, 8 entries show 6 cells and 4 entries show 4, so getView only sees positions
        // below six.
        if(list.size()<6) {
            return list.size();
        }else {
            return 6;
        }
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycles views through a tagged holder, so every branch below must set visibility and
        // content explicitly.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_one_class, null);
            holder = new ViewHolder();
            holder.cornerIv = (ImageView) convertView.findViewById(R.id.iv_pay_status);
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_class_name);
            holder.posterIv = (ImageView) convertView.findViewById(R.id.iv_poster);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The numeric id is turned into a string for the paid lookup, and the badge is cleared
        // otherwise so a reused cell does not keep it.
        if (RefreshPaidListUits.isClassPaid(list.get(position).getId() + "")) {
            holder.cornerIv.setVisibility(View.VISIBLE);
        } else {
            holder.cornerIv.setVisibility(View.GONE);
        }
        holder.nameTv.setText(list.get(position).getName());
        BaseApplication.loadImage(parent.getContext(), holder.posterIv, list.get(position).getIconUrl(),
                R.drawable.networkimage_default, R.drawable.networkimage_error);
        // Each cell gets fixed design sizes scaled to screen width by AutoUtils, and they are
        // applied on every bind, reused cells included.
        AbsListView.LayoutParams Param = new AbsListView.LayoutParams(AutoUtils.getPercentWidthSize(310), AutoUtils.getPercentWidthSize(465));
        convertView.setLayoutParams(Param);
        return convertView;
    }

    class ViewHolder {
        ImageView cornerIv;
        TextView nameTv;
        ImageView posterIv;
    }
}
