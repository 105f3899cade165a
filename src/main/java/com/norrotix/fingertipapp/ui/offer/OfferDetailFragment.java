/*
 * Fetches an offer's description by id and shows each image found in its HTML as a full-width
 * picture. onCreateView inflates the view once and starts the POST request. mResponseRunnable
 * parses the JSON reply into ItemDesc, scans its content for img src values, and adds one
 * ImageView per match into mContentView. Otherwise it switches the base class's empty view to a
 * no-data, error, no-network or timeout state. doRetryAction repeats the same request.
 */
package com.norrotix.fingertipapp.ui.offer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.melridor.xy.domain.item.ItemDesc;
import com.norrotix.common.base.BaseFragment;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.ConstDef;
import com.norrotix.fingertipapp.app.RequestURLDef;
import com.norrotix.fingertipapp.utils.UIUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvenix.adk.net.http.HttpClientService;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.JSONRequest;
import com.dalvenix.adk.net.http.response.IHttpResponseRunnable;
import com.dalvenix.adk.net.http.response.UIHttpResponseRunnable;
import com.dalvenix.adk.util.UIUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 商品详情: the pictures of the offer's description, stacked at full width.
 */
public class OfferDetailFragment extends BaseFragment
{
    public static final String TAG = OfferDetailFragment.class.getSimpleName();
    /**
     * Captures the src value of each img tag, in single or double quotes, ignoring case. For
     * example, <IMG class=a src='x.jpg'> gives group 1 = x.jpg.
     */
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"]", Pattern.CASE_INSENSITIVE);

    /**
     * The offer id travels in the arguments Bundle, which outlives fragment recreation;
     * doDetailRequest reads it back from there.
     */
    public static OfferDetailFragment newInstatnce(long offerId)
    {
        OfferDetailFragment fragment = new OfferDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(ConstDef.INTENT_EXTRA_ID, offerId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is kept across tab switches; detach it from its old parent before reuse.
        if (mContentView != null)
        {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null)
                parent.removeView(mContentView);
        }
        else
        {
            // The request is sent only when the view is first built. Coming back to the kept view
            // shows the loaded pictures without fetching again.
            mContentView = inflater.inflate(R.layout.offer_detail_fragment, container, false);
            doDetailRequest();
        }
        return mContentView;
    }

    private void doDetailRequest()
    {
        // The offer id is appended to the ITEM_DETAIL path; a missing argument gives id 0.
        IRequest r = new JSONRequest(UIUtils.generateRequestUrl(RequestURLDef.ITEM_DETAIL
                + getArguments().getLong(ConstDef.INTENT_EXTRA_ID, 0)), null, false);
        r.setMethod("POST");
        HttpClientService.asyn(r, mResponseRunnable);
    }

    @Override
    protected void doRetryAction()
    {
        doDetailRequest();
    }

    IHttpResponseRunnable mResponseRunnable = new UIHttpResponseRunnable<ItemDesc>()
    {
        @Override
        protected ItemDesc onParse(byte[] data)
        {
            // No bytes means no result: null is returned before fastjson is called.
            if (data == null)
                return null;
            return JSON.parseObject(data, ItemDesc.class);
        }

        @Override
        protected void onUISuccess(ItemDesc desc)
        {
            // A null content is scanned as an empty string, so it ends in the no-data state, just
            // like content without any img tag.
            Matcher m = IMG_SRC.matcher(desc.getContent() == null ? "" : desc.getContent());
            // The first find runs before the loop. Content without a single img tag then shows the
            // no-data view instead of an empty page.
            if (!m.find())
            {
                handleResponseNull(null);
                return;
            }
            // The loading view is removed only once at least one picture is known to exist.
            removeLoadingEmptyView();
            DisplayImageOptions options = UIUtil.buildDisplayImageOptions(R.drawable.offer_detail_default, false);
            // The root of offer_detail_fragment is cast to ViewGroup. Each picture becomes one of
            // its children, in the order its tag appears in the HTML.
            ViewGroup list = (ViewGroup) mContentView;
            // This is a do-while because m already holds the first match; each later find moves on
            // to the next img tag.
            do
            {
                // Inflating with the container as parent but attachToRoot false gives the item
                // layout params from its XML before addView attaches it.
                ImageView image = (ImageView) LayoutInflater.from(list.getContext()).inflate(R.layout.offer_detail_list_item, list, false);
                list.addView(image);
                // Each src string is handed to ImageLoader as found in the HTML, with the options
                // built once above for all pictures.
                ImageLoader.getInstance().displayImage(m.group(1), image, options);
            } while (m.find());
        }

        // Also called from onUISuccess, with a null result, when the content holds no images.
        @Override
        protected void handleResponseNull(String result)
        {
            mEmptyView.resetNA2NoDataAndTerriblySorry();
            setEmptyView(mEmptyView.getView());
        }

        @Override
        protected void handleRequestError(String result)
        {
            // Request errors and timeouts both end in the error-data state; only the network case
            // has its own state.
            setEmptyView(mEmptyView.getView());
            mEmptyView.resetNA2ErrorData();
        }

        @Override
        protected void handleNetworkConnectionError(String result)
        {
            mEmptyView.resetNA2NoNetwork();
            setEmptyView(mEmptyView.getView());
        }

        @Override
        protected void handleTimeoutError(String result)
        {
            mEmptyView.resetNA2ErrorData();
            setEmptyView(mEmptyView.getView());
        }
    };

    @Override
    protected View getContentView()
    {
        return mContentView;
    }
}
