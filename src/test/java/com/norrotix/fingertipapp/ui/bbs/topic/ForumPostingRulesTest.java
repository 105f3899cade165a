/*
 * Checks that the forum's composers refuse input locally: a topic without a title or content, a
 * voice topic or comment shorter than a second, and an empty private reply. Each test builds the
 * screen straight through Robolectric with the extras it needs, triggers the send or record
 * action, and asserts the toast, which views stay visible, and that the server's tables got no new
 * row. Voice tests feed a short tone through VoiceJobsTest, so after each test the fake microphone
 * source is cleared and the files listed in sdcard are cleaned.
 */
package com.norrotix.fingertipapp.ui.bbs.topic;

import static com.norrotix.fingertipapp.ui.bbs.ForumPostAndPersonalJobsTest.freshUser;
import static com.norrotix.fingertipapp.ui.bbs.ForumPostAndPersonalJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Host.call;
import static testsupport.Host.row;
import static testsupport.Screens.list;
import static testsupport.Screens.toast;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melridor.xy.domain.forum.ForumTopic;
import com.melridor.xy.domain.message.MessageContacts;
import com.norrotix.fingertipapp.Launcher;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.ConstDef;
import com.norrotix.fingertipapp.ui.TipsSelectorDialog;
import com.norrotix.fingertipapp.ui.bbs.PmMessageListActivity;
import com.norrotix.fingertipapp.ui.bbs.PmMessageListFragment;
import com.norrotix.fingertipapp.ui.bbs.gender.CreateInvitationActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;

import testsupport.AppTest;
import testsupport.Host;

/** The rules the forum's composers check before anything goes to the server. */
public class ForumPostingRulesTest extends AppTest {

	/**
	 * The sdcard listing taken when the test starts, which cleanSdcard uses after the test.
	 */
	private final List<String> sdcard = VoiceJobsTest.sdcard();

	@After
	public void noMicrophone() {
		// Clears the tone a voice test queued so it cannot reach the next test.
		ShadowAudioRecord.clearSource();
		VoiceJobsTest.cleanSdcard(sdcard);
	}

	@Test
	public void aTopicNeedsATitleAndSomeContent() {
		// Extra id 2 gives the composer channel 2.
		CreateInvitationActivity create = Robolectric.buildActivity(CreateInvitationActivity.class,
				new Intent().putExtra(ConstDef.INTENT_EXTRA_ID, 2)).setup().get();
		((EditText) create.findViewById(R.id.content)).setText("只有正文");
		// With content but no title the title check fires first.
		create.findViewById(R.id.right_button).performClick();
		assertEquals("请输入帖子标题", toast());

		((EditText) create.findViewById(R.id.content)).setText("");
		((EditText) create.findViewById(R.id.title)).setText("只有标题的帖子");
		create.findViewById(R.id.right_button).performClick();
		// A title with no content is refused next.
		assertEquals("请选择发布内容", toast());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(create.isFinishing());
		// The activity stays open and no topic reached the server.
		assertNull(row("topics", "title", "只有标题的帖子"));
	}

	@Test
	public void aVoiceTopicNeedsATitleAndASecondOfVoiceAndBackCanDiscardIt() {
		// The voice composer needs no extras.
		CreateTopicActivity create = Robolectric.buildActivity(CreateTopicActivity.class).setup().get();
		create.findViewById(R.id.right_button).performClick();
		assertEquals("请输入帖子标题", toast());

		// A 500 ms tone at 440 Hz, shorter than the second the composer needs.
		VoiceJobsTest.speakTone(440, 500);
		VoiceJobsTest.holdToSpeak(create.findViewById(R.id.speak));
		// The short recording is rejected and the audio block stays hidden.
		assertEquals(create.getString(R.string.create_topic_fail), toast());
		assertEquals(View.GONE, create.findViewById(R.id.topic_audio_layout).getVisibility());

		// Back opens the discard prompt; confirming it finishes the composer.
		create.findViewById(R.id.left_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TipsSelectorDialog ask = (TipsSelectorDialog) create.getSupportFragmentManager().findFragmentByTag(TipsSelectorDialog.TAG);
		ask.getView().findViewById(R.id.confirm_btn).performClick();
		assertTrue(create.isFinishing());
	}

	@Test
	public void aVoiceCommentNeedsASecondOfVoice() {
		// Loads topic 9 of channel 6 whole from the server and parses it into ForumTopic to pass
		// as the detail's extra.
		ForumTopic topic = JSON.parseObject(call(null, "/forum/topic/query/whole", new JSONObject().fluentPut("channelId", 6).fluentPut("id", 9))
				.toJSONString(), ForumTopic.class);
		TopicItemDeatilActivity detail = Robolectric.buildActivity(TopicItemDeatilActivity.class,
				new Intent().putExtra(ConstDef.INTENT_EXTRA_OBJECT, topic)).setup().get();
		VoiceJobsTest.speakTone(440, 500);
		VoiceJobsTest.holdToSpeak(detail.findViewById(R.id.press_speak));
		// The short recording is refused; the voice bar stays shown and the text layout stays
		// hidden.
		assertEquals(detail.getString(R.string.topic_fail), toast());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.speak_layout).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.topic_layout).getVisibility());
	}

	@Test
	public void aPrivateReplyNeedsText() {
		// A fresh user keeps other tests' messages out of the count below.
		freshUser();
		Launcher.start();
		// Another user sends one message so the chat has a contact and one row.
		call(Host.user("小兰", 1), "/message/send", new JSONObject().fluentPut("type", "0").fluentPut("content", "你好").fluentPut("receivedUserId", me()));
		MessageContacts contacts = JSON.parseObject(call(session(), "/message/contact/list", new JSONObject()).toJSONString(), MessageContacts.class);
		PmMessageListActivity chat = Robolectric.buildActivity(PmMessageListActivity.class,
				new Intent().putExtra("messageContact", contacts.getMessageContacts().get(0))).setup().get();
		Host.until(() -> rows(list(chat)) == 1);
		// Sends with an empty reply field.
		chat.getSupportFragmentManager().findFragmentByTag(PmMessageListFragment.TAG).getView().findViewById(R.id.replay).performClick();
		assertEquals("请输入内容", toast());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, rows(list(chat)));
		// Still one message to or from this user on the server, the one sent above.
		assertEquals(1, Host.server().table("messages").stream().filter(m -> ((JSONObject) m).getLongValue("sendUserId") == me()
				|| ((JSONObject) m).getLongValue("receivedUserId") == me()).count());
	}
}
