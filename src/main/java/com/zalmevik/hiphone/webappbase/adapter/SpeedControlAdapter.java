/*
 * Shows a list of playback speed strings in a RecyclerView, one row per entry, each labelled with
 * an X suffix and tinted when it matches the shared default speed kept in BaseAppManage. Tapping a
 * row parses its speed, saves it as the new default, calls the optional OnItemClickListener, shows
 * a toast and redraws every row so the highlight moves. Each entry must parse as a float, or
 * binding and clicking throw NumberFormatException.
 */
package com.zalmevik.hiphone.webappbase.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.util.ToastUtil;

/**
 * Description:播放器
 */

public class SpeedControlAdapter extends RecyclerView.Adapter<SpeedControlAdapter.ItemViewHolder> {

    private final String TAG = SpeedControlAdapter.class.getSimpleName();
    private final Context mContext;
    private OnItemClickListener mClickListener;
    /**
     * Speed values as decimal strings such as "1.0" or "1.5", read by both binding and the click
     * handler; a null array gives an empty list.
     */
    private String[] mSpeeds;

    public SpeedControlAdapter(Context context, String[] speeds) {
        mContext = context;
        mSpeeds = speeds;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_speedlist_vod, null);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        String text = mSpeeds[position];
        // The click listener is attached once per holder, so the position must be refreshed on
        // every bind; otherwise a recycled row would apply the speed of the row it last showed.
        holder.setPos(position);
        holder.mTitle.setText(text + "X");
        // Compares with a tolerance rather than ==: a default of 1.5f and the entry "1.5" differ
        // by 0, which is under 0.001, so that row gets the highlight colour.
        if (Math.abs(BaseAppManage.getInstance().getSpeedDefault() - Float.parseFloat(mSpeeds[position])) < 0.001f) {
            holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.color_00ffa8));
        } else {
            holder.mTitle.setTextColor(Color.WHITE);
        }
    }

    @Override
    public int getItemCount() {
        return mSpeeds != null ? mSpeeds.length : 0;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        private int mPos;

        ItemViewHolder(View converView) {
            super(converView);
            mTitle = converView.findViewById(R.id.speed_list_item_tv);
            converView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saved before the listener runs, so the listener already sees the new
                    // default.
                    BaseAppManage.getInstance().setSpeedDefault(Float.parseFloat((mSpeeds[mPos])));
                    if (null != mClickListener) {
                        mClickListener.onItemClick(mPos);
                    }
                    ToastUtil.showToast(mContext, mContext.getString(R.string.speed_control_toast, mTitle.getText()));
                    // A full refresh is needed because the previously highlighted row must turn
                    // white again, and only a rebind rereads the default.
                    SpeedControlAdapter.this.notifyDataSetChanged();
                }
            });
        }

        void setPos(int pos) {
            mPos = pos;
        }
    }
}
