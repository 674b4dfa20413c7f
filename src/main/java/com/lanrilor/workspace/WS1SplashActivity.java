/*
 * Customizes the SDK splash and login flow. When the activity is launched with the
 * certificate-install extra, it opens the certificate install screen instead of registering the
 * login listener. Otherwise the login chain drops its legacy UI step and takes this app's startup
 * handlers. The default handlers are collected in tasks and passed to insertSteps, and the
 * pre-task handlers are collected in preTasks and inserted at position 1. If the SDK or app
 * settings cannot be fetched, onError restarts the online login up to three times before handing
 * the error to the superclass.
 */
package com.lanrilor.workspace;

import android.content.Intent;
import android.os.Bundle;

import com.lanrilor.greenclient.privacy.SDKCustomSettingsRetriever;
import com.lanrilor.login.ui.activity.SDKSplashActivity;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.workspace.ui.WiFiCertificateInstallActivity;

import app.login.passcode.SdkContextManager;
import app.login.passcode.flow.LoginSplashChain;
import app.context.handlers.HandlerChain;
import app.server.validation.LegacyUiHandler;
import app.sdkinfo.SdkInfoLogger;
import app.sdkinfo.WsLog;
import app.codec.NotificationStrings;
import app.startup.CommandCheckHandler;
import app.startup.HmacCopyHandler;
import app.startup.HmacTokenMigrationHandler;
import app.startup.MigrationStartUpHandler;
import app.startup.NotificationSetupValidationHandler;
import app.startup.PathCorrectionHandler;
import app.startup.SdkKeyDestroyEnableHandler;
import app.startup.SecureChannelHandler;
import app.startup.ServerMigrationStartUpHandler;
import app.startup.WorkspaceStartupHandler;

import java.util.ArrayList;
import java.util.List;

public class WS1SplashActivity extends SDKSplashActivity {
    public static String logTag = WS1SplashActivity.class.getName();
    /**
     * Counts how many times onError has restarted the online login for this activity instance.
     */
    public int retryCount = 0;

    @Override
    public void registerLoginListener() {
        // Skip the login screen when launched to install a certificate
        if (this.getIntent().getBooleanExtra(NotificationStrings.INSTALL_CERT_MESSAGE, false)) {
            WsLog.logVerbose(logTag, "Launching Certificate Profile Activity");
            startActivity(new Intent(this, WiFiCertificateInstallActivity.class));
        } else {
            super.registerLoginListener();
        }
    }

    @Override
    public void applyExtraSteps(LoginSplashChain loginSplashChain, SdkContextManager.ResultCallback resultCallback) {
        // The legacy UI step is removed before any new steps go in, so later insertions and the
        // position-1 index apply to the chain without it.
        loginSplashChain.removeStep(LegacyUiHandler.class);
        setupTasks(loginSplashChain, resultCallback);
        setupSecondaryTasks(loginSplashChain, resultCallback);
    }

    /**
     * Filled by addPreTask and addDefaultTasks just before the chain receives them; the order in
     * each list is the order passed to the chain.
     */
    public List<HandlerChain> preTasks = new ArrayList<>();
    public List<HandlerChain> tasks = new ArrayList<>();

    public final void setupTasks(LoginSplashChain chain, SdkContextManager.ResultCallback callback) {
        addDefaultTasks(chain, callback);
        chain.insertSteps(tasks);
    }

    public final void setupSecondaryTasks(LoginSplashChain chain, SdkContextManager.ResultCallback callback){
        addPreTask(chain, callback);
        // Pre-tasks go in at index 1 of the chain instead of being appended after the default
        // tasks.
        chain.insertStepsAt(preTasks, 1);
    }

    public void addPreTask(LoginSplashChain chain, SdkContextManager.ResultCallback callback){
        preTasks.add(new HmacTokenMigrationHandler());
    }

    /**
     * The handlers are added in the order listed, so this order is the order insertSteps receives
     * them in.
     */
    public void addDefaultTasks(LoginSplashChain chain, SdkContextManager.ResultCallback callback){
        tasks.add(new PathCorrectionHandler(getApplicationContext()));
        tasks.add(new SecureChannelHandler(this, callback));
        tasks.add(new HmacCopyHandler());
        // The cast requires the application class to implement
        // WorkspaceStartupHandler.Initializer; otherwise it throws ClassCastException.
        tasks.add(new WorkspaceStartupHandler((WorkspaceStartupHandler.Initializer) getApplication()));
        tasks.add(new CommandCheckHandler(this));
        tasks.add(new SdkInfoLogger(this));
        tasks.add(new SDKCustomSettingsRetriever(this));
        tasks.add(new NotificationSetupValidationHandler(this));
        tasks.add(new SdkKeyDestroyEnableHandler(this));

        tasks.add(new ServerMigrationStartUpHandler((this)));
        tasks.add(new MigrationStartUpHandler(this));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResult(int requestCode, Object data) {
        super.onResult(requestCode, data);
    }

    private static final int sdkSettingsRetryLimit = 3;
    @Override
    public void onError(LanriLorSDKException e) {
        SDKStatusCode lastStatusCode = e.getLastStatusCode();
        // Only the two settings-fetch failures are retried, up to 3 times through
        // restartLoginOnline. After that, or for any other code, the error goes to the superclass.
        if ((lastStatusCode == SDKStatusCode.SDK_CONTEXT_NOT_ABLE_TO_FETCH_SDK_SETTING ||
                lastStatusCode == SDKStatusCode.SDK_CONTEXT_NOT_ABLE_TO_FETCH_APP_SETTING) && retryCount < sdkSettingsRetryLimit) {
            // For example, three settings-fetch failures raise retryCount to 1, 2 and 3, each
            // restarting the login. On a fourth, 3 < 3 is false, so the error goes to the
            // superclass.
            retryCount++;
            restartLoginOnline();
        } else {
            super.onError(e);
        }
    }
}
