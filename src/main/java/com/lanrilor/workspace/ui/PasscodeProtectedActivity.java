/*
 * Guards a screen with a PasscodeScreen chosen by the application's selector. Every key, touch,
 * trackball and generic motion event is shown to the controller first and then handled as usual.
 * onPause blocks input and stops the controller. onResume closes everything if a wipe is in
 * progress; otherwise it unblocks input, registers the activity as current and reselects the
 * controller, which finishes if already authenticated. The migration-completed screen can take
 * over in onCreate and again on each window focus gain.
 */
package com.lanrilor.workspace.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.workspace.WorkspaceApplication;
import com.lanrilor.workspace.ui.migration.MigrationCompletedActivity;

import app.sdkinfo.WsLog;
import app.greenbox.storage.GarnetPrefs;
import app.auth.ui.PasscodeControllerSelector;
import app.passcode.lock.PasscodeScreen;

/**
 * An Activity that protects itself with a passcode, such as a PIN or password.
 */
public class PasscodeProtectedActivity extends OrientationActivity
{
    public PasscodeScreen passcodeController;
    
    /**
     * Set in onStart and cleared in onStop, so each controller call in those methods runs once per
     * start/stop cycle.
     */
    public boolean passcodeStarted;
    
	public WorkspaceApplication workspaceApplication;
	public PasscodeControllerSelector passcodeControllerSelector;
    /**
     * A separate GarnetPrefs from the base class's garnetPrefs, built on the activity context. It
     * only supplies the migration-screen first-launch flag.
     */
    public GarnetPrefs orientationHelper2;
    public GreenboxClient greenboxClient;

    /**
     * Returns the passcode controller for this Activity.
     * 
     * @return The passcode controller for this Activity.
     */
    public PasscodeScreen getPasscodeController() {
        return passcodeController;
    }
    
    /**
     * Shows the migration completed screen when a screen mode applies.
     *
     * @return True if the migration completed screen was launched.
     */
    public final boolean maybeShowMigrationScreen() {
        // -1 means no screen mode applies. For example, outside the rotation window with migration
        // completed, the mode is 0; if the first-launch flag is false and the platform is
        // compliant, MigrationCompletedActivity starts with SCREEN_MODE 0 and this activity
        // finishes.
        int screenMode = getPreferredOrientation();
        if (screenMode != -1 && !orientationHelper2.isMigrationScreenFirstLaunch() && greenboxClient.getDeviceInfo().isPlatformCompliant()) {
            WsLog.logDebug("PasscodeProtectedActivity", "Showing migration screen mode " + screenMode);
            Intent migrationCompletedActivity = new Intent(this, MigrationCompletedActivity.class);
            migrationCompletedActivity.putExtra("SCREEN_MODE", screenMode);
            startActivity(migrationCompletedActivity);
            finish();
            return true;
        }
        return false;
    }


    public void initPasscodeController() {
        // The selector is given the current controller, so it can keep it or swap in another
        // before the authenticated check runs.
        passcodeController = passcodeControllerSelector.select(passcodeController, this);
        passcodeController.finishIfAuthenticated();
	}

    // passcode integration
    // ---------------------------------------------------------------------------
    
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
    	// The controller's return value is ignored, so the event always continues to normal
    	// dispatch as well.
    	passcodeController.dispatchGenericMotionEvent(ev);
        return super.dispatchGenericMotionEvent(ev);
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	passcodeController.dispatchKeyEvent(event);
        return super.dispatchKeyEvent(event);
    }
    
    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
    	passcodeController.dispatchKeyShortcutEvent(event);
        return super.dispatchKeyShortcutEvent(event);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	passcodeController.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
    
    @Override
    public boolean dispatchTrackballEvent(MotionEvent ev) {
    	passcodeController.dispatchTrackballEvent(ev);
        return super.dispatchTrackballEvent(ev);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        passcodeController.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before maybeShowMigrationScreen below, which reads it and greenboxClient.
        orientationHelper2 = new GarnetPrefs(this);
        workspaceApplication = WorkspaceApplication.getApplication(this);
        passcodeControllerSelector = workspaceApplication.getPasscodeControllerSelector();
        passcodeController = passcodeControllerSelector.select(passcodeController, this);
        greenboxClient = GreenboxClient.instance(getApplicationContext());
        if(maybeShowMigrationScreen()) return;
    }


    
    @Override
	public void onDestroy() {
        if (workspaceApplication != null) {
            workspaceApplication.removeCurrentActivity(this);
        }
        super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		passcodeController.setInputBlocked(true);
		passcodeController.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checked before input is unblocked, so no protected screen becomes usable while a wipe is
		// running.
		if (greenboxClient.getGreenboxWipe().isWipeInProgress()) {
			finishAffinity();
			return;
		}

		passcodeController.setInputBlocked(false);
        workspaceApplication.setCurrentPasscodeProtectedActivity(this);
		initPasscodeController();
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!passcodeStarted) {
			passcodeController.onDestroy();
			passcodeStarted = true;
		}
	}

	@Override
	public void onStop() {
		if (passcodeStarted) {
			passcodeController.onStart();
			passcodeStarted = false;
		}
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus) {
            // Checked again on each focus gain, so state that changed while the window was covered
            // can still redirect to the migration screen.
            maybeShowMigrationScreen();
		}
	}
}
