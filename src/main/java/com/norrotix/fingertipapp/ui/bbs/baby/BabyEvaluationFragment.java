/*
 * Frames the baby-evaluation content: back and filter buttons sit above a container that shows an
 * image-only topic waterfall, and the create-topic button is hidden. The page first opens
 * non-sticky, ordered by "replied". BabyFilterDialog reports the user's choice through
 * onSelectorListener, which rebuilds the waterfall with the chosen sticky flag and sort type. The
 * back button finishes the host activity.
 */
package com.norrotix.fingertipapp.ui.bbs.baby;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norrotix.common.base.BaseFragment;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.ui.bbs.gender.BbsFilterDialog;

public class BabyEvaluationFragment extends BaseFragment implements View.OnClickListener,BabyFilterDialog.DialogSelectorListener{
	public static final String TAG = BabyEvaluationFragment.class.getSimpleName();
	
	private Button mBackBtn;
	private Button mFilterBtn;
	
	private BabyFilterDialog dialog;
	
	private View mContentView;
	private BaseFragment mContentFragment;
	
	public static BabyEvaluationFragment newInstatnce(){
		
		BabyEvaluationFragment fragment = new BabyEvaluationFragment();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		if (mContentView != null) {

			ViewGroup parent = (ViewGroup) mContentView.getParent();
			if (parent != null) {
				parent.removeView(mContentView);
			}
		} else {

			mContentView = inflater.inflate(R.layout.baby_evaluation_fragment, container, false);
			
			
		}
		
		// ensureUi runs on every view creation, even when the cached view is reused. Each time, it
		// rebinds the listeners, creates a new filter dialog and reloads the initial waterfall.
		ensureUi();
		
		return mContentView;
	}
	
	
	
	protected void ensureUi() {
		
		mBackBtn = (Button) mContentView.findViewById(R.id.back);
		mFilterBtn = (Button) mContentView.findViewById(R.id.filter);
		mContentView.findViewById(R.id.create_topic).setVisibility(View.GONE);
		
		
		mBackBtn.setOnClickListener(this);
		mFilterBtn.setOnClickListener(this);
		
		
		// The fragment passes itself as the listener, so the dialog's selection comes back to
		// onSelectorListener.
		dialog = new BabyFilterDialog(this);
		
		replaceFragment(BabyEvaluationOnlyImageFragment.TAG, false, "replied");
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			mActivity.finish();
			break;
		case R.id.filter:
			dialog.show(getFragmentManager(), BbsFilterDialog.TAG);
			break;
		default:
			break;
		}
		
		
	}
	
	private void replaceFragment(String pageType, boolean isSticky, String order) {

		mContentFragment = getCachedFragment(pageType);

		// The list page is built only when no cached instance exists. The image-only page gets a
		// new instance on every call, so the sticky flag and order passed in always take effect.
		if (mContentFragment == null
				&& pageType.equals(BabyEvaluationContentFragment.TAG)) {

			mContentFragment = BabyEvaluationContentFragment.newInstatnce();

		} else if (pageType.equals(BabyEvaluationOnlyImageFragment.TAG)) {

			mContentFragment = BabyEvaluationOnlyImageFragment.newInstatnce(
					isSticky, order);
		}

		replaceFragment(R.id.content, mContentFragment, pageType, false);

	}
	


	@Override
	protected View getContentView() {
		return mContentView;
	}
	
	@Override
	public void onSelectorListener(String contentType, String sortType, boolean isSitcky) {

		// contentType is not used; only the sticky choice and the sort type reach the new
		// waterfall page.
		replaceFragment(BabyEvaluationOnlyImageFragment.TAG, isSitcky, sortType);

	}

}
