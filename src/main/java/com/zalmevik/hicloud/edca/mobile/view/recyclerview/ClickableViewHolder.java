/*
 * View holder that makes its whole item view clickable and forwards each click's adapter position
 * to an optional RecyclerItemClickListener.
 */
package com.zalmevik.hicloud.edca.mobile.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ClickableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    public RecyclerItemClickListener mItemClickLintener;
    public ClickableViewHolder(View itemView) {
        this(itemView, null);
    }
    public ClickableViewHolder(View itemView, RecyclerItemClickListener itemClickListener) {
        super(itemView);
        mItemClickLintener = itemClickListener;
        this.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mItemClickLintener != null) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder is unbound
            // or an adapter update is pending, so listeners should check for it.
            mItemClickLintener.onItemClicked(getAdapterPosition());
        }
    }
}
