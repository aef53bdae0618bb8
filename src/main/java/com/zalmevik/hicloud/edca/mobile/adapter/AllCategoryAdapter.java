/*
 * Adapter over the given tile list, held by reference, so changes to that list show after
 * notifyDataSetChanged.
 */
package com.zalmevik.hicloud.edca.mobile.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.sdk.domain.TilesNew;

import java.util.List;

/**
 * One cell per tile, showing the title of the tile's first facet.
 */
public class AllCategoryAdapter extends BaseAdapter {
    private List<TilesNew> categoryNames;

    public AllCategoryAdapter(List<TilesNew> categoryNames) {
        this.categoryNames = categoryNames;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView assume a non-null list and a valid
        // position.
        return categoryNames != null ? categoryNames.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return categoryNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up the TextView only for a new cell; a recycled cell brings its
        // holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_category, parent, false);
            holder = new ViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_category_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each tile needs at least one facet; an empty facets array throws here.
        holder.nameTv.setText(categoryNames.get(position).getFacets()[0].getTitle());
        return convertView;
    }

    class ViewHolder {
        TextView nameTv;
    }
}
