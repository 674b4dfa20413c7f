package app.diagnostics;

import android.content.Context;
import android.text.TextUtils;

import com.crittercism.app.Crittercism;

import app.error.BizLibEventLog;
import app.util2.Reporter;

/**
 * Sends the agent's diagnostic breadcrumbs and handled errors to the crash-reporting SDK, and
 * writes each of them to the agent's log as well.
 */
public class CrittercismWrapper implements BizLibEventLog {

    private static final String TAG = "CrittercismWrapper";

    private final Context context;

    public CrittercismWrapper(Context context) {
        this.context = context;
    }

    public void leaveBreadcrumb(String... messages) {
        String text = TextUtils.join(" ", messages);
        Reporter.info(TAG, text);
        Crittercism.leaveBreadcrumb(text);
    }

    public void reportException(String message) {
        Reporter.error(TAG, message);
        Crittercism.logHandledException(new Exception(message));
    }

    public void reportHandledException(String... messages) {
        reportException(TextUtils.join(" ", messages));
    }

    /** Reports the message together with the app that reports it. */
    public void reportWithConsoleInfo(String message) {
        reportException(message + " [" + (context == null ? "" : context.getPackageName()) + "]");
    }

    /** Leaves the message as a breadcrumb and reports it. */
    public void reportWithGroupInfo(String message) {
        leaveBreadcrumb(message);
        reportWithConsoleInfo(message);
    }

    /** Reports that the device was unenrolled, and who asked for it. */
    public void reportUnenrollment(String reason, String reporter) {
        reportException("Unenrollment: " + reason + " reported by " + reporter);
    }

    @Override
    public void log(String message) {
        leaveBreadcrumb(message);
    }

    @Override
    public void logEvent(String message) {
        reportException(message);
    }
}
