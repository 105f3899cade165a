/*
 * Exercises sharing two ways: from an item's preview through the share chooser dialog to WeChat,
 * the WeChat timeline and Weibo, and from ShareActivity, which binds four platforms and sends one
 * text to every ticked one. What reaches each platform is read from static fields on the client
 * classes, and each test sets a field to null before a send so an earlier value cannot satisfy the
 * check. Bound platforms keep access tokens in SharedPreferences, so bindings and ticks carry over
 * from one screen to the next inside a test. Every ShareActivity comes from open, which records
 * its controller so the @After method can destroy those still alive.
 */
package com.norrotix.fingertipapp.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalvenix.socialsharing.common.ShareListener;
import com.dalvenix.socialsharing.qq.QqEvents;
import com.dalvenix.socialsharing.weixin.WeixinEvents;
import com.dalvenix.webservice.operation.model.android.UIAtomProperties;
import com.norrotix.fingertipapp.Launcher;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.ConstDef;
import com.norrotix.fingertipapp.ui.HomeActivity;
import com.norrotix.fingertipapp.ui.offer.OfferPreviewActivity;
import com.norrotix.fingertipapp.ui.offer.OfferPreviewFragment;
import com.renren.RenrenClient;
import com.sina.weibo.WeiboClient;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTest;
import testsupport.Host;
import testsupport.Screens;

/** Sharing: an item from its preview to WeChat / the timeline / Weibo, and the share screen (a phone tall enough for its list). */
@Config(qualifiers = "w360dp-h640dp")
public class ShareJobsTest extends AppTest {
	/**
	 * Suffix added to every post sent from the share screen; its six characters come off each
	 * platform's limit, so Sina's 140 leaves 134 for the text.
	 */
	private static final String FROM = "（来自指尖）";

	private OfferPreviewFragment mPage;
	/**
	 * Every controller built by open, in order, so a test can destroy its first screen by index 0.
	 */
	private final List<ActivityController<ShareActivity>> mScreens = new ArrayList<ActivityController<ShareActivity>>();

	/** The preview registers its share listener on the static registries and never removes it. */
	@After
	public void dropListeners() throws Exception {
		if (mPage != null) {
			Field f = OfferPreviewFragment.class.getDeclaredField("mQQShareListener");
			f.setAccessible(true);
			QqEvents.removeShareListener((ShareListener) f.get(mPage));
			WeixinEvents.removeShareListener((ShareListener) f.get(mPage));
		}
		for (ActivityController<ShareActivity> c : mScreens) {
			// Screens a test already destroyed itself are skipped.
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
	}

	private static boolean toasted(int res) {
		// True when a custom toast was shown with that string resource as its text in a view with
		// id message.
		return ShadowToast.showedCustomToast(RuntimeEnvironment.getApplication().getString(res), R.id.message);
	}

	/** Taps the title bar's share button and then the given button of the chooser. */
	private void share(OfferPreviewActivity preview, int button) {
		mPage.getView().findViewById(R.id.right_button).performClick();
		// The chooser is a DialogFragment added under the tag ShareSelectorDialog; waiting for it
		// to go again lets the next share open a fresh one.
		Host.until(() -> preview.getSupportFragmentManager().findFragmentByTag("ShareSelectorDialog") != null);
		DialogFragment dialog = (DialogFragment) preview.getSupportFragmentManager().findFragmentByTag("ShareSelectorDialog");
		dialog.getView().findViewById(button).performClick();
		Host.until(() -> preview.getSupportFragmentManager().findFragmentByTag("ShareSelectorDialog") == null);
	}

	@Test
	public void itemPreviewSharesToWeChatTimelineAndWeibo() {
		final JSONObject item = Host.row("items", "id", 1);
		final HomeActivity home = Launcher.start();
		Host.until(() -> Screens.find(home.getWindow().getDecorView(), item.getString("title")) != null);
		Screens.tap(home.getWindow().getDecorView(), item.getString("title"));
		final OfferPreviewActivity preview = Screens.next(home, OfferPreviewActivity.class);
		Host.until(() -> {
			for (Fragment f : preview.getSupportFragmentManager().getFragments()) {
				// Several preview fragments may be added, so the one whose arguments carry id 1 is
				// kept, and the wait holds until its title view shows the item's title.
				if (f instanceof OfferPreviewFragment && f.getArguments().getLong(ConstDef.INTENT_EXTRA_ID) == 1) {
					mPage = (OfferPreviewFragment) f;
				}
			}
			return mPage != null && item.getString("title").equals(
					((TextView) mPage.getView().findViewById(R.id.title)).getText().toString());
		});
		String picUrl = item.getString("picUrl");
		// The WeChat message title must be one of these three strings.
		List<String> titles = Arrays.asList(preview.getString(R.string.random_title1),
				preview.getString(R.string.random_title2), preview.getString(R.string.random_title3));

		// WeChat friend: a web page with a random title, the item's title, its link and a thumbnail
		WXAPIFactory.lastRequest = null;
		share(preview, R.id.wechat_button);
		Host.until(() -> WXAPIFactory.lastRequest != null);
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
		// The WeChat button sends to a chat session; the next button, below, sends to the timeline
		// scene.
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertTrue(titles.contains(req.message.title));
		assertEquals(item.getString("title"), req.message.description);
		// The web page link sent is the item's picUrl.
		assertEquals(picUrl, ((com.tencent.mm.sdk.openapi.WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertTrue(req.message.thumbData.length > 0);

		// WeChat timeline
		WXAPIFactory.lastRequest = null;
		share(preview, R.id.weixin_friend__button);
		Host.until(() -> WXAPIFactory.lastRequest != null);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAPIFactory.lastRequest).scene);
		// The timeline share raised neither the publish-failure toast nor the not-installed toast.
		assertFalse(toasted(R.string.share_weixin_publish_fail) || toasted(R.string.share_uninstall_weixin_note));

		// Weibo: the first tap authorizes (the token is kept), the next one posts; the share screen
		// was opened and closed while Weibo was still unbound
		open(item).pause().stop().destroy();
		WeiboClient.lastPost = null;
		share(preview, R.id.weibo_button);
		// The first Weibo tap leaves an access token in sina-session but posts nothing.
		assertFalse(preview.getSharedPreferences("sina-session", 0).getString("access_token", "").isEmpty());
		assertNull(WeiboClient.lastPost);
		share(preview, R.id.weibo_button);
		// The chooser posts the bare title, without FROM.
		assertEquals(item.getString("title"), WeiboClient.lastPost.getString("status"));

		// the share screen then offers Weibo as a box to tick, and the send reaches it
		ShareActivity screen = open(item).get();
		// Row 0 is Sina: bound now, so its row shows a box, and that box starts unticked.
		CheckBox box = (CheckBox) row(screen, 0).findViewById(R.id.share_list_checkbox);
		assertTrue(box.getVisibility() == View.VISIBLE && !box.isChecked());
		box.performClick();
		WeiboClient.lastPost = null;
		screen.findViewById(R.id.right_button).performClick();
		Host.until(() -> true);
		// Ticking the box and sending posts the title with FROM added.
		assertEquals(item.getString("title") + FROM, WeiboClient.lastPost.getString("status"));
	}

	/**
	 * Wraps the item row in a UIAtomProperties with its title, its link on the host server and its
	 * picture, then creates, starts and resumes ShareActivity with it in the intent.
	 */
	private ActivityController<ShareActivity> open(JSONObject item) {
		UIAtomProperties offer = new UIAtomProperties();
		offer.setTitle(item.getString("title"));
		offer.setUrl(Host.server().url() + "/item?id=" + item.getLongValue("id"));
		offer.setImageURL(item.getString("picUrl"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
				.putExtra(ConstDef.INTENT_EXTRA_OFFER, offer);
		final ActivityController<ShareActivity> c = Robolectric.buildActivity(ShareActivity.class, intent).setup();
		mScreens.add(c);
		// the loading block goes once the picture has loaded
		Host.until(() -> ((ViewGroup) c.get().findViewById(R.id.loadableListHolder)).getChildAt(0)
				.getVisibility() == View.GONE);
		return c;
	}

	private static View row(ShareActivity screen, final int position) {
		final ListView list = (ListView) screen.findViewById(R.id.share_list);
		// The list is complete at four rows: Sina, Tencent Weibo, QQZone and Renren, in that
		// order.
		Host.until(() -> list.getChildCount() == 4);
		return list.getChildAt(position);
	}

	private static String counter(ShareActivity screen) {
		// The share_note text, the share_limit string filled with the number of characters still
		// free.
		return ((TextView) screen.findViewById(R.id.share_note)).getText().toString();
	}

	@Test
	public void shareScreenAuthorizesFourPlatformsAndSends() {
		JSONObject item = Host.row("items", "id", 3);
		String title = item.getString("title");
		ShareActivity screen = open(item).get();

		assertEquals(title, ((EditText) screen.findViewById(R.id.share_content)).getText().toString());
		// With nothing bound the limit is 140 and the field starts with the title, so a
		// 10-character title would read 140 - 6 - 10 = 124.
		assertEquals(screen.getString(R.string.share_limit, 140 - FROM.length() - title.length()), counter(screen));
		String[] tags = { "新浪微博", "腾讯微博", "QQ空间", "人人网" };
		int[] icons = { R.drawable.weibo_icon, R.drawable.tencent_qq_icon, R.drawable.qq, R.drawable.xy_friend_icon_normal };
		int[] authorized = { R.string.share_sina_auth_succeed, R.string.share_tqq_auth_succeed,
				R.string.share_qqzone_auth_succeed, R.string.share_renren_auth_succeed };
		for (int i = 0; i < 4; i++) {
			View row = row(screen, i);
			// An unbound row shows its name and the unbound label instead of a box.
			assertEquals(Arrays.asList(tags[i], "未绑定"), Launcher.texts(row));
			// The icon is checked by the resource its background drawable was created from.
			assertEquals(icons[i], shadowOf(row.findViewById(R.id.share_list_icon).getBackground()).getCreatedFromResId());
			// bind: the stand-in client authorizes at once; the row turns into a ticked box
			row.findViewById(R.id.share_list_bounding).performClick();
			Host.until(() -> true);
			// Binding shows the platform's own success toast and leaves the row ticked.
			assertTrue(toasted(authorized[i]));
			CheckBox box = (CheckBox) row(screen, i).findViewById(R.id.share_list_checkbox);
			assertTrue(box.getVisibility() == View.VISIBLE && box.isChecked());
		}
		SharedPreferences qq = screen.getSharedPreferences("qq-session", 0);
		// QQ and Renren keep their tokens in their own preference files, as Sina does.
		assertFalse(qq.getString("access_token", "").isEmpty());
		assertFalse(screen.getSharedPreferences("renren-session", 0).getString("access_token", "").isEmpty());

		WeiboClient.lastPost = null;
		Tencent.lastRequest = null;
		RenrenClient.lastPost = null;
		screen.findViewById(R.id.right_button).performClick();
		Host.until(() -> true);
		// One send reaches all four, each with the title plus FROM; Sina also gets the picture
		// bytes and Renren the item's link.
		assertEquals(title + FROM, WeiboClient.lastPost.getString("status"));
		assertTrue(WeiboClient.lastPost.getByteArray("pic").length > 0);
		assertEquals(title + FROM, Tencent.lastRequest.getString("comment"));
		assertEquals(title + FROM, RenrenClient.lastPost.getString("description"));
		assertEquals(Host.server().url() + "/item?id=3", RenrenClient.lastPost.getString("url"));
		for (int res : new int[] { R.string.share_sina_publish_succeed, R.string.share_tqq_publish_succeed,
				R.string.share_qqzone_publish_succeed, R.string.share_renren_publish_succeed }) {
			assertTrue(screen.getString(res), toasted(res));
		}

		// closing keeps the choices; the next visit shows all four bound and ticked
		mScreens.get(0).pause().stop().destroy();
		ShareActivity again = open(item).get();
		for (int i = 0; i < 4; i++) {
			CheckBox box = (CheckBox) row(again, i).findViewById(R.id.share_list_checkbox);
			assertTrue(tags[i], box.getVisibility() == View.VISIBLE && box.isChecked());
		}
	}

	@Test
	public void shareScreenCountsTextAndCutsItPastTheLimit() {
		JSONObject item = Host.row("items", "id", 2);
		ShareActivity screen = open(item).get();
		EditText text = (EditText) screen.findViewById(R.id.share_content);

		// nothing bound: sending posts nowhere and asks for a platform
		WeiboClient.lastPost = null;
		screen.findViewById(R.id.right_button).performClick();
		Host.until(() -> true);
		// With nothing ticked the send only shows the unselected toast.
		assertTrue(toasted(R.string.share_unselected_note));
		assertNull(WeiboClient.lastPost);

		// the counter follows the typed text one for one, less the suffix
		text.append("好");
		// The counter is the limit minus FROM minus the typed length, one per character.
		assertEquals(screen.getString(R.string.share_limit, 140 - FROM.length() - text.length()), counter(screen));
		char[] many = new char[200];
		Arrays.fill(many, '长');
		text.setText(new String(many));
		// 200 characters against Sina's 140 give 140 - 6 - 200 = -66, written as -60 less the
		// suffix length.
		assertEquals(screen.getString(R.string.share_limit, -60 - FROM.length()), counter(screen));

		// bound to Sina: the text past 140 less the suffix is cut off
		row(screen, 0).findViewById(R.id.share_list_bounding).performClick();
		Host.until(() -> true);
		screen.findViewById(R.id.right_button).performClick();
		Host.until(() -> true);
		String sent = WeiboClient.lastPost.getString("status");
		// The post keeps the first 140 - 6 - 1 = 133 characters and then adds FROM.
		assertEquals(new String(many, 0, 140 - FROM.length() - 1) + FROM, sent);

		// binding QQZone (80) lowers the counter and the cut to 80 at once
		row(screen, 2).findViewById(R.id.share_list_bounding).performClick();
		Host.until(() -> true);
		// QQZone's 80 is now the smallest ticked limit, so the counter becomes 80 - 6 - 200 =
		// -126.
		assertEquals(screen.getString(R.string.share_limit, 80 - FROM.length() - 200), counter(screen));
		screen.findViewById(R.id.right_button).performClick();
		Host.until(() -> true);
		// QQZone gets the first 80 - 6 - 1 = 73 characters plus FROM.
		assertEquals(new String(many, 0, 80 - FROM.length() - 1) + FROM, Tencent.lastRequest.getString("comment"));

		// both still ticked when the screen opens again: the counter and the cut keep to 80
		Tencent.lastRequest = null;
		mScreens.get(0).pause().stop().destroy();
		screen = open(item).get();
		((EditText) screen.findViewById(R.id.share_content)).setText(new String(many, 0, 100));
		// Both ticks are read back on the new screen, so 100 characters give 80 - 6 - 100 = -26.
		assertEquals(screen.getString(R.string.share_limit, 80 - FROM.length() - 100), counter(screen));
		screen.findViewById(R.id.right_button).performClick();
		Host.until(() -> true);
		assertEquals(new String(many, 0, 80 - FROM.length() - 1) + FROM, Tencent.lastRequest.getString("comment"));

		// unticking QQZone gives back Sina's 140 at once, on the counter and in the send
		((CheckBox) row(screen, 2).findViewById(R.id.share_list_checkbox)).performClick();
		// With only Sina ticked the limit is 140 again: 140 - 6 - 100 = 34 left.
		assertEquals(screen.getString(R.string.share_limit, 140 - FROM.length() - 100), counter(screen));
		screen.findViewById(R.id.right_button).performClick();
		Host.until(() -> true);
		// The 100 characters now fit, so Sina gets all of them followed by FROM.
		assertEquals(new String(many, 0, 100) + FROM, WeiboClient.lastPost.getString("status"));
	}
}
