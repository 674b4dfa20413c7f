package com.lanrilor.workspace.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrilor.util.DeviceUtil;

import app.greenbox.storage.GarnetPrefs;

/**
 * An Activity that can be locked to portrait orientation under certain conditions.
 */
public class OrientationActivity extends AppCompatActivity
{

    public GarnetPrefs garnetPrefs;

    /**
     * Five minutes: 5 × 60 × 1000 = 300,000 ms after the migration start time.
     */
    public long unlockTimeoutMillis = 5 * 60 * 1000L;


    /**
     * Returns the screen mode of this Activity.
     *
     * @return 2 within the rotation window, 0 once the app migration has
     *         completed, 1 once enablement is done, otherwise -1.
     */
    public int getPreferredOrientation() {
        int orientation;
        // The checks run in order, so the rotation window wins over portrait, and portrait wins
        // over landscape.
        if (isWithinRotationWindow()) {
            orientation = 2;
        } else if (isPortraitRequested()) {
            orientation = 0;
        } else if (isLandscapeRequested()) {
            orientation = 1;
        } else {
            orientation = -1;
        }
        return orientation;
    }


    public final boolean isWithinRotationWindow() {

        // The window is open only while server communication is disabled and migration is
        // incomplete, e.g. from time T until T + 300,000 ms.
        return garnetPrefs.isServerCommunicationDisabled() && !garnetPrefs.isAppMigrationCompleted()
                && System.currentTimeMillis() < garnetPrefs.getMigrationInitiatedTime() + unlockTimeoutMillis;
    }

    public final void lockPortraitIfPhone() {
        // Every device type other than TABLET9 is locked to portrait.
        if (DeviceUtil.DeviceType.TABLET9 != DeviceUtil.getDeviceType(getApplicationContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Returns whether enablement is done.
     *
     * @return True if enablement is done.
     */
    public final boolean isLandscapeRequested() {
        return garnetPrefs.isEnablementDone();
    }

    /**
     * Returns whether the app migration has completed.
     *
     * @return True if the app migration has completed.
     */
    public final boolean isPortraitRequested() {
        return garnetPrefs.isAppMigrationCompleted();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before subclasses call getPreferredOrientation, which reads it.
        garnetPrefs = new GarnetPrefs(this.getApplicationContext());

        lockPortraitIfPhone();
    }
}
