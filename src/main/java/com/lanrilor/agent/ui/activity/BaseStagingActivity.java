/*
 * Base for staging screens that decides at creation whether the action bar offers a back arrow,
 * and that closes the screen once the client reports an active session. Subclasses implement
 * injectDependencies, which onCreate calls first and which must set agentClient, configManager and
 * stagingHelper; reading any of them while it is null throws an uninitialized-property exception.
 * The action bar is shown only when the device is in multi-user mode and stagingHelper reports
 * ready; otherwise it is hidden.
 */
package com.lanrilor.agent.ui.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.lanrilor.afw.lib.contract.IClient;
import app.config.ConfigurationManager;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import app.enrollment.callback.staging.StateCheck;
import com.lanrilor.agent.ui.BaseActivity;
import app.client.api.SessionController;
import app.util2.Logger2;
import app.res.strings.DrawableIds;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Base class for staging.
 */
public abstract class BaseStagingActivity extends BaseActivity {
    /**
     * Filled by the subclass's injectDependencies; each read of these three fields below throws if
     * the field is still null.
     */
    public IClient agentClient;
    public ConfigurationManager configManager;
    public StateCheck stagingHelper;

    static {
        new BaseStagingActivity.Companion(null);
    }

    /**
     * Returns whether the status reporter obtained from agentClient reports an active session.
     */
    public final boolean isSecureLauncherDefaultHomeApp() {
        IClient client = this.agentClient;
        if (client == null) {
            Intrinsics.throwUninitializedPropertyAccessException("agentClient");
            throw null;
        }

        SessionController launcherManager = client.getStatusReporter();
        Intrinsics.checkExpressionValueIsNotNull(launcherManager, "agentClient.deviceLauncherManager");
        return launcherManager.isSessionActive();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before the configuration read below, because that read needs the injected fields.
        this.injectDependencies();
        ConfigurationManager configManager = this.configManager;
        if (configManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("configManager");
            throw null;
        }

        // Only multi-user mode with a ready staging helper keeps the action bar; every other case
        // falls through to hiding it.
        if (configManager.getDeviceUserMode() == EnrollmentEnums.DeviceUserMode.Multi) {
            StateCheck stagingHelper = this.stagingHelper;
            if (stagingHelper == null) {
                Intrinsics.throwUninitializedPropertyAccessException("stagingHelper");
                throw null;
            }

            if (stagingHelper.isReady()) {
                Logger2.info$default("BaseStagingActivity", "Enabling action bar", null, 4, null);
                ActionBar supportActionBar = this.getSupportActionBar();
                if (supportActionBar != null) {
                    supportActionBar.setDisplayHomeAsUpEnabled(true);
                }

                ActionBar supportActionBar1 = this.getSupportActionBar();
                if (supportActionBar1 != null) {
                    supportActionBar1.setDisplayShowHomeEnabled(true);
                }

                ActionBar supportActionBar2 = this.getSupportActionBar();
                if (supportActionBar2 != null) {
                    supportActionBar2.setHomeAsUpIndicator(DrawableIds.ic_arrow_back);
                }

                ActionBar supportActionBar3 = this.getSupportActionBar();
                if (supportActionBar3 != null) {
                    supportActionBar3.setTitle("");
                }

                ActionBar supportActionBar4 = this.getSupportActionBar();
                if (supportActionBar4 != null) {
                    // Colour 0 is fully transparent in ARGB, so the bar draws no background.
                    supportActionBar4.setBackgroundDrawable(new ColorDrawable(0));
                }

                // Returns here so the hiding code below is skipped.
                super.onCreate(savedInstanceState);
                return;
            }
        }

        Logger2.info$default("BaseStagingActivity", "Hiding action bar", null, 4, null);
        ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        // Leaving the foreground while a session is active finishes the screen instead of keeping
        // it for later.
        if (this.isSecureLauncherDefaultHomeApp()) {
            Logger2.info$default("BaseStagingActivity", "Finishing Activity", null, 4, null);
            this.finish();
        }

        super.onStop();
    }

    @Override
    public boolean onSupportNavigateUp() {
        Logger2.info$default("BaseStagingActivity", "Finishing Activity", null, 4, null);
        // Up navigation only closes this screen and opens no parent activity; returning true marks
        // it handled.
        this.finish();
        return true;
    }

    /**
     * Must assign agentClient, configManager and stagingHelper; it is called at the start of
     * onCreate.
     */
    public abstract void injectDependencies();

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
