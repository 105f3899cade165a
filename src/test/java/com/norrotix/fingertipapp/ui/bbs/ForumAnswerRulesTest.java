/*
 * Checks the limits under the answering actions with the helpers of ForumAnswerJobsTest: each test
 * seeds a topic, opens it, drives one control, then compares the toast it shows or server table
 * sizes taken before. toastOf clears the recorded toast before the click, so the toast it waits
 * for is the one that click caused.
 */
package com.norrotix.fingertipapp.ui.bbs;

import static com.norrotix.fingertipapp.ui.bbs.ForumAnswerJobsTest.bar;
import static com.norrotix.fingertipapp.ui.bbs.ForumAnswerJobsTest.title;
import static com.norrotix.fingertipapp.ui.bbs.ForumAnswerJobsTest.topic;
import static com.norrotix.fingertipapp.ui.bbs.ForumReadJobsTest.discussion;
import static com.norrotix.fingertipapp.ui.bbs.ForumReadJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.list;
import static testsupport.Screens.next;
import static testsupport.Screens.toast;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.ui.bbs.gender.GenderItemMoreActivity;
import com.norrotix.fingertipapp.ui.bbs.gender.MyPmActivity;


import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTest;
import testsupport.Host;
import testsupport.HostMediaStore;
import testsupport.Screens;

/** The rules the answering jobs rest on: empty input refused, at most nine pictures, a failed favourite. */
@Config(qualifiers = "h2400dp")
public class ForumAnswerRulesTest extends AppTest {

	/**
	 * The row count of a server table, compared before and after to prove nothing was stored.
	 */
	static int stored(String table) {
		return Host.server().table(table).size();
	}

	/** Taps the button and waits for the toast it shows (the previous one forgotten first). */
	static String toastOf(View button) {
		// Without this reset, an earlier toast would satisfy the wait at once.
		ShadowToast.reset();
		button.performClick();
		Host.until(() -> toast() != null);
		return toast();
	}

	@Test
	public void emptyCommentReplyAndMessageAreRefused() {
		String title = title("空");
		discussion(1, title);
		Activity detail = topic(title);
		// Baselines for the final checks.
		int replies = stored("replies");
		int messages = stored("messages");

		assertEquals("请选择评论内容", toastOf(detail.findViewById(R.id.comment_btn)));
		row(list(detail), "楼主补充：" + title).findViewById(R.id.replay_btn).performClick();
		// The reply bar's button is found through bar, because the row's own replay_btn has the
		// same id.
		assertEquals("请输入回复内容", toastOf(bar(detail, R.id.replay_layout).findViewById(R.id.replay_btn)));

		row(list(detail), "沙发！" + title).findViewById(R.id.more).performClick();
		Activity more = next(detail, GenderItemMoreActivity.class);
		assertEquals("请输入回复内容", toastOf(more.findViewById(R.id.btn_send)));

		list(detail).getChildAt(1).findViewById(R.id.message_btn).performClick();
		Activity pm = next(detail, MyPmActivity.class);
		assertEquals("请输入内容", toastOf(pm.findViewById(R.id.right_button)));
		// Running pending main-thread work first means any late post would already be counted.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(replies, stored("replies"));
		assertEquals(messages, stored("messages"));
	}

	@Test
	public void pickerTakesNinePicturesAtMost() {
		String title = title("九图");
		discussion(1, title);
		Activity detail = topic(title);
		GridView picker = (GridView) bar(detail, R.id.select_grid_image);
		detail.findViewById(R.id.add_btn).performClick();
		HostMediaStore.install();
		for (int n = 1; n <= 9; n++) {
			// With n - 1 pictures there are n + 1 cells and the camera is the last one; for
			// example, at n = 3 two pictures give four cells and cell 3 is tapped.
			int cells = n + 1;
			Host.until(() -> picker.getChildCount() == cells);
			picker.performItemClick(picker.getChildAt(cells - 1), cells - 1, 0);
			Screens.takePhoto(detail, 120, 90);
		}
		// Nine pictures give 11 cells, and the camera cell's image is hidden.
		Host.until(() -> picker.getChildCount() == 11);
		TextView number = (TextView) bar(detail, R.id.operation_layout).findViewById(R.id.image_number);
		assertEquals("9", number.getText().toString());
		assertEquals(View.GONE, picker.getChildAt(10).findViewById(R.id.image).getVisibility());
		// The queue is drained so the null check below concerns only the tap on the hidden cell.
		while (shadowOf(detail).getNextStartedActivityForResult() != null) {
			continue;
		}
		picker.performItemClick(picker.getChildAt(10), 10, 0);
		assertNull(shadowOf(detail).getNextStartedActivityForResult());

		// Deleting a picture drops to 10 cells and a count of 8.
		picker.getChildAt(0).findViewById(R.id.del_btn).performClick();
		Host.until(() -> picker.getChildCount() == 10);
		assertEquals("8", number.getText().toString());
		// the camera button shows again on the view that the hidden one was
		Host.until(() -> picker.getChildAt(9).findViewById(R.id.image).getVisibility() == View.VISIBLE);
	}

	@Test
	public void favoriteOfATopicGoneMeanwhileFails() {
		String title = title("已删");
		String author = Host.user("阿May", 1);
		// The topic is built by hand instead of through discussion, so its author can delete it
		// while the screen is open.
		JSONObject t = ForumReadJobsTest.topic(author, 1, title, ForumReadJobsTest.body("马上删"));
		ForumReadJobsTest.comment(author, t, ForumReadJobsTest.body("楼主补充：" + title));
		Activity detail = topic(title);
		// The delete comes after the detail screen has loaded, so the screen still offers the
		// favourite.
		Host.call(author, "/forum/topic/delete", new JSONObject().fluentPut("channelId", 1).fluentPut("id", t.get("id")));

		assertEquals("收藏帖子失败", toastOf(detail.findViewById(R.id.collection)));
	}
}
