/*
 * Supplies shared behaviour for onboarding screens: a themed action bar whose close icon asks
 * before cancelling enrollment, one tracked dialog at a time, and keyboard show/hide detection.
 * Dialogs go through showDialog, which replaces the tracked dialog in currentDialog and holds off
 * showing it until the activity is resumed, when onResume shows it. ConfigurationManager's
 * cancellable-onboarding flag decides whether the user may leave: when it is off, the action bar
 * is hidden at creation and the back key does nothing. Subclasses override onKeyboardShown and
 * onKeyboardHidden and call registerKeyboardListener to receive them.
 */
package com.lanrilor.agent.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.lanrilor.afw.lib.AfwApp;
import app.config.ConfigurationManager;
import com.lanrilor.agent.hub.constants.EnrollmentError;
import app.enrollment.callback.ErrorCallback;
import com.lanrilor.agent.ui.BaseActivity;
import app.util.Utils;
import app.util2.Logger2;
import com.lanrilor.res.strings.ColorIds;
import app.res.strings.DrawableIds;
import app.res.strings.StringResources;
import com.lanrilor.res.strings.ThemeIds;

/**
 * Base class for onboarding setup activities.
 */
public class BaseOnboardingActivity extends BaseActivity {
    /**
     * The one dialog this screen tracks; it is kept across a pause so onResume can show it again,
     * and it is cleared by dismissDialog or by the cancel dialog's dismiss listener.
     */
    public AlertDialog currentDialog;
    /**
     * Set by the injection call in onCreate; cancelEnrollment reports the user's cancellation
     * through it.
     */
    public ErrorCallback enrollmentErrorReporter;

    /**
     * Visible window height from the last layout pass, in pixels; 0 means there is no baseline
     * yet, so the next layout pass only records a height and fires no callback.
     */
    public int previousVisibleHeight = 0;

    public int getThemeResId() {
        return ThemeIds.Theme_AppCompatHubOnboarding;
    }

    public void enableHomeButton() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    public void showDialog(@NonNull AlertDialog alertDialog) {
        dismissDialog();
        currentDialog = alertDialog;
        // When the activity is not resumed the dialog is only stored, and onResume shows it later.
        if(getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            alertDialog.show();
        }
    }

    public void dismissDialog() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        // Cleared even when the dialog was already hidden, so onResume will not show a stale
        // dialog again.
        currentDialog = null;
    }

    public final void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(StringResources.cancel));
        builder.setMessage(getResources().getString(StringResources.cancel_enrollment));
        builder.setCancelable(true);
        builder.setPositiveButton(
                getResources().getString(StringResources.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        cancelEnrollment();
                    }
                });
        builder.setNegativeButton(getResources().getString(StringResources.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        // Either button's cancel also dismisses the dialog; the identity check skips clearing when
        // a newer dialog has already replaced this one.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                if (currentDialog == dialog) {
                    currentDialog = null;
                }
            }
        });
        showDialog(builder.create());
    }

    public void cancelEnrollment() {
        // Reports the cancellation, then opens the launcher as a new task and closes this screen.
        enrollmentErrorReporter.onError(EnrollmentError.USER_CANCELED_ENROLLMENT);
        startActivity(Utils.getLauncherIntent(this).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }

    @Override
    public void onBackPressed() {
        // When onboarding may not be cancelled, the back key is ignored entirely.
        if(ConfigurationManager.getInstance().isCancellableOnboarding()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation changes the visible height, so the baseline is reset to keep that change from
        // counting as the keyboard appearing or disappearing.
        previousVisibleHeight = 0;
    }

    public void registerKeyboardListener() {
        final View activityRootView = getWindow().getDecorView();
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Height change in pixels that counts as a keyboard; smaller changes trigger neither
            // callback.
            public int keyboardThreshold = 150;
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int currentVisibleHeight = r.height();

                if(previousVisibleHeight != 0) {
                    // Example: previous 1800, current 1000; 1800 > 1150, so the keyboard counts as
                    // shown. Previous 1000, current 1800; 1000 < 1650, so it counts as hidden.
                    if (previousVisibleHeight > (currentVisibleHeight + keyboardThreshold)) {
                        onKeyboardShown();
                    } else if (previousVisibleHeight < (currentVisibleHeight - keyboardThreshold)) {
                        onKeyboardHidden();
                    }
                }

                previousVisibleHeight = currentVisibleHeight;
            }
        });
    }

    /**
     * Empty hooks for subclasses, called from the listener added by registerKeyboardListener.
     */
    public void onKeyboardHidden() {

    }

    public void onKeyboardShown() {

    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection runs before anything else here and fills fields such as
        // enrollmentErrorReporter.
        AfwApp.getAppContext().getAfwInjectionComponent().injectOnboardingActivity(this);

        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }

        setTheme(getThemeResId());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(DrawableIds.ic_navigation_close);
            actionBar.setElevation(0);
            actionBar.setDisplayShowTitleEnabled(false);
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Logger2.v("BaseOnboardingActivity", "Setting action bar color");
                actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, ColorIds.backgroundSurface)));
                Logger2.v("BaseOnboardingActivity", "Setting action bar color completed");
            }
        }
        // Without a cancellable onboarding, the close icon goes away with the whole action bar.
        if (!ConfigurationManager.getInstance().isCancellableOnboarding()) {
            hideActionBar();
        }
    }

    public void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the close icon set in onCreate; every item, handled or not, reports
        // true.
        switch (item.getItemId()) {
            case android.R.id.home:
               showCancelDialog();
               break;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows a dialog held back by showDialog, or one still tracked from before a pause.
        if (currentDialog != null) {
            currentDialog.show();
        }
    }
}
