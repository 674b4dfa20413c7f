package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanrilor.afw.lib.AfwApp;

import app.util2.AppInfoUtils;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Platform-version checks and small screen helpers.
 */
public class UiUtils {

    public static boolean isAndroidOreo() {
        // Only API 26 and 27, not later versions.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1;
    }

    public static boolean isAndroidOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isAndroidROrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * True when the app's targetSdkVersion (AppInfoUtils.getTargetSdkVersion) is at least the given level.
     */
    public static boolean isTargetSdkAtLeast(Context context, int sdkLevel) {
        return AppInfoUtils.getTargetSdkVersion(context) >= sdkLevel;
    }

    /**
     * The characters of an edit field, without making a String of them; empty for null.
     */
    public static char[] getEditableChars(Editable editable) {
        if (editable == null) {
            return new char[0];
        }
        // Copied straight into a char array, so that no immutable String of the field's text is
        // made that cannot be wiped.
        char[] chars = new char[editable.length()];
        editable.getChars(0, editable.length(), chars, 0);
        return chars;
    }

    /**
     * The UTF-8 bytes of an edit field, without making a String of them; empty for null.
     */
    public static byte[] getEditableBytes(Editable editable) {
        char[] chars = getEditableChars(editable);
        ByteBuffer buffer = StandardCharsets.UTF_8.encode(CharBuffer.wrap(chars));
        // The encoder's buffer can be larger than its content, so only position..limit is copied.
        byte[] bytes = Arrays.copyOfRange(buffer.array(), buffer.position(), buffer.limit());
        // Both the encoder's buffer and the chars are zeroed, so the returned array is the only
        // copy; the caller owns it and should wipe it.
        Arrays.fill(buffer.array(), (byte) 0);
        Arrays.fill(chars, '\0');
        return bytes;
    }

    /**
     * Sets the activity's layout and makes the toolbar with the given id its action bar.
     */
    public static void setupActivityLayout(Activity activity, int layoutId, int toolbarId, boolean showHomeAsUp,
                                           boolean showTitle) {
        activity.setContentView(layoutId);
        Toolbar toolbar = activity.findViewById(toolbarId);
        // With no such toolbar, or an activity that is not an AppCompatActivity, only the layout
        // is set.
        if (toolbar != null && activity instanceof AppCompatActivity) {
            AppCompatActivity compatActivity = (AppCompatActivity) activity;
            compatActivity.setSupportActionBar(toolbar);
            ActionBar actionBar = compatActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
                actionBar.setDisplayShowTitleEnabled(showTitle);
            }
        }
    }

    /**
     * Shows a short toast on the main thread.
     */
    public static void showToast(final String message) {
        // The application context, so the toast never holds an activity.
        final Context context = AfwApp.getAppContext();
        // Posted even when called on the main thread, so the toast shows after the current message
        // finishes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
