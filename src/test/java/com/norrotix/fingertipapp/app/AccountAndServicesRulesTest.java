/*
 * Checks the refusals on the account and update paths. A login with an empty password never
 * reaches the server. A second password for a registered phone is refused and not kept. Blank
 * feedback and an empty nickname each get a toast. A gesture must join at least four points and be
 * drawn the same way twice. An update that is not signed like the installed app is deleted and
 * reported with an error notification. Screens are opened through the UserCenterJobsTest helpers
 * or Launcher.start.
 */
package com.norrotix.fingertipapp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.next;
import static testsupport.Screens.toast;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norrotix.fingertipapp.Launcher;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.ui.HomeActivity;
import com.norrotix.fingertipapp.ui.usercenter.FeedbackActivity;
import com.norrotix.fingertipapp.ui.usercenter.SetPwdActivity;
import com.norrotix.fingertipapp.ui.usercenter.UserCenterJobsTest;
import com.norrotix.fingertipapp.ui.usercenter.UserProfileActivity;

import java.io.File;

import org.junit.After;
import org.junit.Test;

import testsupport.AppTest;
import testsupport.Host;

/** The rules the account and service jobs rest on: what is refused, and what a refusal shows. */
public class AccountAndServicesRulesTest extends AppTest {

	/**
	 * Calls UserCenterJobsTest.forgetCenter after every test, including failed ones.
	 */
	@After
	public void dropListener() throws Exception {
		UserCenterJobsTest.forgetCenter();
	}

	@Test
	public void loginNeedsBothFieldsAndAKnownPhoneItsPassword() {
		final HomeActivity home = UserCenterJobsTest.userCenter();
		final TextView label = (TextView) home.findViewById(R.id.login);
		// The size of the logins table is compared before and after, showing that an empty
		// password is refused without a request.
		int before = Host.server().table("logins").size();
		UserCenterJobsTest.login(home, "13800000000", "");
		assertEquals(home.getString(R.string.pelase_input), toast());
		assertEquals(before, Host.server().table("logins").size());

		String phone = UserCenterJobsTest.phone();
		// A first login with a fresh phone; the label turning into the phone number shows that it
		// worked.
		UserCenterJobsTest.login(home, phone, "first");
		Host.until(() -> label.getText().toString().equals(phone));
		// Logs out through the exit row, so the same phone can be tried with another password.
		home.findViewById(R.id.exit_layout).performClick();
		UserCenterJobsTest.login(home, phone, "other");
		// The refusal arrives as a toast only after the server answers, so the test waits for it.
		Host.until(() -> "用户已经注册".equals(toast()));
		assertEquals("登录", label.getText().toString());
		// The server still holds the first password, so the refused login changed nothing.
		assertEquals("first", Host.row("logins", "loginCode", phone).getString("loginPassword"));
		// the refused phone is not kept: back on the tab, 登录 is still there to tap
		home.findViewById(R.id.search_tab).performClick();
		home.findViewById(R.id.user_center_tab).performClick();
		// Idling runs the work the tab switches posted before the label is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("登录", label.getText().toString());
		assertTrue(label.isClickable());
	}

	@Test
	public void feedbackAndProfileRefuseAnEmptyText() {
		HomeActivity home = UserCenterJobsTest.userCenter();
		home.findViewById(R.id.feedback).performClick();
		FeedbackActivity feedback = next(home, FeedbackActivity.class);
		int before = Host.server().table("feedbacks").size();
		((EditText) feedback.findViewById(R.id.feedBackContent)).setText("   ");
		feedback.findViewById(R.id.right_button).performClick();
		assertEquals(feedback.getString(R.string.feedback_input_sth), toast());
		// Idling first lets any posted finish show up in isFinishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(feedback.isFinishing());
		assertEquals(before, Host.server().table("feedbacks").size());

		home.findViewById(R.id.edit_profile).performClick();
		UserProfileActivity profile = next(home, UserProfileActivity.class);
		((EditText) profile.findViewById(R.id.nick)).setText("");
		profile.findViewById(R.id.right_button).performClick();
		assertEquals("请填写用户昵称", toast());
	}

	@Test
	public void gesturePasswordNeedsFourPointsDrawnTwiceAlike() {
		HomeActivity home = UserCenterJobsTest.userCenter();
		home.findViewById(R.id.password).performClick();
		SetPwdActivity lock = next(home, SetPwdActivity.class);
		View grid = ((android.view.ViewGroup) lock.findViewById(R.id.nine_con)).getChildAt(0);
		TextView info = (TextView) lock.findViewById(R.id.show_set_info);
		// Three points are refused with the message asking for at least four.
		UserCenterJobsTest.draw(grid, 0, 1, 2);
		assertEquals("至少连接4个点，请重新绘制", info.getText().toString());
		// Two drawings that differ only in the last point (0,3,6,7, then 0,3,6,8) are refused as
		// unequal.
		UserCenterJobsTest.draw(grid, 0, 3, 6, 7);
		UserCenterJobsTest.draw(grid, 0, 3, 6, 8);
		assertEquals("两次绘制不一致，请重新绘制", info.getText().toString());
		// Nothing is saved under GUE_PWD, and the screen stays open.
		assertNull(home.getSharedPreferences("GUE_PWD", 0).getString("GUE_PWD", null));
		assertFalse(lock.isFinishing());
	}

	@Test
	public void anUpdateNotSignedLikeTheInstalledAppIsNotInstalled() throws Exception {
		// Here the installed app keeps its default signature, unlike in
		// updateIsDownloadedAndHandedToTheInstaller, so the downloaded package does not match it.
		HomeActivity home = Launcher.start();
		File apk = AppServicesJobsTest.download(home);
		assertTrue(apk.isFile());
		// Idling runs the posted onDownloadEnd now that the file exists.
		shadowOf(Looper.getMainLooper()).idle();
		// The mismatched package is gone and no installer was started.
		assertFalse(apk.exists());
		assertNull(shadowOf(home).getNextStartedActivity());
		assertFalse(home.isFinishing());
		Notification failed = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		// The only notification is now the failure one: no longer ongoing, and showing the error
		// icon.
		assertEquals(0, failed.flags & Notification.FLAG_ONGOING_EVENT);
		assertEquals(android.R.drawable.stat_notify_error, failed.icon);
	}
}
