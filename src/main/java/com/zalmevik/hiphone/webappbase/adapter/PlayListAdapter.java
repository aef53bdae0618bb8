/*
 * RecyclerView adapter for an episode list, drawn in one of two styles fixed at construction. The
 * red type shows series labels with a playing indicator, and the other type shows titles, a
 * try-watch badge and a highlight colour. handleClassTitle builds a TitleBean list parallel to the
 * videos, and binding reads from both lists. setPlayIndex and updateVideoList rebind every row,
 * and a row click reports the bound position through OnClassClickListener.
 */
package com.zalmevik.hiphone.webappbase.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.bean.Play_ways;
import com.zalmevik.hiphone.webappbase.bean.TitleBean;
import com.zalmevik.hiphone.webappbase.bean.Videos;

import java.util.ArrayList;
import java.util.List;

public class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.ItemViewHolder> {

    private final Context mContext;
    private final String TAG = PlayListAdapter.class.getSimpleName();
    private List<Videos> mPlayList;
    /**
     * Position of the item currently playing; it indexes both mPlayList and mClassTitles.
     */
    private int mPlayIndex;
    /**
     * Holds one TitleBean per video in the same order. It is rebuilt in the constructor and in
     * updateVideoList, so its size always matches the list it was built from.
     */
    private final ArrayList<TitleBean> mClassTitles = new ArrayList<TitleBean>();
    private boolean mIsBought = false;
    private OnClassClickListener mClickListener;
    private boolean mIsRedType = false;

    public PlayListAdapter(Context context, List<Videos> playList, int playIndex, boolean isBought,
        boolean isRedType) {
        mContext = context;
        mPlayList = playList;
        this.mPlayIndex = playIndex;
        this.mIsBought = isBought;
        this.mIsRedType = isRedType;
        Log.i(TAG, "mIsRedType:" + mIsRedType);
        // Must run after mIsBought is assigned, because handleClassTitle reads it.
        handleClassTitle(playList);
    }

    /**
     * Example: if the first play way has feeSeconds 300 and the content is not bought, the bean
     * gets tryWatch true and the global free-time flag is set to 1; if bought, tryWatch is false.
     * With feeSeconds 0 or no play ways, tryWatch is never set and the bean keeps its default.
     * playList must be non-null.
     */
    private void handleClassTitle(List<Videos> playList) {
        mClassTitles.clear();
        for (Videos play : playList) {
            TitleBean bean = new TitleBean();
            bean.setTitle(play.getTitle());
            Play_ways[] playWays = play.getPlay_ways();
            if (playWays != null && playWays.length > 0) {
                if (playWays[0] != null && playWays[0].getFeeSeconds() != 0) {
                    if (!mIsBought) {
                        BaseAppManage.getInstance().setIsFreeTime(1);
                        bean.setTryWatch(true);
                    } else {
                        bean.setTryWatch(false);
                    }
                }
            }
            mClassTitles.add(bean);
        }
    }

    public void setPlayIndex(int index) {
        this.mPlayIndex = index;
        notifyDataSetChanged();
    }

    public String getClassTitle() {
        // If mPlayIndex is past the end of the list, an empty string is returned instead of a
        // title.
        if (mClassTitles != null && mClassTitles.size() > mPlayIndex) {
            TitleBean titleBean = mClassTitles.get(mPlayIndex);
            if (titleBean != null) {
                return titleBean.getTitle();
            }
        }
        return "";
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        Log.i(TAG, "onCreateViewHolder　mIsRedType:" + mIsRedType);
        // The row is inflated with a null parent, so the XML root's layout params are not applied.
        // That is why binding creates LayoutParams for the red type.
        if (mIsRedType) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_playlistlayout_red, null);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_playlistlayout_vod, null);
        }
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // With no titles built, rows are left unbound. Otherwise position is valid for both lists
        // because they were built together.
        if (mClassTitles.size() > 0) {
            TitleBean titleBean = mClassTitles.get(position);
            // The position is stored on the holder so a click reports the row's current bound
            // position.
            holder.setPos(position);
            if (mIsRedType) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView
                        .getLayoutParams();
                if (lp == null) {
                    // The fallback size comes from the 72 and 52 dimension resources (width, then
                    // height) when the row has no params yet.
                    lp = new RecyclerView.LayoutParams(mContext.getResources()
                            .getDimensionPixelOffset(R.dimen.webdemen_72),
                            mContext.getResources().getDimensionPixelOffset(R.dimen.webdemen_52));
                }
                holder.itemView.setLayoutParams(lp);
                // The red type shows the video's series label, not the TitleBean title.
                holder.mTitle.setText(mPlayList.get(position).getSeries());
                // The playing row swaps its text for the indicator layout; every other row shows
                // text and hides the indicator.
                if (mPlayIndex == position) {
                    holder.mPlayingImageLayout.setVisibility(View.VISIBLE);
                    holder.mTitle.setVisibility(View.GONE);
                } else {
                    holder.mTitle.setVisibility(View.VISIBLE);
                    holder.mPlayingImageLayout.setVisibility(View.GONE);
                }
            } else {
                holder.mTitle.setText(titleBean.getTitle());
                if (titleBean.isTryWatch()) {
                    holder.mTryWatch.setVisibility(View.VISIBLE);
                } else {
                    holder.mTryWatch.setVisibility(View.GONE);
                }
                // The playing row uses the color_00ffa8 resource, and other rows use opaque white
                // (ARGB 0xffffffff).
                if (mPlayIndex == position) {
                    holder.mTitle
                            .setTextColor(mContext.getResources().getColor(R.color.color_00ffa8));
                } else {
                    holder.mTitle.setTextColor(0xffffffff);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from mPlayList, although the red-type text is read from mPlayList and
        // titles from mClassTitles.
        if (mPlayList != null) {
            return mPlayList.size();
        }
        return 0;
    }

    /**
     * mIsBought is set before the titles are rebuilt, so the try-watch flags reflect the new
     * purchase state.
     */
    public void updateVideoList(List<Videos> playList, boolean isBought) {
        this.mPlayList = playList;
        this.mIsBought = isBought;
        handleClassTitle(playList);
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnClassClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView mTitle;
        ImageView mTryWatch;
        LinearLayout mPlayingImageLayout;
        private int mPos;

        ItemViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.play_list_item_tv);
            mTryWatch = (ImageView) itemView.findViewById(R.id.play_list_item_tryWatch);
            // The indicator layout is looked up only for the red type. In the other type it stays
            // null, and binding never touches it.
            if (mIsRedType) {
                mPlayingImageLayout = (LinearLayout) itemView.findViewById(R.id.playing_image_layout);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so setItemClickListener takes effect
                    // even for rows created earlier.
                    if (mClickListener != null) {
                        mClickListener.onItemClick(mPos);
                    }
                }
            });
        }

        void setPos(int pos) {
            this.mPos = pos;
        }
    }

    public interface OnClassClickListener {
        void onItemClick(int position);
    }
}
