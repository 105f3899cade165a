/*
 * Hosts a search bar above a content area and swaps child fragments into R.id.search_content
 * according to a tag. The area starts with the category fragment, shows keyword history the first
 * time the input gains focus, and shows results when a search is fired. Child fragments are kept
 * in the base-class cache by tag, so a tag that is shown again reuses its instance.
 * mCurrentFragment drives the toolbar and search-bar look. onPause resets it to CategoryFragment
 * and onStart restores it from mFragmentTag. onBackPressed pops the child back stack and returns
 * the bar to its initial look.
 */
package com.norrotix.fingertipapp.ui.search;

import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrotix.common.base.BaseFragment;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.utils.HistoryCacheUtils;
import com.norrotix.fingertipapp.utils.UIUtil;

public class SearchFragment extends BaseFragment implements SearchBar.OnBackClickListener {

    public static final String TAG = SearchFragment.class.getSimpleName();
    /**
     * Keyword read from the search bar. It reaches results only when a SearchResultFragment is
     * created in addFragment, because it is copied into that fragment's arguments.
     */
    private String mKeyword;
    /**
     * mCID, mID and mName are forwarded into SearchResultFragment arguments. mName, when
     * non-empty, also prefills the search bar in ensureUi.
     */
    private long mCID;
    private long mID;
    private String mName;
    private SearchBar mSearchBar;
    /**
     * Tag of the child last added. Lookups default to CategoryFragment when it is null or empty.
     */
    private String mCurrentFragment;
    private TextView mTitleSearch;
    /**
     * Copy of the last added tag. It is not touched by the onPause reset, so onStart can put it
     * back into mCurrentFragment.
     */
    private String mFragmentTag;

    /**
     * A value of 1 means the bar is in its initial state. The first focus gain raises it to 2, so
     * the history fragment is added once. onBackPressed sets it back to 1.
     */
    private int mFouseIndex;

    public SearchFragment() {
        mKeyword = "";
        mCID = 0;
        mID = 0;
        mCurrentFragment="CategoryFragment";
        mFouseIndex=1;
    }

    public static SearchFragment newInstance(){
        SearchFragment mFragment=new SearchFragment();
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mContentView = inflater.inflate(R.layout.search_fragment, container, false);

        // Must run after inflation, since every view lookup goes through mContentView.
        ensureUi();

        return mContentView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // restore tag name.
        setCurrentFragment(mFragmentTag);
    }

    @Override
    protected View getContentView() {
        return mContentView;
    }

    private void ensureUi() {

        mTitleSearch = (TextView) mContentView.findViewById(R.id.title);
        mSearchBar = (SearchBar) mContentView.findViewById(R.id.search_bar);
        mSearchBar.setActivity(mActivity);
        mSearchBar.getRealView().setBackgroundResource(R.drawable.index_title_search_bg);
        mSearchBar.setOnBackClickListener(this);

        mSearchBar.setSearchEventListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SearchBar.SearchBarModel model = mSearchBar.getSearchBarModel();

                if (model != null) {

                    mKeyword = model.getKeywords();

                }

                // Stores the typed word under "history-keyword", the same key
                // SearchKeywordListView loads its list from, before the search runs.
                HistoryCacheUtils.addToHistory(model.getWordObject(),"history-keyword",false);

                doSearch();
            }
        });

        mSearchBar.setKeywordInputFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                // With focus gained while mFouseIndex is still 1, e.g. a first tap on the input,
                // history is shown and the bar expands. Later focus changes do nothing until back
                // resets the index.
                if (hasFocus&&mFouseIndex==1) {

                    mFouseIndex++;

                    addFragment("HistoryKeywordsFragment");

                    // Each step here (background, search button, title) is reversed in
                    // onBackPressed.
                    mSearchBar.getRealView().setBackgroundResource(R.drawable.titlebar_background);

                    mSearchBar.getSearchButton().setVisibility(View.VISIBLE);

                    mTitleSearch.setVisibility(View.GONE);

                }
            }
        });

        mSearchBar.setTextWatcher(new SearchBar.KeywordInputTextWatcher() {
            @Override
            public void onTextChange(String text) {
                if(text != null) {
                    if("".equals(text)){
                    }
                }
            }
        });

        if(!TextUtils.isEmpty(mName)) {
            mSearchBar.setKeywords(mName);
        }

        UIUtil.hideInputKeyboard(mActivity);

        // Runs last because addFragment toggles the bar's back button, so mSearchBar must already
        // be set.
        setInitContent();
    }

    /**
     * Chooses the first child: mCurrentFragment, or CategoryFragment when that is null or empty.
     */
    private void setInitContent() {
        String tag="CategoryFragment";
        if(getCurrentFragment()!=null){
            tag=getCurrentFragment();

            if(TextUtils.isEmpty(tag)){
                tag="CategoryFragment";
            }
        }

        addFragment(tag);
    }

    /**
     * Gets the fragment for tag from the cache or creates and caches it, shows it in
     * search_content, records the tag, then adjusts the toolbar and back button for it.
     */
    private void addFragment(String tag) {

        BaseFragment fragment = getCachedFragment(tag);

        // if the fragment is never initialed.
        if (fragment == null) {

            // Three tags match ignoring case; the result tag needs exact equality. Any other tag
            // leaves fragment null, so nothing is shown and the current tag stays as it was.
            if ("HistoryKeywordsFragment".equalsIgnoreCase(tag)) {
                fragment = HistoryKeywordsBySearchFragment.newInstance();
            } else if ("HotKeywordsFragment".equalsIgnoreCase(tag)) {
                fragment = HotKeywordsFragment.newInstance();
            } else if ("CategoryFragment".equalsIgnoreCase(tag)) {
                fragment = CategoryFragment.newInstance();
            } else if (SearchResultFragment.TAG.equals(tag)) {
                // The keyword and ids are frozen into the arguments here, so a new keyword needs a
                // new instance (see doSearch).
                fragment = SearchResultFragment.newInstance(mKeyword, mCID, mID, mName);
            }

            if(fragment!=null)
                putCachedFragment(tag,fragment);

        }

        if (fragment != null) {
            addFragment(R.id.search_content, fragment,tag,true);

            setCurrentFragment(tag);
            mFragmentTag = tag;
        }

        // The page toolbar is hidden for history and results. The back button is hidden only on
        // the category view.
        if(fragment!=null){
            if(getCurrentFragment().equals("HistoryKeywordsFragment")){
                mActivity.findViewById(R.id.page_toolbar).setVisibility(View.GONE);
            }else if(getCurrentFragment().equals(SearchResultFragment.TAG)){
                mActivity.findViewById(R.id.page_toolbar).setVisibility(View.GONE);
            }

            if(getCurrentFragment().equals("CategoryFragment")){
                mSearchBar.getBackButton().setVisibility(View.GONE);
            }else{
                mSearchBar.getBackButton().setVisibility(View.VISIBLE);
            }

        }


    }

    protected void doSearch() {
        UIUtil.hideInputKeyboard(mActivity);
        mKeyword = mSearchBar.getSearchBarModel().getKeywords();
        // Dropping the cached result makes addFragment build a new one carrying the new mKeyword.
        // Otherwise the earlier instance with its old arguments would be shown again.
        removeCachedFragment(SearchResultFragment.TAG);
        addFragment(SearchResultFragment.TAG);
    }

    @Override
    public void onPause() {
        super.onPause();

        // reset the tag
        setCurrentFragment("CategoryFragment");
    }

    public String getCurrentFragment() {
        return mCurrentFragment;
    }

    public void setCurrentFragment(String currentFragment) {
        mCurrentFragment = currentFragment;
    }

    public SearchBar getSearchBar() {
        return mSearchBar;
    }

    @Override
    public String getTrackingCategory() {
        return getString(R.string.category_ui_offer_search);
    }

    public int getGridItemWidth(int parentWidth) {
        return getResources().getDimensionPixelSize(R.dimen.search_grid_item_width);
    }

    public int getListItemWidth(int parentWidth) {
        return getResources().getDimensionPixelSize(R.dimen.search_list_item_width);
    }

    /**
     * Does nothing to the stack unless it holds at least two entries. The UI reset below depends
     * only on mCurrentFragment, which this method does not change.
     */
    public void onBackPressed() {

        int count=getChildFragmentManager().getBackStackEntryCount();

        if(count>=2) {

            String tag=getChildFragmentManager().getBackStackEntryAt(count-1).getName();

            // For a stack of Category, History and Result, the result and history entries are both
            // popped, so Category shows again. Any other top entry is popped alone.
            if(tag.equals(SearchResultFragment.TAG)){
                removeFragmentByTag(tag);
                removeFragmentByTag("HistoryKeywordsFragment");
            }else{
                getChildFragmentManager().popBackStackImmediate();
            }

            // The popped tag's cache entry is removed, so the next visit creates a fresh fragment.
            removeCachedFragment(tag);

        }


        if(getCurrentFragment().equals("HistoryKeywordsFragment")||getCurrentFragment().equals(SearchResultFragment.TAG)){
            mActivity.findViewById(R.id.page_toolbar).setVisibility(View.VISIBLE);

            mTitleSearch.setVisibility(View.VISIBLE);

            mSearchBar.getBackButton().setVisibility(View.GONE);
            mSearchBar.getSearchButton().setVisibility(View.GONE);

            // Clears the typed text and restores the index background, so the bar matches its
            // state after ensureUi.
            mSearchBar.getKeywordInputEdit().setText("");

            mSearchBar.getRealView().setBackgroundResource(R.drawable.index_title_search_bg);

            mFouseIndex=1;
        }


    }

    private void removeFragmentByTag(String tag) {
        for(int i=0;i<getChildFragmentManager().getBackStackEntryCount();i++){
            String name=getChildFragmentManager().getBackStackEntryAt(i).getName();

            if(name.equals(tag)){
                // An inclusive pop by name removes the matching entry and every entry above it.
                getChildFragmentManager().popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    @Override
    public void onBack() {
        // Runs the back logic first, then closes the soft keyboard.
        onBackPressed();
        UIUtil.hideInputKeyboard(mActivity);
    }

    @Override
    public void onDestroy() {

        // Clears the cache entry for every tag this fragment uses, its own TAG included, before
        // the base teardown.
        removeCachedFragment("HistoryKeywordsFragment");
        removeCachedFragment("HotKeywordsFragment");
        removeCachedFragment("CategoryFragment");
        removeCachedFragment(SearchResultFragment.TAG);
        removeCachedFragment(SearchFragment.TAG);

        super.onDestroy();
    }
}
