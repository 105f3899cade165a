/*
 * Title bar that inflates R.layout.title into itself and configures it from XML attributes: the
 * title text resource, the title's left padding, the style, and background resources for the two
 * buttons. The constructor reads the attributes first, then inflates, finds the left button, title
 * text and right button by id, and applies the stored values. It calls setTitleStyle last to show
 * or hide the buttons. The public setters change the same views later and do nothing when a view
 * was not found.
 */
package com.norrotix.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrotix.fingertipapp.R;

public class TCTitleView extends RelativeLayout {
	/**
	 * Style values handled by setTitleStyle and read from the style attribute; any other value
	 * leaves button visibility as the layout defines it.
	 */
	public static final int TITLE_NONE = 0;
	public static final int TITLE_WITH_LEFT_BUTTON = 1;
	public static final int TITLE_WITH_RIGHT_BUTTON = 2;
	public static final int TITLE_WITH_BOTH_BUTTONS = 3;

	private Button mLeftButton;
	private TextView mTitleText;
	private Button mRightButton;
	private float mTitleLeftPadding;

	/**
	 * A zero in mTitleRes or in either background field means the attribute was absent, so the
	 * constructor skips applying it.
	 */
	private int mTitleRes, mStyle = TITLE_NONE, mLeftButtonBG = 0,mRightButtonBG=0;

	public TCTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In a layout editor preview nothing is read or inflated, so every view field stays null
		// and the setters do nothing.
		if (!isInEditMode()) {
			try {
				TypedArray a = context.obtainStyledAttributes(attrs,
						R.styleable.TCTitleView);
				int count = a.getIndexCount();
				for (int i = 0; i < count; i++) {
					int attr = a.getIndex(i);
					// indices into R.styleable.TCTitleView
					switch (attr) {
					// Each case number must match the attribute's position in the TCTitleView
					// styleable, because the value is read back at that same fixed index.
					case 0:
						mTitleRes = a.getResourceId(0, 0);
						break;
					case 2:
						mStyle = a.getInt(2, 0);
						break;
					case 1:
						mTitleLeftPadding = a.getDimension(1, 0);
						break;
					case 3:
						mLeftButtonBG = a.getResourceId(3, 0);
						break;
					case 4:
						mRightButtonBG = a.getResourceId(4, 0);
						break;
					default:
						break;
					}
				}
				a.recycle();
			} catch (Exception e) {
				// A failure while reading attributes is only printed; the fields keep their
				// defaults and inflation still runs.
				e.printStackTrace();
			}
			// Attaching the inflated layout to this view is what lets the findViewById calls below
			// find its children.
			LayoutInflater.from(context).inflate(R.layout.title, this, true);

			mLeftButton = (Button) findViewById(R.id.left_button);
			if (mLeftButton != null && mLeftButtonBG != 0) {
				mLeftButton.setBackgroundResource(mLeftButtonBG);
			}

			mTitleText = (TextView) findViewById(R.id.title_name);
			mTitleText.setSelected(true);
			if (mTitleText != null && mTitleRes != 0) {
				mTitleText.setText(mTitleRes);
			}
			if (mTitleText != null && mTitleLeftPadding > 0) {
				// Only the left padding is set; the other three sides become 0.
				mTitleText.setPadding((int) mTitleLeftPadding, 0, 0, 0);
			}

			mRightButton = (Button) findViewById(R.id.right_button);
			if (mRightButton != null && mRightButtonBG != 0) {
				mRightButton.setBackgroundResource(mRightButtonBG);
			}

			setTitleStyle(mStyle);
		}
	}

	public void setTitleStyle(int style) {
		switch (style) {
		case TITLE_NONE:
			if (mLeftButton != null) {
				mLeftButton.setVisibility(View.GONE);
			}
			if (mRightButton != null) {
				mRightButton.setVisibility(View.GONE);
			}
			break;
		case TITLE_WITH_LEFT_BUTTON:
			if (mLeftButton != null) {
				mLeftButton.setVisibility(View.VISIBLE);
			}
			if (mRightButton != null) {
				mRightButton.setVisibility(View.GONE);
			}
			break;
		case TITLE_WITH_RIGHT_BUTTON:
			if (mLeftButton != null) {
				mLeftButton.setVisibility(View.GONE);
			}
			if (mRightButton != null) {
				mRightButton.setVisibility(View.VISIBLE);
			}
			break;
		case TITLE_WITH_BOTH_BUTTONS:
			if (mLeftButton != null) {
				mLeftButton.setVisibility(View.VISIBLE);
			}
			if (mRightButton != null) {
				mRightButton.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	public void setTitle(String title) {
		if (mTitleText != null) {
			mTitleText.setText(title);
		}
	}

	public void setLButtonText(String str) {
		if (mLeftButton != null) {
			mLeftButton.setText(str);
		}
	}

	public void setRButtonText(String str) {
		if (mRightButton != null) {
			mRightButton.setText(str);
		}
	}

	public void setLButtonBackground(int resId) {
		if (mLeftButton != null) {
			mLeftButton.setBackgroundResource(resId);
		}
	}

	public void setRButtonBackground(int resId) {
		if (mRightButton != null) {
			mRightButton.setBackgroundResource(resId);
		}
	}

	public void setLButtonOnClickListener(OnClickListener listener) {
		if (mLeftButton != null) {
			mLeftButton.setOnClickListener(listener);
		}
	}

	public void setRButtonOnClickListener(OnClickListener listener) {
		if (mRightButton != null) {
			mRightButton.setOnClickListener(listener);
		}
	}
}
