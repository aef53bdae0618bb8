/*
 * Callback that ClickableViewHolder calls with the clicked item's adapter position.
 */
package com.zalmevik.hicloud.edca.mobile.view.recyclerview;

public interface RecyclerItemClickListener {
    void onItemClicked(int position);
}
