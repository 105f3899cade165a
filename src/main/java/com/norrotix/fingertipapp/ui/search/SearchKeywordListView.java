/*
 * A ListView that builds its own SearchKeywordListAdapter when constructed and fills it with saved
 * history read under "history-keyword", the key SearchFragment writes searched words to. Listener
 * setters pass through to the adapter. setList replaces the rows and adds a trailing label row
 * when there is any history.
 */
package com.norrotix.fingertipapp.ui.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.utils.HistoryCacheUtils;
import com.dalvenix.webservice.search.model.SuggestWord;

import java.util.List;

public class SearchKeywordListView extends ListView {

    private Context mContext;

    private SearchKeywordListAdapter mSearchListAdapter;

    public SearchKeywordListView(Context context) {
        super(context);

        mContext = context;

        initView();
    }

    public SearchKeywordListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        initView();
    }

    public SearchKeywordListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;

        initView();
    }

    private void initView() {
        // set the divider line color, and the divider height.
        setDivider(getResources().getDrawable(R.color.divider_color));
        // Draws a one-pixel divider in the divider colour between rows.
        setDividerHeight(1);

        mSearchListAdapter = new SearchKeywordListAdapter(mContext);
        setAdapter(mSearchListAdapter);

		List<SuggestWord> histList=HistoryCacheUtils.getHistoryList(SuggestWord.class,"history-keyword");

		mSearchListAdapter.setList(histList);
		
    }

	public void setKeywordClickListener(SearchKeywordListAdapter.OnItemKeywordClickListener keywordClickListener) {
		mSearchListAdapter.setKeywordClickListener(keywordClickListener);
	}

	public void setEditClickListener(SearchKeywordListAdapter.OnItemEditClickListener editClickListener) {
		mSearchListAdapter.setEditClickListener(editClickListener);
	}

	/**
	 * historyList must not be null, and it is changed in place. When it is non-empty, a synthetic
	 * last entry with a fixed label (clear search history) is appended. Three words give four
	 * rows. An empty list stays empty and shows no label.
	 */
	public void setList(List<SuggestWord> historyList) {

		if(!historyList.isEmpty()&&historyList.size()>=1){
			SuggestWord mWord=new SuggestWord();
			mWord.setWord("清空搜索历史");

			historyList.add(historyList.size(), mWord);
		}

		mSearchListAdapter.setList(historyList);

		// Redraws the list with the new contents.
		mSearchListAdapter.notifyDataSetChanged();
	}

	public SearchKeywordListAdapter getSearchListAdapter() {
		return mSearchListAdapter!=null?mSearchListAdapter:null;
	}
}
