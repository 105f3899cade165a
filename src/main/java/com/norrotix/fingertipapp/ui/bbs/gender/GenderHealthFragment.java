/*
 * Hosts a channel's forum screen: it sets the title from its arguments, wires the back, filter and
 * create-topic buttons, and swaps the list fragment shown in R.id.content. The first list is
 * picked from the channel id, and later picks come from the filter dialog through
 * onSelectorListener. Both paths go through the private three-argument replaceFragment.
 */
package com.norrotix.fingertipapp.ui.bbs.gender;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norrotix.common.base.BaseFragment;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.ConstDef;

public class GenderHealthFragment extends BaseFragment implements BbsFilterDialog.DialogSelectorListener, View.OnClickListener{

	public static final String TAG = GenderHealthFragment.class
			.getSimpleName();
	private BaseFragment mContentFragment;
	private TextView mTitleName;
	private Button mBackBtn;
	private Button mFilterBtn;
	private Button mCreateTopic;
	private BbsFilterDialog dialog;
	
	public static GenderHealthFragment newInstatnce(int channelId,String title) {
		GenderHealthFragment fragment = new GenderHealthFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(ConstDef.INTENT_EXTRA_ID, channelId);
		bundle.putString(ConstDef.INTENT_EXTRA_TITLE, title);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// A kept view is detached from its previous parent before reuse; ensureUi and the first
		// list swap run only on the first inflate.
		if (mContentView != null) {
			((ViewGroup) mContentView.getParent()).removeView(mContentView);
		} else {
			mContentView = inflater.inflate(
					com.norrotix.fingertipapp.R.layout.baby_evaluation_fragment,
					container, false);
			ensureUi();
		}

		return mContentView;
	}

	@Override
	protected View getContentView() {
		return mContentView;
	}
	
	protected void ensureUi() {
		mTitleName=(TextView)mContentView.findViewById(com.norrotix.fingertipapp.R.id.title_name);
		mTitleName.setText(getArguments().getString(ConstDef.INTENT_EXTRA_TITLE));
		mBackBtn=(Button)mContentView.findViewById(com.norrotix.fingertipapp.R.id.back);
		mFilterBtn=(Button)mContentView.findViewById(com.norrotix.fingertipapp.R.id.filter);
		mCreateTopic=(Button)mContentView.findViewById(com.norrotix.fingertipapp.R.id.create_topic);
		// The dialog receives this fragment as its DialogSelectorListener, along with the channel
		// id.
		dialog=new BbsFilterDialog(this, getArguments().getInt(ConstDef.INTENT_EXTRA_ID, 0));
		mCreateTopic.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		mFilterBtn.setOnClickListener(this);
		
		//根据类型，显示不同的列表
		if(getArguments().getInt(ConstDef.INTENT_EXTRA_ID, 0)==5){
			replaceFragment(GenderHealthOnlyImageFragment.TAG, false, "replied");
		}
		else{
			replaceFragment(GenderHealthContentFragment.TAG, false, "replied");
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			mActivity.finish();
			break;
		case R.id.create_topic:
			CreateInvitationActivity.goToThisActivity(mActivity,getArguments().getInt(
					ConstDef.INTENT_EXTRA_ID));
			break;

		case R.id.filter:
			// The same dialog instance is reused on every tap of the filter button.
			dialog.show(getFragmentManager(), BbsFilterDialog.TAG);
			
		break;

		default:
			break;
		}
		
	
	}
	
	
	/**
	 * For either known key a new fragment is built from the current channel id, sort order and,
	 * for the topic list, isSticky, replacing the cached one; the image-only list ignores
	 * isSticky.
	 */
	private void replaceFragment(String key,boolean isSticky,String order){
		mContentFragment=(BaseFragment)getCachedFragment(key);
	
		if(key.equals(GenderHealthOnlyImageFragment.TAG)){
			mContentFragment=GenderHealthOnlyImageFragment.newInstatnce(
					getArguments().getInt(ConstDef.INTENT_EXTRA_ID, 0),order);
		}
		else if(key.equals(GenderHealthContentFragment.TAG)){
			mContentFragment=GenderHealthContentFragment.newInstatnce(
					getArguments().getInt(ConstDef.INTENT_EXTRA_ID, 0),isSticky,order);
		}
		replaceFragment(R.id.content, mContentFragment, key,false);
	}

	@Override
	public void onSelectorListener(String msg, String sortType,boolean isSitcky) {
			
		// Messages "all" and "elitePosts" show the topic list with the chosen sort and sticky
		// flag; any other message shows the image-only list with the sort only.
		if(msg.equals("all")||msg.equals("elitePosts")){
			replaceFragment(GenderHealthContentFragment.TAG, isSitcky, sortType);
		}
		else{
			replaceFragment(GenderHealthOnlyImageFragment.TAG, isSitcky, sortType);
		}
	
	}
	
	
}
