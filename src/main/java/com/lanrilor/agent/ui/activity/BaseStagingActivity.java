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

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Base class for staging.
 */
@Metadata(bv = {1, 0, 3}, d1 = {"\0:\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\b&\u0018\0 \u001e2\u00020\u0001:\u0001\u001eB\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0015\u001a\u00020\u0016H$J\b\u0010\u0017\u001a\u00020\u0018H\u0002J\u0012\u0010\u0019\u001a\u00020\u00162\b\u0010\u001a\u001a\u0004\u0018\u00010\u001bH\u0014J\b\u0010\u001c\u001a\u00020\u0016H\u0014J\b\u0010\u001d\u001a\u00020\u0018H\u0016R\u001e\u0010\u0003\u001a\u00020\u00048\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001e\u0010\t\u001a\u00020\n8\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000eR\u001e\u0010\u000f\u001a\u00020\u00108\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\u0012\"\u0004\b\u0013\u0010\u0014\u00a8\u0006\u001f"}, d2 = {"Lcom/lanrilor/agent/ui/activity/BaseStagingActivity;", "Lcom/lanrilor/agent/ui/BaseActivity;", "()V", "agentClient", "Lcom/lanrilor/afw/lib/contract/IClient;", "getAgentClient", "()Lcom/lanrilor/afw/lib/contract/IClient;", "setAgentClient", "(Lcom/lanrilor/afw/lib/contract/IClient;)V", "configManager", "Lcom/lanrilor/agent/ConfigurationManager;", "getConfigManager", "()Lcom/lanrilor/agent/ConfigurationManager;", "setConfigManager", "(Lcom/lanrilor/agent/ConfigurationManager;)V", "stagingHelper", "Lcom/lanrilor/agent/hub/interfaces/staging/IStagingHelper;", "getStagingHelper", "()Lcom/lanrilor/agent/hub/interfaces/staging/IStagingHelper;", "setStagingHelper", "(Lcom/lanrilor/agent/hub/interfaces/staging/IStagingHelper;)V", "injectDependencies", "", "isSecureLauncherDefaultHomeApp", "", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onStop", "onSupportNavigateUp", "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public abstract class BaseStagingActivity extends BaseActivity {
    public IClient agentClient;
    public ConfigurationManager configManager;
    public StateCheck stagingHelper;

    static {
        new BaseStagingActivity.Companion(null);
    }

    public final boolean isSecureLauncherDefaultHomeApp() {
        IClient client = this.agentClient;
        if (client == null) {
            Intrinsics.throwUninitializedPropertyAccessException("agentClient");
            throw null;
        }

        SessionController launcherManager = client.getDeviceLauncherManager();
        Intrinsics.checkExpressionValueIsNotNull(launcherManager, "agentClient.deviceLauncherManager");
        return launcherManager.isSessionActive();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.injectDependencies();
        ConfigurationManager configManager = this.configManager;
        if (configManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("configManager");
            throw null;
        }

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
                    supportActionBar4.setBackgroundDrawable(new ColorDrawable(0));
                }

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
        if (this.isSecureLauncherDefaultHomeApp()) {
            Logger2.info$default("BaseStagingActivity", "Finishing Activity", null, 4, null);
            this.finish();
        }

        super.onStop();
    }

    @Override
    public boolean onSupportNavigateUp() {
        Logger2.info$default("BaseStagingActivity", "Finishing Activity", null, 4, null);
        this.finish();
        return true;
    }

    public abstract void injectDependencies();

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
