/*
 * RecyclerView adapter that lists a video's play ways by quality, in normal or DLNA mode chosen at
 * construction. The current selection comes from the Videos object, using its DLNA or regular
 * current play way, and setVideoInfo recomputes it. A row click first notifies the data-changed
 * listener. Then, if the tapped quality differs, it replaces the selection, rebinds all rows and
 * reports to OnQualityChangeListener. Rows show the quality name and colour the current one; in
 * DLNA mode a divider separates rows but is hidden on the last.
 */
package com.zalmevik.hiphone.webappbase.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.bean.Play_ways;
import com.zalmevik.hiphone.webappbase.bean.Videos;
import com.zalmevik.hiphone.webappbase.listener.OnDataChangedListener;
import com.zalmevik.hiphone.webappbase.util.UtilTools;
import com.ju.lib.utils.log.LogUtil;

import java.util.Arrays;
import java.util.List;

public class QualityListAdapter extends RecyclerView.Adapter<QualityListAdapter.QualityViewHolder> {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final String TAG = QualityListAdapter.class.getSimpleName();
    private List<Play_ways> mPlayWayList;
    private Play_ways mCurrentPlayWays;
    private OnQualityChangeListener mOnQualityListener;
    private boolean mIsDlna = false;
    private Videos mVideos;
    private boolean mIsRedType = false;
    private OnDataChangedListener mOnDataChangeListener;

    public QualityListAdapter(Context context, Videos videos, boolean isRedTpe, boolean isDlna) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Arrays.asList wraps the play-way array as a fixed-size list backed by that array. videos
        // and its play ways must be non-null.
        mPlayWayList = Arrays.asList(videos.getPlay_ways());
        mIsDlna = isDlna;
        mVideos = videos;
        // Must come after mIsDlna is assigned, because getCurrentPlayWays picks its source from
        // that flag.
        mCurrentPlayWays = getCurrentPlayWays();
        mIsRedType = isRedTpe;
        LogUtil.i(TAG, "mIsRedType:" + mIsRedType);
    }

    public OnDataChangedListener getOnDataChangeListener() {
        return mOnDataChangeListener;
    }

    public void setOnDataChangeListener(OnDataChangedListener onDataChangeListener) {
        this.mOnDataChangeListener = onDataChangeListener;
    }

    @Override
    public QualityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (mIsDlna) {
            // Inflating with the parent and attachToRoot false keeps the XML layout params without
            // adding the view yet.
            view = mInflater.inflate(R.layout.item_qualitylist_vod_dlna, parent, false);
        } else {
            view = mInflater.inflate(R.layout.item_qualitylist_vod, parent, false);
        }
        QualityViewHolder holder = new QualityViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(QualityViewHolder holder, int position) {
        // Rows are matched to the selection by quality number, not by object identity.
        int video_quality = mPlayWayList.get(position).getVideo_quality();
        holder.setPos(position);
        holder.setVideoQuality(video_quality);
    }

    @Override
    public int getItemCount() {
        if (mPlayWayList != null) {
            return mPlayWayList.size();
        }
        return 0;
    }

    /**
     * Assigns the field as well as returning it; callers also assign the result, so both hold the
     * same value.
     */
    private Play_ways getCurrentPlayWays() {
        if (mIsDlna) {
            mCurrentPlayWays = mVideos.getCurrentDlnaPlayWays();
        } else {
            mCurrentPlayWays = mVideos.getCurrentPlayWays();
        }
        return mCurrentPlayWays;
    }

    public void setVideoInfo(Videos videos) {
        mVideos = videos;
        mPlayWayList = Arrays.asList(videos.getPlay_ways());
        mCurrentPlayWays = getCurrentPlayWays();
        notifyDataSetChanged();
    }

    public void setQualityChangeListener(OnQualityChangeListener listener) {
        this.mOnQualityListener = listener;
    }

    class QualityViewHolder extends RecyclerView.ViewHolder {

        TextView mTitleTx;
        View mDivider;
        private int mPosition;

        public QualityViewHolder(View itemView) {
            super(itemView);
            mTitleTx = (TextView) itemView.findViewById(R.id.quality_list_item_tv);
            mDivider = itemView.findViewById(R.id.quality_list_item_divider);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnDataChangeListener != null) {
                        // Fires on every click with an empty string, including clicks that change
                        // nothing.
                        mOnDataChangeListener.onDataChanged("");
                    }
                    // Example: with current quality 2, tapping a row of quality 3 switches the
                    // selection, rebinds the list and sends the new play way to the listener.
                    // Tapping a quality-2 row stops here. A null current selection also blocks any
                    // change.
                    if (mCurrentPlayWays != null && mPlayWayList.size() > mPosition
                        && mPlayWayList.get(mPosition).getVideo_quality() != mCurrentPlayWays
                        .getVideo_quality()) {
                        mCurrentPlayWays = mPlayWayList.get(mPosition);
                        QualityListAdapter.this.notifyDataSetChanged();
                        if (mOnQualityListener != null) {
                            mOnQualityListener.changeQuality(mCurrentPlayWays, mIsDlna);
                        }
                    }
                }
            });
        }

        public void setPos(int position) {
            this.mPosition = position;
        }

        public void setVideoQuality(int videoQuality) {
            // UtilTools.getVideoQualityName maps the quality number to a string resource id, which
            // is resolved here.
            mTitleTx.setText(
                mContext.getResources().getString(UtilTools.getVideoQualityName(videoQuality)));
            // With no current play way, the text colour is not set in this method.
            if (mCurrentPlayWays != null) {
                if (mCurrentPlayWays.getVideo_quality() == videoQuality) {
                    // The selected colour is chosen in order: red type first, then DLNA, then the
                    // default colour.
                    if (mIsRedType) {
                        mTitleTx.setTextColor(mContext.getResources().getColor(R.color.color_ec1d39));
                    } else if (mIsDlna) {
                        mTitleTx.setTextColor(mContext.getResources().getColor(R.color.color_18BC84));
                    } else {
                        mTitleTx.setTextColor(mContext.getResources().getColor(R.color.color_00ffa8));
                    }
                } else {
                    if (mIsDlna) {
                        mTitleTx.setTextColor(mContext.getResources().getColor(R.color.color_1F2329));
                    } else {
                        mTitleTx.setTextColor(0xffffffff);
                    }
                }
            }
            // Only the DLNA layout is expected to have a divider. Example: with 3 qualities,
            // position 2 hides it. This relies on setPos running before setVideoQuality in
            // onBindViewHolder.
            if (mIsDlna && mDivider != null) {
                if (mPlayWayList != null && mPosition == mPlayWayList.size() - 1) {
                    mDivider.setVisibility(View.GONE);
                } else {
                    mDivider.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    public interface OnQualityChangeListener {

        void changeQuality(Play_ways playWays, boolean isDlna);
    }
}
