package com.lanrilor.agent.enrollmentv2.ui.base;

import android.app.AlertDialog;
import android.app.Application;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.res.strings.StringResources;
import app.res.strings.ViewIds;
import app.util2.Reporter;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;
import dagger.android.HasAndroidInjector;

import enrollment.ui.hub.HubEventListener;

/**
 * The host of the hub-style enrollment screens: it is injected through the application's activity
 * injector, hands the fragment injector to its step fragments, shows and hides the hub's loading
 * overlay, passes D-pad keys and keyboard visibility on to the step on screen, and answers back
 * and failures by leaving enrollment ({@link #exitEnrollment}).
 */
public abstract class BaseHubActivity extends AppCompatActivity implements HasAndroidInjector {

    private static final String TAG = "BaseHubActivity";

    /** Set by the activity's injector before onCreate returns. */
    public DispatchingAndroidInjector<Fragment> fragmentInjector;

    /** Set by the activity's injector; builds the view models of the activity and its steps. */
    public ViewModelProvider.Factory viewModelFactory;

    private HubEventListener hubEventListener;
    private boolean keyboardShown;
    /**
     * One listener instance kept for the activity's life, so onStop removes exactly the one
     * onStart added. A fresh method reference would not match.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener keyboardWatcher = this::checkKeyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Application application = getApplication();
        // AndroidInjection.inject throws when the application offers no injector. Without one, the
        // hub is not injected and both injected fields stay null.
        if (application instanceof HasAndroidInjector || application instanceof HasActivityInjector) {
            AndroidInjection.inject(this);
        }
        // Injected before super.onCreate, since fragments restored there attach and reach
        // fragmentInjector and viewModelFactory.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        View root = findViewById(android.R.id.content);
        if (root != null) {
            // The keyboard is watched only while started. Layout passes outside onStart..onStop do
            // not reach the step.
            root.getViewTreeObserver().addOnGlobalLayoutListener(keyboardWatcher);
        }
    }

    @Override
    protected void onStop() {
        View root = findViewById(android.R.id.content);
        if (root != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardWatcher);
        }
        super.onStop();
    }

    /** The injector of the step fragments (androidx fragments, keyed by their class). */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public AndroidInjector<Object> androidInjector() {
        // The dispatching injector is typed for Fragment. The step fragments call inject(this) on
        // it from onAttach.
        return (AndroidInjector) fragmentInjector;
    }

    public ViewModelProvider.Factory viewModelFactory() {
        return viewModelFactory;
    }

    /** The step on screen, which gets the hub's key and keyboard events. */
    public void attachListener(HubEventListener listener) {
        this.hubEventListener = listener;
    }

    public HubEventListener getHubEventListener() {
        return hubEventListener;
    }

    /** Shows (true) or hides (false) the loading overlay over the step. */
    public void showLoading(boolean show) {
        View progress = findViewById(ViewIds.progress_layout_hub);
        if (progress != null) {
            progress.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isLoading() {
        View progress = findViewById(ViewIds.progress_layout_hub);
        return progress != null && progress.getVisibility() == View.VISIBLE;
    }

    public void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /** Back on a step asks whether to leave enrollment; yes leaves it, no stays on the step. */
    public void handleBack() {
        // The dialog can be cancelled with back or a touch outside, which keeps the user on the
        // step like "no".
        new AlertDialog.Builder(this)
                .setMessage(getString(StringResources.cancel_enrollment))
                .setCancelable(true)
                .setPositiveButton(getString(StringResources.yes), (dialog, which) -> {
                    dialog.dismiss();
                    exitEnrollment(null);
                })
                .setNegativeButton(getString(StringResources.no), (dialog, which) -> dialog.dismiss())
                .show();
    }

    /** Leaves enrollment; msg says why (null when the user chose to). The hub itself just closes. */
    public void exitEnrollment(String msg) {
        // msg is null when the user chose to leave, and is then logged as "null".
        Reporter.info(TAG, "exit enrollment: " + msg);
        finish();
    }

    /** A step failed with no way to go on: the message is shown, and OK leaves enrollment. */
    public void notifyFailure(String message) {
        Reporter.error(TAG, "step failure: " + message);
        // The overlay is hidden first so it does not stay up behind the failure dialog.
        showLoading(false);
        // Not cancellable: OK is the only way out, and it always leaves enrollment.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(StringResources.ok), (dialog, which) -> {
                    dialog.dismiss();
                    exitEnrollment(message);
                })
                .show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only D-pad keys are offered to the step. Other keys, and D-pad keys the step does not
        // consume, get the default handling.
        if (hubEventListener != null && isDpadKey(event.getKeyCode()) && hubEventListener.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private static boolean isDpadKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
    }

    /** The soft keyboard counts as shown when it takes more than a quarter of the window's height. */
    private void checkKeyboard() {
        View root = findViewById(android.R.id.content);
        if (root == null) {
            return;
        }
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int height = root.getRootView().getHeight();
        // The root has zero height before its first layout. The check waits for a real height
        // instead of deciding on it.
        if (height == 0) {
            return;
        }
        // Example: height 1920 with visible bottom 1000 leaves 920 > 480, so shown. Visible bottom
        // 1800 leaves 120, so not shown.
        boolean shown = height - visible.bottom > height / 4;
        // Only changes reach the step. keyboardShown is kept across stop and start, so the first
        // pass after onStart compares against the old state.
        if (shown != keyboardShown) {
            keyboardShown = shown;
            if (hubEventListener instanceof BaseHubFragment) {
                BaseHubFragment step = (BaseHubFragment) hubEventListener;
                // With the step's view gone, the change is recorded but not delivered, and it is
                // not sent again later.
                if (step.getView() != null) {
                    if (shown) {
                        step.onKeyboardDisplayed();
                    } else {
                        step.onKeyboardHidden();
                    }
                }
            }
        }
    }
}
