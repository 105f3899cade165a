/*
 * Drives the voice section (channel 6) through Robolectric's audio shadows. A listener on
 * ShadowAudioTrack copies every PCM write into the played buffer, and speakTone installs a
 * ShadowAudioRecord source that feeds a generated sine tone to the app's recorder. Tests judge
 * what was heard by its pitch (playedHz) and what was uploaded by its packet count (frames),
 * alongside list texts and server rows. The buffer, the playing track and the optional
 * holdPlayback latch are shared between the audio thread and the test thread. @Before registers
 * the listener; @After releases the latch, unregisters, clears the record source and deletes new
 * /sdcard files.
 */
package com.norrotix.fingertipapp.ui.bbs.topic;

import static com.norrotix.fingertipapp.ui.bbs.ForumPostAndPersonalJobsTest.rowTexts;
import static com.norrotix.fingertipapp.ui.bbs.ForumPostAndPersonalJobsTest.rows;
import static com.norrotix.fingertipapp.ui.bbs.ForumPostAndPersonalJobsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Host.call;
import static testsupport.Host.row;
import static testsupport.Screens.list;
import static testsupport.Screens.next;
import static testsupport.Screens.toast;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioTrack;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melridor.xy.domain.forum.ForumTopic;
import com.melridor.xy.domain.forum.ForumTopicReply;
import com.norrotix.fingertipapp.Launcher;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.ui.HomeActivity;
import com.norrotix.fingertipapp.ui.TipsSelectorDialog;
import com.norrotix.fingertipapp.ui.bbs.ForumReadJobsTest;
import com.norrotix.fingertipapp.ui.bbs.UserProfileDialog;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import testsupport.AppTest;
import testsupport.Host;
import testsupport.HostMediaStore;
import testsupport.Screens;

/**
 * The voice topics (channel 6) as a user runs them: listening through AudioTrack, speaking into
 * AudioRecord, with the app's Opus files going through the stand-in server.
 */
public class VoiceJobsTest extends AppTest {

	/**
	 * The app writes its recordings under this absolute path; on the test host it is a real
	 * directory that sdcard() creates.
	 */
	private static final File SDCARD = new File("/sdcard");

	/** What the app played: the PCM written to each AudioTrack, in order. */
	private final ByteArrayOutputStream played = new ByteArrayOutputStream();
	/**
	 * When set, every audio write blocks until the latch is counted down, so playback stays
	 * mid-clip while the test pauses it. noAudio counts it down so that no audio thread stays
	 * blocked after a test.
	 */
	private volatile CountDownLatch holdPlayback;
	/**
	 * Holds the last track that wrote audio, so tests can read its play state and whether it was
	 * released.
	 */
	private volatile AudioTrack playing;
	/**
	 * Runs on the thread that writes to the track. It records the track, appends the bytes under
	 * the buffer's lock, then waits on the latch if one is set.
	 */
	private final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
		playing = track;
		synchronized (played) {
			played.write(data, 0, data.length);
		}
		try {
			if (holdPlayback != null) {
				holdPlayback.await();
			}
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the writing thread still sees the interrupt after the
			// listener returns.
			Thread.currentThread().interrupt();
		}
	};
	/** How many bytes of the microphone's tone the app has read, and whether it asked again after the end. */
	private static final AtomicInteger spoken = new AtomicInteger();
	/**
	 * Set by the record source once the app reads past the tone's end; holdToSpeak waits for it.
	 */
	private static volatile boolean spokenAll;

	private final List<String> sdcard = sdcard();
	/**
	 * Kept static so the controller outlives the helper that built it. Tests use it to deliver new
	 * intents and to destroy the channel.
	 */
	private static ActivityController<TonightTopicActivity> voiceChannel;

	@Before
	public void audio() {
		ShadowAudioTrack.addAudioDataListener(listener);
	}

	@After
	public void noAudio() {
		// Releases any held playback before unregistering, so a blocked write can finish.
		if (holdPlayback != null) {
			holdPlayback.countDown();
		}
		ShadowAudioTrack.removeAudioDataListener(listener);
		ShadowAudioRecord.clearSource();
		cleanSdcard(sdcard);
	}

	/**
	 * The app records to "/sdcard/<millis>.opus", where a device mounts its external storage: gives
	 * the directory on this host and returns what it holds before the test.
	 */
	static List<String> sdcard() {
		// Calls mkdirs first, because list() returns null for a missing directory and
		// Arrays.asList would then fail.
		SDCARD.mkdirs();
		return Arrays.asList(SDCARD.list());
	}

	/** Removes what the app recorded into /sdcard during the test. */
	static void cleanSdcard(List<String> before) {
		// Deletes only the names that were absent from the earlier listing.
		for (File f : SDCARD.listFiles()) {
			if (!before.contains(f.getName())) {
				f.delete();
			}
		}
	}

	/** The microphone hears a tone of hz for the given milliseconds, then silence (no more data). */
	static void speakTone(int hz, int millis) {
		// Resets the shared counters so that a second tone in the same test starts from its first
		// sample.
		spoken.set(0);
		spokenAll = false;
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				// 16-bit mono at 48 kHz is 96 bytes per millisecond, so end is the tone's size in
				// bytes. For example, 2000 ms gives 192000 bytes.
				int at = spoken.get(), end = millis * 96;
				// size & ~1 rounds the request down to whole two-byte samples, and n is capped by
				// what remains of the tone.
				int n = Math.min(size & ~1, end - at);
				// Once the tone is used up, every read returns 0 and marks it as finished.
				if (n <= 0) {
					spokenAll = true;
					return 0;
				}
				for (int i = 0; i < n; i += 2) {
					// The sample index is the byte position halved, so the phase continues
					// smoothly across reads. An amplitude of 8000 stays well inside the short
					// range.
					short v = (short) (8000 * Math.sin(2 * Math.PI * hz * ((at + i) / 2) / 48000.0));
					// Writes the sample little-endian, low byte first.
					data[offset + i] = (byte) v;
					data[offset + i + 1] = (byte) (v >> 8);
				}
				spoken.addAndGet(n);
				return n;
			}
		});
	}

	/** Holds the button down while the tone is spoken, then lets go. */
	static void holdToSpeak(View button) {
		// Both touch events share one down time, so they form a single gesture.
		long down = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Keeps the button down until the app has read the whole tone and asked for more, so the
		// recording spans the full length.
		Host.until(() -> spokenAll);
		button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
	}

	private int playedBytes() {
		// Locks because the listener appends from the audio thread.
		synchronized (played) {
			return played.size();
		}
	}

	/** The pitch of what was played from byte from on: zero crossings of 16-bit LE mono PCM at 48 kHz. */
	private int playedHz(int from) {
		byte[] pcm;
		synchronized (played) {
			// Copies the buffer under the lock, then counts outside it.
			pcm = played.toByteArray();
		}
		// from is a byte offset and must be even to land on a sample boundary; samples counts from
		// there to the end.
		int crossings = 0, samples = (pcm.length - from) / 2;
		for (int i = 1; i < samples; i++) {
			// Rebuilds each little-endian sample, masking the low byte so it is not sign-extended.
			short a = (short) ((pcm[from + 2 * i - 2] & 0xff) | (pcm[from + 2 * i - 1] << 8));
			short b = (short) ((pcm[from + 2 * i] & 0xff) | (pcm[from + 2 * i + 1] << 8));
			// A sign change between neighbouring samples counts as one zero crossing.
			if ((a < 0) != (b < 0)) {
				crossings++;
			}
		}
		// A sine crosses zero twice per cycle, so the pitch is crossings / 2 cycles over samples /
		// 48000 seconds. For example, 12 s of 440 Hz is 576000 samples with about 10560 crossings,
		// giving 5280 × 48000 / 576000 = 440.
		return Math.round(crossings / 2f * 48000 / samples);
	}

	private static void assertAbout(int expected, int actual) {
		// Passes within ten percent using integer division. For 440 the tolerance is 44, so
		// readings from 397 to 483 pass.
		assertTrue(actual + " Hz, expected " + expected, Math.abs(actual - expected) < expected / 10);
	}

	/** Opens the voice channel (forum grid position 6) from the app's start. */
	private static TonightTopicActivity voiceChannel() {
		// Position 6 has no entry in ForumReadJobsTest.SCREENS, so the tap's intent is read back
		// here and the activity is built from it.
		HomeActivity home = Launcher.start();
		ForumReadJobsTest.tapSection(home, 6);
		Intent intent = shadowOf(home).getNextStartedActivity();
		// setup() runs create, start and resume, and the controller is kept in the static field.
		voiceChannel = Robolectric.buildActivity(TonightTopicActivity.class, intent).setup();
		TonightTopicActivity tonight = voiceChannel.get();
		Host.until(() -> rows(list(tonight)) > 0);
		return tonight;
	}

	/** The list position (counting the header) of the topic with this title. */
	private static int position(ListView list, String title) {
		// A one-element array lets the lambda store the position it finds.
		int[] at = {0};
		Host.until(() -> {
			// Position 0 is the header, so topics run from 1 to rows(list). If titles repeat, the
			// last match wins, and the scan retries until the topic has loaded.
			for (int i = 1; i <= rows(list); i++) {
				if (title.equals(((ForumTopic) list.getItemAtPosition(i)).getTitle())) {
					at[0] = i;
				}
			}
			return at[0] > 0;
		});
		return at[0];
	}

	/** A voice topic of another user, with its voice from the server's seed clip of 12 s at 440 Hz. */
	private static String othersVoiceTopic(String session, String title) {
		// Builds content with one voice entry that points at the server's seed file and states a
		// length of 12 seconds.
		String voice = "{\"contents\":[{\"type\":\"voice\",\"content\":\"" + Host.server().url() + "/f/seed-voice.opus\",\"voiceLength\":12}]}";
		call(session, "/forum/topic/post", new JSONObject().fluentPut("channelId", 6).fluentPut("title", title).fluentPut("content", voice));
		return title;
	}

	/**
	 * Reads the row of seeded voice topic 9, then starts, pauses and finishes its clip from the
	 * list.
	 */
	@Test
	public void voiceTopicsListAndPlayPause() {
		TonightTopicActivity tonight = voiceChannel();
		ListView list = list(tonight);
		int at = position(list, "今晚聊聊：最难忘的旅行");
		ForumTopic topic = (ForumTopic) list.getItemAtPosition(at);
		JSONObject stored = row("topics", "id", 9);
		List<String> shown = rowTexts(list, at);
		// The row shows the title, the author, the voice length in seconds, and the stored visit
		// count as the number of participants.
		assertEquals(Arrays.asList("今晚聊聊：最难忘的旅行", "小雨", "12", stored.getIntValue("visitCount") + "人参与"), shown.subList(0, 4));
		assertEquals("剩余11小时", shown.get(4)); // posted 30 minutes ago

		// Set before play so that the first write blocks and the clip can be paused mid-way.
		holdPlayback = new CountDownLatch(1);
		// A fresh row view from the adapter; its play button acts on the same ForumTopic item.
		View row = list.getAdapter().getView(at, null, list);
		row.findViewById(R.id.play).performClick();
		Host.until(() -> playedBytes() > 0);
		assertFalse(topic.isStop());
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, playing.getPlayState());
		// A second click on the same button pauses playback: the topic is marked stopped and the
		// track stops.
		row.findViewById(R.id.play).performClick();
		Host.until(() -> topic.isStop());
		assertEquals(AudioTrack.PLAYSTATE_STOPPED, playing.getPlayState());
		// A newly bound row shows the stopped state with btn_pause_selector.
		ImageButton icon = (ImageButton) list.getAdapter().getView(at, null, list).findViewById(R.id.play);
		assertEquals(R.drawable.btn_pause_selector, shadowOf(icon.getDrawable()).getCreatedFromResId());
		holdPlayback.countDown();
		// 12 * 96000 bytes is the full 12-second clip at 96000 bytes per second.
		Host.until(() -> playedBytes() >= 12 * 96000);
		assertAbout(440, playedHz(0));
		// leaving the channel frees the list's player
		voiceChannel.pause().stop().destroy();
		assertEquals(AudioTrack.STATE_UNINITIALIZED, playing.getState());
	}

	/**
	 * Records a topic's voice, plays it twice, posts the topic, and checks what reached the
	 * server.
	 */
	@Test
	public void postAVoiceTopic() throws Exception {
		TonightTopicActivity tonight = voiceChannel();
		tonight.findViewById(R.id.create_topic).performClick();
		CreateTopicActivity create = next(tonight, CreateTopicActivity.class);

		// Going back before posting asks for confirmation; cancel closes the dialog and keeps the
		// screen open.
		create.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		TipsSelectorDialog ask = (TipsSelectorDialog) create.getSupportFragmentManager().findFragmentByTag(TipsSelectorDialog.TAG);
		assertEquals(Arrays.asList(create.getString(R.string.dialog_title), create.getString(R.string.dialog_content)),
				Launcher.texts(ask.getView()).subList(0, 2));
		ask.getView().findViewById(R.id.cancel_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(create.isFinishing());
		assertFalse(ask.isAdded());

		speakTone(550, 2000);
		Button speak = (Button) create.findViewById(R.id.speak);
		holdToSpeak(speak);
		assertEquals(View.VISIBLE, create.findViewById(R.id.topic_audio_layout).getVisibility());
		// play_time shows the recording's length in whole seconds.
		assertEquals("2", ((TextView) create.findViewById(R.id.play_time)).getText().toString());
		assertEquals("重录", speak.getText().toString());
		create.findViewById(R.id.play).performClick();
		Host.until(() -> playedBytes() >= 2 * 96000);
		assertAbout(550, playedHz(0));
		// Waits for the first playback to end before starting again. The buffer keeps both
		// playbacks, so the second one is checked by reaching 4 × 96000 bytes.
		Host.until(() -> playing.getPlayState() == AudioTrack.PLAYSTATE_STOPPED);
		create.findViewById(R.id.play).performClick();
		Host.until(() -> playedBytes() >= 4 * 96000);

		((EditText) create.findViewById(R.id.topic_title)).setText("今晚聊聊：周末做什么");
		create.findViewById(R.id.right_button).performClick();
		Host.until(() -> create.isFinishing());
		assertEquals(create.getString(R.string.topic_success), toast());
		// The voice list on top gets the intent (singleTop) and reloads with the new topic first.
		Intent back = shadowOf(create).getNextStartedActivity();
		assertEquals(TonightTopicActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, tonight.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
		// The intent is delivered by hand through the kept controller, as singleTop delivers it on
		// a device.
		voiceChannel.newIntent(back);
		// Position 1, the first after the header, must hold the new topic.
		Host.until(() -> rows(list(tonight)) > 0 && "今晚聊聊：周末做什么".equals(((ForumTopic) list(tonight).getItemAtPosition(1)).getTitle()));
		JSONObject voice = JSONObject.parseObject(row("topics", "title", "今晚聊聊：周末做什么").getString("content")).getJSONArray("contents").getJSONObject(0);
		assertEquals("voice", voice.getString("type"));
		assertEquals(2, voice.getIntValue("voiceLength"));
		JSONObject upload = row("uploads", "url", voice.getString("content"));
		// The upload row belongs to the signed-in user.
		assertEquals(me(), upload.getLongValue("userId"));
		// 2 s in 100 packets means 20 ms per packet.
		assertEquals(100, frames(voice.getString("content")));
	}

	/**
	 * Another user's topic gets one voice comment from that user before the channel opens, and one
	 * from the signed-in user afterwards. The detail therefore holds one comment of each kind.
	 */
	@Test
	public void readAVoiceTopicAndPlayItsVoices() {
		String other = Host.user("阿明", 1);
		String title = othersVoiceTopic(other, "今晚聊聊：第一份工作");
		long id = row("topics", "title", title).getLongValue("id");
		String clip = "{\"contents\":[{\"type\":\"voice\",\"content\":\"" + Host.server().url() + "/f/seed-voice-2.opus\",\"voiceLength\":8}]}";
		call(other, "/forum/comment/post", new JSONObject().fluentPut("channelId", 6).fluentPut("topicId", id).fluentPut("content", clip));
		TonightTopicActivity tonight = voiceChannel();
		call(session(), "/forum/comment/post", new JSONObject().fluentPut("channelId", 6).fluentPut("topicId", id).fluentPut("content", clip));
		ListView topics = list(tonight);
		tapRow(topics, position(topics, title));
		Intent open = shadowOf(tonight).getNextStartedActivity();
		assertEquals(TopicItemDeatilActivity.class.getName(), open.getComponent().getClassName());
		// The detail is built from the tapped row's intent through its own controller, so the test
		// can destroy it later.
		ActivityController<TopicItemDeatilActivity> opened = Robolectric.buildActivity(TopicItemDeatilActivity.class, open).setup();
		TopicItemDeatilActivity detail = opened.get();
		ListView comments = list(detail);
		Host.until(() -> rows(comments) == 2);
		assertEquals(title, ((TextView) detail.findViewById(R.id.title_text)).getText().toString());
		assertEquals("阿明", ((TextView) detail.findViewById(R.id.username)).getText().toString());
		assertEquals("12", ((TextView) detail.findViewById(R.id.play_time)).getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.count)).getText().toString().matches("\\d+人参与"));
		// The other user's comment uses the visitor layout and the signed-in user's comment uses
		// the owner layout. rowTexts index 2 holds the clip length.
		assertEquals(TopicItemDetailAdapter.IMsgViewType.VISITOR_MSG, comments.getAdapter().getItemViewType(1));
		assertEquals(Arrays.asList("阿明", "8"), Arrays.asList(rowTexts(comments, 1).get(0), rowTexts(comments, 1).get(2)));
		assertEquals(TopicItemDetailAdapter.IMsgViewType.OWNER_MSG, comments.getAdapter().getItemViewType(2));

		// Tapping play_time in the head plays the topic's 12-second clip.
		detail.findViewById(R.id.play_time).performClick();
		Host.until(() -> playedBytes() >= 12 * 96000);
		assertAbout(440, playedHz(0));
		// Kept aside because the next play replaces playing.
		AudioTrack topicVoice = playing;
		comments.getAdapter().getView(1, null, comments).findViewById(R.id.play_time).performClick();
		// The 8-second comment clip brings the total to 20 s of bytes. Pitch is measured from byte
		// 12 × 96000 onward, so only the comment's clip counts.
		Host.until(() -> playedBytes() >= 20 * 96000);
		assertAbout(660, playedHz(12 * 96000));
		// leaving the topic frees both of its players
		opened.pause().stop().destroy();
		assertEquals(AudioTrack.STATE_UNINITIALIZED, topicVoice.getState());
		assertEquals(AudioTrack.STATE_UNINITIALIZED, playing.getState());
	}

	/**
	 * Records a voice comment, attaches a camera photo, sends both, then sends a voice-only
	 * comment.
	 */
	@Test
	public void voiceCommentWithAPicture() throws Exception {
		String title = othersVoiceTopic(Host.user("阿华", 1), "今晚聊聊：最爱的电影");
		HostMediaStore.install();
		TonightTopicActivity tonight = voiceChannel();
		ListView topics = list(tonight);
		tapRow(topics, position(topics, title));
		TopicItemDeatilActivity detail = next(tonight, TopicItemDeatilActivity.class);

		speakTone(700, 3000);
		holdToSpeak(detail.findViewById(R.id.press_speak));
		// After recording, the speak bar hides and the recorded clip's bar shows with its length.
		assertEquals(View.GONE, detail.findViewById(R.id.speak_layout).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.topic_layout).getVisibility());
		assertEquals("3", ((TextView) detail.findViewById(R.id.topic_play_time)).getText().toString());
		detail.findViewById(R.id.topic_play).performClick();
		Host.until(() -> playedBytes() >= 3 * 96000);
		assertAbout(700, playedHz(0));

		detail.findViewById(R.id.add).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		UserProfileDialog pick = (UserProfileDialog) detail.getSupportFragmentManager().findFragmentByTag(UserProfileDialog.TAG);
		pick.getView().findViewById(R.id.take_picture).performClick();
		// The upload count is taken before the photo, so the wait below sees the picture's own
		// upload.
		int uploads = Host.server().table("uploads").size();
		Screens.takePhoto(detail, 80, 60);
		assertEquals("1", ((TextView) detail.findViewById(R.id.image_number)).getText().toString());
		Host.until(() -> Host.server().table("uploads").size() > uploads);

		detail.findViewById(R.id.topic_comment).performClick();
		ListView comments = list(detail);
		// The sent comment becomes the only row, in the owner layout, and the speak bar returns
		// afterwards.
		Host.until(() -> rows(comments) == 1);
		assertEquals(TopicItemDetailAdapter.IMsgViewType.OWNER_MSG, comments.getAdapter().getItemViewType(1));
		View mine = comments.getAdapter().getView(1, null, comments);
		assertEquals("3", ((TextView) mine.findViewById(R.id.play_time)).getText().toString());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.image_list).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.speak_layout).getVisibility());
		JSONObject reply = row("replies", "topicId", row("topics", "title", title).get("id"));
		assertEquals(me(), reply.getLongValue("userId"));
		// The reply's contents hold the voice first, then the picture with its width and upload
		// file name.
		JSONArray contents = JSONObject.parseObject(reply.getString("content")).getJSONArray("contents");
		assertEquals("voice", contents.getJSONObject(0).getString("type"));
		assertEquals(3, contents.getJSONObject(0).getIntValue("voiceLength"));
		// 3 s at 20 ms per packet is 150 packets.
		assertEquals(150, frames(contents.getJSONObject(0).getString("content")));
		assertEquals("img", contents.getJSONObject(1).getString("type"));
		assertTrue(contents.getJSONObject(1).getIntValue("imgWidth") > 0);
		assertEquals("image.jpg", row("uploads", "url", contents.getJSONObject(1).getString("content")).getString("fileName"));

		// the next voice comment sends only its own voice, and its row plays it
		speakTone(500, 2000);
		holdToSpeak(detail.findViewById(R.id.press_speak));
		detail.findViewById(R.id.topic_comment).performClick();
		Host.until(() -> rows(comments) == 2);
		JSONArray next = JSONObject.parseObject(row("replies", "topicId", reply.get("topicId")).getString("content")).getJSONArray("contents");
		assertEquals(1, next.size());
		// The row's item carries the same voice URL that the server stored.
		assertEquals(next.getJSONObject(0).getString("content"), ((ForumTopicReply) comments.getItemAtPosition(2)).getVoiceUrl().getContent());
	}

	/** Counts the packets of a voice file on the server: records [length][final range][payload]. */
	private static int frames(String url) {
		// DataInputStream reads big-endian ints. Each record is a length, a four-byte final range,
		// then that many payload bytes.
		try (DataInputStream in = new DataInputStream(new URL(url).openStream())) {
			int n = 0;
			// Counting stops at a clean end of file or at any negative length.
			for (int length; (length = readInt(in)) >= 0; n++) {
				in.readInt();
				in.skipBytes(length);
			}
			return n;
		} catch (IOException e) {
			// Any read failure fails the test instead of returning a partial count.
			throw new AssertionError(e);
		}
	}

	private static int readInt(DataInputStream in) throws IOException {
		try {
			return in.readInt();
		} catch (EOFException e) {
			// Returns -1 at end of stream so the loop condition in frames can stop.
			return -1;
		}
	}
}
