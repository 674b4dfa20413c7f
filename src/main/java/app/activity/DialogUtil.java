/*
 * Static helpers for login screens: hiding the soft keyboard, showing info and error dialogs,
 * checking camera and landscape support, and switching the window's soft-input mode. Each dialog
 * helper casts the given Activity to FragmentActivity and shows the dialog through its support
 * fragment manager under a fixed tag. A plain Activity therefore fails with ClassCastException.
 * Beyond hideKeyboard and setAdjustResizeMode, none of these helpers checks for null.
 */
package app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import app.settings.callback.LifecycleCallback;
import app.core.res.R;

import com.lanrilor.login.ui.fragments.SDKErrorDialog;
import com.lanrilor.login.ui.fragments.SDKInfoDialog;

public class DialogUtil {


    /**
     * This function will hide the keyboard for the focused view of the Activity
     *
     * @param activity Activity will contains the reference of the Activity
     */
    public static void hideKeyboard(Activity activity) {
        // A null activity, or an activity with no focused view, makes this a no-op, because the
        // window token is taken from the focused view.
        if (activity != null) {
            View view = activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static void showInfoDialog(String message, String title, Activity activity) {
        // The SDKInfoDialog constructor takes the message before the title, the reverse of this
        // method's own parameter order.
        SDKInfoDialog sdkInfoDialog = new SDKInfoDialog(message, title);
        sdkInfoDialog.show(((FragmentActivity)activity).getSupportFragmentManager(), "error_info_dialog");
    }

    public static void showErrorDialogWithListeners(String message,
                                            String title,
                                            Activity activity, DialogInterface.OnClickListener positiveActionListener,
                                             String positiveActionLabel,
                                             DialogInterface.OnClickListener negativeActionListener,
                                             String negativeActionLabel,
                                             boolean isCancelable) {
        SDKErrorDialog errorDialog =
                new SDKErrorDialog(message, title, positiveActionListener,
                        positiveActionLabel, negativeActionListener,
                        negativeActionLabel);
        // Cancelability is left to the caller here, unlike showErrorDialogWithCallback, which
        // always disables it.
        errorDialog.setCancelable(isCancelable);
        errorDialog.show(((FragmentActivity)activity).getSupportFragmentManager(), "error_dialog_with_custom_listeners");
    }

    /**
     * This function will display the error message
     *
     * @param errorMessage       String will contain the message need to display.
     * @param isFileUploadServer boolean passed on to the error dialog.
     * @param activity           Activity is the reference for the Activity
     */
    public static void showErrorDialog(String errorMessage, boolean isFileUploadServer, Activity activity) {
        // The title always comes from the awsdk_login_error string, and the caller's text becomes
        // the body.
        SDKErrorDialog sdkErrorDialog = new SDKErrorDialog(activity.getString(R.string.awsdk_login_error), errorMessage, isFileUploadServer);
        sdkErrorDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "error_dialog");
    }

    public static void showErrorDialogWithCallback(String errorMessage, boolean isFileUploadServer, Activity activity, LifecycleCallback callback, boolean shouldCloseOnAction) {
        SDKErrorDialog sdkErrorDialog = new SDKErrorDialog(activity.getString(R.string.awsdk_login_error), errorMessage, isFileUploadServer, shouldCloseOnAction);
        sdkErrorDialog.setActionListener(callback);
        sdkErrorDialog.setCancelable(false);
        // This uses the same "error_dialog" tag as showErrorDialog, so the two dialogs cannot be
        // told apart by tag in the fragment manager.
        sdkErrorDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "error_dialog");
    }

    public static boolean supportsCameraLandscape(Context context) {
        // Returns true only when the device reports both a camera and landscape support; either
        // one alone gives false.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SCREEN_LANDSCAPE);
    }

    public static void setAdjustResizeMode(Activity activity) {
        if (activity != null) {
            // Sets the window to resize its layout when the keyboard is shown.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }
}
