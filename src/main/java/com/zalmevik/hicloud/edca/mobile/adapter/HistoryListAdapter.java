/*
 * Drives a RecyclerView of watch-history rows that mixes section-title rows with body rows, and
 * each HistoryModel's own getItemViewType picks the layout. Edit mode, switched by setEdit, shows
 * checkboxes on body rows and keeps their states in a static map keyed by program id. The checkbox
 * listener, selectAll, getSelectIds, setList and clearSelected all read or write that map. After
 * each checkbox change the listener recounts the body rows and reports to IHistoryCheckBoxChanged.
 * Outside edit mode a tap on a body row opens DetailActivity for its program and episode, and
 * since setEdit and setList do not notify the RecyclerView, callers must refresh after them.
 */
package com.zalmevik.hicloud.edca.mobile.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.activity.DetailActivity;
import com.zalmevik.hicloud.edca.mobile.utils.EduLog;
import com.zalmevik.sdk.history.HistoryModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int ITEM_VIEW_BODY = 0;
    public static final int ITEM_VIEW_TITLE = 1;
    private static final String TAG = "HistoryListAdapter";
    /**
     * Because the map is static, every instance of this adapter shares it. It maps program id to
     * checked state, a missing key counts as unchecked, and rows with the same program id share
     * one entry.
     */
    private static Map<String, Boolean> selectedMap = new HashMap<String, Boolean>();
    private List<HistoryModel> mList;
    /**
     * Copied into each body holder at bind time, so a toggle only reaches rows that are bound
     * again afterwards.
     */
    private boolean isEdit = false;
    private IHistoryCheckBoxChanged iHistoryCheckBoxChanged;

    public HistoryListAdapter(List<HistoryModel> list, IHistoryCheckBoxChanged iHistoryCheckBoxChanged) {
        mList = list;
        // A null list becomes an empty one so that get, size and the loops work from the start.
        if (mList == null) {
            mList = new ArrayList<HistoryModel>();
        }
        this.iHistoryCheckBoxChanged = iHistoryCheckBoxChanged;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        switch (viewType) {
            case ITEM_VIEW_BODY:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.history_list_item, null);
                viewHolder = new HistoryViewHolder(view);
                break;
            case ITEM_VIEW_TITLE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.history_list_sub_title_item, null);
                viewHolder = new HistoryTitleViewHolder(view);
                break;
        }
        // Models must report ITEM_VIEW_BODY or ITEM_VIEW_TITLE, because any other view type
        // returns a null holder from here.
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder historyViewHolder, int i) {
        // The position indexes mList directly, and the model's own view type decides which holder
        // cast applies below.
        HistoryModel historyModel = mList.get(i);
        switch (getItemViewType(i)) {
            case ITEM_VIEW_BODY:

                HistoryViewHolder holder = (HistoryViewHolder) historyViewHolder;
                // The holder's listeners are created once in its constructor, so they act on
                // whatever row these fields describe now.
                holder.position = i;
                holder.title.setText(historyModel.getTitle());
                holder.viewPosition.setText(getPositionStr(historyModel));
                // The model must be set before setChecked below, because setChecked fires the
                // holder's listener when the state changes, and that listener writes under model's
                // program id.
                holder.model = historyModel;
                holder.isEdit = isEdit;

                if (isEdit) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.rootView.setBackgroundResource(android.R.color.transparent);
                    if (selectedMap.containsKey(historyModel.getProgramId())) {
                        holder.checkBox.setChecked(selectedMap.get(historyModel.getProgramId()));
                    } else {
                        // With no entry, setChecked(false) can fire the listener, which then
                        // stores false for this id.
                        holder.checkBox.setChecked(false);
                    }
                } else {
                    holder.checkBox.setVisibility(View.GONE);
                    // Out of edit mode the checkbox is hidden and left untouched, so the map keeps
                    // any earlier choices.
                    holder.rootView.setBackgroundResource(R.drawable.payment_list_selector);
                }
                break;
            case ITEM_VIEW_TITLE:
                HistoryTitleViewHolder titleViewHolder = (HistoryTitleViewHolder) historyViewHolder;
                titleViewHolder.title.setText(historyModel.getTitle());
                break;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the model, so mList must already hold title and body rows in display
        // order.
        return mList.get(position).getItemViewType();
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    /**
     * Title rows also get an entry, so getSelectIds returns their program id too when it is not
     * empty.
     */
    public void selectAll(boolean isSelect) {
        for (HistoryModel model : mList) {
            selectedMap.put(model.getProgramId(), isSelect);
        }
        // Redraws every row so that visible checkboxes pick up the new map values.
        notifyDataSetChanged();
    }

    /**
     * Joins every true entry with a non-empty key, in HashMap order rather than list order. For
     * example {a=true, b=false, c=true} gives ",a,c", which trims to "a,c", while an empty map or
     * no true entries gives "".
     */
    public String getSelectIds() {
        String ids = "";
        Set<String> set = selectedMap.keySet();
        for (String key : set) {
            if (!TextUtils.isEmpty(key) && selectedMap.get(key)) {
                ids += "," + key;
            }
        }
        if (ids.length() > 0)
            ids = ids.substring(1);
        EduLog.i(TAG, "SELECT IDS :: " + ids);
        return ids;
    }

    public List<HistoryModel> getList() {
        return mList;
    }

    public void setList(List<HistoryModel> list) {
        this.mList = list;
        // Old selections are cleared because their ids may not exist in the new list.
        selectedMap.clear();
    }

    public void clearSelected() {
        selectedMap.clear();
    }

    /**
     * Builds the progress label from the stored position in milliseconds, as whole minutes with
     * negatives clamped to 0. The episode index is the episode id with the program id prefix
     * removed. For example, position 125000 gives 125000/1000/60 = 2, and pid "P1" with eid "P17"
     * gives "7". If either id is null the index is "1", and otherwise eid must be at least as long
     * as pid or substring throws.
     */
    private String getPositionStr(HistoryModel historyModel) {
        long position = historyModel.getPosition();
        String pid = historyModel.getProgramId();
        String eid = historyModel.getEpisodeId();

        long minute;
        if (position < 0) {
            minute = 0;
        } else {
            minute = position / 1000 / 60;
        }

        String index;
        if (pid == null || eid == null) {
            index = "1";
        } else {
            index = eid.substring(pid.length());
        }

        return "观看至第" + index + "集第" + minute + "分钟";
    }

    /**
     * The argument is true while at least one body row is unchecked or when there are no body
     * rows, and false once all body rows are checked.
     */
    public interface IHistoryCheckBoxChanged {
        void checkBoxChanged(boolean isSelectedAll);
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View rootView;
        TextView title, viewPosition;
        CheckBox checkBox;
        int position;
        boolean isEdit;
        HistoryModel model;

        public HistoryViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.root_view);
            title = (TextView) view.findViewById(R.id.title);
            viewPosition = (TextView) view.findViewById(R.id.tv_position);
            checkBox = (CheckBox) view.findViewById(R.id.cb_select);
            // The root view is the single click target in both modes.
            rootView.setFocusable(true);
            rootView.setOnClickListener(this);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Records the change under the bound model, then recounts only body rows, so
                    // title rows never count toward the total.
                    selectedMap.put(model.getProgramId(), isChecked);
                    int selectCount = 0;
                    boolean isSelectedAll;
                    int count = 0;
                    for (HistoryModel historyModel : mList) {
                        if (historyModel.getItemViewType() == ITEM_VIEW_BODY) {
                            count++;
                            // The null check covers body rows that have never been toggled and so
                            // have no map entry.
                            if (selectedMap.get(historyModel.getProgramId()) != null && selectedMap.get(historyModel.getProgramId()))
                                selectCount++;
                        }
                    }
                    // true while not every body item is checked
                    if (count == 0 || count != selectCount) {
                        // For example, 3 body rows with 2 checked gives count 3 and selectCount 2,
                        // so true, and with all 3 checked the result is false.
                        isSelectedAll = true;
                    } else {
                        isSelectedAll = false;
                    }
                    if (iHistoryCheckBoxChanged != null)
                        iHistoryCheckBoxChanged.checkBoxChanged(isSelectedAll);
                }
            });
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.root_view:
                    if (isEdit) {
                        // In edit mode a tap toggles the checkbox, which runs the checked listener
                        // and updates the map and callback.
                        checkBox.setChecked(!checkBox.isChecked());
                    } else {
                        // Stores the launch source in the application's static fields before the
                        // detail screen starts.
                        BaseApplication.sSourceId = "";
                        BaseApplication.sSourceType = 3001;
                        BaseApplication.sSourceMessage = "";
                        Intent intentdetail = new Intent(v.getContext(), DetailActivity.class);
                        intentdetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentdetail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The detail screen receives the program id as "mediaId" and the episode
                        // id as "episodeid".
                        intentdetail.putExtra("mediaId", model.getProgramId());
                        intentdetail.putExtra("episodeid", model.getEpisodeId());
                        v.getContext().startActivity(intentdetail);
                    }
                    break;
            }
        }
    }

    public class HistoryTitleViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public HistoryTitleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
