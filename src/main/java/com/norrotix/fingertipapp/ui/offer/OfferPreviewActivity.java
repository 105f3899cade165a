/*
 * Shows one swipeable page per offer id. When opened from the home feed, it asks that feed for its
 * next page once the user reaches the last offer. goToThisActivity stores the loader in a static
 * weak reference, and onCreate moves it into mLoader, so the loader never travels through the
 * intent. Share operators are created on demand for the pages, and their auth results are passed
 * back through onActivityResult.
 */
package com.norrotix.fingertipapp.ui.offer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.norrotix.common.base.BaseFragmentActivity;
import com.norrotix.common.base.BaseWaterfallFragment;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.ConstDef;
import com.dalvenix.socialsharing.common.Operator;
import com.dalvenix.socialsharing.common.ShareFactory;

import java.lang.ref.WeakReference;

/**
 * Pages through the offers whose ids arrive as INTENT_EXTRA_IDS, one OfferPreviewFragment each,
 * starting at INTENT_EXTRA_POSITION.
 */
public class OfferPreviewActivity extends BaseFragmentActivity {
	/**
	 * Set while the home feed loads its next page for a preview that reached its last offer; the
	 * feed clears it and reopens this screen with the longer list.
	 */
	public static boolean isOfferDetailLoader;

	/** Feed page size; a list that is not a whole number of pages has no next page. */
	private static final int PAGE_SIZE = 20;

	/** Handed from goToThisActivity to the instance it starts. */
	private static WeakReference<BaseWaterfallFragment<?>> sLoader;

	/**
	 * Weak, so this screen never keeps the feed fragment alive. get() returns null once the feed
	 * is gone, and then no next page is requested.
	 */
	private WeakReference<BaseWaterfallFragment<?>> mLoader;
	private long[] mOfferIds;
	private Operator mQQOperator;
	private Operator mWeiXinOperator;
	private Operator mWeiXinFriendOperator;
	private Operator mWeiboOperator;

	public interface OnPageScrollChangeCallback {
		void onPageCallback();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taking and clearing the static at once ties the loader to this one launch, so a later
		// launch without a loader cannot inherit it.
		mLoader = sLoader;
		sLoader = null;
		mOfferIds = getIntent().getLongArrayExtra(ConstDef.INTENT_EXTRA_IDS);
		// Callers pass null for an empty list.
		if (mOfferIds == null || mOfferIds.length == 0) {
			finish();
			return;
		}
		setContentView(R.layout.offer_preview_activity);

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// FragmentStatePagerAdapter keeps fragments only for pages near the current one, so a long
		// list of offers does not hold every page in memory.
		pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Each page gets its offer id and its index in the list.
				return OfferPreviewFragment.newInstance(mOfferIds[position], position);
			}

			@Override
			public int getCount() {
				return mOfferIds.length;
			}
		});
		// The start position is set before the listener is attached, so it does not count as a
		// selection. If it is already the last offer, no next page is requested until the user
		// leaves that page and returns.
		pager.setCurrentItem(getIntent().getIntExtra(ConstDef.INTENT_EXTRA_POSITION, 0));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				BaseWaterfallFragment<?> loader = mLoader == null ? null : mLoader.get();
				// On the last offer the feed fetches its next page and reopens this screen.
				if (position == mOfferIds.length - 1 && loader != null && !isOfferDetailLoader
						&& mOfferIds.length % PAGE_SIZE == 0) {
					// Example: 40 ids make two full pages of 20, so selecting index 39 requests
					// more. 35 ids mean the feed returned a short page, so nothing happens. The
					// flag is raised before doGetData so another selection cannot start a second
					// load. The screen closes because the feed reopens it with the longer list.
					isOfferDetailLoader = true;
					loader.doGetData(false);
					finish();
				}
			}
		});
	}

	/**
	 * Called by each OfferPreviewFragment when its offer has loaded or failed. Nothing to hide
	 * here: the pages show their own state, and removeLoadingEmptyView would find a holder inside
	 * a page.
	 */
	public void onLoadingDone() {
	}

	public Operator getQQOperator() {
		// Each operator is created on first use and then reused, so a share and its later auth
		// callback reach the same object.
		if (mQQOperator == null) {
			mQQOperator = ShareFactory.createQQOperator(this);
		}
		return mQQOperator;
	}

	public Operator getWeiXinOperator() {
		if (mWeiXinOperator == null) {
			mWeiXinOperator = ShareFactory.createWeixinOperator(this);
		}
		return mWeiXinOperator;
	}

	public Operator getWeiXinFriendOperator() {
		if (mWeiXinFriendOperator == null) {
			mWeiXinFriendOperator = ShareFactory.createWeixinFriendOperator(this);
		}
		return mWeiXinFriendOperator;
	}

	public Operator getWeiboOperator() {
		if (mWeiboOperator == null) {
			mWeiboOperator = ShareFactory.createSinaOperator(this);
		}
		return mWeiboOperator;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the QQ and Weibo operators receive the activity result; operators never created are
		// still null and are skipped.
		if (mQQOperator != null) {
			mQQOperator.authCallback(requestCode, resultCode, data);
		}
		if (mWeiboOperator != null) {
			mWeiboOperator.authCallback(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public static void goToThisActivity(Context context, long[] offerIds, int position) {
		goToThisActivity(context, offerIds, position, null, null);
	}

	/**
	 * With a callback and a loader (the home feed), reaching the last offer loads the feed's
	 * next page.
	 */
	public static void goToThisActivity(Context context, long[] offerIds, int position,
			OnPageScrollChangeCallback callback, BaseWaterfallFragment<?> loader) {
		// A loader is kept only when both a callback and a loader are given; the callback object
		// itself is not stored.
		sLoader = callback != null && loader != null ? new WeakReference<BaseWaterfallFragment<?>>(loader) : null;
		Intent intent = new Intent(context, OfferPreviewActivity.class);
		intent.putExtra(ConstDef.INTENT_EXTRA_IDS, offerIds);
		intent.putExtra(ConstDef.INTENT_EXTRA_POSITION, position);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
