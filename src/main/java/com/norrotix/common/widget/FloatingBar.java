/*
 * A PopupWindow that closes itself when the user presses down outside its content. Each
 * constructor or setContentView call that supplies a content view registers the bar as that view's
 * touch listener, so onTouch sees the content view's events. isOutOfBounds tests each event
 * against the popup's size, widened by the system window touch slop. setCancelOnTouchOutside turns
 * the behaviour off, and the Context-only constructors leave mView unset until setContentView is
 * called.
 */
package com.norrotix.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.PopupWindow;

public class FloatingBar extends PopupWindow implements
		View.OnTouchListener {
	@SuppressWarnings("unused")
	private static final String TAG = "FloatingBar";
	/**
	 * Kept so that isOutOfBounds can read the scaled window touch slop from ViewConfiguration.
	 */
	private Context mContext = null;
	private View mView;
	private boolean mCancelOnTouchOutside = true;

	@Override
	public void setContentView(View contentView) {
		super.setContentView(contentView);
		mView = contentView;
		mView.setOnTouchListener(this);
	}

	public FloatingBar(Context context) {
		super(context);
		mContext = context;
	}

	public FloatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public FloatingBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public FloatingBar(Context context, View contentView) {
		super(contentView);
		mView = contentView;
		mView.setOnTouchListener(this);
		mContext = context;
	}

	public FloatingBar(Context context, View contentView, int width, int height) {
		super(contentView, width, height, true);
		mView = contentView;
		mView.setOnTouchListener(this);
		mContext = context;
	}

	public FloatingBar(Context context, View contentView, int width, int height,
			boolean focusable) {
		super(contentView, width, height, focusable);
		mView = contentView;
		mView.setOnTouchListener(this);
		mContext = context;
	}

	public boolean isCancelOnTouchOutside() {
		return mCancelOnTouchOutside;
	}

	public void setCancelOnTouchOutside(boolean cancel) {
		mCancelOnTouchOutside = cancel;
	}

	private boolean isOutOfBounds(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		// Example: with a width of 200 and a slop of 16, the accepted x range is -16 to 216, so x
		// = -20 or x = 217 counts as outside while x = -10 does not.
		final int slop = ViewConfiguration.get(mContext)
				.getScaledWindowTouchSlop();
		return (x < -slop) || (y < -slop) || (x > (getWidth() + slop))
				|| (y > (getHeight() + slop));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (isShowing() && isCancelOnTouchOutside() && isOutOfBounds(event)
				&& event.getAction() == MotionEvent.ACTION_DOWN) {
			// A press outside the bar dismisses it
			dismiss();
			return true;
		}
		// Returning false leaves every other touch to the content view's own handling.
		return false;
	}
}
