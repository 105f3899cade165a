/*
 * Exercises the app's background work against the test server: the update check, download and
 * installer hand-off; the exit confirmation on back; push client registration; the click log and
 * its periodic send; crash reporting; and analytics hits. The download helpers do by hand what
 * Robolectric does not: they create, start and bind DownloadService themselves, and they complete
 * the package manager's answer for the downloaded archive with the signer the JDK verifies. Tests
 * share state only through the server's tables and the application.
 */
package com.norrotix.fingertipapp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.dalvenix.adk.CommonPreferences;
import com.dalvenix.adk.TCBaseApplication;
import com.dalvenix.adk.log.model.SingleLog;
import com.dalvenix.adk.log.service.LogDBOperator;
import com.dalvenix.adk.log.service.ScheduledThreadPoolService;
import com.dalvenix.adk.log.service.ThreadPoolService;
import com.google.analytics.tracking.android.EasyTracker;
import com.norrotix.fingertipapp.Launcher;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.ui.HomeActivity;
import com.norrotix.fingertipapp.ui.TipsSelectorDialog;
import com.norrotix.fingertipapp.update.CommonDialog;
import com.norrotix.fingertipapp.update.DownloadService;
import com.norrotix.fingertipapp.update.UpdateChecker;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.CodeSigner;
import java.security.KeyStore;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import testsupport.AppTest;
import testsupport.Host;

/** The app's own services: update, exit, push registration, logs and analytics. */
public class AppServicesJobsTest extends AppTest {

	/** The update dialog that Home's check shows over it. */
	public static CommonDialog updateDialog() {
		// The update check runs after home opens, so the test waits until the latest dialog is a
		// showing CommonDialog.
		Host.until(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing());
		return (CommonDialog) ShadowDialog.getLatestDialog();
	}

	/** The installed app, signed with the maker's key (stubs/server/maker.p12), as the update it gets. */
	static void installedAppSignedByTheMaker() throws Exception {
		// Loads the maker certificate from the test resources and makes it the installed package's
		// only signature, so a package signed with the same key passes isSignedLikeInstalledApp.
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = AppServicesJobsTest.class.getResourceAsStream("/server/maker.p12")) {
			keys.load(in, "fingertip".toCharArray());
		}
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signatures =
				new Signature[] { new Signature(keys.getCertificate("maker").getEncoded()) };
	}

	/**
	 * Taps "update" in Home's dialog and runs the download as Android does (Home is singleTask: the intent
	 * comes back to it; the service is created, started and bound). Returns the file once the download thread
	 * is done, before the service hears of it (the main looper runs only what the binding needs till then).
	 */
	public static File download(HomeActivity home) throws Exception {
		// Mounted storage makes DownloadService choose the external update directory, which is
		// where the expected path below points.
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		File apk = new File(android.os.Environment.getExternalStorageDirectory(), "Melridor/appUpdate/" + home.getPackageName() + ".apk");
		// In this dialog cancel_btn starts the update, while confirm_btn defers it (see
		// updateLaterLeavesHomeAsItWas).
		updateDialog().findViewById(R.id.cancel_btn).performClick();
		Intent again = shadowOf(home).getNextStartedActivity();
		// The click sends an intent back to HomeActivity instead of starting the service directly.
		assertEquals(HomeActivity.class.getName(), again.getComponent().getClassName());
		// The start command carries no cancel action, so the service only waits for a binder call.
		ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
		// Registering the binder makes home's bindService connect to this very service instance.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(home, DownloadService.class), service.get().onBind(null));
		// onNewIntent is protected, so it is called through reflection; the next line checks that
		// it made home start DownloadService.
		ReflectionHelpers.callInstanceMethod(Activity.class, home, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, again));
		assertEquals(DownloadService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
		// Runs main-looper tasks one at a time until the worker thread exists or the file appears,
		// giving up after 15 seconds.
		for (long end = System.currentTimeMillis() + 15000; !downloading() && !apk.exists() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		// Waits for the named worker thread to end; its posted onDownloadEnd then sits queued but
		// has not run.
		while (downloading()) {
			Thread.sleep(10);
		}
		hostReadsArchive(apk);
		return apk;
	}

	static boolean downloading() {
		// Finds the worker by the thread name that DownloadService gives it.
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("DownloadService"));
	}

	/**
	 * Android reads an archive's signers in native code that Robolectric lacks; the host's answer for the file is
	 * completed here: its manifest as Robolectric reads it, with the signers the JDK verifies in its JAR signature.
	 */
	static void hostReadsArchive(File apk) throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// Robolectric parses the manifest; the signatures from that parse are dropped and rebuilt
		// below.
		PackageInfo info = pm.getPackageArchiveInfo(apk.getPath(), 0);
		if (info == null) {
			return;
		}
		info.signatures = null;
		// With verify set to true, the JDK checks each entry's signature only once its bytes have
		// been read in full, which is why every entry is read before getCodeSigners is called.
		try (JarFile jar = new JarFile(apk, true)) {
			for (JarEntry entry : Collections.list(jar.entries())) {
				if (!entry.isDirectory() && !entry.getName().startsWith("META-INF/")) {
					jar.getInputStream(entry).readAllBytes();
					CodeSigner[] signers = entry.getCodeSigners();
					// A single unsigned entry makes the whole archive count as unsigned:
					// signatures stay null and the loop stops.
					if (signers == null) {
						info.signatures = null;
						break;
					}
					// Keeps the first signer's first certificate; each signed entry overwrites it,
					// so the last entry's signer is the one kept.
					info.signatures = new Signature[] { new Signature(signers[0].getSignerCertPath().getCertificates().get(0).getEncoded()) };
				}
			}
		}
		// From now on, the package manager returns this completed info for the archive's path.
		shadowOf(pm).setPackageArchiveInfo(apk.getPath(), info);
	}

	@Test
	public void updateIsDownloadedAndHandedToTheInstaller() throws Exception {
		// Runs before the start, so the installed signature already matches the served update when
		// the check runs.
		installedAppSignedByTheMaker();
		HomeActivity home = Launcher.start();
		CommonDialog dialog = updateDialog();
		List<String> shown = Launcher.texts(dialog.getWindow().getDecorView());
		assertTrue(shown.containsAll(java.util.Arrays.asList(home.getString(R.string.check_update), home.getString(R.string.update_message),
				home.getString(R.string.ok), home.getString(R.string.update_later))));

		File apk = download(home);
		// Idling runs the posted onDownloadEnd: the signature check and the installer start.
		shadowOf(Looper.getMainLooper()).idle();
		Intent installer = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(Uri.fromFile(apk), installer.getData());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// The saved file must equal, byte for byte, a fresh fetch from the same URL.
		try (InputStream served = new java.net.URL(UpdateChecker.getRemoteUrl()).openStream()) {
			assertTrue(java.util.Arrays.equals(served.readAllBytes(), java.nio.file.Files.readAllBytes(apk.toPath())));
		}
		// Home closes once the installer is started, and the application's download flag is
		// cleared.
		assertTrue(home.isFinishing());
		assertFalse(FTApplication.getInstance().isDownload());
	}

	@Test
	public void updateLaterLeavesHomeAsItWas() {
		HomeActivity home = Launcher.start();
		CommonDialog dialog = updateDialog();
		dialog.findViewById(R.id.confirm_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(home).getNextStartedActivity());
		assertFalse(home.isFinishing());
		// Deferring the update never sets the download flag.
		assertFalse(FTApplication.getInstance().isDownload());
	}

	@Test
	public void backAsksBeforeClosingTheApp() {
		HomeActivity home = Launcher.start();
		// Back shows a confirmation dialog instead of finishing home.
		home.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment tips = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(TipsSelectorDialog.TAG);
		assertEquals(java.util.Arrays.asList(home.getString(R.string.dialog_title), home.getString(R.string.dialog_exit)),
				Launcher.texts(tips.getView()).subList(0, 2));
		// cancel_btn dismisses the dialog and keeps home open; confirm_btn, tapped after the
		// second back, finishes it.
		tips.getView().findViewById(R.id.cancel_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(tips.isAdded());
		assertFalse(home.isFinishing());

		home.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		tips.getView().findViewById(R.id.confirm_btn).performClick();
		assertTrue(home.isFinishing());
	}

	@Test
	public void pushClientIdIsRegisteredWithTheServer() throws Exception {
		String device = TCBaseApplication.getInstance().getDeviceUUIDString();
		// Seeds the server with an old token for this device, so the test can see it replaced.
		Host.call(null, "/user/updateToken", new JSONObject().fluentPut("deviceId", device).fluentPut("token", "before"));

		final HomeActivity home = Launcher.start();
		final String clientId = CommonPreferences.getInstance(home).getClientId();
		assertEquals(32, clientId.length());
		// Registration is asynchronous, so the test waits until the device's row holds this client
		// id, then checks the OS field.
		Host.until(() -> clientId.equals(Host.row("devices", "deviceId", device).getString("token")));
		assertEquals("Android", Host.row("devices", "deviceId", device).getString("mobileOS"));
	}

	@Test
	public void firstStartIsLoggedAndSentAtTheSendPeriod() throws Exception {
		Launcher.start();
		// the entry is inserted on the log pool's thread
		final String[] found = new String[1];
		// Polls the click table and keeps the last entry with the first-start prefix, since the
		// insert happens on another thread.
		Host.until(() -> {
			SingleLog[] logs = LogDBOperator.getInstance().listLogs().getClicks();
			for (int i = 0; logs != null && i < logs.length; i++) {
				found[0] = logs[i].getContent().startsWith("首次启动[") ? logs[i].getContent() : found[0];
			}
			return found[0] != null;
		});

		// the send period passes: the task this start scheduled (the latest due) runs
		Field pool = ThreadPoolService.class.getDeclaredField("executorService");
		pool.setAccessible(true);
		ScheduledThreadPoolExecutor scheduler = (ScheduledThreadPoolExecutor) pool.get(ScheduledThreadPoolService.getInstance());
		RunnableScheduledFuture<?> task = null;
		for (Runnable r : scheduler.getQueue()) {
			// Scheduled futures compare by due time, so the greatest one is the latest due, which
			// is the task this start scheduled.
			if (task == null || ((RunnableScheduledFuture<?>) r).compareTo(task) > 0) {
				task = (RunnableScheduledFuture<?>) r;
			}
		}
		// The task must be periodic and more than a minute away, which shows it has not yet run.
		assertTrue(task.isPeriodic() && task.getDelay(TimeUnit.MILLISECONDS) > 60000);
		scheduler.remove(task);
		// The task is taken off the queue and run once directly instead of waiting out the period.
		task.run();
		final String content = found[0];
		// The sent entry must be on the server and gone from the local table.
		assertTrue(Host.server().table("clickLogs").stream().anyMatch(r -> content.equals(((JSONObject) r).getJSONObject("entry").getString("content"))));
		SingleLog[] left = LogDBOperator.getInstance().listLogs().getClicks();
		assertTrue(left == null || java.util.Arrays.stream(left).noneMatch(l -> content.equals(l.getContent())));
	}

	@Test
	public void uncaughtExceptionIsReported() throws Exception {
		Launcher.start();
		final String boom = "boom " + System.nanoTime();
		// Throws on a plain thread, so the app's default uncaught-exception handler reports it;
		// the nanoTime suffix makes this report's cause unique.
		Thread t = new Thread(() -> {
			throw new IllegalStateException(boom);
		}, "worker");
		t.start();
		t.join();
		// The report is sent asynchronously, so the test waits for the errorLogs row.
		Host.until(() -> Host.server().table("errorLogs").stream().anyMatch(r -> ((JSONObject) r).getJSONObject("entry").getString("cause").contains(boom)));
	}

	@Test
	public void launchAndScreensAreTracked() {
		HomeActivity home = Launcher.start();
		List<Map<String, String>> hits = EasyTracker.getInstance(home).getSentHits();
		int launch = -1;
		// Keeps the index of the last hit whose event category (&ec) is the launch one, so only
		// hits from this start are checked.
		for (int i = 0; i < hits.size(); i++) {
			launch = "应用启动".equals(hits.get(i).get("&ec")) ? i : launch;
		}
		// The launch hit carries custom dimension 1 as "debug" and custom metric 4 as "1".
		assertEquals("debug", hits.get(launch).get("&cd1"));
		assertEquals("1", hits.get(launch).get("&cm4"));
		// A network-event hit must follow the launch hit.
		assertTrue(hits.subList(launch, hits.size()).stream().anyMatch(h -> "网络事件".equals(h.get("&ec"))));
		int before = hits.size();
		home.findViewById(R.id.search_tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		hits = EasyTracker.getInstance(home).getSentHits();
		// Opening the search tab sends a hit whose screen name (&cd) is the search screen's
		// string.
		assertTrue(hits.subList(before, hits.size()).stream().anyMatch(h -> home.getString(R.string.category_ui_offer_search).equals(h.get("&cd"))));
	}
}
