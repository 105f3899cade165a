/*
 * Converts between dp and pixels and reads screen size and density, with most values taken from
 * the application instance's resource display metrics. One method reads the default display
 * through WindowManager instead.
 */
package com.dalvenix.adk.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.dalvenix.adk.TCBaseApplication;

public class DisplayUtil {

    public static int dipToPixel(float dpValue) {
        final float scale = TCBaseApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.0, so 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int pixelToDip(float pxValue) {
        final float scale = TCBaseApplication.getInstance().getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 5 px at density 1.5 gives 3.33 + 0.5, which casts to 3.
        return (int) (pxValue / scale + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        // Fills a new DisplayMetrics from the default display rather than from resources.
        WindowManager wm = (WindowManager) TCBaseApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static int getDensityDpi() {
        final int dpi = TCBaseApplication.getInstance().getResources().getDisplayMetrics().densityDpi;
        return dpi;
    }

    public static int getScreenHeight() {
        int height = TCBaseApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
        return height;
    }

    public static int getScreenWidth() {
        int width = TCBaseApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
        return width;
    }

    public static float getScreenDensity() {
        float density = TCBaseApplication.getInstance().getResources().getDisplayMetrics().density;
        return density;
    }

    public static int getRealSize(int size) {
        // Scales a size designed for a 640-pixel-wide screen to the real width, truncating the
        // result: width 1080 and size 64 give 1080 / 640 * 64 = 108.
        return (int) (getScreenWidth() / 640f * size);
    }
}
