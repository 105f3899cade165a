/*
 * Runs the answering actions on a forum topic through the UI and then checks both the screen and
 * the test server's tables. Each test takes a unique title from title(), seeds the topic with
 * discussion, and opens it with topic(), which goes from the app's start into section 1 and waits
 * for the floor that begins with the author's addition. In the returned array, d[0] is the topic,
 * d[1] the reply whose text begins "沙发！" and d[2] the author's added floor. bar and outsideList
 * search the screen's own layout but skip the list, because rows reuse ids such as replay_btn and
 * good_btn. The h2400dp qualifier makes the screen tall, so more list rows are laid out as
 * children for getChildAt.
 */
package com.norrotix.fingertipapp.ui.bbs;

import static com.norrotix.fingertipapp.ui.bbs.ForumReadJobsTest.discussion;
import static com.norrotix.fingertipapp.ui.bbs.ForumReadJobsTest.drawable;
import static com.norrotix.fingertipapp.ui.bbs.ForumReadJobsTest.read;
import static com.norrotix.fingertipapp.ui.bbs.ForumReadJobsTest.row;
import static com.norrotix.fingertipapp.ui.bbs.ForumReadJobsTest.section;
import static com.norrotix.fingertipapp.ui.bbs.ForumReadJobsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.list;
import static testsupport.Screens.next;
import static testsupport.Screens.toast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norrotix.fingertipapp.Launcher;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.ConstDef;
import com.norrotix.fingertipapp.ui.HomeActivity;
import com.norrotix.fingertipapp.ui.bbs.gender.GenderItemMoreActivity;
import com.norrotix.fingertipapp.ui.bbs.gender.MyPmActivity;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import testsupport.AppTest;
import testsupport.Host;
import testsupport.HostMediaStore;
import testsupport.Screens;

/** The forum's answering jobs on a topic: likes, favourite, comments with pictures, replies, deleting, private messages. */
@Config(qualifiers = "h2400dp")
public class ForumAnswerJobsTest extends AppTest {

	/** A view of the screen's own layout outside its list (the list's rows reuse some of its ids). */
	static View bar(Activity screen, int id) {
		// Starts from the list's parent so the search covers the bars beside the list but not its
		// rows.
		return outsideList((View) screen.findViewById(R.id.list).getParent(), id);
	}

	/**
	 * Depth-first search that returns the first view with the id. The id test comes before the
	 * list test, so asking for R.id.list returns the list itself, while its rows are never
	 * entered; it returns null when nothing matches.
	 */
	private static View outsideList(View v, int id) {
		if (v.getId() == id) {
			return v;
		}
		if (v instanceof ViewGroup && v.getId() != R.id.list) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = outsideList(((ViewGroup) v).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Opens the topic from the app's start: forum tab, section 1, its row. */
	static Activity topic(String title) {
		// Section 1 is the one discussion seeds with channel 1; waiting for the author's floor
		// means the replies have loaded, not only the head.
		Activity detail = read(section(Launcher.start(), 1), title);
		Host.until(() -> shown(detail).contains("楼主补充：" + title));
		return detail;
	}

	static String title(String what) {
		// The base-36 nanoTime suffix keeps titles apart across tests that share the server; for
		// example, 1295 becomes "zz".
		return what + Long.toString(System.nanoTime(), 36);
	}

	@Test
	public void likeTheTopicAndAFloor() {
		String title = title("点赞");
		JSONObject[] d = discussion(1, title);
		Activity detail = topic(title);
		ListView list = list(detail);
		// Child 1 is the topic's own row, whose like counts against the topic rather than a reply.
		View head = list.getChildAt(1);

		head.findViewById(R.id.good_btn).performClick();
		Host.until(() -> "(1)".equals(((TextView) head.findViewById(R.id.good_text)).getText().toString()));
		assertEquals(R.drawable.good_selected, drawable(head.findViewById(R.id.good_btn)));
		// Once liked, the button stops taking clicks, so a user can like only once.
		assertFalse(head.findViewById(R.id.good_btn).isClickable());
		assertEquals(1, Host.row("topics", "id", d[0].get("id")).getIntValue("goodCount"));

		row(list, "沙发！" + title).findViewById(R.id.good_btn).performClick();
		// The floor's like is confirmed on the server first; the row is then looked up again
		// because the list may have rebound its views.
		Host.until(() -> Host.row("replies", "id", d[1].get("id")).getIntValue("goodCount") == 1);
		View floor = row(list, "沙发！" + title);
		assertEquals("(1)", ((TextView) floor.findViewById(R.id.good_text)).getText().toString());
		assertEquals(R.drawable.good_selected, drawable(floor.findViewById(R.id.good_btn)));
	}

	@Test
	public void favoriteTheTopic() {
		String title = title("收藏");
		JSONObject[] d = discussion(1, title);
		Activity detail = topic(title);

		detail.findViewById(R.id.collection).performClick();
		Host.until(() -> "收藏帖子成功".equals(toast()));
		// A row in topicFavorites must pair the current user with this topic's id.
		assertTrue(Host.server().table("topicFavorites").stream().anyMatch(o -> ((JSONObject) o).getLongValue("userId") == me()
				&& ((JSONObject) o).getLongValue("topicId") == d[0].getLongValue("id")));
	}

	@Test
	public void commentWithTextAndPicturesFromCameraAndAlbum() {
		String title = title("评论");
		JSONObject[] d = discussion(1, title);
		Activity detail = topic(title);
		// A baseline count, so the later checks count only this comment's uploads.
		int uploads = Host.server().table("uploads").size();
		GridView picker = (GridView) bar(detail, R.id.select_grid_image);

		detail.findViewById(R.id.add_btn).performClick();
		assertEquals(View.VISIBLE, picker.getVisibility());
		// The picker holds two cells before any picture is added; it gains one cell per picture,
		// giving 3 after the photo and 4 after the album pick.
		Host.until(() -> picker.getChildCount() == 2);
		HostMediaStore.install();
		picker.performItemClick(picker.getChildAt(1), 1, 1);
		Screens.takePhoto(detail, 400, 300);
		Host.until(() -> picker.getChildCount() == 3);

		picker.performItemClick(picker.getChildAt(1), 1, 1);
		// The second tap on cell 1 starts a content picker for a result instead of the camera.
		ShadowActivity.IntentForResult album = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
		// The album file is set before the result is delivered; the result's content URI names
		// media item 7.
		HostMediaStore.picked = Screens.picture(new File(detail.getCacheDir(), "DCIM/beach.png"), 200, 200);
		shadowOf(detail).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Host.until(() -> picker.getChildCount() == 4);
		assertEquals("2", ((TextView) bar(detail, R.id.operation_layout).findViewById(R.id.image_number)).getText().toString());

		((EditText) detail.findViewById(R.id.comment_content)).setText("看我拍的");
		detail.findViewById(R.id.comment_btn).performClick();
		// Waiting for both the shown text and the cleared input means the post finished and the
		// form reset.
		Host.until(() -> shown(detail).contains("看我拍的") && ((EditText) detail.findViewById(R.id.comment_content)).getText().length() == 0);
		assertEquals(View.GONE, picker.getVisibility());
		View floor = row(list(detail), "看我拍的");
		// The new comment becomes floor 3, after the two seeded floors.
		assertTrue(Launcher.texts(floor).contains("3楼"));
		assertEquals(2, ((ListView) floor.findViewById(R.id.image_list)).getChildCount());

		JSONArray up = Host.server().table("uploads");
		assertEquals(uploads + 2, up.size());
		JSONObject stored = null;
		// The loop keeps the last matching row, so with several replies by the user it holds the
		// newest.
		for (Object o : Host.server().table("replies")) {
			JSONObject r = (JSONObject) o;
			if (r.getLongValue("topicId") == d[0].getLongValue("id") && r.getLongValue("userId") == me()) {
				stored = r;
			}
		}
		// The reply's content is a JSON string with a contents array: two images and then the
		// text. The images may arrive in either order, so each is matched against both new upload
		// URLs.
		JSONArray contents = JSONObject.parseObject(stored.getString("content")).getJSONArray("contents");
		assertEquals(3, contents.size());
		for (int i = 0; i < 2; i++) {
			assertEquals("img", contents.getJSONObject(i).getString("type"));
			assertTrue(contents.getJSONObject(i).getString("content").equals(up.getJSONObject(uploads).getString("url"))
					|| contents.getJSONObject(i).getString("content").equals(up.getJSONObject(uploads + 1).getString("url")));
		}
		assertEquals("看我拍的", contents.getJSONObject(2).getString("content"));

		// the next comment starts without the pictures
		((EditText) detail.findViewById(R.id.comment_content)).setText("再说一句");
		// A comment sent after a post with pictures adds no upload and stores a single text entry,
		// so the picked pictures are cleared after sending.
		detail.findViewById(R.id.comment_btn).performClick();
		Host.until(() -> ((EditText) detail.findViewById(R.id.comment_content)).getText().length() == 0);
		assertEquals(uploads + 2, Host.server().table("uploads").size());
		JSONArray replies = Host.server().table("replies");
		assertEquals(1, JSONObject.parseObject(replies.getJSONObject(replies.size() - 1).getString("content")).getJSONArray("contents").size());
	}

	@Test
	public void replyToAFloor() {
		String title = title("回复");
		JSONObject[] d = discussion(1, title);
		Activity detail = topic(title);

		// Replying to a floor shows the reply bar, hides the operation bar, and puts the floor
		// writer's name in the hint.
		row(list(detail), "楼主补充：" + title).findViewById(R.id.replay_btn).performClick();
		View bar = bar(detail, R.id.replay_layout);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(View.GONE, bar(detail, R.id.operation_layout).getVisibility());
		EditText input = (EditText) bar.findViewById(R.id.replay_content);
		assertEquals("回复阿May", input.getHint().toString());
		input.setText("同意楼主");
		bar.findViewById(R.id.replay_btn).performClick();

		// The row is looked up again on each poll because the list rebuilds its rows after the
		// reply.
		Host.until(() -> row(list(detail), "楼主补充：" + title) != null && Launcher.texts(row(list(detail), "楼主补充：" + title)).contains("同意楼主"));
		List<String> floor = Launcher.texts(row(list(detail), "楼主补充：" + title));
		// The text just before the reply is its prefix naming whom it answers.
		assertEquals("回复阿May:", floor.get(floor.indexOf("同意楼主") - 1));
		assertEquals(View.VISIBLE, bar(detail, R.id.operation_layout).getVisibility());
		// The stored reply points at floor d[2], and its toUserId is the topic author, who wrote
		// that floor.
		JSONObject stored = Host.server().table("replies").stream().map(o -> (JSONObject) o)
				.filter(r -> r.getLongValue("toReplyId") == d[2].getLongValue("id") && r.getLongValue("userId") == me()).findFirst().get();
		assertEquals(d[0].getLongValue("userId"), stored.getLongValue("toUserId"));
	}

	@Test
	public void deleteOwnFloor() {
		String title = title("删楼");
		JSONObject[] d = discussion(1, title);
		HomeActivity home = Launcher.start();
		// The comment is posted as the current user before the topic opens, so it is in the first
		// load.
		JSONObject mine = ForumReadJobsTest.comment(session(), d[0], ForumReadJobsTest.body("我说错了"));
		Activity detail = read(section(home, 1), title);
		Host.until(() -> shown(detail).contains("我说错了"));
		View floor = row(list(detail), "我说错了");
		// Only the user's own floor shows the delete control; the other floors keep its space but
		// hide it.
		assertEquals(View.VISIBLE, floor.findViewById(R.id.delete_layout).getVisibility());
		assertEquals(View.INVISIBLE, row(list(detail), "沙发！" + title).findViewById(R.id.delete_layout).getVisibility());

		floor.findViewById(R.id.delete_btn).performClick();
		// Deleting sets enableStatus to 0 on the server rather than removing the row.
		Host.until(() -> Host.row("replies", "id", mine.get("id")).getIntValue("enableStatus") == 0);
		assertFalse(shown(detail).contains("我说错了"));
		assertTrue(shown(detail).contains("楼主补充：" + title));
	}

	@Test
	public void allRepliesOfAFloorAndReplyThere() {
		String title = title("更多");
		JSONObject[] d = discussion(1, title);
		Activity detail = topic(title);
		View more = row(list(detail), "沙发！" + title).findViewById(R.id.more);
		// The link states the floor's four replies.
		assertEquals("更多4条回复", ((TextView) more).getText().toString());

		more.performClick();
		Activity screen = next(detail, GenderItemMoreActivity.class);
		Host.until(() -> shown(screen).contains("谢谢4"));
		List<String> seen = shown(screen);
		// The replies screen titles itself with the floor number.
		assertEquals("1楼", ((TextView) screen.findViewById(R.id.title_name)).getText().toString());
		assertTrue(seen.containsAll(java.util.Arrays.asList("大伟", "沙发！" + title, "谢谢1", "谢谢2", "谢谢3", "(0)")));

		ListView list = list(screen);
		// The first good_btn in the list belongs to the floor itself, so liking it counts against
		// d[1].
		list.findViewById(R.id.good_btn).performClick();
		Host.until(() -> "(1)".equals(((TextView) list.findViewById(R.id.good_text)).getText().toString()));
		assertFalse(list.findViewById(R.id.good_btn).isClickable());
		assertEquals(1, Host.row("replies", "id", d[1].get("id")).getIntValue("goodCount"));

		((EditText) bar(screen, R.id.replay_content)).setText("我也来一句");
		screen.findViewById(R.id.btn_send).performClick();
		Host.until(() -> row(list, "我也来一句") != null);
		// The new reply sits at the first position after the headers, so the newest reply shows
		// first.
		assertEquals(list.getHeaderViewsCount(), list.getPositionForView(row(list, "我也来一句")));
		assertEquals(0, ((EditText) bar(screen, R.id.replay_content)).getText().length());
		assertTrue(Host.server().table("replies").stream().map(o -> (JSONObject) o)
				.anyMatch(r -> r.getLongValue("toReplyId") == d[1].getLongValue("id") && r.getLongValue("userId") == me()));
	}

	@Test
	public void privateMessageToTheAuthorAndAFloorWriter() {
		String title = title("私信");
		JSONObject[] d = discussion(1, title);
		Activity detail = topic(title);

		row(list(detail), "沙发！" + title).findViewById(R.id.message_btn).performClick();
		// The floor writer's button passes that writer's id; popping that intent leaves the
		// author's button to start the next one.
		assertEquals(d[1].getIntValue("userId"), shadowOf(detail).getNextStartedActivity().getIntExtra(ConstDef.INTENT_EXTRA_ID, 0));
		// Child 1 is the topic's row, so this message goes to the topic author.
		list(detail).getChildAt(1).findViewById(R.id.message_btn).performClick();
		Activity pm = next(detail, MyPmActivity.class);
		assertEquals("私信", ((TextView) pm.findViewById(R.id.title_name)).getText().toString());
		EditText input = (EditText) pm.findViewById(R.id.pm_content);
		input.setText("你好，想请教一下");
		pm.findViewById(R.id.right_button).performClick();

		Host.until(() -> "发送私信成功".equals(toast()));
		assertEquals(0, input.getText().length());
		// The stored message links the current user as sender and the topic author as receiver.
		assertTrue(Host.server().table("messages").stream().map(o -> (JSONObject) o).anyMatch(m -> "你好，想请教一下".equals(m.getString("content"))
				&& m.getLongValue("sendUserId") == me() && m.getLongValue("receivedUserId") == d[0].getLongValue("userId")));
	}
}
