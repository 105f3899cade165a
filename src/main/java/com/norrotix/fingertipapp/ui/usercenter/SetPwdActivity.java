/*
 * Lets the user draw a gesture on a 3x3 point grid and saves it after two matching drawings.
 * NinePointView collects the touched point indexes as a string of digits. On release it hands the
 * finished pattern to onPatternDrawn, which keeps the first drawing in mFirstPattern and compares
 * the second one against it.
 */
package com.norrotix.fingertipapp.ui.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norrotix.common.base.BaseActivity;
import com.norrotix.fingertipapp.R;

/**
 * Sets the gesture password: the user joins points of a 3x3 grid, twice the same way. The
 * sequence of point indexes (e.g. "0125") is stored under "GUE_PWD", where HomeActivity reads it.
 */
public class SetPwdActivity extends BaseActivity {
	/**
	 * Shorter patterns are rejected and never count as the first drawing.
	 */
	private static final int MIN_POINTS = 4;
	private TextView mInfoText;
	/**
	 * Null until a valid first drawing is taken, and reset to null on a mismatch so the user
	 * starts over.
	 */
	private String mFirstPattern;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_password_activity);
		setTitleName(R.string.lock);
		setLButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mInfoText = (TextView) findViewById(R.id.show_set_info);
		mInfoText.setText("请绘制解锁图案");
		((ViewGroup) findViewById(R.id.nine_con)).addView(new NinePointView(this));
	}

	private void onPatternDrawn(String pattern) {
		if (pattern.length() < MIN_POINTS) {
			mInfoText.setText("至少连接" + MIN_POINTS + "个点，请重新绘制");
		} else if (mFirstPattern == null) {
			mFirstPattern = pattern;
			mInfoText.setText("请再次绘制解锁图案");
		} else if (mFirstPattern.equals(pattern)) {
			// The preferences file and the key are both named GUE_PWD. commit writes
			// synchronously, so the pattern is stored before the screen finishes.
			getSharedPreferences("GUE_PWD", MODE_PRIVATE).edit().putString("GUE_PWD", pattern).commit();
			Toast.makeText(this, "手势密码设置成功", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// A mismatch discards both drawings; for example, first 0125 then 0124 sends the user
			// back to drawing the first pattern.
			mFirstPattern = null;
			mInfoText.setText("两次绘制不一致，请重新绘制");
		}
	}

	public static void goToThisActivity(Context context) {
		Intent intent = new Intent(context, SetPwdActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Square 3x3 grid of points; point i sits in row i / 3, column i % 3.
	 */
	private class NinePointView extends View {
		private final Drawable mNormal;
		private final Drawable mSelect;
		private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final StringBuilder mPattern = new StringBuilder();
		private float mTouchX, mTouchY;

		NinePointView(Context context) {
			super(context);
			mNormal = getResources().getDrawable(R.drawable.draw_btn_normal);
			mSelect = getResources().getDrawable(R.drawable.draw_btn_select);
			mLinePaint.setColor(getResources().getColor(R.color.tab_focus_text));
			mLinePaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Only the width decides the size, and the height is set equal to it. This keeps the
			// grid square, so a cell is width / 3 on both axes.
			int size = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
			setMeasuredDimension(size, size);
		}

		private float center(int index) {
			// Centre of a row or column index. On a 300px view, index 1 is at (1 + 0.5) * 300 / 3
			// = 150.
			return (index + 0.5f) * getWidth() / 3;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			for (int i = 1; i < mPattern.length(); i++) {
				// Each character is one digit, so subtracting '0' gives the point index.
				int from = mPattern.charAt(i - 1) - '0', to = mPattern.charAt(i) - '0';
				canvas.drawLine(center(from % 3), center(from / 3), center(to % 3), center(to / 3), mLinePaint);
			}
			if (mPattern.length() > 0) {
				int last = mPattern.charAt(mPattern.length() - 1) - '0';
				// A trailing line runs from the last joined point to the latest touch position.
				canvas.drawLine(center(last % 3), center(last / 3), mTouchX, mTouchY, mLinePaint);
			}
			// The radius is a twelfth of the width, a quarter of a cell; 300px gives r = 25.
			int r = getWidth() / 12;
			for (int i = 0; i < 9; i++) {
				// Points already in the pattern use the selected drawable.
				Drawable d = mPattern.indexOf(String.valueOf(i)) >= 0 ? mSelect : mNormal;
				int x = (int) center(i % 3), y = (int) center(i / 3);
				d.setBounds(x - r, y - r, x + r, y + r);
				d.draw(canvas);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			mTouchX = event.getX();
			mTouchY = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A new touch starts a fresh pattern.
				mPattern.setLength(0);
				// fall through: the touched point counts too
			case MotionEvent.ACTION_MOVE:
				// Both row and column divide by the width, which equals the height because
				// onMeasure keeps the view square.
				int col = (int) (mTouchX * 3 / getWidth()), row = (int) (mTouchY * 3 / getWidth());
				// A point is hit within a third of a cell from its centre.
				if (col >= 0 && col < 3 && row >= 0 && row < 3
						&& Math.hypot(mTouchX - center(col), mTouchY - center(row)) < getWidth() / 9f) {
					// Example: touch (160, 40) on 300px lands in col 1, row 0. Its distance to
					// centre (150, 50) is about 14, below 300 / 9 ≈ 33, so point 1 is hit. row * 3
					// + col numbers the points 0 to 8 row by row, always one digit.
					String point = String.valueOf(row * 3 + col);
					// Each point is used once; passing over an already joined point adds nothing.
					if (mPattern.indexOf(point) < 0) {
						mPattern.append(point);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				String pattern = mPattern.toString();
				// Cleared before the callback, so the grid redraws empty after release whatever
				// onPatternDrawn decides.
				mPattern.setLength(0);
				// A touch that hit no point is ignored instead of being reported as too short.
				if (pattern.length() > 0) {
					onPatternDrawn(pattern);
				}
				break;
			default:
				break;
			}
			invalidate();
			// Returning true keeps this view receiving the move and up events of the same gesture.
			return true;
		}
	}
}
