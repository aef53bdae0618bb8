/*
 * Search screen that switches between a hot-words panel and a results panel. Hot words are read
 * once from a JSON list in default SharedPreferences and fill a two-column RecyclerView; tapping
 * one puts it in the field and searches. The keyboard's search action calls search(), which skips
 * a query equal to mPreSearchText, while clearing the field forgets that query and brings the hot
 * words back. Results load into a GridViewWithCount through initData with a URL from
 * GetInItDataUtil, and its listener shows either the result count or the no-result layout. Each
 * onResume refreshes the paid list and then rebinds the result grid.
 */
package com.zalmevik.hicloud.edca.mobile.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.utils.Constants;
import com.zalmevik.hicloud.edca.mobile.utils.EduLog;
import com.zalmevik.hicloud.edca.mobile.utils.GetInItDataUtil;
import com.zalmevik.hicloud.edca.mobile.utils.RefreshPaidListUits;
import com.zalmevik.hicloud.edca.mobile.view.GridViewWithCount;
import com.zalmevik.sdk.domain.HotWord;
import com.lsarah.utils.SystemBarTintManager;
import com.zhy.autolayout.AutoLayoutActivity;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;

/*
   搜索界面
 */
public class SearchActivity extends AutoLayoutActivity {
    private static final String TAG = "SearchActivity";
    private EditText mSearchContentEt;
    private TextView mCancelTv;
    private View mPopularSearchView;
    private RecyclerView mHotWordsRecyclerView;
    private HotWordsAdapter mHotWordsAdapter;
    private ArrayList<HotWord> mHotWords;
    /**
     * Column count shared by the GridLayoutManager and getItemViewType, so the items of the first
     * row get their own top margin.
     */
    private int mHotWordsColumnNum;
    private View mSearchResultView;
    private LinearLayout mSearchNoResult;
    private GridViewWithCount mSearchResultGridView;
    /**
     * mPreSearchText is the last query sent to the grid; search() compares against it to skip
     * repeats, and it is reset to null when the field is emptied.
     */
    private String mSearchText;
    private String mPreSearchText;
    private GridViewWithCount.MediaInfoListener mMediaInfoListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SystemBarTintManager.setContentView(this,R.layout.activity_search,getResources().getColor(R.color.color_title_bar));
        mSearchContentEt = (EditText)findViewById(R.id.search_ed);
        mSearchContentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                Log.i(TAG, "actionId=" + actionId);
                boolean flag = false;
                // Only the search action is consumed; returning false for any other action leaves
                // it to the default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    //如果是 actionId会得到一个是3的整数
                    InputMethodManager imm = (InputMethodManager)SearchActivity.this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(SearchActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    // The raw text is passed on; search() itself deals with empty input and
                    // repeated queries.
                    Log.i(TAG, "search content");
                    //搜索内容
                    SearchActivity.this.search(mSearchContentEt.getText().toString());
                    flag = true;
                }
                return flag;
            }
        });

        mSearchContentEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Acts only when the field becomes empty: forgetting the previous query lets the
                // same text be searched again, and the hot words return; typing alone never starts
                // a search.
                if (mSearchContentEt.getText().length() == 0){
                    EduLog.i(TAG, "onTextChanged---data is null");
                    mPreSearchText = null;
                    getPopularSearchView();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mCancelTv = (TextView)findViewById(R.id.cancel);
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.this.finish();
            }
        });

        mPopularSearchView = findViewById(R.id.search_popular_view);
        mHotWordsColumnNum = 2;
        mHotWordsRecyclerView = (RecyclerView) findViewById(R.id.hot_words_recyclerview);
        mHotWordsRecyclerView.setLayoutManager(new GridLayoutManager(this, mHotWordsColumnNum));
        mHotWordsRecyclerView.setHasFixedSize(true);
        mHotWordsAdapter = new HotWordsAdapter();
        mHotWordsRecyclerView.setAdapter(mHotWordsAdapter);

        mSearchResultView = findViewById(R.id.search_result_view);
        mSearchNoResult = (LinearLayout)findViewById(R.id.search_result_null);
        mSearchResultGridView = (GridViewWithCount) mSearchResultView.findViewById(R.id.search_result_grid_view);
        if (mMediaInfoListener == null) {
            mMediaInfoListener = new GridViewWithCount.MediaInfoListener() {
                @Override
                public  void  showMediaCount( long num){
                    // A count of zero shows the no-result layout, which getSearchResultView hides
                    // again on the next query, and hides the previous query's count.
                    if(num>0){
                        mSearchResultGridView.setCountContent(num);
                        Log.i(TAG, "---showCount--num--" + num);
                    }else{
                        mSearchNoResult.setVisibility(View.VISIBLE);
                        mSearchResultGridView.findViewById(R.id.count_tv).setVisibility(View.GONE);
                    }
                }

                @Override
                 public  void  showMessage( ){}

            };
        }
        mSearchResultGridView.setMediaInfoListener(mMediaInfoListener);

        // Hot words are loaded before the first getPopularSearchView, whose notifyDataSetChanged
        // binds them.
        mHotWords = initHotWords();
        getPopularSearchView();

    }
    //从sp中获取hot_words
    private ArrayList<HotWord> initHotWords(){
        // Returns null when nothing is stored under the key, which getItemCount treats as zero
        // items; otherwise Gson parses the stored JSON array into HotWord objects.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        String temp = sp.getString(Constants.init_hot_words,null);
        ArrayList<HotWord> mHotWord;
        if(temp!= null){
            mHotWord = new Gson().fromJson(temp,new TypeToken<ArrayList<HotWord>>(){}.getType());
        }else{
            mHotWord = null;
        }
        return mHotWord;
    }

    private void getPopularSearchView() {
        // The results panel goes INVISIBLE here and keeps its layout space, while
        // getSearchResultView hides this panel with GONE.
        mPopularSearchView.setVisibility(View.VISIBLE);
        mSearchResultView.setVisibility(View.INVISIBLE);
        Log.i(TAG, "getPopularSearchView--");
        mHotWordsAdapter.notifyDataSetChanged();
    }

    /*
     *   根据搜索内容 显示搜索结果
    * */
    private void search(String searchContent){
        // Example: searching "a" twice sends one request; clearing the field sets mPreSearchText
        // to null through onTextChanged, so the next search for "a" sends another. An empty query
        // after a non-empty one returns to the hot words.
        Log.i(TAG, "search()");
        mSearchText = searchContent;

        EduLog.i(TAG, "search()---preSearchText=" + mPreSearchText);
        EduLog.i(TAG, "search()---searchText=" + mSearchText);

        //当前搜索框不为空
        if (!TextUtils.isEmpty(mSearchText)) {
            //当前搜索框的内容与之前的搜索内容不相同
            if (!mSearchText.equals(mPreSearchText)) {
                getSearchResultView(mSearchText);
                // Recorded even when getSearchResultView finds no URL and loads nothing, so the
                // same text is then skipped until the field is cleared.
                mPreSearchText = mSearchText;
            }
        } else if (!TextUtils.isEmpty(mPreSearchText)) {
            //若当前搜索框中的内容为空，且先前的搜索框内容不为空
            getPopularSearchView();
            mPreSearchText = null;
        }
    }

    private void getSearchResultView(String searchContent) {
        Log.i(TAG, "--getSearchResultView44444444----");

        mPopularSearchView.setVisibility(View.GONE);
        mSearchResultView.setVisibility(View.VISIBLE);
        // The no-result layout is hidden before each query; the listener shows it again if the new
        // count is zero.
        mSearchNoResult.setVisibility(View.GONE);

        HashMap<String, String> paramJson = new HashMap<String, String>();
        // isFullKey is 0, and the query text goes in under both keyCode and resourceId.
        paramJson.put("isFullKey", String.valueOf(0));
        paramJson.put("keyCode", searchContent);
        paramJson.put("resourceId", searchContent);

        // URL from GetInItDataUtil for 2009, the same value later passed to initData; when it is
        // null the grid is neither released nor reloaded, so it keeps its earlier content.
        String searchSubUrl = GetInItDataUtil.getHttp(this, 2009);
        if (searchSubUrl != null) {
            // The grid's previous data is released through onDestroy before initData loads the new
            // query into the same view.
            releaseMemory();
            mSearchResultGridView.initData(paramJson, 3, searchSubUrl, 2009);
        }

    }

    private void releaseMemory() {
        if (mSearchResultGridView != null) {
            mSearchResultGridView.onDestroy();
        }
    }

    /**
     * Binds the activity's mHotWords list; view type 0 marks the first row, whose items get the
     * title top margin.
     */
    private class HotWordsAdapter extends RecyclerView.Adapter<HotWordItemViewHolder> {

        private Context mContext;

        @Override
        public HotWordItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            mContext = viewGroup.getContext();
            // Inflated without a parent, so the RecyclerView layout params are built and set by
            // hand below.
            View view = LayoutInflater.from(mContext).inflate(R.layout.hot_word_item_layout,null);
            HotWordItemViewHolder viewHolder = new HotWordItemViewHolder(view);

            //设置每个item的布局参数
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            int left = AutoUtils.getPercentWidthSize(mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_99));
            int topTitle = AutoUtils.getPercentWidthSize(mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_30));
            int lineSpaceSize = AutoUtils.getPercentWidthSize(mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_47));
            // First-row items get dimen_30 above, the rest dimen_47; all get dimen_99 on the left
            // and dimen_47 below, each scaled to screen width by AutoUtils.
            if(viewType == 0){
                //第一行
                params.setMargins(left, topTitle, 0, lineSpaceSize);
            }else{
                params.setMargins(left,lineSpaceSize,0,lineSpaceSize);
            }
            viewHolder.itemView.setLayoutParams(params);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(HotWordItemViewHolder hotWordItemViewHolder, int i) {
            if(mHotWords != null && mHotWords.size() > 0){
                hotWordItemViewHolder.mHotWordTv.setText(mHotWords.get(i).getWord());
            }
        }

        @Override
        public int getItemViewType(int position) {
            // With two columns, positions 0 and 1 form the first row and return type 0; every
            // later position returns 1.
            return position < mHotWordsColumnNum ? 0:1;
        }

        @Override
        public int getItemCount() {
            return mHotWords != null ? mHotWords.size() : 0;
        }
    }

    private class HotWordItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mHotWordTv;
        public HotWordItemViewHolder(View itemView) {
            super(itemView);
            mHotWordTv = (TextView)itemView.findViewById(R.id.hot_word_tv);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            // The holder's position indexes straight into mHotWords, the list the adapter binds
            // from.
            int pos = getPosition();
            if(mHotWords != null && mHotWords.size() > 0){
                String searchContent = mHotWords.get(pos).getWord();
                // The field shows the hot word with the cursor at its end before searching;
                // tapping the word last searched sends no new request.
                mSearchContentEt.setText(searchContent);
                mSearchContentEt.setSelection(searchContent.length());
                search(searchContent);
            }
        }
    }

    @Override
    protected void onResume() {
        // On every return to the foreground the paid list is fetched again, and once that finishes
        // the result grid is rebound.
        RefreshPaidListUits.getInstance(SearchActivity.this).getPaidList(new RefreshPaidListUits.AfterFreshPaidListener() {
            @Override
            public void afterFreshPaidListener() {
                if(mSearchResultGridView != null){
                    mSearchResultGridView.notifyDataSetChanged();
                }
            }
        });

        super.onResume();
    }
}
