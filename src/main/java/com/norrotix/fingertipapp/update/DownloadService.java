/*
 * Downloads the update package on a worker thread, mirrors its progress in one ongoing
 * notification and then, on the main thread, either opens the package installer or reports
 * failure. A bound client calls start() through the binder. Tapping the notification sends a
 * cancel action back through onStartCommand, which raises a volatile flag that the copy loop
 * polls. mRunning keeps a second download from starting and tells late progress posts whether the
 * notification is still theirs. Every run ends in onDownloadEnd, which clears the application's
 * download flag and stops the service.
 */
package com.norrotix.fingertipapp.update;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.FTApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads the APK of the update found by UpdateChecker, shows the progress in a notification
 * (tap it to cancel) and hands the file to the installer. Started and bound by HomeActivity.
 */
public class DownloadService extends Service {
	/**
	 * One fixed id, so every progress, failure and cancel call replaces or removes the same
	 * notification.
	 */
	private static final int NOTIFY_ID = 1003;
	private static final String ACTION_CANCEL = "cancel";

	private final DownloadBinder mBinder = new DownloadBinder();
	private final Handler mHandler = new Handler();
	/**
	 * Set by the binder's client; it is told "finish" only after the installer has been started.
	 */
	private ICallbackResult mCallback;
	private NotificationManager mNotificationManager;
	private NotificationCompat.Builder mBuilder;
	private RemoteViews mViews;
	/**
	 * True from the start of a download until onDownloadEnd runs; start() checks it so that no
	 * second worker thread is launched.
	 */
	private boolean mRunning;
	/**
	 * Volatile because onStartCommand writes it on the main thread while the copy loop reads it on
	 * the worker thread.
	 */
	private volatile boolean mCanceled;

	public class DownloadBinder extends Binder {
		public void addCallback(ICallbackResult callback) {
			mCallback = callback;
		}

		/** Starts the download unless one is already running. */
		public void start() {
			if (!mRunning) {
				startDownload();
			}
		}

		public boolean isCanceled() {
			return mCanceled;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A cancel while idle stops the service at once; during a download it only raises the
		// flag, and the loop's exit leads to onDownloadEnd, which removes the notification and
		// stops the service.
		if (intent != null && ACTION_CANCEL.equals(intent.getAction())) {
			mCanceled = true;
			if (!mRunning) {
				stopSelf();
			}
		}
		// START_NOT_STICKY: the system does not recreate the service after killing it.
		return START_NOT_STICKY;
	}

	private void startDownload() {
		final String url = UpdateChecker.getRemoteUrl();
		// With no remote URL nothing is shown or downloaded; the application's download flag is
		// cleared and the service stops.
		if (url == null) {
			((FTApplication) getApplication()).setDownload(false);
			stopSelf();
			return;
		}
		mRunning = true;
		// Clears a cancel left over from an earlier run, so that it cannot abort this one.
		mCanceled = false;
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mViews = new RemoteViews(getPackageName(), R.layout.download_notification_layout);
		mViews.setTextViewText(R.id.name, getString(R.string.app_name));
		mBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setOngoing(true)
				.setContent(mViews)
				.setContentIntent(PendingIntent.getService(this, 0,
						new Intent(this, DownloadService.class).setAction(ACTION_CANCEL), 0));
		showProgress(0);

		// Prefers the update directory on mounted external storage and falls back to a private app
		// directory when storage is unmounted or the directory cannot be created.
		File dir = new File(Environment.getExternalStorageDirectory(),
				UpdateDialog.ALIBABA_DIR + File.separator + UpdateDialog.UPDATECATCH);
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| !(dir.isDirectory() || dir.mkdirs())) {
			dir = getDir(UpdateDialog.UPDATECATCH, MODE_WORLD_READABLE);
		}
		// The file is named after the package, so each run overwrites the last one.
		final File apk = new File(dir, getPackageName() + ".apk");
		new Thread("DownloadService") {
			@Override
			public void run() {
				final boolean done = download(url, apk);
				// onDownloadEnd updates the notification and starts an activity, so it is posted
				// to mHandler, which was created with the service on the main looper.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						onDownloadEnd(apk, done);
					}
				});
			}
		}.start();
	}

	/** Runs on the worker thread; true when the whole file was written. */
	private boolean download(String url, File apk) {
		InputStream in = null;
		OutputStream out = null;
		try {
			URLConnection connection = new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			// This is -1 when the server sends no length; the total > 0 check below then skips all
			// progress posts, and the bar stays at 0%.
			long total = connection.getContentLength();
			in = connection.getInputStream();
			out = new FileOutputStream(apk);
			byte[] buf = new byte[10 * 1024];
			long size = 0;
			int count, percent = 0;
			while (!mCanceled && (count = in.read(buf)) != -1) {
				out.write(buf, 0, count);
				size += count;
				// A post is made only when the whole percent rises, so a download makes at most
				// about 100 posts. For example, with a total of 2,000,000 bytes, reaching 30,720
				// bytes gives 3,072,000 / 2,000,000 = 1, so 1% is posted once. The arithmetic is
				// done in long.
				if (total > 0 && size * 100 / total > percent) {
					percent = (int) (size * 100 / total);
					// The percent is copied into a final local for the anonymous Runnable.
					final int p = percent;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// Posts that arrive after onDownloadEnd has cleared mRunning are
							// dropped, so a stale percent cannot overwrite the final notification.
							if (mRunning) {
								showProgress(p);
							}
						}
					});
				}
			}
			// The installer runs as another app and must be able to read the file.
			apk.setReadable(true, false);
			// A cancel that lands after the last read still counts as failure, so the file is
			// deleted.
			return !mCanceled;
		} catch (IOException e) {
			// Any network or file error returns false; onDownloadEnd then deletes the partial file
			// and shows the error notification, unless the download was cancelled.
			return false;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void showProgress(int percent) {
		// RemoteViews changes reach the screen only through another notify call with the rebuilt
		// notification.
		mViews.setTextViewText(R.id.tv_progress, percent + "%");
		mViews.setProgressBar(R.id.progressbar, 100, percent, false);
		mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
	}

	private void onDownloadEnd(File apk, boolean done) {
		mRunning = false;
		((FTApplication) getApplication()).setDownload(false);
		// The package is handed over only when it is complete and
		// UpdateChecker.isSignedLikeInstalledApp accepts it; in every other case it is deleted.
		if (done && UpdateChecker.isSignedLikeInstalledApp(this, apk.getAbsolutePath())) {
			mNotificationManager.cancel(NOTIFY_ID);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			// NEW_TASK is required to start an activity from a service context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			if (mCallback != null) {
				mCallback.OnBackResult("finish");
			}
		} else {
			apk.delete();
			// A cancelled download only removes its notification; a failed one turns it into a
			// dismissible notification with the error icon.
			if (mCanceled) {
				mNotificationManager.cancel(NOTIFY_ID);
			} else {
				mViews.setTextViewText(R.id.tv_progress, "下载失败");
				mNotificationManager.notify(NOTIFY_ID, mBuilder.setOngoing(false).setAutoCancel(true)
						.setSmallIcon(android.R.drawable.stat_notify_error).build());
			}
		}
		// Every ending, whether success, failure or cancel, stops the service.
		stopSelf();
	}
}
