/*
 * Shows the app version and lets the user start an update check through UpdateChecker or
 * UpdateDialog, as UpdateDialog.useOlderUpdated selects. With UpdateDialog, every intent that
 * reaches this screen, first or new, is handed to the dialog with this activity as its parent, and
 * the dialog is detached in onPause. With UpdateChecker, endCheckUpdate runs in onDestroy.
 */
package com.norrotix.fingertipapp.ui.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norrotix.common.base.BaseActivity;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.update.UpdateChecker;
import com.norrotix.fingertipapp.update.UpdateDialog;

/**
 * About screen: app version, contact and copyright, and a manual update check. It is also the
 * target of UpdateDialog's download notifications (extras NOTIFYIDKEY / APKFILEPATH).
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus_activity);
		setTitleName(R.string.about_us);
		setLButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.version)).setText("V" + UpdateChecker.getVersionName(this, getClass()));
		findViewById(R.id.check_update).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A manual check: it also reports "no update".
				if (UpdateDialog.useOlderUpdated) {
					UpdateChecker.getInstance(AboutUsActivity.this).startCheckUpdate(false);
				} else {
					UpdateDialog.getInstance(AboutUsActivity.this).startCheckUpdate(false);
				}
			}
		});
		showNotifiedState(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the intent just delivered, so later reads see the
		// latest notification's extras.
		setIntent(intent);
		showNotifiedState(intent);
	}

	/**
	 * Answers a tap on one of UpdateDialog's notifications (progress, error or complete).
	 */
	private void showNotifiedState(Intent intent) {
		// The whole extras bundle goes to UpdateDialog, which decides from it what to show; a
		// plain launch passes whatever extras it carries.
		if (!UpdateDialog.useOlderUpdated) {
			UpdateDialog.getInstance(this).showDialog(intent.getExtras(), this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!UpdateDialog.useOlderUpdated) {
			// Counterpart to showDialog: detaches this activity from the dialog while the screen
			// is not in front.
			UpdateDialog.getInstance(this).removeParent();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops this activity as the checker's parent.
		if (UpdateDialog.useOlderUpdated) {
			UpdateChecker.getInstance(this).endCheckUpdate();
		}
	}

	public static void goToThisActivity(Context context) {
		Intent intent = new Intent(context, AboutUsActivity.class);
		// Android requires NEW_TASK to start an activity from a non-activity context.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
