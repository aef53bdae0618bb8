/*
 * Shows MediaInfo items as vertical list rows and opens a different screen when a row is tapped.
 * The adapter keeps the list reference it is given, either by the constructor or by setInfoList,
 * and getItemCount and binding both read whichever list is current. Binding fills each holder's
 * text, poster and five rate icons. It also stores the item and its position on the holder, and
 * the click handler later uses them to pick a target activity by type code. The resource id set
 * from outside is written into BaseApplication's static source fields on each click.
 */
package com.zalmevik.hicloud.edca.mobile.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.activity.CategoryActivity;
import com.zalmevik.hicloud.edca.mobile.activity.DetailActivity;
import com.zalmevik.hicloud.edca.mobile.activity.PrefectureActivity;
import com.zalmevik.hicloud.edca.mobile.utils.EduLog;
import com.zalmevik.sdk.domain.MediaInfo;

import java.util.List;

/**
 * Special Topic item Adapter
 */
public class SpecialTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "SpecialTopicAdapter";
    /**
     * Written into BaseApplication.sSourceId when a row is clicked; it stays null until
     * setResourceId is called.
     */
    private String mResourceId;
    public void setResourceId(String resourceId) {
        mResourceId = resourceId;
    }

    /**
     * getItemCount and onBindViewHolder dereference this directly, so it must be non-null before
     * the RecyclerView asks for items.
     */
    private List<MediaInfo> mInfoList = null;

    public SpecialTopicAdapter(List<MediaInfo> infoList) {
        mInfoList = infoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
            int viewType) {
        View contentView = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.normal_vertical_list_item, null);
        RecyclerView.ViewHolder vh = new ListViewHolder(contentView);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MediaInfo data = mInfoList.get(position);
        if (holder instanceof ListViewHolder) {
            ListViewHolder vh = (ListViewHolder) holder;
            // Position and item are kept on the holder because onClick has no other link to the
            // bound row; both are overwritten on every rebind of a recycled holder.
            vh.position = position;
            vh.data = data;
            vh.desc.setText(data.getSummary());
            vh.title.setText(data.getTitle());
            showRate(data.getRate(), vh);
            BaseApplication.loadImage(vh.icon.getContext(), vh.icon, data.getImage_icon_url(),
                    R.drawable.networkimage_default, R.drawable.networkimage_error);
        }
    }

    @Override
    public int getItemCount() {
        return mInfoList.size();
    }

    /**
     * Row view holder that is also the row's click listener, routing the tap by the bound item's
     * type code.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icon;
        TextView desc;
        TextView title;
        int position;
        MediaInfo data;
        ImageView rateIv0;
        ImageView rateIv1;
        ImageView rateIv2;
        ImageView rateIv3;
        ImageView rateIv4;

        public ListViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.poster);
            desc = (TextView) itemView.findViewById(R.id.des_view);
            title = (TextView) itemView.findViewById(R.id.title);
            rateIv0 = (ImageView) itemView.findViewById(R.id.iv_rate_0);
            rateIv1 = (ImageView) itemView.findViewById(R.id.iv_rate_1);
            rateIv2 = (ImageView) itemView.findViewById(R.id.iv_rate_2);
            rateIv3 = (ImageView) itemView.findViewById(R.id.iv_rate_3);
            rateIv4 = (ImageView) itemView.findViewById(R.id.iv_rate_4);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A holder that has never been bound has no data, so a tap on it does nothing.
            if (data != null) {
                int code = data.getType_code();
                // The static source fields are set before the type check, so they change even when
                // the code matches none of the three branches and no activity starts; the row
                // position is stored as a string.
                BaseApplication.sSourceId = mResourceId;
                BaseApplication.sSourceType = 2005;
                BaseApplication.sSourceMessage = "" + position;
                Intent intent = new Intent();
                // Type 1002 opens DetailActivity with the id under "mediaId", 1008 opens
                // PrefectureActivity with it under "id", and 1001 opens CategoryActivity with the
                // id and title.
                if (code == 1002) {
                    intent.putExtra("mediaId", data.getId());
                    intent.setClass(v.getContext(), DetailActivity.class);
                    v.getContext().startActivity(intent);
                } else if (code == 1008) {
                    intent.putExtra("id", data.getId());
                    intent.setClass(v.getContext(), PrefectureActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    v.getContext().startActivity(intent);
                } else if(code == 1001) {
                    // Concatenating with an empty string makes this extra a String, unlike the
                    // 1008 branch, which passes getId() as it is.
                    intent.putExtra("id", "" + data.getId());
                    intent.putExtra("title", data.getTitle());
                    intent.putExtra("isShowPaidIcon", false);
                    intent.setClass(v.getContext(), CategoryActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    v.getContext().startActivity(intent);
                }
            }
        }
    }

    /**
     * Turns the integer rate into up to five star icons. Every icon is hidden first so a recycled
     * row keeps no stars from its previous item. Then each threshold passed shows a half star on
     * the next icon or upgrades it to full. For example, rate 5 passes the checks for 0 to 4,
     * leaving rateIv0 and rateIv1 full, rateIv2 half, and rateIv3 and rateIv4 hidden.
     */
    private void showRate(int rate, ListViewHolder vh) {
        EduLog.e(TAG, "=======rate " + rate);
        vh.rateIv0.setVisibility(ImageView.GONE);
        vh.rateIv1.setVisibility(ImageView.GONE);
        vh.rateIv2.setVisibility(ImageView.GONE);
        vh.rateIv3.setVisibility(ImageView.GONE);
        vh.rateIv4.setVisibility(ImageView.GONE);
        // A rate of zero still shows one full star on the first icon; a negative rate leaves all
        // five hidden.
        if (rate == 0) {
            vh.rateIv0.setImageResource(R.drawable.ic_full_start);
            vh.rateIv0.setVisibility(ImageView.VISIBLE);
        }
        if (rate > 0) {
            vh.rateIv0.setImageResource(R.drawable.ic_half_start);
            vh.rateIv0.setVisibility(ImageView.VISIBLE);
        }
        if (rate > 1) {
            vh.rateIv0.setImageResource(R.drawable.ic_full_start);
            vh.rateIv0.setVisibility(ImageView.VISIBLE);
        }
        if (rate > 2) {
            vh.rateIv1.setImageResource(R.drawable.ic_half_start);
            vh.rateIv1.setVisibility(ImageView.VISIBLE);
        }
        if (rate > 3) {
            vh.rateIv1.setImageResource(R.drawable.ic_full_start);
            vh.rateIv1.setVisibility(ImageView.VISIBLE);
        }
        if (rate > 4) {
            vh.rateIv2.setImageResource(R.drawable.ic_half_start);
            vh.rateIv2.setVisibility(ImageView.VISIBLE);
        }
        if (rate > 5) {
            vh.rateIv2.setImageResource(R.drawable.ic_full_start);
            vh.rateIv2.setVisibility(ImageView.VISIBLE);
        }
        if (rate > 6) {
            vh.rateIv3.setImageResource(R.drawable.ic_half_start);
            vh.rateIv3.setVisibility(ImageView.VISIBLE);
        }
        if (rate > 7) {
            vh.rateIv3.setImageResource(R.drawable.ic_full_start);
            vh.rateIv3.setVisibility(ImageView.VISIBLE);
        }
        if (rate > 8) {
            vh.rateIv4.setImageResource(R.drawable.ic_half_start);
            vh.rateIv4.setVisibility(ImageView.VISIBLE);
        }
        // Rates of 10 and above leave all five icons showing full stars.
        if (rate > 9) {
            vh.rateIv4.setImageResource(R.drawable.ic_full_start);
            vh.rateIv4.setVisibility(ImageView.VISIBLE);
        }
    }

    /**
     * Only swaps the list reference; nothing here tells the RecyclerView that the data changed.
     */
    public void setInfoList(List<MediaInfo> infoList) {
        mInfoList = infoList;
    }
}
