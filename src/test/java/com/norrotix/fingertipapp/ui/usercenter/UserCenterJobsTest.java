/*
 * Drives the user center tab of HomeActivity: phone and QQ login and logout, profile editing with
 * album and camera avatars, favorites, paged system messages, the gesture password, feedback and
 * the update check. userCenter starts the app and keeps the UserCenterFragment in sCenter, and
 * forgetCenter takes that fragment's QQ listener off the static registry after each test; these
 * two, with login, phone and draw, are public static so other test classes can reuse them. Results
 * are checked both on screen and in the server's tables read with Host.row.
 */
package com.norrotix.fingertipapp.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.next;
import static testsupport.Screens.toast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalvenix.adk.CommonPreferences;
import com.dalvenix.socialsharing.common.ShareListener;
import com.dalvenix.socialsharing.qq.QqEvents;
import com.norrotix.fingertipapp.Launcher;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.AppServicesJobsTest;
import com.norrotix.fingertipapp.ui.HomeActivity;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTest;
import testsupport.Host;
import testsupport.HostMediaStore;
import testsupport.Screens;

/** The user center: login, logout, profile, favorites, system messages, password, feedback, about. */
public class UserCenterJobsTest extends AppTest {
	/**
	 * Static so forgetCenter can run without an instance; holds the fragment from the latest
	 * userCenter call.
	 */
	private static UserCenterFragment sCenter;

	/** Starts the app and opens the user center tab. */
	public static HomeActivity userCenter() {
		HomeActivity home = Launcher.start();
		home.findViewById(R.id.user_center_tab).performClick();
		// Runs the tab switch's fragment transaction so the user center can be found by its tag.
		shadowOf(Looper.getMainLooper()).idle();
		sCenter = (UserCenterFragment) home.getSupportFragmentManager().findFragmentByTag(UserCenterFragment.TAG);
		return home;
	}

	/** The login dialog registers the fragment's QQ listener on the static registry; only the fragment's destroy, which these tests never reach, removes it. */
	@After
	public void dropListener() throws Exception {
		forgetCenter();
	}

	public static void forgetCenter() throws Exception {
		if (sCenter != null) {
			// The listener sits in a private field, read by reflection so the very same object can
			// be removed.
			java.lang.reflect.Field f = UserCenterFragment.class.getDeclaredField("mShareListener");
			f.setAccessible(true);
			QqEvents.removeShareListener((ShareListener) f.get(sCenter));
			// Cleared so a second call does nothing.
			sCenter = null;
		}
	}

	static View dialog(HomeActivity home, String tag) {
		// Lets a just-requested dialog commit before it is looked up; a tag with no fragment ends
		// in a NullPointerException.
		shadowOf(Looper.getMainLooper()).idle();
		return ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag)).getView();
	}

	public static String phone() {
		// floorMod keeps the remainder between 0 and 99999999 even for a negative nanoTime, and
		// %08d pads it to eight digits, so a nanoTime ending in 123456789 gives 13923456789; the
		// value moves with the clock, so successive calls normally give new logins.
		return "139" + String.format("%08d", Math.floorMod(System.nanoTime(), 100000000L));
	}

	/** Types phone and password into the login dialog (opened unless it is) and taps its button. */
	public static void login(HomeActivity home, String phone, String password) {
		android.support.v4.app.Fragment open = home.getSupportFragmentManager().findFragmentByTag(LoginSelectorDialog.TAG);
		// The dialog is opened only when it is not already showing, so a login can reuse one left
		// open.
		if (open == null || !open.isAdded()) {
			home.findViewById(R.id.login).performClick();
		}
		View d = dialog(home, LoginSelectorDialog.TAG);
		((EditText) d.findViewById(R.id.telNumberEdit)).setText(phone);
		((EditText) d.findViewById(R.id.passwordEdit)).setText(password);
		d.findViewById(R.id.loginBtn).performClick();
	}

	@Test
	public void phoneLoginShowsTheNameThenLogoutClearsIt() {
		final HomeActivity home = userCenter();
		final TextView label = (TextView) home.findViewById(R.id.login);
		assertEquals("登录", label.getText().toString());
		String phone = phone();
		login(home, phone, "secret1");
		// Logged in, the label shows the phone number and stops taking clicks.
		Host.until(() -> label.getText().toString().equals(phone) && !label.isClickable());
		// The server holds a login with source self and the typed password, and a user row for it.
		JSONObject login = Host.row("logins", "loginCode", phone);
		assertEquals("self", login.getString("source"));
		assertEquals("secret1", login.getString("loginPassword"));
		assertNotNull(Host.row("users", "id", login.get("userId")));

		// Logging out restores the label, makes it clickable again and shows the logout toast.
		home.findViewById(R.id.exit_layout).performClick();
		assertEquals("登录", label.getText().toString());
		assertTrue(label.isClickable());
		assertEquals(home.getString(R.string.logout_success), toast());

		// an account made on another device: the app is that account's user from then on
		String other = phone();
		JSONObject account = new JSONObject().fluentPut("source", "self").fluentPut("loginCode", other).fluentPut("loginPassword", "pw2");
		// The account is registered directly on the server, so the app learns of it only through
		// the login below.
		long user = Host.call(null, "/user/register", new JSONObject().fluentPut("login", account)).getJSONObject("user").getLongValue("id");
		login(home, other, "pw2");
		Host.until(() -> label.getText().toString().equals(other));
		assertEquals(user, me());
	}

	@Test
	public void qqLoginRegistersTheQqUserAndShowsTheNickname() {
		final HomeActivity home = userCenter();
		final TextView label = (TextView) home.findViewById(R.id.login);
		home.findViewById(R.id.login).performClick();
		dialog(home, LoginSelectorDialog.TAG).findViewById(R.id.qqlogin).performClick();
		Host.until(() -> label.getText().toString().equals("qquser"));
		// The token QQ left in qq-session is the one on the server's login row, which records QQ
		// as source and the nickname as loginCode.
		String token = home.getSharedPreferences("qq-session", 0).getString("access_token", null);
		JSONObject login = Host.row("logins", "loginToken", token);
		assertEquals("QQ", login.getString("source"));
		assertEquals("qquser", login.getString("loginCode"));

		// after a logout, QQ logs in again (its session is still valid)
		home.findViewById(R.id.exit_layout).performClick();
		assertEquals("登录", label.getText().toString());
		home.findViewById(R.id.login).performClick();
		// The second QQ login goes through the same dialog button and ends on the same nickname.
		dialog(home, LoginSelectorDialog.TAG).findViewById(R.id.qqlogin).performClick();
		Host.until(() -> label.getText().toString().equals("qquser"));
	}

	@Test
	public void profileIsShownEditedAndSavedWithAnUploadedAvatar() throws Exception {
		final HomeActivity home = userCenter();
		final String phone = phone();
		login(home, phone, "pw");
		Host.until(() -> ((TextView) home.findViewById(R.id.login)).getText().toString().equals(phone));
		home.findViewById(R.id.edit_profile).performClick();
		final UserProfileActivity profile = next(home, UserProfileActivity.class);
		final EditText nick = (EditText) profile.findViewById(R.id.nick);
		final Object userId = Host.row("logins", "loginCode", phone).get("userId");
		// Waits for the nickname to load from the server before comparing it with the user row.
		Host.until(() -> nick.getText().length() > 0);
		assertEquals(Host.row("users", "id", userId).getString("name"), nick.getText().toString());

		// the avatar: first picked from the album, then taken by the camera, which writes its photo where the app asked
		HostMediaStore.install();
		profile.findViewById(R.id.select_avatar).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((DialogFragment) profile.getSupportFragmentManager().findFragmentByTag(com.norrotix.fingertipapp.ui.bbs.UserProfileDialog.TAG))
				.getView().findViewById(R.id.open_ablum).performClick();
		// The album choice starts an ACTION_GET_CONTENT activity for a result; the test answers it
		// with a content Uri for a 300 by 300 me.png.
		ShadowActivity.IntentForResult album = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
		HostMediaStore.picked = Screens.picture(new File(profile.getCacheDir(), "DCIM/me.png"), 300, 300);
		shadowOf(profile).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/3")));
		Host.until(() -> profile.getString(R.string.upload_success).equals(toast()));
		// The avatar URL kept in CommonPreferences points at an upload row named me.png.
		assertEquals("me.png", Host.row("uploads", "url", CommonPreferences.getInstance(profile).getUserAvatar()).getString("fileName"));
		// Clears the earlier toast so the wait below matches only the camera upload's toast.
		ShadowToast.reset();
		profile.findViewById(R.id.select_avatar).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((DialogFragment) profile.getSupportFragmentManager().findFragmentByTag(com.norrotix.fingertipapp.ui.bbs.UserProfileDialog.TAG))
				.getView().findViewById(R.id.take_picture).performClick();
		Screens.takePhoto(profile, 200, 100);
		Host.until(() -> profile.getString(R.string.upload_success).equals(toast()));
		android.graphics.drawable.BitmapDrawable shown = (android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) profile.findViewById(R.id.user_icon)).getDrawable();
		// The 200 by 100 photo is shown 40 pixels wide.
		assertEquals(40, shown.getBitmap().getWidth());

		nick.setText("小明");
		((EditText) profile.findViewById(R.id.receiver_user)).setText("张三");
		((EditText) profile.findViewById(R.id.receiver_address)).setText("北京市海淀区");
		((EditText) profile.findViewById(R.id.call_number)).setText("13800000000");
		// The female button is saved as gender 1.
		profile.findViewById(R.id.female_button).performClick();
		profile.findViewById(R.id.right_button).performClick();
		Host.until(() -> "编辑资料成功".equals(toast()));
		JSONObject user = Host.row("users", "id", userId);
		assertEquals("小明", user.getString("name"));
		assertEquals(1, user.getIntValue("gender"));
		assertEquals("张三", user.getString("receiverName"));
		assertEquals("北京市海淀区", user.getString("receiverAddress"));
		assertEquals("13800000000", user.getString("receiverMobile"));
		// The saved avatar is the latest upload, the camera's image.jpg, not the album's me.png.
		JSONObject upload = Host.row("uploads", "url", user.getString("avatar"));
		assertEquals("image.jpg", upload.getString("fileName"));
	}

	@Test
	public void favoritesListTheUsersItemsAndOpenTheirPreview() throws Exception {
		HomeActivity home = userCenter();
		// The favorites are added on the server for the current session before the screen opens,
		// so the list has to load them from there.
		Host.call(session(), "/user/item/favorite/insert", new JSONObject().fluentPut("itemId", 3));
		Host.call(session(), "/user/item/favorite/insert", new JSONObject().fluentPut("itemId", 5));
		home.findViewById(R.id.my_collection).performClick();
		MyCollectionActivity favorites = next(home, MyCollectionActivity.class);
		final View root = favorites.getWindow().getDecorView();
		String third = Host.row("items", "id", 3).getString("title"), fifth = Host.row("items", "id", 5).getString("title");
		Host.until(() -> Launcher.texts(root).contains(third) && Launcher.texts(root).contains(fifth));
		assertTrue(Launcher.texts(root).contains(favorites.getString(R.string.my_collection)));
		Screens.tap(root, fifth);
		Intent preview = shadowOf(favorites).getNextStartedActivity();
		assertEquals(com.norrotix.fingertipapp.ui.offer.OfferPreviewActivity.class.getName(), preview.getComponent().getClassName());
		long[] ids = preview.getLongArrayExtra(com.norrotix.fingertipapp.app.ConstDef.INTENT_EXTRA_IDS);
		// The position extra indexes the tapped item in the ids array, and the array holds the
		// other favorite as well.
		assertEquals(5, ids[preview.getIntExtra(com.norrotix.fingertipapp.app.ConstDef.INTENT_EXTRA_POSITION, -1)]);
		assertTrue(java.util.Arrays.stream(ids).anyMatch(id -> id == 3));
	}

	@Test
	public void systemMessagesAreListed() {
		HomeActivity home = userCenter();
		home.findViewById(R.id.window_message).performClick();
		SystemMessageActivity messages = next(home, SystemMessageActivity.class);
		final View root = messages.getWindow().getDecorView();
		Host.until(() -> Launcher.texts(root).contains("签到有礼"));
		java.util.List<String> shown = Launcher.texts(root);
		assertTrue(shown.contains("欢迎来到指尖！") && shown.indexOf("签到有礼") < shown.indexOf("欢迎"));

		// past a page (20 newer ones), scrolling brings the older messages, each once
		for (int i = 1; i <= 20; i++) {
			// Twenty newer messages push the earlier ones past the first page.
			Host.add("systemMessages", new JSONObject().fluentPut("title", "通知" + i).fluentPut("content", "第" + i + "条").fluentPut("status", 0));
		}
		home.findViewById(R.id.window_message).performClick();
		final android.widget.ListView list = Screens.list(next(home, SystemMessageActivity.class));
		Host.until(() -> {
			// Scrolls one list height on every poll until the oldest message appears.
			list.scrollListBy(list.getHeight());
			return Launcher.texts(list).contains("欢迎来到指尖！");
		});
		// 20 added plus 2 earlier give 22 rows once headers and footers are left out, so no
		// message was loaded twice.
		assertEquals(22, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	@Test
	public void gesturePasswordIsDrawnTwiceAndStored() {
		HomeActivity home = userCenter();
		home.findViewById(R.id.password).performClick();
		SetPwdActivity lock = next(home, SetPwdActivity.class);
		View grid = ((android.view.ViewGroup) lock.findViewById(R.id.nine_con)).getChildAt(0);
		TextView info = (TextView) lock.findViewById(R.id.show_set_info);
		// Points 0, 1, 2 and 5: the top row left to right, then the middle of the right column.
		draw(grid, 0, 1, 2, 5);
		assertEquals("请再次绘制解锁图案", info.getText().toString());
		draw(grid, 0, 1, 2, 5);
		// The pattern is stored as its point digits in order, under the key GUE_PWD in the GUE_PWD
		// preferences.
		assertEquals("0125", home.getSharedPreferences("GUE_PWD", 0).getString("GUE_PWD", null));
		assertEquals("手势密码设置成功", toast());
		assertTrue(lock.isFinishing());
	}

	/** Drags a finger over the grid's points in order. */
	public static void draw(View grid, int... points) {
		// Point p lies in column p % 3 and row p / 3 of a square grid and is hit at its cell's
		// centre: on a 300-pixel grid, point 5 is at (250, 150).
		float cell = grid.getWidth() / 3f;
		for (int i = 0; i < points.length; i++) {
			float x = (points[i] % 3 + 0.5f) * cell, y = (points[i] / 3 + 0.5f) * cell;
			// Action 0 is ACTION_DOWN for the first point and 2 is ACTION_MOVE for the rest.
			grid.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, i == 0 ? 0 : 2, x, y, 0));
		}
		// Action 1 is ACTION_UP, which ends the drag.
		grid.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 1, 0, 0, 0));
	}

	@Test
	public void feedbackIsSent() {
		HomeActivity home = userCenter();
		home.findViewById(R.id.feedback).performClick();
		final FeedbackActivity feedback = next(home, FeedbackActivity.class);
		// The clock suffix makes the text distinct, so Host.row finds this test's feedback.
		String text = "希望增加夜间模式 " + System.nanoTime();
		((EditText) feedback.findViewById(R.id.feedBackContent)).setText(text);
		((EditText) feedback.findViewById(R.id.telNumber)).setText("13800000000");
		feedback.findViewById(R.id.right_button).performClick();
		// Waits for the screen to finish before checking the success toast and the stored phone
		// number.
		Host.until(feedback::isFinishing);
		assertEquals(feedback.getString(R.string.feedback_success), toast());
		assertEquals("13800000000", Host.row("feedbacks", "content", text).getString("telNumber"));
	}

	@Test
	public void aboutShowsTheVersionAndChecksForAnUpdate() {
		HomeActivity home = userCenter();
		home.findViewById(R.id.about_us).performClick();
		AboutUsActivity about = next(home, AboutUsActivity.class);
		assertTrue(Launcher.texts(about.getWindow().getDecorView()).contains("V1.0"));
		// Home's own check shows its dialog first; the one asked for here comes after it
		android.app.Dialog homes = AppServicesJobsTest.updateDialog();
		about.findViewById(R.id.check_update).performClick();
		// Waits for a CommonDialog that is not the one Home showed, the update dialog this tap
		// asked for.
		Host.until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.norrotix.fingertipapp.update.CommonDialog
				&& org.robolectric.shadows.ShadowDialog.getLatestDialog() != homes);
		View update = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(Launcher.texts(update).contains(about.getString(R.string.update_message)));
	}
}
