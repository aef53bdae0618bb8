/*
 * Renders each recommended category on the home screen as a grid row whose layout depends on how
 * many of its tiles get a cell. For each row, getView counts the tiles whose first facet type code
 * is not 9004, picks a layout for that count, binds the first count tiles into cells
 * category_item_0 onward, and wires the clicks. A tap on a cell records the row and tile in
 * BaseApplication's static source fields and passes the facet to GetInItDataUtil for navigation.
 * The show-more controls record the same way and open ShowMoreCategoryActivity for the last tile.
 * Paid badges come from RefreshPaidListUits through isPaid.
 */
package com.zalmevik.hicloud.edca.mobile.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.activity.ShowMoreCategoryActivity;
import com.zalmevik.hicloud.edca.mobile.utils.EduLog;
import com.zalmevik.hicloud.edca.mobile.utils.GetInItDataUtil;
import com.zalmevik.hicloud.edca.mobile.utils.RefreshPaidListUits;
import com.zalmevik.sdk.domain.FacetNew;
import com.zalmevik.sdk.domain.MasterViewNew;
import com.zalmevik.sdk.domain.TilesNew;

import java.util.List;

/**
 * One list row per MasterViewNew. Tiles are read by index, and each tile must carry at least one
 * facet, because every lookup reads getFacets()[0].
 */
public class HomeRecommendAdapter extends BaseAdapter{

    /**
     * Held by reference from the constructor. getCount, getItem and getView read it directly on
     * every call.
     */
    private List<MasterViewNew> recommendMasterViews;

    public HomeRecommendAdapter(List<MasterViewNew> recommendMasterViews) {
        this.recommendMasterViews = recommendMasterViews;
    }

    @Override
    public int getCount() {
        return recommendMasterViews.size();
    }

    @Override
    public Object getItem(int position) {
        return recommendMasterViews.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids follow order rather than content.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MasterViewNew masterView = recommendMasterViews.get(position);
        // count starts at the tile total and drops by one for each tile whose first facet has type
        // code 9004; those tiles get no grid cell. Example: 7 tiles, one of them with that code,
        // give count 6.
        int count = masterView.getTiles().size();
        for(int i = 0;i< masterView.getTiles().size();i++){
            if(9004 == masterView.getTiles().get(i).getFacets()[0].getTypeCode()){
                count--;
            }
        }
        // A fresh holder is made here and a fresh row is inflated below on every call, so the
        // recycled convertView passed in is replaced, not reused.
        ViewHolder holder = new ViewHolder();
        // Only counts 1, 2, 3, 4 and 6 have a grid layout. Any other count, such as 0, 5 or 7,
        // gets item_home_recommend_0 and returns at once, with no title, cells or listeners bound.
        switch (count) {
            case 1:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_recommend_1, null);
                break;
            case 2:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_recommend_2, null);
                break;
            case 3:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_recommend_3, null);
                break;
            case 4:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_recommend_4, null);
                break;
            case 6:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_recommend_6, null);
                break;
            default:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_recommend_0, null);
                return convertView;
        }
        holder.categoryNameTv = (TextView) convertView.findViewById(R.id.tv_category_name);
        holder.categoryNameTv.setText(masterView.getTitle());
        holder.showMoreIv = (ImageView) convertView.findViewById(R.id.iv_show_more);
        holder.showMoreTv = (TextView) convertView.findViewById(R.id.tv_show_more);
        // The show-more controls appear only when some tile was left out of count. With 7 tiles
        // and count 6 they are visible; with no excluded tile they are hidden.
        boolean showMore = count < masterView.getTiles().size();
        holder.showMoreIv.setVisibility(showMore ? View.VISIBLE : View.GONE);
        holder.showMoreTv.setVisibility(showMore ? View.VISIBLE : View.GONE);

        // Cell k shows tile k for each k below count, so tiles are taken in list order from index
        // 0. Every layout that reaches this point has at least cell 0.
        holder.item0 = convertView.findViewById(R.id.category_item_0);
        holder.posterIv0 = (ImageView) holder.item0.findViewById(R.id.iv_poster);
        // The poster is the first background image of the first facet. The two drawables are shown
        // while it loads and if loading fails.
        BaseApplication.loadImage(parent.getContext(),
                holder.posterIv0,
                masterView.getTiles().get(0).getFacets()[0].getBackgroundImages()[0].getUrl(),
                R.drawable.networkimage_default,
                R.drawable.networkimage_error);
        holder.classNameTv0 = (TextView) holder.item0.findViewById(R.id.tv_class_name);
        holder.classNameTv0.setText(masterView.getTiles().get(0).getFacets()[0].getTitle());
        holder.payStatusIv0 = (ImageView) holder.item0.findViewById(R.id.iv_pay_status);
        // The badge is visible only when isPaid reports the facet as bought.
        if(isPaid(masterView.getTiles().get(0).getFacets()[0])){
            holder.payStatusIv0.setVisibility(View.VISIBLE);
        }else{
            holder.payStatusIv0.setVisibility(View.GONE);
        }

        // Each following block binds one more cell only when count reaches it, which matches the
        // cells present in the chosen layout.
        if (count > 1) {
            holder.item1 = convertView.findViewById(R.id.category_item_1);
            holder.posterIv1 = (ImageView) holder.item1.findViewById(R.id.iv_poster);
            BaseApplication.loadImage(parent.getContext(),
                    holder.posterIv1,
                    masterView.getTiles().get(1).getFacets()[0].getBackgroundImages()[0].getUrl(),
                    R.drawable.networkimage_default,
                    R.drawable.networkimage_error);
            holder.classNameTv1 = (TextView) holder.item1.findViewById(R.id.tv_class_name);
            holder.classNameTv1.setText(masterView.getTiles().get(1).getFacets()[0].getTitle());
            holder.payStatusIv1 = (ImageView) holder.item1.findViewById(R.id.iv_pay_status);
            if(isPaid(masterView.getTiles().get(1).getFacets()[0])){
                holder.payStatusIv1.setVisibility(View.VISIBLE);
            }else{
                holder.payStatusIv1.setVisibility(View.GONE);
            }
        }

        if (count > 2) {
            holder.item2 = convertView.findViewById(R.id.category_item_2);
            holder.posterIv2 = (ImageView) holder.item2.findViewById(R.id.iv_poster);
            BaseApplication.loadImage(parent.getContext(),
                    holder.posterIv2,
                    masterView.getTiles().get(2).getFacets()[0].getBackgroundImages()[0].getUrl(),
                    R.drawable.networkimage_default,
                    R.drawable.networkimage_error);
            holder.classNameTv2 = (TextView) holder.item2.findViewById(R.id.tv_class_name);
            holder.classNameTv2.setText(masterView.getTiles().get(2).getFacets()[0].getTitle());
            holder.payStatusIv2 = (ImageView) holder.item2.findViewById(R.id.iv_pay_status);
            if(isPaid(masterView.getTiles().get(2).getFacets()[0])){
                holder.payStatusIv2.setVisibility(View.VISIBLE);
            }else{
                holder.payStatusIv2.setVisibility(View.GONE);
            }
        }

        if (count > 3) {
            holder.item3 = convertView.findViewById(R.id.category_item_3);
            holder.posterIv3 = (ImageView) holder.item3.findViewById(R.id.iv_poster);
            BaseApplication.loadImage(parent.getContext(),
                    holder.posterIv3,
                    masterView.getTiles().get(3).getFacets()[0].getBackgroundImages()[0].getUrl(),
                    R.drawable.networkimage_default,
                    R.drawable.networkimage_error);
            holder.classNameTv3 = (TextView) holder.item3.findViewById(R.id.tv_class_name);
            holder.classNameTv3.setText(masterView.getTiles().get(3).getFacets()[0].getTitle());
            holder.payStatusIv3 = (ImageView) holder.item3.findViewById(R.id.iv_pay_status);
            if(isPaid(masterView.getTiles().get(3).getFacets()[0])){
                holder.payStatusIv3.setVisibility(View.VISIBLE);
            }else{
                holder.payStatusIv3.setVisibility(View.GONE);
            }
        }

        // count can only be 6 here, because 5 falls to the default case, so cells 4 and 5 are
        // bound together.
        if (count > 4) {
            holder.item4 = convertView.findViewById(R.id.category_item_4);
            holder.posterIv4 = (ImageView) holder.item4.findViewById(R.id.iv_poster);
            BaseApplication.loadImage(parent.getContext(),
                    holder.posterIv4,
                    masterView.getTiles().get(4).getFacets()[0].getBackgroundImages()[0].getUrl(),
                    R.drawable.networkimage_default,
                    R.drawable.networkimage_error);
            holder.classNameTv4 = (TextView) holder.item4.findViewById(R.id.tv_class_name);
            holder.classNameTv4.setText(masterView.getTiles().get(4).getFacets()[0].getTitle());
            holder.payStatusIv4 = (ImageView) holder.item4.findViewById(R.id.iv_pay_status);
            if(isPaid(masterView.getTiles().get(4).getFacets()[0])){
                holder.payStatusIv4.setVisibility(View.VISIBLE);
            }else{
                holder.payStatusIv4.setVisibility(View.GONE);
            }

            holder.item5 = convertView.findViewById(R.id.category_item_5);
            holder.posterIv5 = (ImageView) holder.item5.findViewById(R.id.iv_poster);
            BaseApplication.loadImage(parent.getContext(),
                    holder.posterIv5,
                    masterView.getTiles().get(5).getFacets()[0].getBackgroundImages()[0].getUrl(),
                    R.drawable.networkimage_default,
                    R.drawable.networkimage_error);
            holder.classNameTv5 = (TextView) holder.item5.findViewById(R.id.tv_class_name);
            holder.classNameTv5.setText(masterView.getTiles().get(5).getFacets()[0].getTitle());
            holder.payStatusIv5 = (ImageView) holder.item5.findViewById(R.id.iv_pay_status);
            if(isPaid(masterView.getTiles().get(5).getFacets()[0])){
                holder.payStatusIv5.setVisibility(View.VISIBLE);
            }else{
                holder.payStatusIv5.setVisibility(View.GONE);
            }
        };
        convertView.setTag(holder);
        View.OnClickListener showMoreClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the last tile and acts only if its first facet has type code 9004;
                // otherwise a tap on show-more does nothing.
                TilesNew tilesNew = masterView.getTiles().get(masterView.getTiles().size() - 1);
                if (tilesNew.getFacets()[0].getTypeCode() == 9004) {
                    //点击更多 打点
                    BaseApplication.sSourceId = String.valueOf(masterView.getNavigationId());
                    BaseApplication.sSourceType = 1002;
                    // Stored as masterIndex,tileIndex; for example, a row index of 2 and a tile
                    // index of 5 give "2,5".
                    BaseApplication.sSourceMessage = masterView.getIndex() + "," + tilesNew.getIndex();

                    Intent intent = new Intent(parent.getContext(), ShowMoreCategoryActivity.class);
                    Bundle bundle = new Bundle();
                    // The activity receives the last tile's facet id as CID and the row title as
                    // TITLE.
                    bundle.putString("CID", tilesNew.getFacets()[0].getId());
                    bundle.putString("TITLE", masterView.getTitle());
                    intent.putExtras(bundle);
                    parent.getContext().startActivity(intent);
                }
            }
        };
        holder.showMoreIv.setOnClickListener(showMoreClick);
        holder.showMoreTv.setOnClickListener(showMoreClick);

        // Copied to a final local so that the anonymous listener can read it.
        final ViewHolder fHolder = holder;
        View.OnClickListener classClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = 0;
                // Finds the tapped cell by reference equality with the holder's views. A view that
                // matches none keeps position 0.
                if (view == fHolder.item0) {
                    position = 0;
                } else if (view == fHolder.item1) {
                    position = 1;
                } else if (view == fHolder.item2) {
                    position = 2;
                } else if (view == fHolder.item3) {
                    position = 3;
                } else if (view == fHolder.item4) {
                    position = 4;
                } else if (view == fHolder.item5) {
                    position = 5;
                }
                //点击模块统计
                if (masterView.getTiles() != null && masterView.getTiles().size() > position && masterView.getTiles().get(position) != null) {
                    // Reached only when the tile list exists, holds the index and has a tile
                    // there. Otherwise a log line is written and nothing opens. The source fields
                    // are set the same way as for show-more.
                    FacetNew facetNew = masterView.getTiles().get(position).getFacets()[0];
                    BaseApplication.sSourceId = String.valueOf(masterView.getNavigationId());
                    BaseApplication.sSourceType = 1002;
                    BaseApplication.sSourceMessage = masterView.getIndex() + "," + masterView.getTiles().get(position).getIndex();
                    GetInItDataUtil.targetNewUIActivityByTypeCode(parent.getContext(), facetNew, 0);
                } else {
                    EduLog.i("onClick data error");
                }
            }
        };
        // Listeners go only on cells that were bound, using the same count thresholds as above,
        // because unbound cells stay null in the holder.
        holder.item0.setOnClickListener(classClick);
        if (count > 1) {
            holder.item1.setOnClickListener(classClick);
        } ;
        if (count > 2) {
            holder.item2.setOnClickListener(classClick);
        } ;
        if (count > 3) {
            holder.item3.setOnClickListener(classClick);
        } ;
        if (count > 4) {
            holder.item4.setOnClickListener(classClick);
            holder.item5.setOnClickListener(classClick);
        };
        return convertView;
    }

    /**
     * A facet with fee data is checked by its id and the fee's vip_id. Without fee data, type
     * codes 1002 and 1003 use the class check, 1008 uses the vip check, and any other code reports
     * unpaid.
     */
    private boolean isPaid(FacetNew facetNew) {
        boolean isPaid = false;
        if (facetNew.getFee() != null) {
            isPaid = RefreshPaidListUits.isPaid(facetNew.getId(), facetNew.getFee().getVip_id());
        } else {
            switch (facetNew.getTypeCode()) {
                case 1002:
                case 1003:
                    isPaid = RefreshPaidListUits.isClassPaid(facetNew.getId());
                    break;
                case 1008:
                    isPaid = RefreshPaidListUits.isVipPaid(facetNew.getId());
                    break;
            }
        }
        return isPaid;
    }

    /**
     * Per-row references to the title, the show-more controls and up to six cells. Fields for
     * cells at or beyond count stay null.
     */
    class ViewHolder{
        TextView categoryNameTv;
        ImageView showMoreIv;
        TextView showMoreTv;
        View item0;
        ImageView posterIv0;
        TextView classNameTv0;
        ImageView payStatusIv0;

        View item1;
        ImageView posterIv1;
        TextView classNameTv1;
        ImageView payStatusIv1;
        View item2;
        ImageView posterIv2;
        TextView classNameTv2;
        ImageView payStatusIv2;
        View item3;
        ImageView posterIv3;
        TextView classNameTv3;
        ImageView payStatusIv3;
        View item4;
        ImageView posterIv4;
        TextView classNameTv4;
        ImageView payStatusIv4;
        View item5;
        ImageView posterIv5;
        TextView classNameTv5;
        ImageView payStatusIv5;
        LinearLayout container0;
        LinearLayout container1;
    }
}
