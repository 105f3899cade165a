package com.norrotix.fingertipapp.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalvenix.socialsharing.common.ShareListener;
import com.dalvenix.socialsharing.qq.QqEvents;
import com.norrotix.fingertipapp.Launcher;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.ui.HomeActivity;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTest;
import testsupport.Host;

/** The user center: login, logout, profile, favorites, system messages, password, feedback, about. */
public class UserCenterJobsTest extends AppTest {
	private static UserCenterFragment sCenter;

	/** Starts the app and opens the user center tab. */
	public static HomeActivity userCenter() {
		HomeActivity home = Launcher.start();
		home.findViewById(R.id.user_center_tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		sCenter = (UserCenterFragment) home.getSupportFragmentManager().findFragmentByTag(UserCenterFragment.TAG);
		return home;
	}

	/** The login dialog registers the fragment's QQ listener on the static registry and never removes it. */
	@After
	public void dropListener() throws Exception {
		forgetCenter();
	}

	public static void forgetCenter() throws Exception {
		if (sCenter != null) {
			java.lang.reflect.Field f = UserCenterFragment.class.getDeclaredField("mShareListener");
			f.setAccessible(true);
			QqEvents.removeShareListener((ShareListener) f.get(sCenter));
			sCenter = null;
		}
	}

	/** The host's media store, as far as the camera needs it: a file handed to the camera is scanned as itself. */
	public static class MediaStore extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The screen the activity started last, opened as Android opens it. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static View dialog(HomeActivity home, String tag) {
		shadowOf(Looper.getMainLooper()).idle();
		return ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag)).getView();
	}

	public static JSONObject row(String table, String key, Object value) {
		for (Object o : Host.server().table(table)) {
			if (String.valueOf(value).equals(((JSONObject) o).getString(key))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** The text of the latest toast, plain or in the app's own toast layout (ToastEx). */
	public static String toast() {
		android.widget.Toast t = ShadowToast.getLatestToast();
		if (t == null || t.getView() == null) {
			return ShadowToast.getTextOfLatestToast();
		}
		return ((TextView) t.getView().findViewById(R.id.message)).getText().toString();
	}

	public static String phone() {
		return "139" + String.valueOf(System.nanoTime()).substring(5, 13);
	}

	/** Types phone and password into the login dialog (opened unless it is) and taps its button. */
	public static void login(HomeActivity home, String phone, String password) {
		android.support.v4.app.Fragment open = home.getSupportFragmentManager().findFragmentByTag(LoginSelectorDialog.TAG);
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
		Host.until(() -> label.getText().toString().equals(phone) && !label.isClickable());
		JSONObject login = row("logins", "loginCode", phone);
		assertEquals("self", login.getString("source"));
		assertEquals("secret1", login.getString("loginPassword"));
		assertNotNull(row("users", "id", login.get("userId")));

		home.findViewById(R.id.exit_layout).performClick();
		assertEquals("登录", label.getText().toString());
		assertTrue(label.isClickable());
		assertEquals(home.getString(R.string.logout_success), toast());
	}

	@Test
	public void qqLoginRegistersTheQqUserAndShowsTheNickname() {
		final HomeActivity home = userCenter();
		final TextView label = (TextView) home.findViewById(R.id.login);
		home.findViewById(R.id.login).performClick();
		dialog(home, LoginSelectorDialog.TAG).findViewById(R.id.qqlogin).performClick();
		Host.until(() -> label.getText().toString().equals("qquser"));
		String token = home.getSharedPreferences("qq-session", 0).getString("access_token", null);
		JSONObject login = row("logins", "loginToken", token);
		assertEquals("QQ", login.getString("source"));
		assertEquals("qquser", login.getString("loginCode"));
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
		final Object userId = row("logins", "loginCode", phone).get("userId");
		Host.until(() -> nick.getText().length() > 0);
		assertEquals(row("users", "id", userId).getString("name"), nick.getText().toString());

		// the avatar: the camera writes its photo where the app asked, then answers OK
		Robolectric.setupContentProvider(MediaStore.class, android.provider.MediaStore.AUTHORITY);
		profile.findViewById(R.id.select_avatar).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((DialogFragment) profile.getSupportFragmentManager().findFragmentByTag(com.norrotix.fingertipapp.ui.bbs.UserProfileDialog.TAG))
				.getView().findViewById(R.id.take_picture).performClick();
		Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(((android.net.Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
		java.io.FileOutputStream out = new java.io.FileOutputStream(photo);
		android.graphics.Bitmap.createBitmap(200, 100, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
		Host.until(() -> profile.getString(R.string.upload_success).equals(toast()));
		android.graphics.drawable.BitmapDrawable shown = (android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) profile.findViewById(R.id.user_icon)).getDrawable();
		assertEquals(40, shown.getBitmap().getWidth());

		nick.setText("小明");
		((EditText) profile.findViewById(R.id.receiver_user)).setText("张三");
		((EditText) profile.findViewById(R.id.receiver_address)).setText("北京市海淀区");
		((EditText) profile.findViewById(R.id.call_number)).setText("13800000000");
		profile.findViewById(R.id.female_button).performClick();
		profile.findViewById(R.id.right_button).performClick();
		Host.until(() -> "编辑资料成功".equals(toast()));
		JSONObject user = row("users", "id", userId);
		assertEquals("小明", user.getString("name"));
		assertEquals(1, user.getIntValue("gender"));
		assertEquals("张三", user.getString("receiverName"));
		assertEquals("北京市海淀区", user.getString("receiverAddress"));
		assertEquals("13800000000", user.getString("receiverMobile"));
		JSONObject upload = row("uploads", "url", user.getString("avatar"));
		assertEquals("image.jpg", upload.getString("fileName"));
	}

	@Test
	public void favoritesListTheUsersItemsAndOpenTheirPreview() throws Exception {
		HomeActivity home = userCenter();
		String session = com.dalvenix.adk.CommonPreferences.getInstance(home).getSessionId();
		post("/user/item/favorite/insert", "{\"itemId\":3}", session);
		post("/user/item/favorite/insert", "{\"itemId\":5}", session);
		home.findViewById(R.id.my_collection).performClick();
		MyCollectionActivity favorites = next(home, MyCollectionActivity.class);
		final View root = favorites.getWindow().getDecorView();
		String third = row("items", "id", 3).getString("title"), fifth = row("items", "id", 5).getString("title");
		Host.until(() -> Launcher.texts(root).contains(third) && Launcher.texts(root).contains(fifth));
		assertTrue(Launcher.texts(root).contains(favorites.getString(R.string.my_collection)));
		tap(root, fifth);
		Intent preview = shadowOf(favorites).getNextStartedActivity();
		assertEquals(com.norrotix.fingertipapp.ui.offer.OfferPreviewActivity.class.getName(), preview.getComponent().getClassName());
		long[] ids = preview.getLongArrayExtra(com.norrotix.fingertipapp.app.ConstDef.INTENT_EXTRA_IDS);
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
	}

	@Test
	public void gesturePasswordIsDrawnTwiceAndStored() {
		HomeActivity home = userCenter();
		home.findViewById(R.id.password).performClick();
		SetPwdActivity lock = next(home, SetPwdActivity.class);
		View grid = ((android.view.ViewGroup) lock.findViewById(R.id.nine_con)).getChildAt(0);
		TextView info = (TextView) lock.findViewById(R.id.show_set_info);
		draw(grid, 0, 1, 2, 5);
		assertEquals("请再次绘制解锁图案", info.getText().toString());
		draw(grid, 0, 1, 2, 5);
		assertEquals("0125", home.getSharedPreferences("GUE_PWD", 0).getString("GUE_PWD", null));
		assertEquals("手势密码设置成功", toast());
		assertTrue(lock.isFinishing());
	}

	/** Drags a finger over the grid's points in order. */
	public static void draw(View grid, int... points) {
		float cell = grid.getWidth() / 3f;
		for (int i = 0; i < points.length; i++) {
			float x = (points[i] % 3 + 0.5f) * cell, y = (points[i] / 3 + 0.5f) * cell;
			grid.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, i == 0 ? 0 : 2, x, y, 0));
		}
		grid.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 1, 0, 0, 0));
	}

	@Test
	public void feedbackIsSent() {
		HomeActivity home = userCenter();
		home.findViewById(R.id.feedback).performClick();
		final FeedbackActivity feedback = next(home, FeedbackActivity.class);
		String text = "希望增加夜间模式 " + System.nanoTime();
		((EditText) feedback.findViewById(R.id.feedBackContent)).setText(text);
		((EditText) feedback.findViewById(R.id.telNumber)).setText("13800000000");
		feedback.findViewById(R.id.right_button).performClick();
		Host.until(feedback::isFinishing);
		assertEquals(feedback.getString(R.string.feedback_success), toast());
		assertEquals("13800000000", row("feedbacks", "content", text).getString("telNumber"));
	}

	@Test
	public void aboutShowsTheVersionAndChecksForAnUpdate() {
		HomeActivity home = userCenter();
		home.findViewById(R.id.about_us).performClick();
		AboutUsActivity about = next(home, AboutUsActivity.class);
		assertTrue(Launcher.texts(about.getWindow().getDecorView()).contains("V1.0"));
		about.findViewById(R.id.check_update).performClick();
		Host.until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.norrotix.fingertipapp.update.CommonDialog);
		View update = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(Launcher.texts(update).contains(about.getString(R.string.update_message)));
	}

	/** Taps the row that shows the text, as a finger on it does. */
	static boolean tap(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			while (!v.hasOnClickListeners()) {
				v = (View) v.getParent();
			}
			return v.performClick();
		}
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			if (tap(((android.view.ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** A call to the server as another client makes it (setup only). */
	static void post(String path, String json, String session) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(Host.server().url() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		c.setRequestProperty("Authentication", session);
		c.getOutputStream().write(json.getBytes("UTF-8"));
		assertEquals(200, c.getResponseCode());
	}
}
