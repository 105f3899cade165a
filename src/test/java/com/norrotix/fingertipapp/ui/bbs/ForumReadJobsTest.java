/*
 * Drives the forum's reading screens end to end under Robolectric. Each test first posts topics,
 * comments and replies to the server through Host.call, then starts the app, taps through the
 * bottom tab and the section grid, and checks the texts, drawables and list positions that appear.
 * Titles carry a base-36 timestamp so that one run's rows stand apart from seed data and from
 * other tests' posts on the same server. Lists and dialogs fill in asynchronously, so helpers wait
 * with Host.until instead of asserting at once. Each of section, read and filter works on an
 * already open screen, and VoiceJobsTest reuses tapSection.
 */
package com.norrotix.fingertipapp.ui.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.list;
import static testsupport.Screens.next;
import static testsupport.Screens.tap;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melridor.xy.domain.forum.ForumTopic;
import com.norrotix.fingertipapp.Launcher;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.ui.HomeActivity;
import com.norrotix.fingertipapp.ui.bbs.baby.BabyEvaluationActivity;
import com.norrotix.fingertipapp.ui.bbs.gender.BbsFilterDialog;
import com.norrotix.fingertipapp.ui.bbs.gender.GenderHealthActivity;
import com.norrotix.fingertipapp.ui.bbs.gender.GenderItemDetailActivity;
import com.norrotix.fingertipapp.ui.bbs.interest.InterestTalkActivity;
import com.norrotix.fingertipapp.ui.bbs.show.MyShowActivity;
import com.norrotix.fingertipapp.ui.bbs.single.SingleGenderActivity;
import com.norrotix.fingertipapp.ui.bbs.skill.SkillUpgradeActivity;
import com.norrotix.fingertipapp.ui.offer.OfferPreviewActivity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

import testsupport.AppTest;
import testsupport.Host;
import testsupport.Screens;

/** The forum's reading jobs: its home grid, the sections' topic lists, filtering, and reading a topic. */
@Config(qualifiers = "h2400dp")
public class ForumReadJobsTest extends AppTest {

	/**
	 * The seven grid labels in cell order. forumHomeShowsTheSectionsAndIcons compares the grid's
	 * texts to this whole list, so the order matters.
	 */
	static final List<String> SECTIONS = Arrays.asList("两性健康", "技巧提示", "情趣乱谈", "宝贝评测", "单身男女", "我型我秀", "语音聊天");
	/**
	 * The screen that each grid position from 0 to 5 opens. Position 6, the voice section, has no
	 * entry, so section() cannot open it and callers tap it with tapSection instead.
	 */
	static final List<Class<? extends Activity>> SCREENS = Arrays.asList(GenderHealthActivity.class, SkillUpgradeActivity.class,
			InterestTalkActivity.class, BabyEvaluationActivity.class, SingleGenderActivity.class, MyShowActivity.class);

	// ---- shared by the forum tests

	/** A post's content: its images ("rrggbb-WxH" pictures of the server) and then its text. */
	static String body(String text, String... images) {
		// Picture entries are added first and the text entry last, so a body with N pictures has
		// N+1 entries.
		JSONArray cs = new JSONArray();
		for (String img : images) {
			// substring(7) drops the seven-character "rrggbb-" prefix and leaves "WxH". For
			// example, "ffe082-400x300" becomes "400x300", which splits into width 400 and height
			// 300, so every name must follow that exact pattern.
			String[] wh = img.substring(7).split("x");
			// Each picture points at the server's /img/ path, using the name plus ".png", and
			// carries its size as long values.
			cs.add(new JSONObject().fluentPut("type", "img").fluentPut("content", Host.server().url() + "/img/" + img + ".png")
					.fluentPut("imgWidth", Long.valueOf(wh[0])).fluentPut("imgHeight", Long.valueOf(wh[1])));
		}
		cs.add(new JSONObject().fluentPut("type", "text").fluentPut("content", text));
		// The whole object is serialized to a string, because the posting helpers send it as the
		// value of the content field.
		return new JSONObject().fluentPut("contents", cs).toJSONString();
	}

	/**
	 * Posts a topic as the session's user and returns the server's response. Later helpers and
	 * assertions read its channelId, id and created fields.
	 */
	static JSONObject topic(String session, int channel, String title, String content) {
		return Host.call(session, "/forum/topic/post", new JSONObject().fluentPut("channelId", channel).fluentPut("title", title).fluentPut("content", content));
	}

	/**
	 * Adds a floor to a topic, copying the channel and topic id from the object that topic()
	 * returned, so that object must be the server's response.
	 */
	static JSONObject comment(String session, JSONObject topic, String content) {
		return Host.call(session, "/forum/comment/post", new JSONObject().fluentPut("channelId", topic.get("channelId"))
				.fluentPut("topicId", topic.get("id")).fluentPut("content", content));
	}

	/**
	 * Replies inside a floor, addressed to the floor's writer through toReplyId and toUserId.
	 * Unlike topic and comment, this helper wraps the text with body() itself.
	 */
	static JSONObject reply(String session, JSONObject comment, String text) {
		return Host.call(session, "/forum/reply/post", new JSONObject().fluentPut("channelId", comment.get("channelId")).fluentPut("topicId", comment.get("topicId"))
				.fluentPut("toReplyId", comment.get("id")).fluentPut("toUserId", comment.get("userId")).fluentPut("content", body(text)));
	}

	/**
	 * A topic by 阿May (picture + text) in the channel: floor 1 by 大伟 (text + picture) with four replies of
	 * 阿May, floor 2 by 阿May. Returns {topic, floor 1, floor 2}.
	 */
	static JSONObject[] discussion(int channel, String title) {
		String author = Host.user("阿May", 1);
		String writer = Host.user("大伟", 0);
		JSONObject t = topic(author, channel, title, body("正文：" + title, "ffe082-400x300"));
		JSONObject floor = comment(writer, t, body("沙发！" + title, "90caf9-300x300"));
		// Posts four replies because readATopicWithFloorsAndReplies expects three of them inline
		// and a "more" link for the rest.
		for (int i = 1; i <= 4; i++) {
			reply(author, floor, "谢谢" + i);
		}
		// Floor 2 is posted last, so it follows floor 1, and its body has no picture.
		return new JSONObject[] {t, floor, comment(author, t, body("楼主补充：" + title))};
	}

	/** Taps the forum's bottom tab: the grid of sections. */
	static GridView forum(HomeActivity home) {
		home.findViewById(R.id.bbs_tab).performClick();
		// The grid fills asynchronously. Waiting for all seven cells (the size of SECTIONS) makes
		// sure getChildAt returns a view for any position afterwards.
		Host.until(() -> home.findViewById(R.id.bbsGrid) != null && ((GridView) home.findViewById(R.id.bbsGrid)).getChildCount() == 7);
		return (GridView) home.findViewById(R.id.bbsGrid);
	}

	/** Taps the section's cell of the forum grid. */
	public static void tapSection(HomeActivity home, int position) {
		GridView grid = forum(home);
		// performItemClick needs the cell's view, and the position is passed as both the position
		// and the id.
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	/** Taps the section's cell of the forum grid and opens its screen. */
	static Activity section(HomeActivity home, int position) {
		tapSection(home, position);
		// next waits for the screen that SCREENS lists for this position, so the position must be
		// 0 to 5.
		return next(home, SCREENS.get(position));
	}

	/**
	 * Returns every text visible in the activity's window in layout order, for checks of presence
	 * and relative order.
	 */
	static List<String> shown(Activity a) {
		return Launcher.texts(a.getWindow().getDecorView());
	}

	/** The list's visible row that shows the text. */
	static View row(ListView list, String text) {
		// Only rows currently attached as children are searched, so a topic scrolled off screen
		// yields null.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Launcher.texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** Taps the row of the topic in the section's list and opens the topic. */
	static Activity read(Activity section, String title) {
		// Waits for the topic's row before tapping, because the list loads after the section
		// opens.
		Host.until(() -> row(list(section), title) != null);
		tap(list(section), title);
		Activity detail = next(section, GenderItemDetailActivity.class);
		// The detail counts as loaded once a first floor ("1楼") or a zero comment count ("(0)")
		// shows, so the helper returns for topics with or without floors.
		Host.until(() -> shown(detail).contains("1楼") || shown(detail).contains("(0)"));
		return detail;
	}

	/** Scrolls the list by dy pixels (at most to its end), as a user's swipe does. */
	static void swipe(ListView list, int dy) {
		// Scrolls in fifty small steps and idles the main looper after each one, so the list's
		// scroll and paging listeners run as they would during a real swipe. For example, dy
		// 100000 moves 2000 pixels per step; integer division drops any remainder.
		for (int i = 0; i < 50; i++) {
			list.scrollListBy(dy / 50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static int drawable(View image) {
		// Compares drawables by the resource id they were created from, read through the
		// Robolectric shadow.
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}

	static String date(Object millis) {
		// The millis may arrive as a number or as a string in the JSON, hence toString and then
		// parseLong. The pattern formats to the minute in the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(millis.toString())));
	}

	/** Taps the section's filter button, then the option of its dialog. */
	static void filter(Activity section, int option) {
		// Remembers whichever list the section shows now, plain or waterfall, so the helper can
		// tell when it has been replaced.
		View before = section.findViewById(R.id.list) != null ? section.findViewById(R.id.list) : section.findViewById(R.id.waterfall_list);
		section.findViewById(R.id.filter).performClick();
		// The dialog is added to the fragment manager asynchronously and its view is created even
		// later, hence the two separate waits.
		Host.until(() -> ((FragmentActivity) section).getSupportFragmentManager().findFragmentByTag(BbsFilterDialog.TAG) != null);
		DialogFragment dialog = (DialogFragment) ((FragmentActivity) section).getSupportFragmentManager().findFragmentByTag(BbsFilterDialog.TAG);
		Host.until(() -> dialog.getView() != null);
		dialog.getView().findViewById(option).performClick();
		// Returns once the dialog is gone and neither id still finds the old list, meaning the
		// section rebuilt its list for the chosen option. The new list may still be loading, so
		// callers wait for their own texts.
		Host.until(() -> !dialog.isAdded() && section.findViewById(R.id.list) != before && section.findViewById(R.id.waterfall_list) != before);
	}

	// ---- the jobs

	@Test
	public void forumHomeShowsTheSectionsAndIcons() {
		HomeActivity home = Launcher.start();
		GridView grid = forum(home);

		assertEquals(SECTIONS, Launcher.texts(grid));
		// Checks the icons of the first and the last cell.
		assertEquals(R.drawable.health_icon_normal, drawable(grid.getChildAt(0).findViewById(R.id.bbsImage)));
		assertEquals(R.drawable.voive_icon_normal, drawable(grid.getChildAt(6).findViewById(R.id.bbsImage)));
	}

	/**
	 * For each section 0 to 5, posts a two-picture topic, opens the section and checks that
	 * topic's row. Along the way it tallies the flag drawables of the seed topics that are
	 * visible.
	 */
	@Test
	public void eachSectionListsItsTopics() {
		String stamp = Long.toString(System.currentTimeMillis(), 36);
		String author = Host.user("小K", 0);
		// the seed's flagged topics get a new answer: they stand among the first rows whatever other tests posted
		for (int id : new int[] {1, 5, 7}) {
			comment(author, Host.row("topics", "id", id), body("顶"));
		}
		HomeActivity home = Launcher.start();
		int flags = 0;
		for (int ch = 0; ch < 6; ch++) {
			JSONObject mine = topic(author, ch, "新帖" + ch + stamp, body("两张图", "aed581-300x200", "4fc3f7-300x300"));
			// Section 0 also gets a topic by a user with an empty name, which is used below to
			// check row recycling.
			JSONObject nameless = ch == 0 ? topic(Host.user("", 0), ch, "无名" + stamp, body("一张图", "aed581-300x200")) : null;
			Activity screen = section(home, ch);
			assertEquals(SECTIONS.get(ch), ((TextView) screen.findViewById(R.id.title_name)).getText().toString());
			// Section 5 opens as a picture waterfall; the "all" option switches it to the plain
			// list that this loop reads.
			if (ch == 5) {
				filter(screen, R.id.all);
			}
			ListView list = list(screen);
			Host.until(() -> row(list, mine.getString("title")) != null);
			View r = row(list, mine.getString("title"));
			// Expects the row's texts to be the title, the author name, the creation date to the
			// minute, and "0/0" for a topic with no answers yet.
			assertEquals(Arrays.asList(mine.getString("title"), "小K", date(mine.get("created")), "0/0"), Launcher.texts(r));
			// image_content_two shows for a two-picture topic. The row layout has no
			// image_content_three at all, hence assertNull on findViewById.
			assertEquals(View.VISIBLE, r.findViewById(R.id.image_content_two).getVisibility());
			assertNull(r.findViewById(R.id.image_content_three));
			assertEquals(R.drawable.gender_male_icon, drawable(r.findViewById(R.id.gender)));
			for (Object o : Host.server().table("topics")) {
				JSONObject t = (JSONObject) o;
				// Skips topics from other channels and topics whose rows are not on screen.
				if (t.getIntValue("channelId") != ch || row(list, t.getString("title")) == null) {
					continue;
				}
				View flag = row(list, t.getString("title")).findViewById(R.id.gender_flag);
				// sticky is checked before top, so a topic with both flags counts only as elite.
				// One int holds two tallies: ones for elite rows and hundreds for pinned rows. For
				// example, two elite rows and one pinned row give 102.
				if (t.getIntValue("sticky") == 1) {
					assertEquals(R.drawable.fine_icon, drawable(flag));
					flags += 1;
				} else if (t.getIntValue("top") == 1) {
					assertEquals(R.drawable.ding_icon, drawable(flag));
					flags += 100;
				}
			}
			if (nameless != null) {
				// the elite topic's row, reused for a plain topic of a user without a name
				int at = 0;
				// Non-topic items such as headers are skipped. The nameless topic posted above
				// must be in the adapter for this scan to stop.
				while (!(list.getItemAtPosition(at) instanceof ForumTopic) || !nameless.getString("title").equals(((ForumTopic) list.getItemAtPosition(at)).getTitle())) {
					at++;
				}
				// Passes topic 1's elite row as convertView, so the adapter must reset the name
				// and clear the flag instead of keeping the elite row's values.
				View reused = list.getAdapter().getView(at, row(list, Host.row("topics", "id", 1).getString("title")), list);
				assertEquals("匿名用户", ((TextView) reused.findViewById(R.id.username)).getText().toString());
				assertNull(((ImageView) reused.findViewById(R.id.gender_flag)).getDrawable());
			}
		}
		// the seed's elite topics (sections 0 and 3) and pinned one (section 4) were among the rows
		assertTrue(flags % 100 >= 2 && flags >= 100);
	}

	/**
	 * The shorter h640dp screen cannot fit twenty rows, so reaching the end of the list needs real
	 * swipes.
	 */
	@Test
	@Config(qualifiers = "h640dp")
	public void sectionListPagesAndRefreshes() {
		String stamp = Long.toString(System.currentTimeMillis(), 36);
		String author = Host.user("翻页君", 1);
		// Posting 21 topics guarantees more than one page of 20 in this section, whatever else it
		// holds.
		for (int i = 1; i <= 21; i++) {
			topic(author, 2, "第" + i + "帖" + stamp, body("内容" + i));
		}
		// The expected total counts only enabled topics of channel 2, because those are what the
		// list pages through.
		long total = Host.server().table("topics").stream().filter(o -> ((JSONObject) o).getIntValue("channelId") == 2 && ((JSONObject) o).getIntValue("enableStatus") == 1).count();
		HomeActivity home = Launcher.start();
		Activity screen = section(home, 2);
		ListView list = list(screen);
		Host.until(() -> shown(screen).contains("第21帖" + stamp));

		// The first page holds 20 topics once header and footer views are subtracted.
		assertEquals(20, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// each swipe to the end loads the next page, as many as the section has
		Host.until(() -> {
			swipe(list, 100000);
			// Subtracts 2 for the list's header and footer. The loop ends once every enabled topic
			// has been loaded.
			return list.getAdapter().getCount() - 2 == total;
		});
		// One more swipe past the last page shows the footer's total, "共N个话题".
		swipe(list, 100000);
		Host.until(() -> shown(screen).contains("共" + total + "个话题"));

		JSONObject fresh = topic(author, 2, "刚发的" + stamp, body("新内容"));
		// Scrolls back to the top before setRefreshing starts a pull-to-refresh, as a user's pull
		// would.
		swipe(list, -100000);
		((PullToRefreshListView) screen.findViewById(R.id.list)).setRefreshing();
		Host.until(() -> row(list, fresh.getString("title")) != null);
		// Child 0 is the header, so the newest topic's row is child 1.
		assertEquals(fresh.getString("title"), Launcher.texts(list.getChildAt(1)).get(0));
		// A refresh reloads only the first page, so the count drops back to 20.
		assertEquals(20, list.getAdapter().getCount() - 2);
	}

	/**
	 * Section 5's default waterfall shows only topics with pictures, including the seeded
	 * "晒晒我的新裙子", and leaves out text-only ones.
	 */
	@Test
	public void section5ShowsPicturesAsWaterfall() {
		String stamp = Long.toString(System.currentTimeMillis(), 36);
		String author = Host.user("Coco", 1);
		JSONObject pic = topic(author, 5, "晒图" + stamp, body("新买的包", "ef9a9a-300x400"));
		topic(author, 5, "只有字" + stamp, body("没有图"));
		Activity screen = section(Launcher.start(), 5);
		ViewGroup waterfall = (ViewGroup) screen.findViewById(R.id.waterfall_list);
		Host.until(() -> Launcher.texts(waterfall).contains("晒图" + stamp));

		List<String> tiles = Launcher.texts(waterfall);
		assertTrue(tiles.containsAll(Arrays.asList("晒晒我的新裙子", "晒图" + stamp, "Coco", "0/0")));
		assertFalse(tiles.contains("只有字" + stamp));
		View tile = Screens.find(waterfall, "晒图" + stamp);
		// Climbs from the title's text view until the parent's class name contains "Columns". That
		// makes tile the whole cell placed in a column, which is where the click must go.
		while (!(tile.getParent() instanceof ViewGroup) || ((View) tile.getParent()).getClass().getName().indexOf("Columns") < 0) {
			tile = (View) tile.getParent();
		}
		assertEquals(View.VISIBLE, tile.findViewById(R.id.item_pic).getVisibility());
		tile.performClick();
		Activity detail = next(screen, GenderItemDetailActivity.class);
		Host.until(() -> shown(detail).contains("新买的包"));
		// The detail's title bar shows the tapped topic's title.
		assertEquals(pic.getString("title"), ((TextView) detail.findViewById(R.id.title_name)).getText().toString());
	}

	/**
	 * Checks each filter option of section 0 against two seeded topics and one fresh text-only
	 * topic.
	 */
	@Test
	public void filterAndSortASection() {
		String stamp = Long.toString(System.currentTimeMillis(), 36);
		String newest = "最新" + stamp;
		topic(Host.user("Tom", 0), 0, newest, body("纯文字"));
		HomeActivity home = Launcher.start();
		Activity screen = section(home, 0);
		Host.until(() -> shown(screen).contains(newest));

		filter(screen, R.id.heat);
		// filter returns before the new list has loaded, so each option waits for an expected
		// title before reading the order.
		Host.until(() -> shown(screen).contains(newest));
		List<String> hot = shown(screen);
		// Sorted by heat, "换季皮肤干燥怎么办" ranks above "Morning run tips", which ranks above the fresh
		// topic.
		assertTrue(hot.indexOf("换季皮肤干燥怎么办") < hot.indexOf("Morning run tips"));
		assertTrue(hot.indexOf("Morning run tips") < hot.indexOf(newest));

		filter(screen, R.id.new_publish);
		Host.until(() -> shown(screen).contains(newest));
		List<String> created = shown(screen);
		// Sorted by publish time, the order reverses and the newest topic comes first.
		assertTrue(created.indexOf(newest) < created.indexOf("Morning run tips"));
		assertTrue(created.indexOf("Morning run tips") < created.indexOf("换季皮肤干燥怎么办"));

		filter(screen, R.id.elite_posts);
		// The elite option hides both the fresh topic and "Morning run tips" but keeps the elite
		// seeded topic.
		Host.until(() -> !shown(screen).contains(newest));
		assertTrue(shown(screen).contains("换季皮肤干燥怎么办"));
		assertFalse(shown(screen).contains("Morning run tips"));

		filter(screen, R.id.only_image);
		// The picture-only option switches the section to the waterfall, so the wait looks up
		// waterfall_list, which exists only after the switch.
		Host.until(() -> screen.findViewById(R.id.waterfall_list) != null && Launcher.texts(screen.findViewById(R.id.waterfall_list)).contains("换季皮肤干燥怎么办"));
		assertFalse(shown(screen).contains("Morning run tips"));
		assertFalse(shown(screen).contains(newest));

		filter(screen, R.id.all);
		// The "all" option brings back both text-only topics.
		Host.until(() -> shown(screen).contains(newest) && shown(screen).contains("Morning run tips"));
	}

	/**
	 * Builds a discussion in section 1, then checks the topic head, both floors, the inline
	 * replies and the server's visit count.
	 */
	@Test
	public void readATopicWithFloorsAndReplies() {
		String title = "读帖" + Long.toString(System.currentTimeMillis(), 36);
		JSONObject[] d = discussion(1, title);
		HomeActivity home = Launcher.start();
		Activity detail = read(section(home, 1), title);
		Host.until(() -> shown(detail).contains("楼主补充：" + title));

		List<String> seen = shown(detail);
		assertEquals(title, seen.get(1));
		assertTrue(seen.containsAll(Arrays.asList("阿May", date(d[0].get("created")), "(0)", "正文：" + title)));
		ListView list = list(detail);
		View floor = row(list, "沙发！" + title);
		// Floor 1 should read: floor number, writer, date, text, then each reply as replier,
		// "回复大伟:" and the reply text, with the first reply's date after it. Only the first eleven
		// texts are compared.
		assertEquals(Arrays.asList("1楼", "大伟", date(d[1].get("created")), "沙发！" + title, "阿May", "回复大伟:", "谢谢1", date(Host.rows("replies",
				"toReplyId", d[1].get("id")).get(0).get("created")), "阿May", "回复大伟:", "谢谢2"), Launcher.texts(floor).subList(0, 11));
		List<String> floorTexts = Launcher.texts(floor);
		assertTrue(floorTexts.contains("谢谢3"));
		assertFalse(floorTexts.contains("谢谢4"));
		// Three of the four replies show inline, and the fourth sits behind a link that gives the
		// full count of 4.
		assertTrue(floorTexts.contains("更多4条回复"));
		// Floor 1's image_list holds a single child.
		assertEquals(1, ((ListView) floor.findViewById(R.id.image_list)).getChildCount());
		assertTrue(Launcher.texts(row(list, "楼主补充：" + title)).contains("2楼"));
		// Floor 2 has no replies, so it shows no "more" link.
		assertFalse(Launcher.texts(row(list, "楼主补充：" + title)).contains("更多0条回复"));
		// List child 1 holds the topic's own body.
		ListView body = (ListView) list.getChildAt(1).findViewById(R.id.image_list);
		assertEquals(2, body.getChildCount());
		// Opening the topic once raises its stored visitCount to 1.
		assertEquals(1, Host.row("topics", "id", d[0].get("id")).getIntValue("visitCount"));
	}

	/**
	 * The owner button narrows the floors to the author's own, and a second press shows all floors
	 * again.
	 */
	@Test
	public void authorsFloorsOnlyAndBack() {
		String title = "楼主" + Long.toString(System.currentTimeMillis(), 36);
		discussion(1, title);
		HomeActivity home = Launcher.start();
		Activity detail = read(section(home, 1), title);
		Host.until(() -> shown(detail).contains("楼主补充：" + title));

		detail.findViewById(R.id.owner).performClick();
		// 大伟's floor disappears while the author's floor stays, and a "1楼" label is still shown.
		Host.until(() -> !shown(detail).contains("沙发！" + title));
		assertTrue(shown(detail).contains("楼主补充：" + title));
		assertTrue(shown(detail).contains("1楼"));
		// The pressed background marks that author-only mode is on.
		assertEquals(R.drawable.button2_pressed, shadowOf(detail.findViewById(R.id.owner).getBackground()).getCreatedFromResId());

		detail.findViewById(R.id.owner).performClick();
		Host.until(() -> shown(detail).contains("沙发！" + title) && shown(detail).contains("楼主补充：" + title));
	}

	/**
	 * A smaller screen and 21 floors make the floors span more than one page.
	 */
	@Test
	@Config(qualifiers = "h640dp")
	public void aTopicWithMoreFloorsThanAPageLoadsTheRest() {
		String title = "长帖" + Long.toString(System.currentTimeMillis(), 36);
		String author = Host.user("阿May", 1);
		JSONObject t = topic(author, 1, title, body("正文：" + title));
		for (int i = 1; i <= 21; i++) {
			comment(author, t, body("第" + i + "层"));
		}
		HomeActivity home = Launcher.start();
		Activity detail = read(section(home, 1), title);
		// each swipe to the end asks for the next page of floors, as the topic's comment count allows
		Host.until(() -> {
			// Each pass scrolls to the end, then checks whether the last floor has arrived.
			swipe(list(detail), 100000);
			return shown(detail).contains("第21层");
		});
	}

	/**
	 * Uses a seeded section-3 topic whose body picture links to a product item.
	 */
	@Test
	public void babySectionTopicPictureOpensItsItem() {
		HomeActivity home = Launcher.start();
		Activity detail = read(section(home, 3), "这款奶粉宝宝很爱喝");
		Host.until(() -> shown(detail).contains("冲调方便，不结块。"));
		// Child 1 of the list holds the topic's body, and the click goes to the image of its first
		// entry.
		ListView body = (ListView) list(detail).getChildAt(1).findViewById(R.id.image_list);
		body.getChildAt(0).findViewById(R.id.image).performClick();
		// The click only starts an intent, and getNextStartedActivity reads that intent without
		// opening the screen.
		Intent item = shadowOf(detail).getNextStartedActivity();
		assertEquals(OfferPreviewActivity.class.getName(), item.getComponent().getClassName());
	}
}
