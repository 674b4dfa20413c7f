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

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u0000 \u00142\u00020\u0001:\u0001\u0014B\u0005¢\u0006\u0002\u0010\u0002J\u0006\u0010\f\u001a\u00020\rJ\b\u0010\u000e\u001a\u00020\rH\u0016J\u0012\u0010\u000f\u001a\u00020\r2\b\u0010\u0010\u001a\u0004\u0018\u00010\u0011H\u0014J\b\u0010\u0012\u001a\u00020\rH\u0014J\b\u0010\u0013\u001a\u00020\rH\u0015R$\u0010\u0003\u001a\u00020\u00048\u0006@\u0006X\u0087\u000e¢\u0006\u0014\n\u0000\u0012\u0004\b\u0005\u0010\u0002\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\tR\u000e\u0010\n\u001a\u00020\u000bX\u0082\u0004¢\u0006\u0002\n\u0000¨\u0006\u0015"}, d2 = {"Lcom/lanrilor/agent/migration/CopeMigrationActivity;", "Landroidx/appcompat/app/AppCompatActivity;", "()V", "copeMigrationViewDelegate", "Lcom/lanrilor/agent/enrollment/afw/AfwEnrollmentOrchestrator$ViewDelegate;", "copeMigrationViewDelegate$annotations", "getCopeMigrationViewDelegate", "()Lcom/lanrilor/agent/enrollment/afw/AfwEnrollmentOrchestrator$ViewDelegate;", "setCopeMigrationViewDelegate", "(Lcom/lanrilor/agent/enrollment/afw/AfwEnrollmentOrchestrator$ViewDelegate;)V", "orchestrator", "Lcom/lanrilor/agent/enrollment/afw/AfwEnrollmentOrchestrator;", "launchPresenter", "", "onBackPressed", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onPause", "onResume", "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public final class CopeMigrationActivity extends AppCompatActivity {
    public final AfwEnrollmentOrchestrator orchestrator = AfwEnrollmentOrchestrator.Companion.getInstance();
    public AfwEnrollmentOrchestrator.ViewDelegate copeMigrationViewDelegate = new AfwEnrollmentOrchestrator.ViewDelegate() {
        @Override
        public Activity getActivity() {
            return CopeMigrationActivity.this;
        }

        @Override
        public void close() {
            Logger2.verbose("CopeMigrationActivity", "Closing cope migration activity as requested via view delegate", null, 4, null);
            CopeMigrationActivity.this.launchPresenter();
            CopeMigrationActivity.this.finish();
        }

        @Override
        public boolean isActive() {
            Lifecycle lifecycle = CopeMigrationActivity.this.getLifecycle();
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
        Intent intent = new Intent(presenterIntent);
        // FLAG_ACTIVITY_NEW_TASK
        intent.setFlags(268435456);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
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
        Logger2.warn("CopeMigrationActivity", "Launched outside of migration. Proceeding to Presenter", null, 4, null);
        launchPresenter();
        finish();
    }
}
