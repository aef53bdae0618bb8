/*
 * Shows a vertical list of class titles and marks one row as the current selection with an icon.
 * The host pushes titles through onDetailPageChanged and moves the mark through selectClass. A
 * user tap moves the mark itself and then posts a SelectClassEvent carrying the tapped position on
 * the event bus. The fragment and its inner adapter share the fields mClassTitles, mSelectedPos
 * and mIsTryWatch, and both public methods rely on the adapter that onStart creates.
 */
package com.zalmevik.hicloud.edca.mobile.activity.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.eventbus.BusProvider;
import com.zalmevik.hicloud.edca.mobile.eventbus.event.SelectClassEvent;
import com.zalmevik.hicloud.edca.mobile.utils.VodLog;
import com.zalmevik.hicloud.edca.mobile.view.recyclerview.RecyclerItemClickListener;

import java.util.LinkedList;

import org.apache.commons.lang3.StringUtils;

public class DetailSelectClassFragment extends Fragment{

    RecyclerView mSelectClasses;
    /**
     * Starts empty in onCreateView and is replaced wholesale by onDetailPageChanged; the adapter
     * reads this field directly on every bind, so the new list takes effect on the next redraw.
     */
    public LinkedList<String> mClassTitles;

    ClassRecyclerViewAdapter mAdapter;
    /**
     * Row index that shows the history icon; onStart resets it to 0, so the first row is marked
     * again after every restart.
     */
    int mSelectedPos;
    /**
     * When true, rows whose title lacks the trial marker are drawn grey.
     */
    boolean mIsTryWatch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_select_class, container, false);

        mSelectClasses = (RecyclerView) view.findViewById(R.id.rv_detail_select_class);

        // An empty list here makes getItemCount return 0 until titles arrive, so the list shows
        // nothing instead of failing.
        mClassTitles = new LinkedList<>();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Each start builds a fresh adapter and returns the selection to the first row.
        mSelectedPos = 0;
        mSelectClasses.setLayoutManager(new LinearLayoutManager(getContext()));
        // The listener only logs and forwards the position; the view holder has already moved the
        // highlight before this is called.
        mAdapter = new ClassRecyclerViewAdapter(new RecyclerItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                VodLog.e("onItemClicked---" + position);
                BusProvider.getInstance().post(new SelectClassEvent(position));
            }
        });
        mSelectClasses.setAdapter(mAdapter);
        mSelectClasses.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * A null list is ignored, so the previous titles and trial flag are kept; otherwise a full
     * refresh is used because the new list may differ in length.
     */
    public void onDetailPageChanged(LinkedList<String> classTitles, boolean isTryWatch) {
        if(classTitles != null){
            mClassTitles = classTitles;
            mIsTryWatch = isTryWatch;
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Moves the mark without posting an event. Out-of-range positions are ignored; for example,
     * with 3 titles, selectClass(3) changes nothing. The catch only prints a stack trace for any
     * exception, such as one raised when the adapter does not exist yet.
     */
    public void selectClass(int position) {
        try{
            if (position >= 0 && position < mClassTitles.size()) {
                int olderPos = mSelectedPos;
                mSelectedPos = position;
                // Both the old and the new row are redrawn, so the old icon hides and the new one
                // shows; if the two positions are equal, the same row is rebound twice.
                mAdapter.notifyItemChanged(olderPos);
                mAdapter.notifyItemChanged(mSelectedPos);
            }
        }catch (  Exception e){
            e.printStackTrace();
        }
    }

    public class ClassRecyclerViewAdapter extends RecyclerView.Adapter<ClassRecyclerViewAdapter.ItemViewHolder> {
        RecyclerItemClickListener mItemClickLintener;

        public ClassRecyclerViewAdapter(RecyclerItemClickListener mItemClickLintener) {
            this.mItemClickLintener = mItemClickLintener;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.detail_list_item, viewGroup, false);

            ItemViewHolder itemViewHolder = new ItemViewHolder(view);

            return itemViewHolder;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder itemViewHolder, int i){
            // This bounds check only guards the text and colour; the icon state below is set for
            // any index.
            if (mClassTitles != null && mClassTitles.size() > i && i >= 0) {
                itemViewHolder.title.setText(mClassTitles.get(i));
                // In trial mode, titles without the trial marker are greyed out
                if(mIsTryWatch){
                    if(!StringUtils.contains(mClassTitles.get(i),"试看   ")){
                        itemViewHolder.title.setTextColor(Color.GRAY);
                    }else{
                        itemViewHolder.title.setTextColor(Color.BLACK);
                    }
                }else{
                    itemViewHolder.title.setTextColor(Color.BLACK);
                }
            }
            // Only the row equal to mSelectedPos shows the icon. INVISIBLE keeps its space, so
            // titles stay aligned across rows.
            if (mSelectedPos == i) {
                itemViewHolder.historyIcon.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.historyIcon.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return mClassTitles != null ? mClassTitles.size() : 0;
        }

        class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView historyIcon;
            TextView title;

            public ItemViewHolder(View itemView) {
                super(itemView);

                historyIcon = (ImageView) itemView.findViewById(R.id.set_history_icon);
                title = (TextView) itemView.findViewById(R.id.class_title);

                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // Same old/new redraw as selectClass, using the holder's adapter position, then
                // the listener receives that new position.
                int olderPos = mSelectedPos;
                mSelectedPos = getAdapterPosition();
                mAdapter.notifyItemChanged(olderPos);
                mAdapter.notifyItemChanged(mSelectedPos);

                if (mItemClickLintener != null) {
                    mItemClickLintener.onItemClicked(mSelectedPos);
                }
            }
        }
    }

}
