/*
 * Shows a blocking screen while a migration runs and hands control to the presenter when it ends,
 * or at once if the screen opens at the wrong time. Each resume reads the provisioning mode from
 * ConfigurationManager; in migration mode the activity attaches its delegate to the shared
 * orchestrator, otherwise it launches the presenter and finishes. The orchestrator calls back
 * through that delegate, and onPause detaches it again.
 */
package com.lanrilor.agent.migration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.afw.AfwEnrollmentOrchestrator;
import com.lanrilor.agent.enrollment.afw.data.ManifestItem;

import app.res.strings.LayoutIds;
import app.config.ConfigurationManager;
import app.util2.Logger2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CopeMigrationActivity extends AppCompatActivity {
    /**
     * Fetched once per activity instance; the same object receives the delegate in onResume and
     * has it cleared in onPause.
     */
    public final AfwEnrollmentOrchestrator orchestrator = AfwEnrollmentOrchestrator.Companion.getInstance();
    public AfwEnrollmentOrchestrator.ViewDelegate copeMigrationViewDelegate = new AfwEnrollmentOrchestrator.ViewDelegate() {
        @Override
        public Activity getActivity() {
            return CopeMigrationActivity.this;
        }

        @Override
        public void close() {
            Logger2.verbose("CopeMigrationActivity", "Closing cope migration activity as requested via view delegate", null, 4, null);
            // launchPresenter starts the activity from the application context, so it does not
            // depend on this activity surviving the finish() that follows.
            CopeMigrationActivity.this.launchPresenter();
            CopeMigrationActivity.this.finish();
        }

        @Override
        public boolean isActive() {
            Lifecycle lifecycle = CopeMigrationActivity.this.getLifecycle();
            // Only RESUMED counts as active, so a started but paused activity reports false.
            return lifecycle.getCurrentState() == Lifecycle.State.RESUMED;
        }

        @Override
        public void onProgressChanged(int progress, boolean complete) {
        }

        @Override
        public void onManifestItemUpdated(ManifestItem item) {
        }
    };

    static {
        new Companion(null);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public final void launchPresenter() {
        AfwApp context = AfwApp.getAppContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        Intent presenterIntent = context.getClient().createLaunchIntent(context);
        // Copying the client's intent leaves the original untouched, and setFlags replaces any
        // flags the copy carried with NEW_TASK alone, which startActivity needs when called on a
        // non-activity context.
        Intent intent = new Intent(presenterIntent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // No super call, so back presses are swallowed and the user cannot leave the blocking
        // screen this way.
        Logger2.verbose("CopeMigrationActivity", "Disable back button", null, 4, null);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.cope_migration_block_ui);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with attachViewDelegate in onResume so the orchestrator holds no delegate for this
        // activity while it is paused or finishing.
        this.orchestrator.setViewDelegate((AfwEnrollmentOrchestrator.ViewDelegate) null);
    }

    @Override
    @VisibleForTesting
    public void onResume() {
        super.onResume();
        ConfigurationManager instance = ConfigurationManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "ConfigurationManager.getInstance()");
        // 103 means the COPE migration is in progress
        if (instance.getAfwProvisioningMode() == 103) {
            this.orchestrator.attachViewDelegate(this.copeMigrationViewDelegate);
            return;
        }
        // Any other mode leaves nothing to block, so the user is sent to the presenter and this
        // screen is removed.
        Logger2.warn("CopeMigrationActivity", "Launched outside of migration. Proceeding to Presenter", null, 4, null);
        launchPresenter();
        finish();
    }
}
