/*
 * install registers this provider under MediaStore's authority, so the app's resolver calls to the
 * media store reach it. call answers any method by wrapping its string argument as a file Uri
 * under Intent.EXTRA_STREAM. query ignores all its arguments and returns exactly one row, whose
 * DATA column is the static picked path.
 */
package testsupport;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

import org.robolectric.Robolectric;

/**
 * The host's media store, as far as the app's pictures need it: the scan Android asks for when a camera
 * is to write to a file (MediaStore.scanFile) answers with the file itself, and a picture picked from the
 * gallery is the file named in picked.
 */
public class HostMediaStore extends ContentProvider {
	/**
	 * Static and never reset in this class, so it is null until a test sets it, and one test's
	 * path stays for the tests after it.
	 */
	public static String picked;

	public static void install() {
		Robolectric.setupContentProvider(HostMediaStore.class, MediaStore.AUTHORITY);
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		// The argument is taken as a file path; new File(null) would throw if a call passed none.
		out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
		return out;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
		c.addRow(new Object[] {picked});
		return c;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
