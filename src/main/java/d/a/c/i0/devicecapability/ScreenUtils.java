/*
 * Reads pixel dimensions and dpi from the app context's display metrics and derives the physical
 * screen diagonal in whole inches.
 */
package d.a.c.i0.devicecapability;

import android.content.Context;
import android.util.DisplayMetrics;

import com.lanrilor.afw.lib.AfwApp;

public final class ScreenUtils {
    public static int getScreenWidth() {
        final Context appContext = AfwApp.getAppContext();
        final DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        final int widthPixels = metrics.widthPixels;
        return widthPixels;
    }

    public static int getScreenHeight() {
        final Context appContext = AfwApp.getAppContext();
        final DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        final int heightPixels = metrics.heightPixels;
        return heightPixels;
    }

    public static int getScreenDiagonalInches() {
        final Context appContext = AfwApp.getAppContext();
        final float xdpi = appContext.getResources().getDisplayMetrics().xdpi;
        final float ydpi = appContext.getResources().getDisplayMetrics().ydpi;
        final int screenWidthPx = ScreenUtils.getScreenWidth();
        final int screenHeightPx = ScreenUtils.getScreenHeight();
        // Each side is its pixel count divided by the dots per inch along that axis, then
        // Pythagoras and rounding apply: 1080 x 1920 px at 480 dpi gives 2.25 and 4.0 inches,
        // sqrt(21.0625) ≈ 4.59, reported as 5.
        final int screenSizeInches = (int)Math.round(Math.sqrt(Math.pow(screenWidthPx / xdpi, 2) + Math.pow(screenHeightPx / ydpi, 2)));
        return screenSizeInches;
    }
}
