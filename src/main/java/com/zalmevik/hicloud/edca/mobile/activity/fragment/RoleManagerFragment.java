/*
 * Shows the current channel, its bookmarked channels and a trailing "add" tile in a two-column
 * grid, and lets the user bookmark, unbookmark or switch channels. When the view is created,
 * getCollectChannelInfos loads the bookmarks, from the server when logged in or from the local
 * database otherwise. initChannelInfos then rebuilds mChannelList as the current channel at index
 * 0, bookmarks in the middle and the add entry last. ItemAdapter maps those three positions to
 * three view holders, whose click handlers change mChannelList, mIsCurrentChannelCollected and the
 * static current-channel fields on BaseApplication before refreshing the adapter. Each channel
 * switch and each accepted picker result sends a broadcast with the lastchannelId action that
 * carries the new channel id.
 */
package com.zalmevik.hicloud.edca.mobile.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.activity.GetNewRoleActivity;
import com.zalmevik.hicloud.edca.mobile.eventbus.BaseBusFragmentActivity;
import com.zalmevik.hicloud.edca.mobile.utils.VodLog;
import com.zalmevik.hicloud.edca.mobile.view.recyclerview.GridRecyclerView;
import com.zalmevik.sdk.domain.Channel;
import com.zalmevik.sdk.domain.CollectedRoleChannel;
import com.zalmevik.sdk.history.DatabaseHelper;
import com.zalmevik.sdk.utils.ApiCallback;
import com.zalmevik.sdk.utils.VoDHttpClient;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class RoleManagerFragment extends BaseBusFragmentActivity {
    private String TAG = "RoleManagerFragment";
    /**
     * Grid model: index 0 is the current channel, the last index is the add entry, and every index
     * between is a bookmarked channel. getItemViewType derives the tile type from this order
     * alone, so every edit must keep the current channel first and the add entry last.
     */
    private List<Channel> mChannelList;
    private GridRecyclerView mRoleRecyclerView;
    private ItemAdapter mItemAdapter;
    /**
     * Position of the tile tapped last. Dialog handlers and showChannelUnCollectDialog read it
     * later to know which entry to move or remove, so it must be set before a dialog opens.
     */
    private int mSelected = 0;
    /**
     * True when the current channel is among the bookmarks. It picks the heart icon on tile 0 and
     * decides whether switching away first asks to bookmark the current channel.
     */
    private boolean mIsCurrentChannelCollected;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_role_manager, container, false);
        // The list and adapter are created before the adapter is attached and before loading
        // starts, because initChannelInfos writes to both.
        mChannelList = new ArrayList<Channel>();
        mItemAdapter = new ItemAdapter();
        mRoleRecyclerView = (GridRecyclerView) view.findViewById(R.id
                .role_channel_select_recycler_view);
        mRoleRecyclerView.setChildrenDrawingOrderEnabled(true);
        mRoleRecyclerView.setHasFixedSize(true);
        // Two columns, so a list of current, two bookmarks and add (4 items) fills two rows.
        mRoleRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),
                2, GridLayoutManager.VERTICAL, false));
        mRoleRecyclerView.setHasFixedSize(true);
        mRoleRecyclerView.setAdapter(mItemAdapter);
        // When logged in the grid stays empty until the server answers; offline the list is filled
        // synchronously before the view is returned.
        getCollectChannelInfos();
        return view;
    }

    /**
     * Holder for tile 0, the current channel, with a heart icon that toggles whether that channel
     * is bookmarked.
     */
    private class CurrentChannelViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnTouchListener {
        ImageView mBackGroundIv;
        ImageView mCollectTip;
        ImageView mCollectTipImg;
        /**
         * Assigned in onBindViewHolder; the heart handler bookmarks or unbookmarks this channel.
         */
        Channel channel;

        public CurrentChannelViewHolder(View itemView) {
            super(itemView);
            mBackGroundIv = (ImageView) itemView.findViewById(R.id.role_select_bg);
            mCollectTip = (ImageView) itemView.findViewById(R.id.collect_tip_img);
            mCollectTipImg = (ImageView) itemView.findViewById(R.id.collect_tip_icon);
            mCollectTipImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Already bookmarked: the filled heart asks to remove the bookmark, and the
                    // dialog only clears the flag and rebinds, since tile 0 is never in the
                    // bookmark section.
                    if (mIsCurrentChannelCollected) {
                        showChannelUnCollectDialog(true, channel);
                    } else {
                        // The flag and both icons change directly here rather than through a
                        // rebind. The channel is not added to mChannelList; it stays only at index
                        // 0, matching initChannelInfos, which leaves the current channel out of
                        // the bookmark section.
                        mIsCurrentChannelCollected = true;
                        Toast.makeText(getActivity(),
                                getResources().getString(R.string.role_channel_collect_tip),
                                Toast.LENGTH_SHORT).show();
                        mCollectTipImg.setImageResource(R.drawable.like);
                        mCollectTip.setVisibility(View.INVISIBLE);
                        // Logged-in users store the bookmark on the server by id; others store the
                        // Channel in the local database that getCollectChannelInfos reads offline.
                        if (BaseApplication.mApp.isRealLogin()) {
                            VoDHttpClient.getClient(getContext()).
                                    postCollectChannel(getContext(), channel.getChannel_id() + "");
                        } else {
                            DatabaseHelper dbHelper = new DatabaseHelper(getContext());
                            dbHelper.insertRole(channel);

                        }
                        VodLog.i(TAG, "channelId = " + BaseApplication.currentChannelID);
                    }
                }
            });
            itemView.setOnTouchListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only records the position; tapping the current channel does not switch anything.
            mSelected = getPosition();
            Log.i(TAG, "CurrentChannelViewHolder ->mSelected=" + mSelected);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves the touch unconsumed, so the click listener still fires.
            return false;
        }
    }

    /**
     * Holder for a bookmarked channel. Tapping the tile switches to it, and its heart asks to
     * remove the bookmark.
     */
    private class BookmarkChannelViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnTouchListener {
        ImageView mBackGroundIv;
        ImageView mCollectTipImg;
        Channel channel;

        public BookmarkChannelViewHolder(View itemView) {
            super(itemView);
            mBackGroundIv = (ImageView) itemView.findViewById(R.id.role_select_bg);
            mCollectTipImg = (ImageView) itemView.findViewById(R.id.collect_tip_icon);
            mCollectTipImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mSelected must be set before the dialog opens, because its OK handler
                    // removes the list entry at mSelected.
                    mSelected = getPosition();
                    showChannelUnCollectDialog(false, channel);
                }
            });
            itemView.setOnTouchListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            mSelected = getPosition();
            Log.i(TAG, "BookmarkChannelViewHolder ->mSelected=" + mSelected);
            // If the current channel is bookmarked, leaving it loses nothing, so the switch
            // happens without asking.
            if (mIsCurrentChannelCollected) {
                Channel channel = mChannelList.get(mSelected);
                // The new selection is stored on the server when logged in, or as the local last
                // channel with its icon url otherwise.
                if (BaseApplication.mApp.isRealLogin()) {
                    VoDHttpClient.getClient(getContext()).
                            postSelectChannel(getContext(), channel.getChannel_id());
                } else {
                    BaseApplication.putLocalLastChannel(getContext(),
                            channel.getChannel_id(), channel.getMobile_icon_url());
                }
                // Moves the chosen channel to index 0. With [A (current), B, C, add] and C tapped
                // at 2, remove gives [A, B, add] and add(0) gives [C, A, B, add], so A becomes an
                // ordinary bookmark tile.
                mChannelList.remove(mSelected);
                mChannelList.add(0, channel);
                // Reset to 0, because the chosen channel now sits at index 0.
                mSelected = 0;
                mItemAdapter.notifyDataSetChanged();
                // The old id is read before currentChannelID is overwritten; it ends up in
                // sSourceId together with source type 1002.
                int lastId = BaseApplication.currentChannelID;
                BaseApplication.currentChannelID = channel.getChannel_id();
                BaseApplication.currentChannelUrl = channel.getMobile_icon_url();
                BaseApplication.sSourceId = "" + lastId;
                BaseApplication.sSourceType = 1002;
                // Announces the new current channel id with the lastchannelId action.
                Intent intent = new Intent();
                intent.setAction("com.zalmevik.hicloud.edca.mobile.lastchannelId");
                intent.putExtra("channelId", channel.getChannel_id());
                getContext().sendBroadcast(intent);
            } else {
                // The current channel is not bookmarked: a dialog asks whether to bookmark it
                // before switching. Both buttons switch; only OK keeps the old channel.
                mProgressDialog = getInstance();
                mProgressDialog.setMessage(getResources().getString(R.string.role_channel_switch_tip));
                mProgressDialog.setCancelable(true);
                mProgressDialog.setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mProgressDialog.dismiss();
                        // mSelected is read when the button is pressed, so it still holds the
                        // bookmark tile tapped before the dialog opened.
                        Channel channel = mChannelList.get(mSelected);
                        // The old current channel stays unbookmarked, so the chosen channel replaces
                        // it at index 0 and leaves the bookmarks.
                        mChannelList.remove(mSelected);
                        // With [A (current), B, C, add] and C tapped at 2, remove gives [A, B,
                        // add] and set(0) gives [C, B, add], so A drops out of the grid.
                        mChannelList.set(0, channel);
                        mSelected = 0;
                        // The new current channel came from the bookmarks, so it is already
                        // bookmarked.
                        mIsCurrentChannelCollected = true;
                        mItemAdapter.notifyDataSetChanged();
                        if (BaseApplication.mApp.isRealLogin()) {
                            VoDHttpClient.getClient(getContext()).
                                    postSelectChannel(getContext(), channel.getChannel_id());
                        } else {
                            BaseApplication.putLocalLastChannel(getContext(),
                                    channel.getChannel_id(), channel.getMobile_icon_url());
                        }
                        // Same update order as the direct switch: capture the old id, then
                        // overwrite the static current-channel fields, then broadcast.
                        int lastId = BaseApplication.currentChannelID;
                        BaseApplication.currentChannelID = channel.getChannel_id();
                        BaseApplication.currentChannelUrl = channel.getMobile_icon_url();
                        BaseApplication.sSourceId = "" + lastId;
                        BaseApplication.sSourceType = 1002;
                        Intent intent = new Intent();
                        intent.setAction("com.zalmevik.hicloud.edca.mobile.lastchannelId");
                        intent.putExtra("channelId", BaseApplication.currentChannelID);
                        getContext().sendBroadcast(intent);
                    }
                });
                // OK first bookmarks the old current channel, using the static fields, which still
                // hold it at this point.
                mProgressDialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (BaseApplication.mApp.isRealLogin()) {
                            VoDHttpClient.getClient(getContext()).
                                    postCollectChannel(getContext(), "" + BaseApplication.currentChannelID);
                        } else {
                            DatabaseHelper dbHelper = new DatabaseHelper(getContext());
                            // Offline, a Channel carrying only the id and icon url of the current
                            // channel is built for the local store.
                            Channel ch = new Channel();
                            ch.setChannel_id(BaseApplication.currentChannelID);
                            ch.setMobile_icon_url(BaseApplication.currentChannelUrl);
                            dbHelper.insertRole(ch);
                        }
                        mProgressDialog.dismiss();
                        Channel channel = mChannelList.get(mSelected);
                        // The old current channel is now bookmarked, so it slides to index 1.
                        mChannelList.remove(mSelected);
                        // With [A (current), B, C, add] and C tapped, the result is [C, A, B,
                        // add]: A stays in the grid as a bookmark.
                        mChannelList.add(0, channel);
                        mSelected = 0;
                        // Both the old and the new current channel are bookmarked now, so the
                        // heart on tile 0 shows filled.
                        mIsCurrentChannelCollected = true;
                        mItemAdapter.notifyDataSetChanged();
                        if (BaseApplication.mApp.isRealLogin()) {
                            VoDHttpClient.getClient(getContext()).
                                    postSelectChannel(getContext(), channel.getChannel_id());
                        } else {
                            BaseApplication.putLocalLastChannel(getContext(),
                                    channel.getChannel_id(), channel.getMobile_icon_url());
                        }
                        int lastId = BaseApplication.currentChannelID;
                        BaseApplication.currentChannelID = channel.getChannel_id();
                        BaseApplication.currentChannelUrl = channel.getMobile_icon_url();
                        BaseApplication.sSourceId = "" + lastId;
                        BaseApplication.sSourceType = 1002;
                        Intent intent = new Intent();
                        intent.setAction("com.zalmevik.hicloud.edca.mobile.lastchannelId");
                        intent.putExtra("channelId", BaseApplication.currentChannelID);
                        getContext().sendBroadcast(intent);
                    }
                });
                mProgressDialog.show();
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    }

    /**
     * Holder for the last tile. It opens GetNewRoleActivity with request code 1001, and
     * onActivityResult handles the answer.
     */
    private class SelectChannelViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnTouchListener {
        ImageView mBackGroundIv;

        public SelectChannelViewHolder(View itemView) {
            super(itemView);
            mBackGroundIv = (ImageView) itemView.findViewById(R.id.role_select_bg);
            itemView.setOnTouchListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // If the current channel is bookmarked, the picker opens at once.
            if (mIsCurrentChannelCollected) {
                Intent intent = new Intent(v.getContext(), GetNewRoleActivity.class);
                startActivityForResult(intent, 1001);
                mSelected = getPosition();
                Log.i(TAG, "SelectChannelViewHolder ->mSelected=" + mSelected);
            } else {
                // Otherwise a dialog first offers to bookmark the current channel. Both buttons
                // end by opening the picker, and only OK stores the bookmark.
                mProgressDialog = getInstance();
                mProgressDialog.setMessage(getResources().getString(R.string.role_channel_switch_tip));
                mProgressDialog.setCancelable(true);
                mProgressDialog.setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mProgressDialog.dismiss();
                        Intent intent = new Intent(v.getContext(), GetNewRoleActivity.class);
                        startActivityForResult(intent, 1001);
                        mSelected = getPosition();
                        Log.i(TAG, "SelectChannelViewHolder ->mSelected=" + mSelected);
                    }
                });
                mProgressDialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (BaseApplication.mApp.isRealLogin()) {
                            VoDHttpClient.getClient(getContext()).
                                    postCollectChannel(getContext(), "" + BaseApplication.currentChannelID);
                        } else {
                            DatabaseHelper dbHelper = new DatabaseHelper(getContext());
                            Channel ch = new Channel();
                            ch.setChannel_id(BaseApplication.currentChannelID);
                            ch.setMobile_icon_url(BaseApplication.currentChannelUrl);
                            dbHelper.insertRole(ch);
                        }
                        // Only tile 0 shows the bookmark state and the list order is unchanged, so
                        // only item 0 is rebound; the count check avoids notifying an empty
                        // adapter.
                        mIsCurrentChannelCollected = true;
                        if (mItemAdapter.getItemCount() > 0) {
                            mItemAdapter.notifyItemChanged(0);
                        }
                        mProgressDialog.dismiss();
                        Intent intent = new Intent(v.getContext(), GetNewRoleActivity.class);
                        startActivityForResult(intent, 1001);
                        mSelected = getPosition();
                        Log.i(TAG, "SelectChannelViewHolder ->mSelected=" + mSelected);
                    }
                });
                mProgressDialog.show();
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    }

    /**
     * Fills mChannelList from the bookmarks, from the server when logged in or from the local
     * database otherwise; both paths end in initChannelInfos, which also hides the progress.
     */
    private void getCollectChannelInfos() {
        showProgress("获取角色...", false);
        if (BaseApplication.mApp.isRealLogin()) {
            VoDHttpClient.getClient(getContext()).
                    getCollectedChannel(getContext(), new ApiCallback<CollectedRoleChannel>() {
                                @Override
                                public void onResponse(CollectedRoleChannel response) {
                                    initChannelInfos(response);
                                }

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    cancelProgress();
                                    showMessage("获取数据失败");
                                }
                            });
        } else {
            // Offline, the local rows are wrapped in a CollectedRoleChannel so both paths share
            // initChannelInfos.
            DatabaseHelper dbHelper = new DatabaseHelper(getContext());
            List<Channel> channelList = dbHelper.queryRoles();
            CollectedRoleChannel response = new CollectedRoleChannel();
            response.setData(channelList);
            initChannelInfos(response);
        }
    }

    /**
     * Rebuilds the whole list from the response. Example: current id 7 and bookmarks [3, 7, 9]
     * give [7, 3, 9, add] with the flag true; an empty or null response gives [7, add] with the
     * flag false.
     */
    private void initChannelInfos(CollectedRoleChannel response) {
        // Reset on every rebuild; only the loop below can set it back to true.
        mIsCurrentChannelCollected = false;
        mChannelList.clear();
        // The current channel is built from the static fields on BaseApplication, not taken from
        // the response.
        Channel channel = new Channel();
        channel.setMobile_icon_url(BaseApplication.currentChannelUrl);
        channel.setChannel_id(BaseApplication.currentChannelID);
        VodLog.i(TAG, "BaseAppliction channelId = " + BaseApplication.currentChannelID);
        mChannelList.add(channel);
        if (response != null && response.getData() != null && response.getData().size() > 0) {
            VodLog.i(TAG, "collected channel size=" + response.getData().size());
            for (Channel channelTemp : response.getData()) {
                // An entry with the current channel id is not added a second time; it only marks
                // the current channel as bookmarked.
                if (channelTemp != null && channelTemp.getChannel_id() != BaseApplication.currentChannelID) {
                    mChannelList.add(channelTemp);
                } else {
                    mIsCurrentChannelCollected = true;
                }
            }
        }
        // trailing entry backing the "add role" tile
        Channel addChannel = new Channel();
        addChannel.setChannel_id(10);
        mChannelList.add(addChannel);
        // A full refresh, because every position can change on a rebuild.
        mItemAdapter.notifyDataSetChanged();
        // Hides the progress on both load paths, since both of them call this method.
        cancelProgress();
    }

    /**
     * Serves mChannelList with three tile types chosen by position; all three share one size and
     * one set of margins.
     */
    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view;
            RecyclerView.ViewHolder viewHolder;
            // Type 0 is the current-channel tile, type 1 the add tile, and any other value a
            // bookmark tile.
            if (viewType == 0) {
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.current_role_channel_item, null);
                viewHolder = new CurrentChannelViewHolder(view);
                // Inflated without a parent, so the view may have no layout params; in that case
                // new ones are created before the size is set.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT);
                }
                // Tile width and height come from dimension resources, scaled to the screen by
                // AutoUtils.
                layoutParams.width = AutoUtils.getPercentWidthSize(
                        getResources().getDimensionPixelOffset(R.dimen.dimen_465));
                layoutParams.height = AutoUtils.getPercentHeightSize(
                        getResources().getDimensionPixelOffset(R.dimen.dimen_486));
                int marginLeft = AutoUtils.getPercentWidthSize(
                        getResources().getDimensionPixelOffset(R.dimen.dimen_24));
                int marginBottom = AutoUtils.getPercentHeightSize(
                        getResources().getDimensionPixelOffset(R.dimen.dimen_66));
                // Equal left and right margins and a bottom gap, with no top margin, keep the grid
                // rows evenly spaced.
                layoutParams.setMargins(marginLeft, 0, marginLeft, marginBottom);
                viewHolder.itemView.setLayoutParams(layoutParams);
            } else if(viewType == 1) {
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.add_role_channel_item, null);
                viewHolder = new SelectChannelViewHolder(view);
                // Same sizing as the current-channel tile, so the add tile lines up in the grid.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT);
                }
                layoutParams.width = AutoUtils.getPercentWidthSize(
                        getResources().getDimensionPixelOffset(R.dimen.dimen_465));
                layoutParams.height = AutoUtils.getPercentHeightSize(
                        getResources().getDimensionPixelOffset(R.dimen.dimen_486));
                int marginLeft = AutoUtils.getPercentWidthSize(
                        getResources().getDimensionPixelOffset(R.dimen.dimen_24));
                int marginBottom = AutoUtils.getPercentHeightSize(
                        getResources().getDimensionPixelOffset(R.dimen.dimen_66));
                layoutParams.setMargins(marginLeft, 0, marginLeft, marginBottom);
                viewHolder.itemView.setLayoutParams(layoutParams);
            } else {
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.bookmark_role_channel_item, null);
                viewHolder = new BookmarkChannelViewHolder(view);
                // Same sizing again for bookmark tiles.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT);
                }
                layoutParams.width = AutoUtils.getPercentWidthSize(
                        getResources().getDimensionPixelOffset(R.dimen.dimen_465));
                layoutParams.height = AutoUtils.getPercentHeightSize(
                        getResources().getDimensionPixelOffset(R.dimen.dimen_486));
                int marginLeft = AutoUtils.getPercentWidthSize(
                        getResources().getDimensionPixelOffset(R.dimen.dimen_24));
                int marginBottom = AutoUtils.getPercentHeightSize(
                        getResources().getDimensionPixelOffset(R.dimen.dimen_66));
                layoutParams.setMargins(marginLeft, 0, marginLeft, marginBottom);
                viewHolder.itemView.setLayoutParams(layoutParams);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Positions outside the list leave the holder unbound instead of throwing.
            if (position < 0 || position >= mChannelList.size()) {
                return;
            }
            Channel channel = mChannelList.get(position);
            // A null entry leaves the tile with whatever the recycled view showed before.
            if (channel != null) {
                if (viewHolder instanceof CurrentChannelViewHolder) {
                    ((CurrentChannelViewHolder)viewHolder).channel = channel;
                    // Each holder gets its Channel so its click handlers act on the bound entry;
                    // icons load from the channel url with a type-specific placeholder.
                    BaseApplication.loadImage(getContext(),
                            ((CurrentChannelViewHolder)viewHolder).mBackGroundIv,
                            channel.getMobile_icon_url(), R.drawable.role_current_bg);
                    // The flag decides between the filled heart with the hint hidden and the
                    // outline heart with the hint shown.
                    if (mIsCurrentChannelCollected) {
                        ((CurrentChannelViewHolder)viewHolder).mCollectTip.setVisibility(View.INVISIBLE);
                        ((CurrentChannelViewHolder)viewHolder).mCollectTipImg.
                                setImageResource(R.drawable.like);
                    } else {
                        ((CurrentChannelViewHolder)viewHolder).mCollectTip.setVisibility(View.VISIBLE);
                        ((CurrentChannelViewHolder)viewHolder).mCollectTipImg.
                                setImageResource(R.drawable.like_holo);
                    }
                } else if (viewHolder instanceof BookmarkChannelViewHolder) {
                    ((BookmarkChannelViewHolder)viewHolder).channel = channel;
                    BaseApplication.loadImage(getContext(),
                            ((BookmarkChannelViewHolder)viewHolder).mBackGroundIv,
                            channel.getMobile_icon_url(), R.drawable.role_current_bg);
                } else if (viewHolder instanceof SelectChannelViewHolder) {
                    // The add entry gets its own placeholder image, and no Channel is stored on
                    // this holder.
                    BaseApplication.loadImage(getContext(),
                            ((SelectChannelViewHolder)viewHolder).mBackGroundIv,
                            channel.getMobile_icon_url(), R.drawable.role_add_bg_c2);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Zero when the list is null; after onCreateView it always holds at least the current
            // and add entries once loaded.
            return mChannelList != null ? mChannelList.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 wins over the last-position check. Example: 4 items give types 0, 2, 2,
            // 1; 2 items give 0, 1; a single item gives 0.
            if (position == 0) {
                return 0;
            }else if (getItemCount() - 1 == position) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    /**
     * Confirms removal of a bookmark. isCurrentChannel selects whether tile 0 changes or the entry
     * at mSelected is dropped, so callers for bookmark tiles must set mSelected first.
     */
    public void showChannelUnCollectDialog(final boolean isCurrentChannel, final Channel channel) {
        mProgressDialog = getInstance();
        mProgressDialog.setMessage(getResources().getString(R.string.role_channel_collect_cancel_tip));
        mProgressDialog.setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick cancel");
                mProgressDialog.dismiss();
            }
        });

        mProgressDialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // contact the server
                if (BaseApplication.mApp.isRealLogin()) {
                    // The removal goes to the server when logged in, or to the local database by
                    // channel id otherwise.
                    VoDHttpClient.getClient(getContext()).
                            postCancelCollectChannel(getContext(), "" + channel.getChannel_id());
                } else {
                    DatabaseHelper dbHelper = new DatabaseHelper(getContext());
                    dbHelper.deleteRole(channel.getChannel_id());
                }
                // The current channel is not in the bookmark section, so only the flag changes and
                // the rebind swaps the heart on tile 0.
                if (isCurrentChannel) {
                    mIsCurrentChannelCollected = false;
                    mItemAdapter.notifyDataSetChanged();
                } else {
                    if (!isCurrentChannel) {
                        // Removes the bookmark tile recorded in mSelected by the heart handler;
                        // the add entry stays last.
                        mChannelList.remove(mSelected);
                        mItemAdapter.notifyDataSetChanged();
                    }
                }
                mProgressDialog.dismiss();
            }
        });
        mProgressDialog.show();
    }

    /**
     * Handles the picker started from the add tile.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VodLog.i("requestCode=" + requestCode + ", resultCode=" + resultCode);
        switch (requestCode) {
            case 1001:
                // Only result code 10011 for request 1001 counts; the id defaults to 0 when the
                // extra is missing. This path only broadcasts the id and leaves mChannelList and
                // the static fields unchanged.
                if (resultCode == 10011) {
                    int channelID = data.getIntExtra("channelID", 0);
                    Intent intent = new Intent();
                    intent.setAction("com.zalmevik.hicloud.edca.mobile.lastchannelId");
                    intent.putExtra("channelId", channelID);
                    getContext().sendBroadcast(intent);
                }
                break;
        }
    }
}
