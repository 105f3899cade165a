/*
 * Builds an empty/error panel that callers place in their own layout through getView(). The
 * network-abnormal layout is inflated once in the constructor, its child views are cached, and the
 * retry and network-settings buttons are wired up. Each reset or set method switches the panel to
 * one state by changing the text, image, and button visibility. Each method touches only some of
 * the views, so settings from earlier calls can remain: for example, resetNA2NODataByComment hides
 * the text, and resetNA2NoData sets new text without making it visible again.
 */
package com.norrotix.common.base;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norrotix.fingertipapp.R;

public class EmptyView {

	private Context mContext;
	/**
	 * Can be null at construction; the retry button then has no click listener until
	 * setDoRetryListener is called.
	 */
	private View.OnClickListener mRetryListener;
	
	private ImageView mNAImage; 
	private Button mAddComment;
	private LinearLayout mCommentTitle;
	private Button mNABtnSetNetworks;
	private LinearLayout mNAButtons;
	private Button mNABtnRetryConnection;
	private TextView mNAText;
	private TextView mNATransparent;
	private ViewGroup mNetworkAbnormalLayout;
	private LayoutInflater inflater;
	
	/**
	 * Inflation happens right here, so the context and inflater must be ready before construction.
	 */
	public EmptyView(Context context, LayoutInflater inflater, View.OnClickListener retryLisnter) {
		this.mContext = context;
		this.inflater = inflater;
		mRetryListener = retryLisnter;
		initNetworkAbnormalLayouts();
	}

	public void setDoRetryListener(View.OnClickListener retryLisnter) {
		mRetryListener = retryLisnter;
		// Replaces any earlier retry listener on the button.
		mNABtnRetryConnection.setOnClickListener(mRetryListener);
	}

	public ViewGroup getView() {
		return mNetworkAbnormalLayout;
	}

	private void initNetworkAbnormalLayouts() {
		// Inflated without a parent, so fill-parent layout params are set explicitly; the cast
		// requires the layout root to be a ScrollView.
		mNetworkAbnormalLayout = (ScrollView) inflater.inflate(R.layout.network_abnormal, null);		
		mNetworkAbnormalLayout.setLayoutParams(
    			new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.FILL_PARENT, 
    			LinearLayout.LayoutParams.FILL_PARENT));
		mNATransparent = (TextView) mNetworkAbnormalLayout.findViewById(R.id.network_abnormal_transparent);
		mNAText = (TextView) mNetworkAbnormalLayout.findViewById(R.id.network_abnormal_text);
		mNAButtons = (LinearLayout) mNetworkAbnormalLayout.findViewById(R.id.network_abnormal_buttons);
		
		mNABtnRetryConnection = (Button) mNetworkAbnormalLayout.findViewById(R.id.network_abnormal_button_retry_connection);
		
		if (mRetryListener != null) {
			mNABtnRetryConnection.setOnClickListener(mRetryListener);
		}
		mNABtnSetNetworks = (Button) mNetworkAbnormalLayout.findViewById(R.id.network_abnormal_button_set_networks);
		mNABtnSetNetworks.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
                Intent it = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK, and this context could be an application context.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(it);
			}
		});
		
		mNAImage = (ImageView) mNetworkAbnormalLayout.findViewById(R.id.network_abnormal_image_view);
		mCommentTitle = (LinearLayout) mNetworkAbnormalLayout.findViewById(R.id.commentTitle);
		mAddComment = (Button) mNetworkAbnormalLayout.findViewById(R.id.addComment);
	}

	/**
	 * Shows the no-data message with the image and hides the button row; the image keeps whatever
	 * resource it last had.
	 */
	public void resetNA2NoData() {
		mNAText.setText(getString(R.string.network_abnormal_text_no_data));
		mNAButtons.setVisibility(View.GONE);
		mNAImage.setVisibility(View.VISIBLE);
	}

	public void resetNA2NODataByRecord(String listtitle) {
		mNAText.setText(listtitle);
		mNAButtons.setVisibility(View.GONE);
		mNAImage.setVisibility(View.GONE);
	}

	/**
	 * Switches to the comment prompt: the image and text are hidden, the comment title is shown,
	 * and the given listener is attached to its button; the button row is left as it was.
	 */
	public void resetNA2NODataByComment(View.OnClickListener listener){
		mNAImage.setVisibility(View.GONE);
		mNAText.setVisibility(View.GONE);
		mCommentTitle.setVisibility(View.VISIBLE);
		mAddComment.setOnClickListener(listener);
	}

	/**
	 * Same as resetNA2NoData, but also sets the no_result image.
	 */
	public void resetNA2NoDataAndTerriblySorry() {
		mNAText.setText(getString(R.string.network_abnormal_text_no_data));
		mNAButtons.setVisibility(View.GONE);
		mNAImage.setImageResource(R.drawable.no_result);
		mNAImage.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the button row with the settings button visible and hides the image.
	 */
	public void resetNA2NoNetwork() {
		mNAText.setText(getString(R.string.network_abnormal_text_no_network));
		mNABtnSetNetworks.setVisibility(View.VISIBLE);
		mNAButtons.setVisibility(View.VISIBLE);
		mNAImage.setVisibility(View.GONE);
	}

	private CharSequence getString(int resId) {
		return mContext.getString(resId);
	}

	/**
	 * Shows the button row but hides the settings button, leaving the other buttons in the row
	 * visible.
	 */
	public void resetNA2ErrorData() {
		mNAText.setText(getString(R.string.network_abnormal_text_error_data));
		mNABtnSetNetworks.setVisibility(View.GONE);
		mNAButtons.setVisibility(View.VISIBLE);
		mNAImage.setVisibility(View.GONE);
	}

	public void setTransparentOpaque() {
		// Nothing in this class hides this view again.
		mNATransparent.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Shows only the given message by hiding the button row and the image.
	 */
	public void setErrorResult(int resId){
		mNAText.setText(resId);
		mNAButtons.setVisibility(View.GONE);
		mNAImage.setVisibility(View.GONE);	
	}
	
	public void setErrorText(int resId){
		// Changes only the text; visibility of the other views is left unchanged.
		mNAText.setText(resId);
	}
	
	
	public void setErrorText(Spanned text){
		mNAText.setText(text);
	}
	public void setImageResource(int id){
		mNAImage.setImageResource(id);
	}
	
}
