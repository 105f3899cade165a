/*
 * Builds the home screen from a title bar, a grid of tab titles and a content area whose child
 * fragment is swapped on each tap. When the view is created it shows the home child page at once
 * and posts a request for the actives list. Once the response is parsed, the list is kept in
 * actives and the grid is filled with a home entry followed by each active's title. A tap maps the
 * cell's position to a child page type, and for positions above zero it finds the active id by
 * matching the tapped title.
 */
package com.norrotix.fingertipapp.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melridor.xy.domain.Page;
import com.melridor.xy.domain.active.Active;
import com.melridor.xy.domain.active.Actives;
import com.norrotix.common.base.BaseFragment;
import com.norrotix.fingertipapp.R;
import com.dalvenix.adk.net.http.HttpClientService;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.JSONRequest;
import com.dalvenix.adk.net.http.response.IHttpResponseRunnable;
import com.dalvenix.adk.net.http.response.UIHttpResponseRunnable;
import com.dalvenix.adk.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends BaseFragment {
    public static final String TAG = HomePageFragment.class
            .getSimpleName();

    /**
     * An empty Bundle is still attached so getArguments() returns a Bundle rather than null.
     */
    public static HomePageFragment newInstance() {
        HomePageFragment f = new HomePageFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    private TextView mTitleBar;
    private GridView mHomeGridTitle;
    private HomeTitleAdapter mHomeTitleAdapter;
    private BaseFragment mContentFragment;
    /**
     * Last parsed actives response; it stays null until the first onUISuccess and is read by getId
     * on every grid tap past position 0.
     */
    private Actives actives;

    private String mCurrentFragmentType = HomePageChildFragment.TAG;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework attaches the returned view to
        // container itself.
        mContentView = inflater.inflate(R.layout.home_fragment, container, false);
        ensureUi();
        return mContentView;
    }

    private void ensureUi() {
        mTitleBar = (TextView) mContentView.findViewById(R.id.titlebar);
        mTitleBar.setText(R.string.app_name);
        mHomeGridTitle = (GridView) mContentView.findViewById(R.id.grid_title_value);
        mHomeTitleAdapter = new HomeTitleAdapter(mActivity);
        mHomeGridTitle.setAdapter(mHomeTitleAdapter);
        // Marks cell 0 as selected before any data arrives, matching the home page that
        // replaceFragment shows below.
        mHomeTitleAdapter.setPosition(0);
        mHomeGridTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mHomeTitleAdapter.setPosition(position);
                String tiitleValue = (String) mHomeTitleAdapter.getItem(position);
                // Position 0 is the home entry that onUISuccess inserts at index 0, so position 1
                // is the first active (opened as an event page) and every later position opens a
                // category page; e.g. titles [home, "A", "B"]: tapping 2 opens TabCategoryFragment
                // with B's id.
                if (position == 0) {
                    replaceFragment(HomePageChildFragment.TAG, 0);
                } else if (position == 1) {
                    replaceFragment(EventFragment.TAG, getId(actives,tiitleValue));
                } else{
                    replaceFragment(TabCategoryFragment.TAG, getId(actives, tiitleValue));
                }
            }
        });
        // The home page is shown before the titles load, and the request allows a cached response.
        replaceFragment(HomePageChildFragment.TAG, 0);
        doGetData(true);
    }

    /**
     * Linear scan that returns the id of the first active whose title equals activeName, so with
     * duplicate titles the earliest active wins; it needs actives to have been filled by
     * onUISuccess.
     */
    private int getId(Actives actives,String activeName) {
        Active active = null;
        for(int i =0,count = actives.getActives().size();i<count;i++){
            if(actives.getActives().get(i).getTitle().equals(activeName)){
                active = actives.getActives().get(i);
                break;
            }
        }
        return active.getId();
    }

    private void doGetData(boolean useCache) {
        JSONObject obj = new JSONObject();
        // The Page object is serialized as the "page" field of the JSON body posted to
        // /active/actives.
        obj.put("page", new Page(1, 10));
        IRequest iRequest = new JSONRequest(UIUtils.generateRequestUrl("/active/actives"), obj.toJSONString(),false);
        iRequest.setUseCache(useCache);
        iRequest.setMethod("POST");
        // The call is asynchronous; parsing and the result callbacks happen in mResponseRunnable.
        HttpClientService.asyn(iRequest, mResponseRunnable);
    }


    IHttpResponseRunnable mResponseRunnable = new UIHttpResponseRunnable<Actives>() {


        @Override
        protected Actives onParse(byte[] data) {
            // fastjson maps the raw bytes to Actives; null data yields a null result.
            return data == null ? null : JSON
                    .parseObject(data, Actives.class);
        }

        @Override
        protected void onUISuccess(Actives result) {
            actives = result;
            List<String> mTitles = new ArrayList();
            // The home entry is added only when at least one active came back, so an empty result
            // leaves the grid with no cells at all.
            if(result.getActives().size()>0) {
                for (int i = 0, count = result.getActives().size(); i < count; i++) {
                    mTitles.add(result.getActives().get(i).getTitle());
                }
                mTitles.add(0, "首页");
            }
            mHomeTitleAdapter.setList(mTitles);
        }

        @Override
        protected void handleNetworkConnectionError(String errorMsg) {

        }

        @Override
        protected void handleTimeoutError(String errorMsg) {

        }

        @Override
        protected void handleResponseNull(String errorMsg) {
            // An empty response replaces the content with the no-data empty view.
            mEmptyView.resetNA2NoDataAndTerriblySorry();

            setEmptyView(mEmptyView.getView());
        }


        @Override
        protected void handleRequestError(String errorMsg) {

        }
    };

    /**
     * Cached home and event pages are reused as they are, so id only matters when an event page is
     * first created, while a category page is built anew with id on every call; the chosen
     * fragment is then placed in R.id.content under pageType as its tag.
     */
    private void replaceFragment(String pageType, int id) {
        mContentFragment = getCachedFragment(pageType);
        if (mContentFragment == null && pageType.equals(HomePageChildFragment.TAG)) {
            mContentFragment = HomePageChildFragment.newInstance();
        } else if (mContentFragment == null && pageType.equals(EventFragment.TAG)) {
            mContentFragment = EventFragment.newInstance(id);
        } else if (pageType.equals(TabCategoryFragment.TAG)) {
            mContentFragment = TabCategoryFragment.newInstance(id);
        }
        replaceFragment(R.id.content, mContentFragment, pageType, false);
    }

    @Override
    protected View getContentView() {
        return null;
    }
}
