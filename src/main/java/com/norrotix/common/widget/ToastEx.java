/*
 * Shows a toast centred on screen using the custom R.layout.toast view, with the message placed in
 * its message TextView. The three overloads differ only in where the text comes from (a plain
 * string or a string resource) and in whether the duration is fixed at Toast.LENGTH_LONG or passed
 * in. Each call inflates a fresh layout and creates a new Toast.
 */
package com.norrotix.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norrotix.fingertipapp.R;

public class ToastEx {

	public static void show(Context context, String msg) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.toast, null);
		TextView message = (TextView) layout.findViewById(R.id.message);
		message.setText(msg);
		Toast mToast = new Toast(context);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.setDuration(Toast.LENGTH_LONG);
		mToast.setView(layout);
		mToast.show();
	}

	public static void show(Context context, int msgId) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.toast, null);
		TextView message = (TextView) layout.findViewById(R.id.message);
		// getText keeps any styling in the string resource, which getString would drop.
		message.setText(context.getText(msgId));
		Toast mToast = new Toast(context);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.setDuration(Toast.LENGTH_LONG);
		mToast.setView(layout);
		mToast.show();
	}

	public static void show(Context context, int msgId, int duration) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.toast, null);
		TextView message = (TextView) layout.findViewById(R.id.message);
		message.setText(context.getText(msgId));
		Toast mToast = new Toast(context);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		// duration goes straight to Toast, so it is expected to be Toast.LENGTH_SHORT or
		// Toast.LENGTH_LONG.
		mToast.setDuration(duration);
		mToast.setView(layout);
		mToast.show();
	}
}
