/*
 * Shows the stored search-history keywords, saved by HistoryCacheUtils under "history-keyword", in
 * a SearchKeywordListView inside a SearchFragment. Tapping the last row clears all history.
 * Tapping any other row re-records the keyword, sets a static flag and runs the search in the
 * SearchFragment cached by HomeActivity. The edit button only copies the word into the parent
 * SearchFragment's search bar. The view is inflated once and the list is loaded in
 * onActivityCreated.
 */
package com.norrotix.fingertipapp.ui.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrotix.common.base.BaseFragment;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.ui.HomeActivity;
import com.norrotix.fingertipapp.utils.HistoryCacheUtils;
import com.dalvenix.webservice.search.model.SuggestWord;

/**
 * 历史搜索
 */
public class HistoryKeywordsBySearchFragment extends BaseFragment {

    /**
     * The same string as HistoryKeywordsFragment.TAG.
     */
    public final static String TAG = "HistoryKeywordsFragment";
    /**
     * Static, so it is shared by every instance. It is set true when a history keyword starts a
     * search and is never reset in this class.
     */
    public static boolean IS_KEYWORDS_INTO = false;

    private SearchKeywordListView mListView;

    public static HistoryKeywordsBySearchFragment newInstance() {
        HistoryKeywordsBySearchFragment f = new HistoryKeywordsBySearchFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableTracking(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // A reused content view is removed from its previous parent before being returned again.
        if (mContentView != null) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);

        } else {
            mContentView = inflater.inflate(R.layout.history_keywords_fragment, container,
                    false);
            ensureUI();
        }
        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadHistoryList();
    }

    @Override
    protected View getContentView() {
        return mContentView;
    }

    /**
     * Wires both listeners once, right after the first inflation.
     */
    protected void ensureUI() {
        mListView = (SearchKeywordListView) mContentView.findViewById(R.id.search_keyword_list);
        mListView.setKeywordClickListener(new SearchKeywordListAdapter.OnItemKeywordClickListener() {
            @Override
            public void onItemKeywordClick(int position, SuggestWord keyword) {
                // 最后一项为清空历史
                if (mListView.getSearchListAdapter().getCount() - 1 == position) {
                    for(int i = 0; i < mListView.getSearchListAdapter().getCount(); i++) {
                        HistoryCacheUtils.deleteHistory(mListView.getSearchListAdapter().getItem(i), "history-keyword");
                    }
                    mListView.getSearchListAdapter().clearList();
                } else {
                    // The tapped keyword is written back to the history store before the search
                    // runs.
                    HistoryCacheUtils.addToHistory(keyword, "history-keyword", false);
                    IS_KEYWORDS_INTO = true;
                    // The SearchFragment is found in HomeActivity's fragment cache by its TAG. If
                    // it is missing, no search runs, but the history and the flag are already
                    // updated.
                    SearchFragment f = (SearchFragment) ((HomeActivity) mActivity).getCachedFragment(SearchFragment.TAG);
                    if (f != null) {
                        f.getSearchBar().setKeywords(keyword.getWord());
                        f.doSearch();
                    }
                }
            }
        });

        mListView.setEditClickListener(new SearchKeywordListAdapter.OnItemEditClickListener() {
            @Override
            public void onItemEditClick(int position, SuggestWord keyword) {
                ((SearchFragment) getParentFragment()).getSearchBar().setKeywords(keyword.getWord());
            }
        });

    }

    private void loadHistoryList() {
        // Fills the list from the stored "history-keyword" entries, read as SuggestWord objects.
        mListView.setList(HistoryCacheUtils.getHistoryList(SuggestWord.class, "history-keyword"));
    }

    @Override
    public String getTrackingCategory() {
        return "/宝贝搜索";
    }
}
