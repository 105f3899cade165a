/*
 * Holds one badge bitmap, decoded from the new_status drawable, that all the badge views share
 * through a single instance. Each getInstance call replaces the stored context with the caller's,
 * and decoding uses whichever context is stored when it first runs. Because the constructor is
 * private, the getters are only reachable after getInstance has set a context.
 */
package com.dalvenix.adk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalvenix.adk.R;

public class TCNewHint {
    private static TCNewHint instance;

    private static Context mContext = null;
    private static Bitmap newBmp;

    /**
     * Decodes the bitmap before creating the instance, so the first caller's context supplies the
     * resources.
     */
    public static TCNewHint getInstance(Context context) {
        mContext = context;
        initBmp();
        if (instance == null) {
            instance = new TCNewHint();
        }
        return instance;
    }

    private TCNewHint() {
    }

    public Bitmap getNewBmp() {
        initBmp();
        return newBmp;
    }

    public int getBmpWidth() {
        initBmp();
        return newBmp.getWidth();
    }

    public int getBmpHeight() {
        initBmp();
        return newBmp.getHeight();
    }

    private static void initBmp() {
        // Decoded at most once while the bitmap is non-null, and later calls reuse it; getBmpWidth
        // and getBmpHeight return the size of this same bitmap.
        if (newBmp == null) {
            newBmp = BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.new_status);
        }
    }
}
