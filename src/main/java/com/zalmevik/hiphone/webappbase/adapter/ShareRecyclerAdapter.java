/*
 * RecyclerView adapter that shows one icon and name per AppInfo entry. At bind time, if a listener
 * is set, click and long-click handlers are attached to the icon and report the row position
 * through OnItemClickListener. The listener should be set before rows are bound, because binding
 * checks for it then.
 */
package com.zalmevik.hiphone.webappbase.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.bean.AppInfo;

import java.util.List;

public class ShareRecyclerAdapter extends RecyclerView.Adapter<ShareRecyclerAdapter.MyViewHolder> {
    private Context mContext;
    private List<AppInfo> mData;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public ShareRecyclerAdapter(Context context, List<AppInfo> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_shareapp_vod, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // mData must be non-null; getItemCount also reads it directly.
        holder.icon.setImageDrawable(mData.get(position).getmAppIcon());
        holder.name.setText(mData.get(position).getmAppName());
        // Handlers are attached only to the icon, not the whole row, and only when a listener
        // exists at bind time. Rows bound before setOnItemClickListener get no handlers until they
        // are rebound.
        if (null != mOnItemClickListener) {
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time, so it stays correct only until the
                    // data changes without a rebind.
                    mOnItemClickListener.onItemClick(v, position);
                }
            });
            holder.icon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.onItemLongClick(v, position);
                    // Returning false leaves the long press unconsumed, so releasing it may also
                    // deliver a normal click to onItemClick.
                    return false;
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        public MyViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.img_share_app_icon);
            name = (TextView) view.findViewById(R.id.text_share_app_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);

        void onItemLongClick(View v, int pos);
    }
}
