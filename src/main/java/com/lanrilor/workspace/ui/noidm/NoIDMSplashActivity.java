/*
 * A splash screen variant that adds one extra pre-task and one extra default task around the
 * superclass's splash chain setup.
 */
package com.lanrilor.workspace.ui.noidm;

import com.lanrilor.workspace.WS1SplashActivity;

import app.login.passcode.SdkContextManager;
import app.login.passcode.flow.LoginSplashChain;
import app.startup.AnchorInfoHandler;
import app.startup.SplashRunHandler;

public class NoIDMSplashActivity extends WS1SplashActivity{
    @Override
    public void addPreTask(LoginSplashChain chain, SdkContextManager.ResultCallback callback) {
        // Queued before the superclass's own pre-task setup runs.
        preTasks.add(new AnchorInfoHandler());
        super.addPreTask(chain, callback);
    }

    @Override
    public void addDefaultTasks(LoginSplashChain chain, SdkContextManager.ResultCallback callback) {
        super.addDefaultTasks(chain, callback);
        // Appended after the default tasks the superclass adds.
        tasks.add(new SplashRunHandler());
    }
}
