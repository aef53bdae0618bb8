/*
 * Builds a grid of course categories from a CategoryInfo passed in as JSON arguments, with one
 * full-width header row per channel group followed by up to six course tiles. onCreateView sets up
 * the grid and adapter, then parses the arguments and calls initViews, which flattens the groups
 * into mClassTitles. The span lookup, the adapter and the click handler all index that same list
 * by adapter position. initViews stamps paidListTimeForcategory with the global paid-list refresh
 * time, and onResume compares the two to decide whether to reload the paid list and redraw the
 * paid marks on the tiles.
 */
package com.zalmevik.hicloud.edca.mobile.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.activity.AllCourseActivity;
import com.zalmevik.hicloud.edca.mobile.eventbus.BaseBusFragmentActivity;
import com.zalmevik.hicloud.edca.mobile.utils.GetInItDataUtil;
import com.zalmevik.hicloud.edca.mobile.utils.RefreshPaidListUits;
import com.zalmevik.hicloud.edca.mobile.view.recyclerview.ClickableViewHolder;
import com.zalmevik.hicloud.edca.mobile.view.recyclerview.RecyclerItemClickListener;
import com.zalmevik.sdk.domain.CategoryInfo;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as its own adapter click listener, so taps on headers and on tiles both arrive at
 * onItemClicked with the adapter position.
 */
public class ClassificationFragment extends BaseBusFragmentActivity implements RecyclerItemClickListener {

    RecyclerView mClassification;
    ClassificationAdapter mAdapter;

    CategoryInfo mCategoryInfo;
    /**
     * Flat display list in adapter order, where each group contributes a header entry followed by
     * its tiles; rebuilt by initViews and read by the span lookup, the adapter and the click
     * handler.
     */
    LinkedList<Classification> mClassTitles;


    /**
     * Grid column count; a header spans all of these columns, so it always fills a whole row.
     */
    int itemsPerLine = 3;
    /**
     * Maximum tiles kept per group; with three per line this gives at most two rows under each
     * header.
     */
    int itemsPerGroup = 6;

    private String mResourceId;
    /**
     * 付费项目的时间记录
     */
    public long paidListTimeForcategory;

    /**
     * The category travels as a Gson JSON string in the arguments and is parsed back in
     * onCreateView, so it is restored along with the arguments when the fragment is recreated.
     */
    public static ClassificationFragment newInstance(CategoryInfo categoryInfo, String resourceId) {
        ClassificationFragment myFragment = new ClassificationFragment();
        Bundle args = new Bundle();
        args.putString("categoryInfo", new Gson().toJson(categoryInfo));
        args.putString("resourceId", resourceId);
        myFragment.setArguments(args);
        return myFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classification, container, false);
        mResourceId = getArguments().getString("resourceId", null);
        mClassTitles = new LinkedList<>();
        // -1 marks that no category data has been shown yet, which keeps onResume from requesting
        // a paid-list refresh.
        paidListTimeForcategory = -1;

        mClassification = (RecyclerView) view.findViewById(R.id.rv_classification);
        GridLayoutManager manager = new GridLayoutManager(getContext(), itemsPerLine);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions outside the list fall back to one column instead of throwing.
                if (mClassTitles == null || position < 0 || mClassTitles.size() <= position) {
                    return 1;
                }
                Classification temp = mClassTitles.get(position);
                // Headers take all itemsPerLine columns (3), so each group's tiles start on a new
                // row; tiles take one column each.
                if (temp.classType == Classification.TYPE_HEADER) {
                    return itemsPerLine;
                }
                return 1;
            }
        });
        mClassification.setLayoutManager(manager);
        // The adapter must exist before initViews runs below, because initViews calls
        // notifyDataSetChanged on it.
        mAdapter = new ClassificationAdapter(this);
        mClassification.setAdapter(mAdapter);

        // A parse or build failure is only printed; the view is still returned, holding whatever
        // entries were added before the failure.
        try {
            String temp = getArguments().getString("categoryInfo", null);
            if (StringUtils.isNotEmpty(temp)) {
                mCategoryInfo = new Gson().fromJson(temp, CategoryInfo.class);
            }
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when this fragment has shown data (timestamp above zero) and the global
        // paid-list time has moved past the one recorded when the tiles were last drawn. For
        // example, recorded 100 and global 150 triggers a reload, while equal values skip it.
        if (paidListTimeForcategory > 0 && paidListTimeForcategory < BaseApplication.paidListRefreshTime) {
            RefreshPaidListUits.getInstance(getContext()).getPaidList(new RefreshPaidListUits.AfterFreshPaidListener() {
                // Stores the new global time so the next onResume skips until another refresh
                // happens, and redraws the tiles so their paid marks are checked again.
                @Override
                public void afterFreshPaidListener() {
                    paidListTimeForcategory = BaseApplication.paidListRefreshTime;
                    // The adapter is null once the view is destroyed, so a reload that finishes
                    // after that point only updates the timestamp.
                    if (mAdapter != null) {
                        paidListTimeForcategory = BaseApplication.paidListRefreshTime;
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the paid-list callback in onResume can tell the view is gone and skip
        // notifying.
        mAdapter = null;
    }

    /**
     * Rebuilds mClassTitles from mCategoryInfo. A group that is null or has null or empty data
     * adds nothing; otherwise it adds one header and then its tiles. For example, a group with
     * eight entries, one of another type code and seven of 1002, yields a header plus the first
     * six 1002 entries, numbered 0 to 5, and the seventh is dropped.
     */
    void initViews() {
        if (mCategoryInfo != null && mCategoryInfo.getChannel_categorys_datas() != null) {
            // Cleared first so that a second call replaces the entries instead of appending
            // duplicates.
            mClassTitles.clear();

            List<CategoryInfo.ChannelCategorysDatasEntity> channel_categorys_datas =
                    mCategoryInfo.getChannel_categorys_datas();
            for (CategoryInfo.ChannelCategorysDatasEntity channelCategorysDatasEntity : channel_categorys_datas) {
                if (channelCategorysDatasEntity == null || channelCategorysDatasEntity.getData() == null) {
                    continue;
                }
                List<CategoryInfo.ChannelCategorysDatasEntity.DataEntity> dataEntities =
                        channelCategorysDatasEntity.getData();
                if (dataEntities.size() > 0) {
                    // The header wraps the group's first entry, whatever its type code, so that
                    // entry's ids and type code drive the all-courses navigation in onItemClicked.
                    Classification header = new Classification(Classification.TYPE_HEADER, dataEntities.get(0));
                    header.title = channelCategorysDatasEntity.getName();
                    mClassTitles.add(header);
                    int m = 0;
                    for (CategoryInfo.ChannelCategorysDatasEntity.DataEntity dataEntity : dataEntities) {
                        // m counts only the tiles actually added, so entries with other type codes
                        // do not use up the six slots.
                        if (m >= itemsPerGroup) {
                            // 其他不显示
                            break;
                        }
                        if (dataEntity.getTypeCode() == 1002 &&
                                m < itemsPerGroup) {
                            // Position and brand id are stored on the entity for logging;
                            // onItemClicked later joins them as "brandId,position" into the global
                            // source message.
                            dataEntity.setLogPosition(String.valueOf(m));
                            dataEntity.setLogBrandId(String.valueOf(channelCategorysDatasEntity.getBrand_id()));
                            Classification classificationTemp = new Classification(Classification.TYPE_ITEM,
                                    dataEntity);
                            mClassTitles.add(classificationTemp);
                            m++;
                        }
                    }
                }
            }

            // Recorded so onResume can tell whether the global paid list was refreshed after these
            // tiles were drawn.
            paidListTimeForcategory = BaseApplication.paidListRefreshTime;
            mAdapter.notifyDataSetChanged();
        } else {
            showMessage("loading failed");
        }
    }

    @Override
    public void onItemClicked(int position) {
        // Ignores positions outside the list.
        if (mClassTitles == null || mClassTitles.size() <= position || position < 0) {
            return;
        }
        Classification temp = mClassTitles.get(position);
        switch (temp.classType) {
            case Classification.TYPE_HEADER:
                // Both branches set the shared source id to the entity's channel category id and
                // set the source type before navigating; only the tile branch also sets the source
                // message.
                BaseApplication.sSourceId = String.valueOf(temp.dataEntity.getChannel_category_id());
                BaseApplication.sSourceType = 9004;
                // 跳转全部课程
                Intent intent = new Intent(getContext(), AllCourseActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                Bundle bundle = new Bundle();
                bundle.putInt("typeCode", temp.dataEntity.getTypeCode());
                bundle.putString("mediaId", "" + temp.dataEntity.getChannel_category_id());
                bundle.putString("brandId", "" + temp.dataEntity.getId());
                bundle.putString("title", temp.title);
                bundle.putString("name", temp.dataEntity.getName());

                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case Classification.TYPE_ITEM:
                BaseApplication.sSourceId = String.valueOf(temp.dataEntity.getChannel_category_id());
                BaseApplication.sSourceType = 9004;
                BaseApplication.sSourceMessage = temp.dataEntity.getLogBrandId() + ","
                        + temp.dataEntity.getLogPosition();
                // Tiles pass the whole entity to GetInItDataUtil for navigation, after the source
                // message has been set from the logging fields filled in by initViews.
                GetInItDataUtil.targetNewUIActivityByTypeCode(getContext(), temp.dataEntity, 0);
                break;

        }
    }

    /**
     * One display entry. classType is TYPE_HEADER or TYPE_ITEM and also serves as the adapter view
     * type; title is set only for headers, while tiles show the entity's name.
     */
    class Classification {
        static final int TYPE_HEADER = 1;
        static final int TYPE_ITEM = 2;

        String title;
        int classType;

        boolean showMore;
        CategoryInfo.ChannelCategorysDatasEntity.DataEntity dataEntity;

        public Classification(int classType, CategoryInfo.ChannelCategorysDatasEntity.DataEntity dataEntity) {
            this.classType = classType;
            this.dataEntity = dataEntity;
        }
    }


    /**
     * Reads mClassTitles directly from the enclosing fragment instead of holding its own copy, so
     * calling notifyDataSetChanged after that list changes is enough to redraw.
     */
    public class ClassificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        RecyclerItemClickListener mItemClickLintener;

        public ClassificationAdapter(RecyclerItemClickListener itemClickLintener) {
            mItemClickLintener = itemClickLintener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            // Any other view type, such as the 0 that getItemViewType returns for an out-of-range
            // position, creates no holder, and null is returned.
            switch (viewType) {
                case Classification.TYPE_HEADER:
                    // Inflated with a null parent, so the view has no layout params yet; the block
                    // below gives it wrap-content params.
                    View headerView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.classification_header,
                            null);
                    viewHolder = new HeaderViewHolder(headerView, mItemClickLintener);
                    break;
                case Classification.TYPE_ITEM:
                    View itemView = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.grid_recyclerview_item, null);
                    viewHolder = new ItemViewHolder(itemView, mItemClickLintener);
                    break;
            }

            if (viewHolder != null) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                viewHolder.itemView.setLayoutParams(layoutParams);
                // Margins come from dimension resources scaled by AutoUtils for screen width and
                // height. Calling setMargins after setLayoutParams still takes effect because it
                // changes the same params object.
                int marginW = AutoUtils.getPercentWidthSize((int) viewHolder.itemView.getContext().getResources()
                        .getDimension(R.dimen.dimen_15));
                int marginH = AutoUtils.getPercentHeightSize((int) viewHolder.itemView.getContext().getResources()
                        .getDimension(R.dimen.dimen_21));
                layoutParams.setMargins(marginW, marginH, marginW, marginH);
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (mClassTitles == null || mClassTitles.size() <= position || position < 0) {
                return;
            }
            Classification classification = mClassTitles.get(position);
            // The holder's class decides how it is bound; it matches the entry because
            // getItemViewType returns classType.
            if (viewHolder instanceof HeaderViewHolder) {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
                headerViewHolder.title.setText(classification.title);
            } else if (viewHolder instanceof ItemViewHolder) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;

                itemViewHolder.title.setText(classification.dataEntity.getName());
                BaseApplication.loadImage(getContext(), itemViewHolder.postImageView, classification.dataEntity.getIconUrl(),
                        R.drawable.networkimage_default, R.drawable.networkimage_error);
                // The paid mark follows RefreshPaidListUits' current paid list for the entity id,
                // so a notifyDataSetChanged after a paid-list reload updates it.
                if (RefreshPaidListUits.isClassPaid(""+classification.dataEntity.getId())) {
                    itemViewHolder.markIconImageView.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.markIconImageView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return mClassTitles != null ? mClassTitles.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            if (mClassTitles == null || mClassTitles.size() <= position || position < 0) {
                // 0 matches neither TYPE_HEADER nor TYPE_ITEM.
                return 0;
            }
            Classification classification = mClassTitles.get(position);
            return classification.classType;
        }


        class HeaderViewHolder extends ClickableViewHolder {

            TextView title;

            public HeaderViewHolder(View itemView, RecyclerItemClickListener itemClickLintener) {
                super(itemView, itemClickLintener);
                title = (TextView) itemView.findViewById(R.id.tv_header);
            }

        }

        public class ItemViewHolder extends ClickableViewHolder {

            ImageView postImageView;
            ImageView markIconImageView;
            TextView title;
            TextView mExpiredDate;

            public ItemViewHolder(View itemView, RecyclerItemClickListener itemClickLintener) {
                super(itemView, itemClickLintener);
                postImageView = (ImageView) itemView.findViewById(R.id.iv_icon);
                markIconImageView = (ImageView) itemView.findViewById(R.id.iv_mark_card);
                title = (TextView) itemView.findViewById(R.id.tv_desp);
                mExpiredDate = (TextView) itemView.findViewById(R.id.expired_date_tv);
            }
        }
    }
}
