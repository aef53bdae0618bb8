/*
 * Lists home-screen categories, and each row shows the category name, a grid of entries and an
 * optional show-more link. The constructor splits every category's entries once: an entry with
 * type code 9005 becomes that category's more-entry, and the rest form its grid list. Both lists
 * share the category list's indexing. getView binds by position from those lists, takes the name
 * from categoryInfo, and routes taps either to AllCourseActivity through the more-entry or to
 * GetInItDataUtil for a grid entry.
 */
package com.zalmevik.hicloud.edca.mobile.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.activity.AllCourseActivity;
import com.zalmevik.hicloud.edca.mobile.utils.EduLog;
import com.zalmevik.hicloud.edca.mobile.utils.GetInItDataUtil;
import com.zalmevik.hicloud.edca.mobile.view.HomeCategoryGridView;
import com.zalmevik.sdk.domain.CategoryInfo;

import java.util.LinkedList;
import java.util.List;

public class HomeCategoryAdapter extends BaseAdapter {
    /**
     * Kept so that getItem and getView can read category names by the same index as the derived
     * lists.
     */
    private CategoryInfo categoryInfo;
    /**
     * Holds one slot per category, and the slot is null when no entry had type code 9005.
     */
    private LinkedList<CategoryInfo.ChannelCategorysDatasEntity.DataEntity> moreEntities = new LinkedList<>();
    /**
     * Holds one grid list per category, with the 9005 entry left out.
     */
    private LinkedList<List<CategoryInfo.ChannelCategorysDatasEntity.DataEntity>> dataEntities = new LinkedList<>();

    public HomeCategoryAdapter(CategoryInfo categoryInfo) {
        this.categoryInfo = categoryInfo;
        if (categoryInfo != null && categoryInfo.getChannel_categorys_datas() != null) {
            for (int i = 0; i < categoryInfo.getChannel_categorys_datas().size(); i++) {
                CategoryInfo.ChannelCategorysDatasEntity datasEntity = categoryInfo.getChannel_categorys_datas().get(i);
                CategoryInfo.ChannelCategorysDatasEntity.DataEntity moreEntity = null;
                LinkedList<CategoryInfo.ChannelCategorysDatasEntity.DataEntity> dataEntity = new LinkedList<>();
                // Each category's getData list must be non-null here, since only the outer list is
                // null-checked.
                for (int j = 0; j < datasEntity.getData().size(); j++) {
                    CategoryInfo.ChannelCategorysDatasEntity.DataEntity entity = datasEntity.getData().get(j);
                    // For example, data [A(9005), B, C] gives more-entry A and grid [B, C]. If
                    // several entries carry 9005, the last one wins.
                    if (entity.getTypeCode() == 9005) {
                        moreEntity = entity;
                    } else {
                        dataEntity.add(entity);
                    }
                }
                // Since i rises by one each pass, add(i, ...) appends and keeps both lists aligned
                // with the categories.
                moreEntities.add(i, moreEntity);
                dataEntities.add(i, dataEntity);
            }
        }
    }

    @Override
    public int getCount() {
        // dataEntities is aligned with the category list and stays empty when there is none.
        return dataEntities.size();
    }

    @Override
    public Object getItem(int position) {
        // Reads categoryInfo directly, which is only valid for positions below getCount.
        return categoryInfo.getChannel_categorys_datas().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row inflates its views and caches them in a tag, while a recycled row reuses the
        // cached holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_category, null);
            holder = new ViewHolder();
            holder.categoryNameTv = (TextView) convertView.findViewById(R.id.tv_category_name);
            holder.showMoreIv = (ImageView) convertView.findViewById(R.id.iv_show_more);
            holder.showMoreTv = (TextView) convertView.findViewById(R.id.tv_show_more);
            holder.categoryGv = (HomeCategoryGridView) convertView.findViewById(R.id.gv_category);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CategoryInfo.ChannelCategorysDatasEntity datasEntity = categoryInfo.getChannel_categorys_datas().get(position);

        // Built on every bind and capturing the final position and datasEntity, so a recycled row
        // always opens its current category.
        View.OnClickListener showMoreClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without a more-entry ignore the click.
                if (moreEntities.get(position) != null) {
                    BaseApplication.sSourceId = "";
                    BaseApplication.sSourceType = 1002;
                    BaseApplication.sSourceMessage = "" + position;
                    Intent intent = new Intent(v.getContext(), AllCourseActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Bundle bundle = new Bundle();
                    // Passes the more-entry's type code, its channel category id as "mediaId", its
                    // id as "brandId", and the category name under both "title" and "name".
                    bundle.putInt("typeCode", moreEntities.get(position).getTypeCode());
                    bundle.putString("mediaId", "" + moreEntities.get(position).getChannel_category_id());
                    bundle.putString("brandId", "" + moreEntities.get(position).getId());
                    bundle.putString("title", datasEntity.getName());
                    bundle.putString("name", datasEntity.getName());
                    intent.putExtras(bundle);
                    v.getContext().startActivity(intent);
                }
            }
        };
        holder.showMoreIv.setOnClickListener(showMoreClick);
        holder.showMoreTv.setOnClickListener(showMoreClick);

        holder.categoryGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Rejects positions that no longer fit the lists and logs the rejection instead of
                // opening anything.
                if (dataEntities == null || dataEntities.size() <= position || dataEntities.get(position).size() <= pos) {
                    EduLog.i("onItemClick data error");
                    return;
                }
                CategoryInfo.ChannelCategorysDatasEntity.DataEntity entity = dataEntities.get(position).get(pos);
                BaseApplication.sSourceId = "";
                BaseApplication.sSourceType = 9004;
                // Records the tapped grid index as the source message.
                BaseApplication.sSourceMessage = "" + pos;
                // Hands the chosen entity to GetInItDataUtil, which starts the target screen.
                GetInItDataUtil.targetNewUIActivityByTypeCode(parent.getContext(), entity, 0);
            }
        });

        // A new grid adapter is set on each bind because the recycled grid may have shown another
        // category.
        holder.categoryGv.setAdapter(new HomeCategoryGridAdapter(dataEntities.get(position)));
        holder.categoryNameTv.setText(datasEntity.getName());
        // Both show-more controls are hidden when the category has no more-entry.
        holder.showMoreIv.setVisibility(moreEntities.get(position) == null ? View.GONE : View.VISIBLE);
        holder.showMoreTv.setVisibility(moreEntities.get(position) == null ? View.GONE : View.VISIBLE);
        return convertView;
    }

    class ViewHolder {
        TextView categoryNameTv;
        ImageView showMoreIv;
        TextView showMoreTv;
        HomeCategoryGridView categoryGv;
    }

}
