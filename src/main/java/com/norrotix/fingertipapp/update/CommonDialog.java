/*
 * Shows an AlertDialog whose content comes from a layout the caller supplies. The confirm, cancel,
 * message, title and divider views are looked up only when the type is CONFIRM_OR_CANCEL. This
 * lookup happens in onCreate, which runs when the dialog is first shown, so the text setters need
 * the dialog created first. The listener setters instead skip buttons that are still unbound.
 */
package com.norrotix.fingertipapp.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrotix.fingertipapp.R;

public class CommonDialog extends AlertDialog {
	private Button cancel;// 取消按钮
	private Button confirm;// 确定按钮
	private Button continuePlay;// 继续执行
	private TextView message;
	private TextView mTitle;
	private ImageView lineImage;
	public static final int CONFIRM_OR_CANCEL = 0;
	public static final int CONTINUE = 1;

	private int layoutResId;// 布局文件id
	/**
	 * Chooses which views ensureUI binds; CONTINUE binds none of them.
	 */
	private int type = 0;// 弹出框的类型

	/**
	 * 构造
	 * 
	 * @param context
	 */
	public CommonDialog(Context context, int type, int layoutResId) {
		super(context);
		this.layoutResId = layoutResId;
		this.type = type;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain the ids that ensureUI looks up, or findViewById returns null for
		// them.
		setContentView(layoutResId);
		ensureUI();
	}

	public void ensureUI() {
		if (type == CONFIRM_OR_CANCEL) {
			confirm = (Button) findViewById(R.id.confirm_btn);
			cancel = (Button) findViewById(R.id.cancel_btn);
			message = (TextView) findViewById(R.id.message);
			mTitle = (TextView) findViewById(R.id.title);
			lineImage = (ImageView) findViewById(R.id.lineImage);
		}
	}

	/**
	 * 继续执行点击事件
	 * 
	 * @param listener
	 *            监听事件
	 */
	public void setOnContinueClickListener(View.OnClickListener listener) {
		if (continuePlay != null) {
			continuePlay.setOnClickListener(listener);
		}
	}

	/**
	 * 弹出框的信息
	 * 
	 * @param info
	 *            要显示的消息
	 */
	public void setMessage(String info) {
		// This throws NullPointerException if called before onCreate, or on a dialog that is not
		// CONFIRM_OR_CANCEL, because message is unbound then.
		message.setText(info);
	}

	/**
	 * 确定键
	 * 
	 * @param text
	 *            显示文字
	 */
	public void setConfirmText(String text) {
		confirm.setText(text);
	}

	/**
	 * 取消键
	 * 
	 * @param text
	 *            显示文字
	 */
	public void setCancelText(String text) {
		cancel.setText(text);
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 *            标题文字
	 */
	public void setTitle(String title) {
		// The divider line is shown together with the title.
		lineImage.setVisibility(View.VISIBLE);
		mTitle.setVisibility(View.VISIBLE);
		mTitle.setText(title);
	}

	/**
	 * 确定/取消按钮的点击监听器
	 * 
	 * @param positionListener
	 *            确定监听器
	 * @param negativeListener
	 *            取消监听器
	 */
	public void setOnConfirmOrCancelListener(
			View.OnClickListener positionListener,
			View.OnClickListener negativeListener) {
		// The null checks make this a no-op for buttons that are not bound yet, so listeners set
		// before the dialog is created are not kept.
		if (confirm != null) {
			confirm.setOnClickListener(positionListener);
		}
		if (cancel != null) {
			cancel.setOnClickListener(negativeListener);
		}
	}

}
