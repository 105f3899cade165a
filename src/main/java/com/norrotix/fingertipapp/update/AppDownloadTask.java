/*
 * Downloads an update APK on a background thread into a file named after the version inside the
 * download directory, computing an MD5 digest as the bytes stream in and comparing it with the
 * version's checksum. startDownload stores the AppVersion and then executes the task.
 * doInBackground reads that version, while a Timer thread reports the shared byte counter
 * mCurrSize once a second through onProgressUpdate. On cancel or any failure the partial file is
 * deleted, and onPostExecute hands either the finished file or the error code to the UI callback.
 */
package com.norrotix.fingertipapp.update;

import android.os.AsyncTask;

import com.dalvenix.webservice.feedback.model.AppVersion;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.Timer;
import java.util.TimerTask;

public class AppDownloadTask extends AsyncTask<String, Integer, File> implements
		ControlDownloadInterface {

	/**
	 * Set by stopDownload from another thread and checked after each chunk is read, so the copy
	 * loop ends early.
	 */
	private boolean mIsCanceled = false;

	/**
	 * Zero means success, and every failure path in doInBackground sets it to 1.
	 */
	private int mErrorCode = 0;

	private int mCurrSize = 0;

	private UICallbackInterface mUICallback = null;

	private AppVersion mAppVersion = null;

	private File mDonwloadDir = null;

	public AppDownloadTask(UICallbackInterface UICallback, File donwloadDir) {
		mUICallback = UICallback;
		mDonwloadDir = donwloadDir;
	}

	@Override
	protected File doInBackground(String... url) {
		mCurrSize = 0;

		// 定时器，定时进行进度更新
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				publishProgress(mCurrSize);
			}
		};
		Timer timer = new Timer();
		// The first report is immediate and the rest follow every 1000 ms, so the UI keeps getting
		// the current count even while a read is blocked.
		timer.schedule(task, 0, 1000);

		File file = null;
		if (mDonwloadDir == null) {
			timer.cancel();
			return file;
		}

		file = getApkFile();
		if (file == null) {
			mErrorCode = 1;
			timer.cancel();
			return null;
		}
		// 本地目录存在，开始下载文件
		InputStream iStream = null;
		OutputStream oStream = null;
		try {
			URL imgUrl = new URL(url[0]);

			URLConnection connection = imgUrl.openConnection();// 利用URLConnection 获取输入流

			connection.setConnectTimeout(10000);// 设置输入流连接超时
			connection.setReadTimeout(10000);// 设置读取数据超时
			connection.connect();// 建立连接
			iStream = new BufferedInputStream(connection.getInputStream());// 输入流
			oStream = new FileOutputStream(file);// 用输出流，向文件中写入

			byte buf[] = new byte[10 * 1024];
			int buffSize = 0;
			MessageDigest messagedigest = MessageDigest.getInstance("MD5");

			while ((buffSize = iStream.read(buf)) != -1 && !mIsCanceled) {
				mCurrSize += buffSize;
				oStream.write(buf, 0, buffSize);
				// Each chunk is written and also fed to the digest, so the checksum covers exactly
				// the bytes that reach the file.
				oStream.flush();

				messagedigest.update(buf, 0, buffSize);
			}
			// 获取到文件的MD5
			String md5 = toHexString(messagedigest.digest());
			// The hex string is uppercase, so equalsIgnoreCase also accepts a lowercase expected
			// checksum; a mismatch is handled like any other IOException.
			if (!md5.equalsIgnoreCase(mAppVersion.getMd5Checksum()))
				throw new IOException("下载出错，是否重下？");

		} catch (MalformedURLException e) {
			mErrorCode = 1;
		} catch (FileNotFoundException e) {
			mErrorCode = 1;
		} catch (IOException e) {
			mErrorCode = 1;
		} catch (Exception e) {
			mErrorCode = 1;
		} finally {
			if (iStream != null)
				try {
					iStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (oStream != null)
				try {
					oStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

		// A canceled or failed download leaves no partial APK behind, and the timer is canceled on
		// every return path so its thread stops.
		if (mIsCanceled || mErrorCode != 0) {
			file.delete();
			file = null;
		}
		timer.cancel();

		return file;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (mUICallback != null)
			mUICallback.percentDownLoad(values[0], mAppVersion
					.getDownloadSize().intValue());
	}

	@Override
	protected void onPostExecute(File result) {
		super.onPostExecute(result);

		if (mUICallback != null) {
			if (result != null && mIsCanceled == false && mErrorCode == 0)
				mUICallback.completedDownLoad(result);

			// The path is rebuilt here after doInBackground has deleted the file, so the callback
			// gets a name that may no longer exist on disk, or null.
			if (mErrorCode != 0)
				mUICallback.downloadError(mErrorCode, getApkFile());
		}
	}

	private File getApkFile() {
		if (mDonwloadDir == null)
			return null;
		// For example, version "2.1" gives <dir>/2.1.apk and is returned, while a version such as
		// "a/b" resolves to a parent of <dir>/a, which is not the directory, so null is returned.
		File file = new File(mDonwloadDir, mAppVersion.getVersion() + ".apk");
		try {
			File dir = mDonwloadDir.getCanonicalFile();
			File parent = file.getCanonicalFile().getParentFile();
			if (dir.equals(parent))
				return file;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public Status getTaskState() {
		return this.getStatus();
	}

	public AppVersion getCurrDownloadVersion() {
		return mAppVersion;
	}

	public int getCurrSize() {
		return mCurrSize;
	}

	public synchronized boolean startDownload(AppVersion version) {
		boolean retVal = true;

		// This must be set before execute, because doInBackground and onProgressUpdate both read
		// it.
		mAppVersion = version;
		try {
			// An AsyncTask runs only once, so a second call throws IllegalStateException, which is
			// turned into false here.
			execute(version.getDownloadUrl());
		} catch (Exception ex) {
			retVal = false;
		}

		return retVal;
	}

	public boolean pauseDownload() {
		return false;
	}

	public boolean resumeDownload() {
		return false;
	}

	public boolean stopDownload() {
		mIsCanceled = true;
		// Dropping the callback keeps any later progress or result from reaching the UI once the
		// download is stopped.
		mUICallback = null;
		return cancel(true);
	}

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	private static String toHexString(byte b[]) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			// (b & 0xf0) >>> 4 picks the high nibble and b & 0xf picks the low one, so byte 0x3C
			// becomes "3C"; masking first keeps negative bytes from sign-extending.
			sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
			sb.append(HEX_DIGITS[b[i] & 0xf]);
		}
		return sb.toString();
	}

}
