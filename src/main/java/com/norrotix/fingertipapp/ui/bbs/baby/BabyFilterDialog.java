/*
 * Lets the user pick a forum filter: a content choice (all or elite posts) and a sort choice
 * (latest reply, latest post or hot), each shown as a row of text tabs where the selected tab gets
 * the focus text color. The view is inflated once and reused on later onCreateView calls, so the
 * chosen values and the highlighting survive reopening the same instance. Each tab tap updates the
 * fields and repaints its row, then reports contentType, sortType and isSticky through
 * DialogSelectorListener and dismisses.
 */
package com.norrotix.fingertipapp.ui.bbs.baby;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrotix.fingertipapp.R;

/**
 * 论坛 Dialog
 */
public class BabyFilterDialog extends DialogFragment implements
		View.OnClickListener {

	public static final String TAG = BabyFilterDialog.class.getSimpleName();
	/**
	 * These strings are the values handed to the listener as contentType and sortType.
	 */
	public static final String ALL = "all";
	public static final String ELITE_POSTS = "elitePosts";
	public static final String NEW_REPLAY = "replied";
	public static final String NEW_PUBLISH = "created";
	public static final String HEAT = "top";

	private DialogSelectorListener mSelectorListener;

	/** 内容选择 **/
	private TextView mAll;// 全部
	private TextView mElitePosts;// 精帖

	/** 排序选择 **/
	private TextView mNeWReplay;// 最新回复
	private TextView mNewPublish;// 最新发表
	private TextView mHeat;// 热门

	/**
	 * The defaults match the tabs that ensureUi highlights at first inflation, so the first colors
	 * shown and the reported values agree.
	 */
	private String mContentType = ALL;
	private String mSortType = NEW_REPLAY;
	/**
	 * True only while the elite-posts tab is selected, and reported alongside mContentType.
	 */
	private boolean isSticky = false;
	private View mContentView;

	/**
	 * With this constructor the listener stays null, so taps change the selection but neither
	 * report it nor dismiss.
	 */
	public BabyFilterDialog() {
		setStyle(STYLE_NO_FRAME, 0);
	}

	public BabyFilterDialog(DialogSelectorListener selectorListener) {
		setStyle(STYLE_NO_FRAME, 0);
		mSelectorListener = selectorListener;

	}

	@SuppressWarnings("viewcast")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A View can have only one parent, so the reused view is detached from its previous
		// container before it is returned; adding it again while still attached would throw.
		if (mContentView != null) {// 禁止每次切换重新实例化，复用已有的视图
			((ViewGroup) mContentView.getParent()).removeView(mContentView);
			return mContentView;
		}
		mContentView = inflater.inflate(R.layout.baby_filter_dialog, container,
				false);
		ensureUi();
		return mContentView;
	}

	private void ensureUi() {
		mAll = (TextView) mContentView.findViewById(R.id.all);
		mElitePosts = (TextView) mContentView.findViewById(R.id.elite_posts);

		mNeWReplay = (TextView) mContentView.findViewById(R.id.new_replay);
		mNewPublish = (TextView) mContentView.findViewById(R.id.new_publish);
		mHeat = (TextView) mContentView.findViewById(R.id.heat);

		// Only the text color marks the selected tab; the clear methods reset backgrounds, but
		// selecting a tab leaves its background as it is.
		mAll.setTextColor(getResources().getColor(R.color.tab_focus_text));
		mNeWReplay.setTextColor(getResources().getColor(R.color.tab_focus_text));

		mAll.setOnClickListener(this);
		mElitePosts.setOnClickListener(this);

		mNeWReplay.setOnClickListener(this);
		mNewPublish.setOnClickListener(this);
		mHeat.setOnClickListener(this);

		// Touches that the clickable tabs do not take reach this listener, so pressing elsewhere
		// in the dialog's view closes it; returning false leaves the event unconsumed.
		mContentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					dismiss();
				}
				return false;
			}
		});
	}

	/**
	 * Each row is cleared on its own, so choosing content leaves the sort highlight intact and the
	 * other way round.
	 */
	private void clearContentSelection() {
		mAll.setBackgroundResource(R.drawable.choose_bg_left);
		mAll.setTextColor(getResources().getColor(
				R.color.tab_normal_message_text));

		mElitePosts.setBackgroundResource(R.drawable.choose_bg_right);
		mElitePosts.setTextColor(getResources().getColor(
				R.color.tab_normal_message_text));
	}

	private void clearSortSelection() {
		mNeWReplay.setBackgroundResource(R.drawable.choose_bg_left);
		mNeWReplay.setTextColor(getResources().getColor(
				R.color.tab_normal_message_text));

		mNewPublish.setBackgroundResource(R.drawable.choose_bg_mid);
		mNewPublish.setTextColor(getResources().getColor(
				R.color.tab_normal_message_text));

		mHeat.setBackgroundResource(R.drawable.choose_bg_right);
		mHeat.setTextColor(getResources().getColor(
				R.color.tab_normal_message_text));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all:
			clearContentSelection();
			isSticky = false;
			mContentType = ALL;

			mAll.setTextColor(getResources().getColor(R.color.tab_focus_text));

			break;
		case R.id.elite_posts:
			clearContentSelection();
			isSticky = true;
			mElitePosts.setTextColor(getResources().getColor(
					R.color.tab_focus_text));
			mContentType = ELITE_POSTS;

			break;
		case R.id.new_replay:
			clearSortSelection();
			mSortType = NEW_REPLAY;
			mNeWReplay.setTextColor(getResources().getColor(
					R.color.tab_focus_text));
			break;
		case R.id.new_publish:
			clearSortSelection();
			mSortType = NEW_PUBLISH;
			mNewPublish.setTextColor(getResources().getColor(
					R.color.tab_focus_text));
			break;
		case R.id.heat:
			clearSortSelection();
			mSortType = HEAT;
			mHeat.setTextColor(getResources().getColor(R.color.tab_focus_text));
			break;
		}

		// Every tap reports both current values, so one value changes and the other carries over
		// from earlier; for example, tapping heat after elite posts reports elitePosts, top and
		// true.
		if (mSelectorListener != null) {
			mSelectorListener.onSelectorListener(mContentType, mSortType,
					isSticky);
			dismiss();
		}
	}

	public interface DialogSelectorListener {
		/**
		 * @param contentType
		 *            当前选择的内容类型
		 * @param sortType
		 *            当前选择的排序方式
		 * @param isSticky
		 *            是否只看精帖
		 */
		public void onSelectorListener(String contentType, String sortType,
				boolean isSticky);
	}
}
