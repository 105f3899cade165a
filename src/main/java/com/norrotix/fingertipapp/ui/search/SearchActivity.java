/*
 * Runs a search screen that puts a SearchBar on top and one of four tagged fragments (category,
 * history keywords, hot keywords, search results) in the content area. Intent extras choose the
 * first fragment: a non-empty keyword or a non-zero cid opens results, anything else opens the
 * category fragment. Each fragment is looked up by tag in the base-class cache, created on a miss,
 * and then recorded as the current fragment. Search-bar events switch the content: focus shows
 * history, text emptied shows hot keywords, and the search button runs doSearch. Back presses pop
 * the fragment back stack and finish the activity when only one entry is left.
 */
package com.norrotix.fingertipapp.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.norrotix.common.base.BaseFragment;
import com.norrotix.common.base.BaseFragmentActivity;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.ConstDef;
import com.norrotix.fingertipapp.utils.HistoryCacheUtils;
import com.norrotix.fingertipapp.utils.UIUtil;

public class SearchActivity extends BaseFragmentActivity implements SearchBar.OnBackClickListener
{

    private SearchBar mSearchBar;

    private String mKeyword = "";

    private long mCID = 0;

    private long mID = 0;

    private String mName;

    /**
     * Default tag read by setInitContent when no extras ask for results.
     */
    private String mCurrentFragment = "CategoryFragment";

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        if (getIntent() != null)
        {
            mKeyword = getIntent().getStringExtra(ConstDef.INTENT_EXTRA_KEYWORD);
            mCID = getIntent().getLongExtra(ConstDef.INTENT_EXTRA_CID, 0);
            mID = getIntent().getLongExtra(ConstDef.INTENT_EXTRA_MID, 0);
            mName = getIntent().getStringExtra(ConstDef.INTENT_EXTRA_NAME);
        }
        // Example: goToThisActivity(ctx, 5, "Shoes") gives mCID = 5, so results open first, and
        // ensureUi also puts "Shoes" into the bar.
        if (!TextUtils.isEmpty(mKeyword) || mCID != 0)
        {
            // Must be set before ensureUi, because ensureUi ends in setInitContent, which reads
            // this tag.
            setCurrentFragment("SearchResultFragment");
        }
        ensureUi();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        if (intent != null)
        {
            mKeyword = intent.getStringExtra(ConstDef.INTENT_EXTRA_KEYWORD);
            mCID = intent.getLongExtra(ConstDef.INTENT_EXTRA_CID, 0);
            mID = intent.getLongExtra(ConstDef.INTENT_EXTRA_MID, 0);
            mName = intent.getStringExtra(ConstDef.INTENT_EXTRA_NAME);
            // Only a keyword starts a new search; an intent carrying just a cid updates the fields
            // but leaves the shown fragment as it is.
            if (!TextUtils.isEmpty(mKeyword))
            {
                // Must come first, since doSearch takes the keyword back from the bar's model
                // rather than from mKeyword.
                mSearchBar.setKeywords(mKeyword);
                doSearch();
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        // Drops all four tags from the base-class cache so no fragment instance is kept for a
        // later SearchActivity.
        removeCachedFragment("HistoryKeywordsFragment");
        removeCachedFragment("HotKeywordsFragment");
        removeCachedFragment("CategoryFragment");
        removeCachedFragment("SearchResultFragment");
        super.onDestroy();
    }

    private void setInitContent()
    {
        String initFragment = "CategoryFragment";
        if (getCurrentFragment() != null)
        {
            initFragment = getCurrentFragment();
            if (TextUtils.isEmpty(initFragment))
            {
                initFragment = "CategoryFragment";
            }
        }
        addFragment(initFragment);
    }

    private void ensureUi()
    {
        mSearchBar = (SearchBar) findViewById(R.id.search_bar);
        mSearchBar.setActivity(this);
        mSearchBar.setOnBackClickListener(this);
        mSearchBar.setSearchEventListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                SearchBar.SearchBarModel model = mSearchBar.getSearchBarModel();
                if (model != null)
                {
                    mKeyword = model.getKeywords();
                }
                // Stores the model's SuggestWord under the "history-keyword" history before the
                // new results are built.
                HistoryCacheUtils.addToHistory(model.getWordObject(), "history-keyword", false);
                doSearch();
            }
        });

        mSearchBar.setKeywordInputFocusChangeListener(new View.OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {

                if (hasFocus)
                {
                    addFragment("HistoryKeywordsFragment");
                }
            }
        });

        mSearchBar.setTextWatcher(new SearchBar.KeywordInputTextWatcher()
        {

            @Override
            public void onTextChange(String keyword)
            {
                // Fires only when the text is exactly empty, for example after the clear button,
                // so hot keywords replace whatever was shown.
                if (keyword != null && "".equals(keyword))
                {
                    addFragment("HotKeywordsFragment");
                }

            }
        });

        // SearchBar.setKeywords ignores null or blank names, so nothing is written for a cid-only
        // launch without a name.
        if (!TextUtils.isEmpty(mName))
        {
            mSearchBar.setKeywords(mName);
        }

        UIUtil.hideInputKeyboard(this);
        setInitContent();
    }

    /**
     * Cache lookup, then creation on a miss. The first three tags match case-insensitively, but
     * the results tag must match exactly. An unknown tag creates nothing, and the current tag
     * stays unchanged. The results fragment gets keyword, cid, mid and name only when it is
     * created, so a cached one keeps the old values.
     */
    private void addFragment(String fragmentTag)
    {
        BaseFragment fragmentFromCache = getCachedFragment(fragmentTag);
        if (fragmentFromCache == null)
        {
            if ("HistoryKeywordsFragment".equalsIgnoreCase(fragmentTag))
            {
                fragmentFromCache = HistoryKeywordsFragment.newInstance();
            }
            else if ("HotKeywordsFragment".equalsIgnoreCase(fragmentTag))
            {
                fragmentFromCache = HotKeywordsFragment.newInstance();
            }
            else if ("CategoryFragment".equalsIgnoreCase(fragmentTag))
            {
                fragmentFromCache = CategoryFragment.newInstance();
            }
            else if ("SearchResultFragment".equals(fragmentTag))
            {
                fragmentFromCache = SearchResultFragment.newInstance(mKeyword, mCID, mID, mName);
            }

            if (fragmentFromCache != null)
            {
                putFragment(fragmentTag, fragmentFromCache);
            }

        }
        if (fragmentFromCache != null)
        {
            addFragment(R.id.search_content, fragmentFromCache, fragmentTag, true);
            setCurrentFragment(fragmentTag);
        }
    }

    protected void doSearch()
    {
        UIUtil.hideInputKeyboard(this);
        // The bar's model is the source of the keyword, and it overrides whatever the extras put
        // in mKeyword.
        mKeyword = mSearchBar.getSearchBarModel().getKeywords();
        // Evicting the cached results fragment makes addFragment build a new one with the keyword
        // just read.
        removeCachedFragment("SearchResultFragment");
        addFragment("SearchResultFragment");
    }

    public String getCurrentFragment()
    {
        return mCurrentFragment;
    }

    public void setCurrentFragment(String currentFragment)
    {
        mCurrentFragment = currentFragment;
    }

    public SearchBar getSearchBar()
    {
        return mSearchBar;
    }


    public static void goToThisActivity(Context context)
    {
        Intent intent = new Intent(context, SearchActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is
        // not an Activity, such as an application context.
        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void goToThisActivity(Context context, long cid, String name)
    {
        Intent intent = new Intent(context, SearchActivity.class);
        // A zero cid is left out, which onCreate reads back as the same default 0.
        if (cid != 0)
        {
            intent.putExtra(ConstDef.INTENT_EXTRA_CID, cid);
        }
        if (!TextUtils.isEmpty(name))
        {
            intent.putExtra(ConstDef.INTENT_EXTRA_NAME, name);
        }
        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void goToThisActivity(Context context, String keyword, String name)
    {
        Intent intent = new Intent(context, SearchActivity.class);
        // The keyword is always put, even when null; onCreate then treats null or "" as no keyword
        // and opens the category fragment.
        intent.putExtra(ConstDef.INTENT_EXTRA_KEYWORD, keyword);
        if (!TextUtils.isEmpty(name))
        {
            intent.putExtra(ConstDef.INTENT_EXTRA_NAME, name);
        }
        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBackPressed()
    {
        // A single entry means the first fragment is showing, so back leaves the screen.
        if (getBackStackEntryCount() == 1)
        {
            finish();
        }
        else
        {
            int count = getBackStackEntryCount();
            if(count >= 2)
            {
                // Back-stack entry names are compared with fragment tags here, and the top entry
                // decides how to go back.
                String currentFragmentName = getBaseFragmentManager().getBackStackEntryAt(count - 1).getName();

                // Leaving results also pops the history entry and everything above it, so back
                // returns below both rather than to the keyword history.
                if(currentFragmentName.equals("SearchResultFragment"))
                {
                    removeFragmentByTag(currentFragmentName);
                    removeFragmentByTag("HistoryKeywordsFragment");
                }
                else
                {
                    getBaseFragmentManager().popBackStackImmediate();
                }
                // The popped tag is evicted so it is created fresh next time it is shown.
                removeCachedFragment(currentFragmentName);
            }
            if(count == 0)
            {
                finish();
            }
        }
    }

    /**
     * Pops the first entry whose name equals the tag together with every entry above it. The loop
     * bound re-reads the count on each pass because each pop shrinks the stack.
     */
    private void removeFragmentByTag(String tag)
    {
        for (int i = 0; i < getBackStackEntryCount(); i++)
        {
            if (getBaseFragmentManager().getBackStackEntryAt(i).getName().equals(tag))
            {
                // 将该Fragment从FragmentManager移除（1 = 包含该条目一起弹出）
                getBaseFragmentManager().popBackStackImmediate(tag, 1);
            }
        }
    }

    @Override
    public void onBack()
    {
        onBackPressed();
        UIUtil.hideInputKeyboard(this);
    }

    /**
     * 得到Grid Item的宽度
     */
    public int getGridItemWidth(int columnSpace)
    {
        // columnSpace has no effect; the width is always the fixed dimension resource.
        return getResources().getDimensionPixelSize(R.dimen.search_grid_item_width);
    }

    public int getListItemWidth(int columnSpace)
    {
        return getResources().getDimensionPixelSize(R.dimen.search_list_item_width);
    }

    @Override
    public String getTrackingCategory()
    {
        // Category label for tracking, read from a string resource.
        return getString(R.string.category_ui_offer_search);
    }

}
