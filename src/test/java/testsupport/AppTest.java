/*
 * Resets shared state between Robolectric tests. Before each test the app is pointed at the one
 * stub server. After each test the app's task thread is stopped, the crash handler is dropped,
 * DBRegistry's maps are cleared, three singletons are nulled and rows added through Host are
 * removed. The teardown order matters: the thread must end before the singletons are nulled, or a
 * late task could rebuild them with the finished test's context.
 */
package testsupport;

import com.dalvenix.adk.CommonPreferences;
import com.dalvenix.adk.TCSettings;
import com.dalvenix.adk.db.DBRegistry;
import com.dalvenix.adk.log.service.LogDBOperator;
import com.norrotix.fingertipapp.app.FTApplication;
import com.norrotix.fingertipapp.prefs.PreferencesUpgrade;

import android.os.HandlerThread;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the app's tests. Robolectric creates FTApplication anew for every test but keeps the app's static
 * state, so the tables that FTApplication registers once per process are forgotten after each test, and so are
 * the singletons that keep the context of the test that created them (its preferences and database).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/** The user the app is logged in as (once started). */
	public static long me() {
		// Goes through the CommonPreferences singleton that forgetTables nulls after every test,
		// so no test reads an instance kept from an earlier one.
		return CommonPreferences.getInstance(RuntimeEnvironment.getApplication()).getUserId();
	}

	/** The app's session on the server (once started). */
	public static String session() {
		return CommonPreferences.getInstance(RuntimeEnvironment.getApplication()).getSessionId();
	}

	@Before
	public void pointAtServer() {
		// Host.server() starts the stub server on first use and keeps it for the whole run, so
		// every test reuses the same URL.
		TCSettings.setHost(Host.server().url());
	}

	@After
	public void forgetTables() throws Exception {
		// The app's task thread ends first: its late error report would otherwise create the next test's singletons with this test's context
		Field thread = FTApplication.class.getDeclaredField("mTaskThread");
		thread.setAccessible(true);
		HandlerThread tasks = (HandlerThread) thread.get(RuntimeEnvironment.getApplication());
		tasks.quitSafely();
		// Waits at most five seconds; after that the teardown carries on whether or not the thread
		// has ended.
		tasks.join(5000);
		// On the device each start is a new process, so the next test's crash catcher must not pass exceptions on to this one's
		Thread.setDefaultUncaughtExceptionHandler(null);
		// The static maps are emptied in place, so the next FTApplication registers its tables
		// into the same maps again.
		for (String name : new String[] { "sTableReg", "sUrlMapping" }) {
			Field field = DBRegistry.class.getDeclaredField(name);
			field.setAccessible(true);
			((Map<?, ?>) field.get(null)).clear();
		}
		for (Field field : new Field[] { CommonPreferences.class.getDeclaredField("mInstance"),
				PreferencesUpgrade.class.getDeclaredField("mInstance"), LogDBOperator.class.getDeclaredField("instance") }) {
			field.setAccessible(true);
			field.set(null, null);
		}
		// Removes the server rows this test inserted with Host.add, so the next test sees only the
		// server's own data.
		Host.dropAdded();
	}
}
