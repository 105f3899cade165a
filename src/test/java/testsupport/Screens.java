/*
 * Acts on Robolectric activities the way a user would. next and takePhoto read what the shadow
 * activity recorded as started. tap finds the shown text with find, climbs to something clickable,
 * then idles the main looper so posted work runs. picture writes a PNG with ImageIO, and takePhoto
 * uses it as the camera's output.
 */
package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norrotix.fingertipapp.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** What the tests do on the app's screens as a user does: follow to the next screen, read a toast, tap a text, take a photo. */
public final class Screens {

	private Screens() {
	}

	/** The screen the activity started last, checked to be of the class and created as Android does. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		// Compares the full class name, so an intent for a subclass or for a class in another
		// package fails.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// setup() takes the new activity through create, start, postCreate, resume and visible,
		// with the started intent as its own.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The text of the latest toast, also of one in the app's own toast layout (ToastEx). */
	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		View view = toast == null ? null : toast.getView();
		// A ToastEx layout holds its text in R.id.message; a plain makeText toast falls back to
		// the text ShadowToast recorded.
		if (view != null && view.findViewById(R.id.message) != null) {
			return ((TextView) view.findViewById(R.id.message)).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** The visible TextView under v that shows the text, or null. */
	public static TextView find(View v, String text) {
		// A hidden or gone view hides its whole subtree. The search is depth-first, so the first
		// match in child order wins.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the shown text as a finger does: its clickable view, or else its row of the list or grid around it. */
	public static void tap(View root, String text) {
		View v = find(root, text);
		// Stops at the first ancestor with a click listener, or at the view whose parent is an
		// AdapterView, which is that item's row.
		while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		if (v.hasOnClickListeners()) {
			v.performClick();
		} else {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			// List positions count header rows, so in a PullToRefreshListView the first adapter
			// row has position 1.
			int position = list.getPositionForView(v);
			list.performItemClick(v, position, list.getItemIdAtPosition(position));
		}
		// Runs what the click posted to the main thread before the test checks the outcome.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The list of a screen with a pull-to-refresh list (R.id.list). */
	public static ListView list(Activity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.list)).getRefreshableView();
	}

	/** A w x h picture file, as a camera or the gallery leaves it: its path. */
	public static String picture(File file, int w, int h) {
		try {
			file.getParentFile().mkdirs();
			// A new TYPE_INT_RGB image is all black; only its size and format matter here.
			ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", file);
			return file.getPath();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** The camera app the screen started last: writes a w x h photo where the intent asks, and answers OK. */
	public static void takePhoto(Activity screen, int w, int h) {
		// Takes the latest started-for-result intent off the shadow's queue, so each call uses up
		// one camera launch.
		Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// EXTRA_OUTPUT is the file Uri the app gave the camera, and the picture is written to its
		// path.
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), w, h);
		// The result carries null data, so the app has only the file at EXTRA_OUTPUT to read.
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
	}
}
