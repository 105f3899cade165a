/*
 * Shows the forum home: a grid of topic cells plus user-center and sign-in buttons, each of which
 * opens its own activity. onCreateView inflates the layout once and keeps it in mContentView.
 * ensureUi then looks up the views and attaches click listeners. getDatas pairs each icon in
 * resIds with the same-index string from R.array.bbsValueTemplate. The grid's click handler maps
 * the tapped position to an activity through the position constants. On later view creation the
 * kept view is detached from its old parent and returned unchanged, so this setup runs once per
 * fragment instance.
 */
package com.norrotix.fingertipapp.ui.bbs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.norrotix.common.base.BaseFragment;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.ui.bbs.baby.BabyEvaluationActivity;
import com.norrotix.fingertipapp.ui.bbs.gender.GenderHealthActivity;
import com.norrotix.fingertipapp.ui.bbs.interest.InterestTalkActivity;
import com.norrotix.fingertipapp.ui.bbs.show.MyShowActivity;
import com.norrotix.fingertipapp.ui.bbs.single.SingleGenderActivity;
import com.norrotix.fingertipapp.ui.bbs.skill.SkillUpgradeActivity;
import com.norrotix.fingertipapp.ui.bbs.topic.TonightTopicActivity;

import java.util.ArrayList;
import java.util.List;

public class BbsFragment extends BaseFragment implements View.OnClickListener {

	public static final String TAG = BbsFragment.class.getSimpleName();

	/**
	 * These values are grid positions, so they must follow the order of resIds and of the
	 * bbsValueTemplate string array.
	 */
	public static final int GENDER_HEALTH = 0;
	public static final int SKILL_UPGRADE = 1;
	public static final int INTIERIST_TALK = 2;
	public static final int BAY_EVALUATION = 3;
	public static final int SINGLE_GENDER = 4;
	public static final int MY_SHOW = 5;
	public static final int TONIGHT_TOPIC = 6;

	private GridView mBbsGrid;
	private BbsAdapter mBbsAdapter;

	/**
	 * Seven icons; this array's length sets how many cells getDatas builds.
	 */
	private int resIds[] = { R.drawable.health_icon_normal,
			R.drawable.sex_icon_normal, R.drawable.talk_icon_normal,
			R.drawable.product_icon_normal, R.drawable.single_icon_normal,
			R.drawable.show_icon_normal, R.drawable.voive_icon_normal };

	private ImageButton mUserCenter;
	private ImageButton mSingIn;

	public static BbsFragment newInstance() {
		BbsFragment fragment = new BbsFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// A view can have only one parent, so the retained view is removed from the container it
		// was previously attached to before it is returned again.
		if (mContentView != null) {
			((ViewGroup) mContentView.getParent()).removeView(mContentView);
		} else {
			mContentView = inflater.inflate(R.layout.bbs_fragment, container,
					false);

			ensureUi();

			mBbsAdapter = new BbsAdapter(mActivity);
			mBbsAdapter.setList(getDatas());
			mBbsGrid.setAdapter(mBbsAdapter);
			mBbsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Positions beyond TONIGHT_TOPIC fall to default and do nothing.
					switch (position) {
					case GENDER_HEALTH:
						GenderHealthActivity.goToThisActivity(mActivity);
						break;
					case SKILL_UPGRADE:
						SkillUpgradeActivity.goToThisActivity(mActivity);
						break;
					case INTIERIST_TALK:
						InterestTalkActivity.goToThisActivity(mActivity);
						break;
					case BAY_EVALUATION:
						BabyEvaluationActivity.goToThisActivity(mActivity);
						break;
					case SINGLE_GENDER:
						SingleGenderActivity.goToThisActivity(mActivity);
						break;
					case MY_SHOW:
						MyShowActivity.goToThisActivity(mActivity);
						break;
					case TONIGHT_TOPIC:
						TonightTopicActivity.goToThisActivity(mActivity);
						break;
					default:
						break;
					}
				}
			});
		}

		return mContentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void ensureUi() {
		mBbsGrid = (GridView) mContentView.findViewById(R.id.bbsGrid);
		mUserCenter = (ImageButton) mContentView.findViewById(R.id.user_center);
		mSingIn = (ImageButton) mContentView.findViewById(R.id.singin);
		
		mUserCenter.setOnClickListener(this);
		mSingIn.setOnClickListener(this);
	}

	private List<BbsBean> getDatas() {
		List<BbsBean> mBbsList = new ArrayList<BbsBean>();

		String[] bbsTemplateValue = mActivity.getResources().getStringArray(R.array.bbsValueTemplate);
		// The string array must hold at least resIds.length entries, or indexing bbsTemplateValue
		// throws ArrayIndexOutOfBoundsException. Any extra strings are ignored.
		final int count = resIds.length;

		for (int i = 0; i < count; i++) {
			BbsBean bbsBean = new BbsBean();
			bbsBean.setResId(resIds[i]);
			bbsBean.setName(bbsTemplateValue[i]);

			mBbsList.add(bbsBean);
		}

		return mBbsList;
	}

	@Override
	protected View getContentView() {
		return mContentView;
	}

	@Override
	public void onClick(View v) {
		// Only the two buttons wired in ensureUi use this listener; any other id is ignored.
		switch (v.getId()) {
		case R.id.singin://签到
			SingInActivity.goToThisActivity(mActivity);
			break;
		case R.id.user_center://个人中心
			PersonalActivity.goToThisActivity(mActivity);
			break;
		}
	}

}
