/*
 * Hosts a WebView inside a fragment: the layout is inflated once, the WebView is configured, and
 * when the activity is created the entry URL is read from the arguments and loaded if the network
 * is reachable; otherwise the error hook runs. A private WebViewClient decides which navigations
 * stay in the WebView and which go out as VIEW intents. It also drives the progress indicator and
 * forwards page start, finish and error events to subclass hooks and an optional listener. The
 * back key and reload() reach the WebView through a Handler message rather than a direct call, and
 * subclasses customise behaviour through the protected no-op hooks.
 */
package com.norrotix.common.base;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.FTApplication;
import com.dalvenix.adk.common.PhoneInfo;
import com.dalvenix.adk.util.UIUtils;

public class BaseWebViewFragment extends BaseFragment {

    /**
     * Argument keys; newInstance writes only ENTRY_URL and ENTRY_TITLE, and this class reads only
     * ENTRY_URL.
     */
    public static final String ENTRY_URL = "entry_url";
    public static final String DOMAIN_URL = "domain_url";
    public static final String ENTRY_TITLE = "entry_title";
    public static final String SYNC_COOKIE_SUPPORT = "sync_cookie_support";
    public static final String FROM_TAOBAO = "from_taobao";
    /**
     * Message codes handled by mHandler; only MSG_GO_BACK and MSG_RELOAD are sent from this class.
     */
    private static final int MSG_GO_BACK = 1;
    private static final int MSG_GO_FORWARD = 2;
    private static final int MSG_RELOAD = 3;

    protected String mEntryUrl;
    protected String mDomain;
    /**
     * When set, the next onResume reloads mEntryUrl once and then clears the flag.
     */
    protected volatile boolean mRefreshFlag = false;
    /**
     * Cleared on every finished page load; subclasses can set and read it through the accessors.
     */
    private volatile boolean mGobackFlag = false;
    protected boolean getGoBackFlag() {
        return mGobackFlag;
    }
    protected void setGoBackFlag(boolean gobackFlag) {
        this.mGobackFlag = gobackFlag;
    }

    /** 基于可安全回调主线程中添加当前线程(主线程)中的handler */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_GO_BACK:
                mWebView.goBack();
                break;
            case MSG_GO_FORWARD:
                mWebView.goForward();
                break;
            case MSG_RELOAD:
                mWebView.reload();
                break;
            }
        }

    };

    /**
     * Called only from loadPage: true loads the entry URL, false runs the error hook.
     */
    private void handleResponse(boolean flag) {
        if (flag) {
            loadSpecificPage(mEntryUrl);
            } else {
                handlerError();
            }

    }

    /**
     * Optional observer whose callbacks are fired by EmbeddedWebViewClient after this fragment's
     * own handling of the same event.
     */
    public interface BaseWebViewListener{
        void onPageStarted();
        void onPageFinished();
        void onReceivedError();
    }

    /**
     * Only the URL and title are stored in the arguments; the URL is read later in initParams, not
     * here.
     */
    public static BaseWebViewFragment newInstance(String url, String title) {
        BaseWebViewFragment f = new BaseWebViewFragment();

        Bundle args = new Bundle();
        args.putString(ENTRY_URL, url);
        args.putString(ENTRY_TITLE, title);
        f.setArguments(args);

        return f;
    }

    private WebView mWebView;

    public BaseWebViewFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableTracking(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A view kept from an earlier onCreateView is returned as is, so the existing WebView and
        // its loaded page survive and createWebView does not run twice.
        if (mContentView != null) {
            return mContentView;
        } else {
            mContentView = inflater.inflate(getLayoutId(), container, false);
            createWebView();
            return mContentView;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The base version always returns true; a subclass can return false to skip reconfiguring
        // and reloading when the activity is recreated.
        if (isUrlChanged()) {
            configUI();
            // initParams must run before loadPage, because loadPage reads mEntryUrl.
            initParams();
            loadPage();
        }
    }

    protected boolean isUrlChanged() {
        return true;
    }

    protected void configUI() {
    }

    protected int getLayoutId() {
        return R.layout.webview_activity;
    }

    protected void loadPage() {
        FTApplication application = (FTApplication) mActivity.getApplication();
        boolean isConnect = PhoneInfo.checkNetWork(application);
        if (isConnect)
            handleResponse(true);
        else
            handlerError();
    }

    private void initParams() {
        Bundle b = getArguments();
        if (b != null) {
            mEntryUrl = b.getString(ENTRY_URL);
        }
        // A missing or blank URL runs the error hook. For example, "  " trims to "", so
        // handlerError runs. loadPage still follows, but loadSpecificPage skips blank URLs, so
        // nothing is loaded.
        if (mEntryUrl == null || "".equals(mEntryUrl.trim())) {
            handlerError();
        }
    }

    protected void loadSpecificPage(String url) {
        if (url != null && !"".equals(url.trim())) {
            mWebView.loadUrl(url);
        }
    }

    protected WebChromeClient getWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                // Returning false leaves the message to the WebView's default console handling.
                return false;
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * No-op hook, reached when there is no network, when the entry URL is blank, and when the
     * WebView reports a load error.
     */
    protected void handlerError() {

    }

    private class EmbeddedWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Schemes starting with "taobao" or "itaobao" are offered to another app. Whatever
            // happens in the try, the return inside finally decides the result: on API 11+ it
            // returns false, so the WebView handles the URL itself; below 11 the URL is loaded
            // through overrideUrlLoading.
            if (Uri.parse(url).getScheme().startsWith("taobao") || Uri.parse(url).getScheme().startsWith("itaobao")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                    return Build.VERSION.SDK_INT >= 11 ? false : true;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                } catch (Throwable ex) {
                    /* unknow error */
                } finally {
                    if( Build.VERSION.SDK_INT >= 11 ) {
                        return false;
                    } else {
                        overrideUrlLoading(view, url);
                        return true;
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= 11) {
                    // getHost() can be null, for example for mailto: URLs; such URLs are handed
                    // to an outside app.
                    String host = Uri.parse(url).getHost();
                    // Hosts in these four domains stay inside the WebView. Any other URL is opened
                    // with a VIEW intent, and true is returned so the WebView does not load it.
                    // For example, "m.tmall.com" stays, while "nottmall.com" goes out.
                    if (host != null && (isHostInDomain(host, "taobao.com")
                            || isHostInDomain(host, "tmall.com")
                            || isHostInDomain(host, "tcloudapp.cn")
                            || isHostInDomain(host, "xguang.cn"))) {
                        return false;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Below API 11, every non-taobao URL is loaded through the overridable hook.
                    overrideUrlLoading(view, url);
                }
                return true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mActivity.setProgressBarIndeterminateVisibility(true);
            if(mBaseWebViewListener != null) {
                mBaseWebViewListener.onPageStarted();
            }
            // Runs on every page start, after the listener has been notified.
            removeLoadingEmptyView();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mActivity.setProgressBarIndeterminateVisibility(false);
            refreshUIOnPageFinished(url);
            // Cleared on each finished page, so the flag only covers the period until a navigation
            // completes.
            setGoBackFlag(false);
            if(mBaseWebViewListener != null) {
                mBaseWebViewListener.onPageFinished();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The subclass hook runs before the listener is notified.
            handlerError();
            if(mBaseWebViewListener != null) {
                mBaseWebViewListener.onReceivedError();
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void createWebView() {
        mWebView = (WebView) mContentView.findViewById(R.id.wap_webview);
        // JavaScript and DOM/database storage are on, while the app cache and HTTP caching are
        // off, so every page load fetches from the network.
        mWebView.getSettings().setJavaScriptEnabled(true);
        //使用localStorage则必须打开
        mWebView.getSettings().setDomStorageEnabled(true);
        //使用WebSQL则必须打开
        mWebView.getSettings().setDatabaseEnabled(true);
        //关闭应用缓存
        mWebView.getSettings().setAppCacheEnabled(false);
        // 设置 缓存模式
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //优先渲染高级
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Lays the page out at its own viewport width and then zooms out so the whole width fits
        // the screen.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setSupportZoom(true); 
        
        // Enables pinch zoom while hiding the on-screen zoom buttons; setDisplayZoomControls only
        // exists from API 11, hence the version check.
        if (UIUtils.isHoneycomb()) {
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.getSettings().setDisplayZoomControls(false);
        }
        // Subclass configuration runs after the defaults above, so it can override them, but
        // before the clients and key listener are attached.
        configWebView(mWebView);
        // 使获得焦点
        mWebView.requestFocus();
        mWebView.setWebViewClient(new EmbeddedWebViewClient());
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setWebChromeClient(getWebChromeClient());
        mWebView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key is consumed only on ACTION_DOWN and only when there is history;
                // otherwise false lets the activity's normal back handling proceed. goBack is
                // queued on mHandler instead of being called inside the key callback.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    mHandler.sendEmptyMessage(MSG_GO_BACK);
                    return true;// 已处理
                }
                return false;
            }

        });
    }
   
   
    protected void configWebView(WebView webView) {
        // 子类可酌情配置
    }

    private static boolean isHostInDomain(String host, String domain) {
        String h = host.toLowerCase(java.util.Locale.US);
        return h.equals(domain) || h.endsWith("." + domain);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the entry URL, not the current page, and then clears the flag so it fires once.
        if (mRefreshFlag) {
            loadSpecificPage(mEntryUrl);
            mRefreshFlag = false;
        }
    }

    protected void refreshUIOnPageFinished(String url) {
        // 在页面加载完成后，子类可刷新界面
    }

    @Override
    public void onDestroy() {
        // Detaching the client stops navigation and page callbacks from reaching this fragment
        // once it is destroyed.
        mWebView.setWebViewClient(null);
        super.onDestroy();
    }

    protected void resetWebView() {
        // Clears the cache (including disk files), the back/forward history and saved form data,
        // but does not reload the page.
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.clearFormData();
    }

    /**
     * Default fallback used by the pre-API-11 paths in shouldOverrideUrlLoading; subclasses may
     * route these URLs differently.
     */
    protected void overrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
    }

    protected String getCurrentPageUrl() {
        // Returns null before createWebView has run.
        return mWebView != null ? mWebView.getUrl() : null;
    }

    protected WebView getWebView() {
        return mWebView;
    }

    @Override
    protected View getContentView() {
        return mContentView;
    }

    /**
     * Return true if the WebView did indeed go back.
     */
    public boolean goBack() {
        // Unlike the back-key path, this navigates immediately and reports whether history
        // existed.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }

        return false;
    }

    /**
     * Return true if the WebView did indeed go forward.
     */
    public boolean goForward() {
        if (mWebView.canGoForward()) {
            mWebView.goForward();
            return true;
        }

        return false;
    }

    /**
     * Reload the WebView to current url page
     */
    public void reload() {
        // Queued through mHandler, so the reload happens after the current call returns, unlike
        // stop and goBack, which act at once.
        mHandler.sendEmptyMessage(MSG_RELOAD);
    }

    public void stop() {
        mWebView.stopLoading();
    }
    
    public boolean canGoForward() {
        return mWebView.canGoForward();
    }
    
    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    /**
     * Only one listener is held; setting a new one replaces the previous one, and null disables
     * the callbacks.
     */
    private BaseWebViewListener mBaseWebViewListener;
    
	public BaseWebViewListener getBaseWebViewListener() {
		return mBaseWebViewListener;
	}
	public void setBaseWebViewListener(BaseWebViewListener baseWebViewListener) {
		mBaseWebViewListener = baseWebViewListener;
	}

}
