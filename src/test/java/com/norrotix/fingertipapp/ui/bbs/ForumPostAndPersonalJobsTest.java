/*
 * Runs the forum's posting, check-in and personal-center screens from the app's start and checks
 * their results in the server's tables. freshUser gives the next start a new device id, so tests
 * that need an empty history get a user of their own. The list helpers build rows from the adapter
 * rather than from laid-out children, so rows off screen can be read and tapped; positions count
 * the header, so 1 is the first data row. personal() opens the personal center and waits for the
 * user's points before returning. Setup that only feeds data goes straight through Host.call with
 * the user's session.
 */
package com.norrotix.fingertipapp.ui.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.list;
import static testsupport.Screens.next;
import static testsupport.Screens.toast;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalvenix.adk.CommonPreferences;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melridor.xy.domain.forum.ForumTopic;
import com.norrotix.fingertipapp.Launcher;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.ui.HomeActivity;
import com.norrotix.fingertipapp.ui.bbs.gender.CreateInvitationActivity;
import com.norrotix.fingertipapp.ui.bbs.gender.GenderItemDetailActivity;
import com.norrotix.fingertipapp.ui.bbs.topic.TopicItemDeatilActivity;

import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppTest;
import testsupport.Host;
import testsupport.HostMediaStore;
import testsupport.Screens;

/** The forum's text posting, check-in, the personal center and its lists, as a user runs them from the app's start. */
public class ForumPostAndPersonalJobsTest extends AppTest {

	/** Makes the app start as a new device, so the anonymous login gives a user of its own. */
	public static void freshUser() {
		// Must run before Launcher.start so that the login already uses the new id.
		CommonPreferences.getInstance(RuntimeEnvironment.getApplication()).setDeviceUUID(UUID.randomUUID().toString());
	}

	/** The rows of a list, without its header and footer rows. */
	public static int rows(ListView list) {
		// For example, a count of 4 with one header and one footer row leaves 2 rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** What row position (counting the header) of a list shows, laid out or not. */
	public static List<String> rowTexts(ListView list, int position) {
		// A null convertView makes the adapter build a new row, so positions outside the laid-out
		// area work too.
		return Launcher.texts(list.getAdapter().getView(position, null, list));
	}

	public static void tapRow(ListView list, int position) {
		// Passes the position as the id as well.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Opens the personal center from the forum's title icon, once it shows the user's points. */
	public static PersonalActivity personal() {
		HomeActivity home = Launcher.start();
		ForumReadJobsTest.forum(home);
		home.findViewById(R.id.user_center).performClick();
		PersonalActivity personal = next(home, PersonalActivity.class);
		// Points text means the user's data has loaded.
		Host.until(() -> ((TextView) personal.findViewById(R.id.exchange)).getText().toString().startsWith("积分:"));
		return personal;
	}

	@Test
	public void postATopicWithTextAndAnImage() throws Exception {
		HostMediaStore.install();
		Activity section = ForumReadJobsTest.section(Launcher.start(), 0);
		Host.until(() -> rows(list(section)) > 0);
		section.findViewById(R.id.create_topic).performClick();
		CreateInvitationActivity create = next(section, CreateInvitationActivity.class);

		((EditText) create.findViewById(R.id.title)).setText("我的第一个帖子");
		((EditText) create.findViewById(R.id.content)).setText("大家好");
		create.findViewById(R.id.btn_add).performClick();
		GridView picker = (GridView) create.findViewById(R.id.select_grid_image);
		assertEquals(View.VISIBLE, picker.getVisibility());
		// The camera is the adapter's last cell; after one photo it moves to the next position,
		// which is why the second tap uses camera + 1.
		int camera = picker.getAdapter().getCount() - 1;
		picker.performItemClick(picker.getAdapter().getView(camera, null, picker), camera, camera);
		Screens.takePhoto(create, 80, 60);
		Thread.sleep(5); // the camera's file is named by the millisecond
		picker.performItemClick(picker.getAdapter().getView(camera + 1, null, picker), camera + 1, camera + 1);
		Screens.takePhoto(create, 60, 80);
		// Both photos are counted.
		assertEquals("2", Launcher.texts(create.findViewById(R.id.image_number)).get(0));

		create.findViewById(R.id.right_button).performClick();
		Host.until(() -> "发帖成功".equals(toast()));
		// A successful post closes the screen.
		assertTrue(create.isFinishing());
		JSONObject stored = Host.row("topics", "title", "我的第一个帖子");
		JSONArray contents = JSONObject.parseObject(stored.getString("content")).getJSONArray("contents");
		assertEquals("img", contents.getJSONObject(0).getString("type"));
		assertEquals("img", contents.getJSONObject(1).getString("type"));
		assertEquals("大家好", contents.getJSONObject(2).getString("content"));
		// each photo keeps its own file
		assertFalse(Arrays.equals(new URL(contents.getJSONObject(0).getString("content")).openStream().readAllBytes(),
				new URL(contents.getJSONObject(1).getString("content")).openStream().readAllBytes()));
		// The upload keeps the camera's file name, digits between the prefix and .jpg.
		assertTrue(Host.row("uploads", "url", contents.getJSONObject(0).getString("content")).getString("fileName").matches("image_\\d+\\.jpg"));

		((PullToRefreshListView) section.findViewById(R.id.list)).setRefreshing();
		// After a refresh, the new topic is the first data row.
		Host.until(() -> rows(list(section)) > 0 && "我的第一个帖子".equals(((ForumTopic) list(section).getItemAtPosition(1)).getTitle()));
		assertEquals("我的第一个帖子", rowTexts(list(section), 1).get(0));
	}

	@Test
	public void checkInDaily() {
		freshUser();
		HomeActivity home = Launcher.start();
		ForumReadJobsTest.forum(home);
		home.findViewById(R.id.singin).performClick();
		SingInActivity checkin = next(home, SingInActivity.class);
		ListView table = (ListView) checkin.findViewById(R.id.list);
		// One header row and six rule rows.
		assertEquals(7, table.getAdapter().getCount());
		assertEquals(Arrays.asList("天数", "积分"), rowTexts(table, 0));
		assertEquals(Arrays.asList("第五天以后", "+5"), rowTexts(table, 5));
		assertEquals(Arrays.asList("中断签到", "从1开始"), rowTexts(table, 6));
		Button button = (Button) checkin.findViewById(R.id.singin_btn);
		// A fresh user has no check-in row, and the button is enabled before it is pressed.
		Host.until(() -> Host.row("checkins", "userId", me()) == null && button.isEnabled());

		button.performClick();
		Host.until(() -> !button.isEnabled());
		assertEquals("已签到", button.getText().toString());
		TextView points = (TextView) checkin.findViewById(R.id.singin_point);
		assertEquals(View.VISIBLE, points.getVisibility());
		// The first check-in gives 1 point, and the message names 2 for the next day and a total
		// of 1.
		assertEquals("恭喜你成功签到1天,你本次可领取1个积分,明天继续签到可以获取2个积分你现在共有1积分", points.getText().toString());
		assertEquals(1, Host.row("checkins", "userId", me()).getIntValue("checkinCount"));
		assertEquals(1, Host.row("users", "id", me()).getIntValue("point"));

		// A new instance of the screen reads the state from the server and starts disabled.
		SingInActivity again = Robolectric.buildActivity(SingInActivity.class).setup().get();
		Button shown = (Button) again.findViewById(R.id.singin_btn);
		Host.until(() -> !shown.isEnabled());
		assertEquals("已签到", shown.getText().toString());
	}

	@Test
	public void personalCenterShowsTheUserAndLinks() {
		freshUser();
		Launcher.start();
		String avatar = Host.server().url() + "/img/ff7043-96x96.png";
		Host.call(session(), "/user/edit", new JSONObject().fluentPut("name", "小明").fluentPut("avatar", avatar));
		// One check-in gives the single point shown as the points text.
		Host.call(session(), "/user/checkin", new JSONObject());
		PersonalActivity personal = personal();
		assertEquals("积分:1", ((TextView) personal.findViewById(R.id.exchange)).getText().toString());
		assertEquals("小明", ((TextView) personal.findViewById(R.id.title_name)).getText().toString());
		ImageView icon = (ImageView) personal.findViewById(R.id.user_icon);
		Host.until(() -> icon.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 96);
	}

	@Test
	public void myTopicsOpenAndDelete() throws Exception {
		freshUser();
		Launcher.start();
		String voice = Host.server().url() + "/f/seed-voice.opus";
		long text = Host.call(session(), "/forum/topic/post", new JSONObject().fluentPut("channelId", 1).fluentPut("title", "我的文字帖")
				.fluentPut("content", "{\"contents\":[{\"type\":\"text\",\"content\":\"正文\"}]}")).getLongValue("id");
		// Distinct times give a fixed order, newest first: the voice topic is row 1 and the text
		// topic row 2.
		Thread.sleep(5); // the server orders by the time of posting, in milliseconds
		Host.call(session(), "/forum/topic/post", new JSONObject().fluentPut("channelId", 6).fluentPut("title", "我的语音帖")
				.fluentPut("content", "{\"contents\":[{\"type\":\"voice\",\"content\":\"" + voice + "\",\"voiceLength\":12}]}"));
		PersonalActivity personal = personal();
		personal.findViewById(R.id.mybbs).performClick();
		MyInvitationActivity mine = next(personal, MyInvitationActivity.class);
		ListView list = list(mine);
		Host.until(() -> rows(list) == 2);
		// The second text of each row names its channel: 6 for the voice topic, 1 for the text
		// topic.
		assertEquals(Arrays.asList("我的语音帖", "语音聊天"), rowTexts(list, 1).subList(0, 2));
		assertEquals(Arrays.asList("我的文字帖", "技巧提示"), rowTexts(list, 2).subList(0, 2));

		// The voice topic opens one detail screen and the text topic another.
		tapRow(list, 1);
		next(mine, TopicItemDeatilActivity.class);
		tapRow(list, 2);
		next(mine, GenderItemDetailActivity.class);

		// The right button turns on deleting, which shows del_btn on rows built after it.
		mine.findViewById(R.id.right_button).performClick();
		View row = list.getAdapter().getView(2, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.del_btn).getVisibility());
		row.findViewById(R.id.del_btn).performClick();
		// The topic is disabled rather than removed; after pending work runs, the list drops to
		// one row.
		Host.until(() -> Host.row("topics", "id", text).getIntValue("enableStatus") == 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, rows(list));
		assertFalse(Launcher.texts(list).contains("我的文字帖"));
	}

	@Test
	public void myFavouriteTopicsOpenAndDelete() {
		freshUser();
		Launcher.start();
		// Favours topic 3 of channel 1 directly on the server.
		Host.call(session(), "/user/topic/favorite/insert", new JSONObject().fluentPut("channelId", 1).fluentPut("topicId", 3));
		PersonalActivity personal = personal();
		personal.findViewById(R.id.myCollection).performClick();
		MyBbsCollectionActivity favourites = next(personal, MyBbsCollectionActivity.class);
		ListView list = list(favourites);
		Host.until(() -> rows(list) == 1);
		assertEquals(Arrays.asList("学做蛋糕第一天", "技巧提示"), rowTexts(list, 1).subList(0, 2));

		tapRow(list, 1);
		next(favourites, GenderItemDetailActivity.class);

		favourites.findViewById(R.id.right_button).performClick();
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.del_btn).getVisibility());
		row.findViewById(R.id.del_btn).performClick();
		// Removing a favourite deletes its row, so no row is left for the user.
		Host.until(() -> Host.row("topicFavorites", "userId", me()) == null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, rows(list));
	}

	@Test
	public void repliesToMe() {
		freshUser();
		Launcher.start();
		// A topic by the user, answered by another user, gives exactly one entry in the replies
		// list.
		long topic = Host.call(session(), "/forum/topic/post", new JSONObject().fluentPut("channelId", 2).fluentPut("title", "求推荐好书")
				.fluentPut("content", "{\"contents\":[{\"type\":\"text\",\"content\":\"最近想读书\"}]}")).getLongValue("id");
		Host.call(Host.user("书虫", 1), "/forum/comment/post", new JSONObject().fluentPut("channelId", 2).fluentPut("topicId", topic)
				.fluentPut("content", "{\"contents\":[{\"type\":\"text\",\"content\":\"推荐《活着》\"}]}"));
		PersonalActivity personal = personal();
		personal.findViewById(R.id.message).performClick();
		MyMessageActivity messages = next(personal, MyMessageActivity.class);
		ListView list = list(messages);
		Host.until(() -> rows(list) == 1);
		List<String> row = rowTexts(list, 1);
		// The row names the commenter, the comment text and the topic title.
		assertTrue(row.toString(), row.containsAll(Arrays.asList("书虫", "推荐《活着》", "求推荐好书")));
	}

	@Test
	public void privateMessagesContactsConversationAndSending() {
		freshUser();
		Launcher.start();
		String other = Host.user("小红", 1);
		Host.call(other, "/message/send", new JSONObject().fluentPut("type", "0").fluentPut("content", "在吗？").fluentPut("receivedUserId", me()));
		PersonalActivity personal = personal();
		personal.findViewById(R.id.message).performClick();
		MyMessageActivity messages = next(personal, MyMessageActivity.class);
		// This button switches the messages screen to its contacts list.
		messages.findViewById(R.id.direct_message).performClick();
		Host.until(() -> rows(list(messages)) == 1);
		ListView contacts = list(messages);
		assertTrue(rowTexts(contacts, 1).containsAll(Arrays.asList("小红", "在吗？")));

		tapRow(contacts, 1);
		PmMessageListActivity chat = next(messages, PmMessageListActivity.class);
		ListView conversation = list(chat);
		Host.until(() -> rows(conversation) == 1);
		assertTrue(rowTexts(conversation, 1).containsAll(Arrays.asList("小红", "在吗？")));
		// The other user's message uses OWNER_MSG, and the user's own reply below uses
		// VISITOR_MSG.
		assertEquals(PmMessageListAdapter.IMsgViewType.OWNER_MSG, conversation.getAdapter().getItemViewType(1));
		assertEquals("小红", ((TextView) chat.findViewById(R.id.title_name)).getText().toString());
		// The input field sits inside the fragment found by its tag.
		EditText content = (EditText) chat.getSupportFragmentManager().findFragmentByTag(PmMessageListFragment.TAG).getView().findViewById(R.id.content);
		content.setText("在的，什么事？");
		chat.findViewById(R.id.replay).performClick();
		Host.until(() -> rows(conversation) == 2);
		assertTrue(rowTexts(conversation, 2).contains("在的，什么事？"));
		assertEquals(PmMessageListAdapter.IMsgViewType.VISITOR_MSG, conversation.getAdapter().getItemViewType(2));
		assertEquals("", content.getText().toString());
		JSONObject sent = Host.row("messages", "content", "在的，什么事？");
		assertEquals(me(), sent.getLongValue("sendUserId"));
		// A shared contactId puts the reply in the same conversation as the message it answers.
		assertEquals(Host.row("messages", "content", "在吗？").getLongValue("contactId"), sent.getLongValue("contactId"));
	}

	@Test
	public void systemNoticesInTheMessagesScreen() {
		// No freshUser is needed here, because the notices checked are not tied to the user.
		PersonalActivity personal = personal();
		personal.findViewById(R.id.message).performClick();
		MyMessageActivity messages = next(personal, MyMessageActivity.class);
		messages.findViewById(R.id.notice).performClick();
		Host.until(() -> Launcher.texts(list(messages)).contains("欢迎来到指尖！"));
		assertTrue(Launcher.texts(list(messages)).contains("每天签到得积分，连续签到最多每天5分。"));
	}
}
