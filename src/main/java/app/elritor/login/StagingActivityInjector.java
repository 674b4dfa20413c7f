/*
 * Static setters that fill three fields of a BaseStagingActivity, one field per method. The calls
 * are independent, and each call overwrites its field.
 */
package app.elritor.login;

import app.config.ConfigurationManager;
import app.enrollment.callback.staging.StateCheck;

import com.lanrilor.afw.lib.contract.IClient;
import com.lanrilor.agent.ui.activity.BaseStagingActivity;


public final class StagingActivityInjector {

    /**
     * The name says presenter, but the method stores a StateCheck in stagingHelper.
     */
    public static void injectStagingPresenter(BaseStagingActivity baseStagingActivity, StateCheck stateCheck) {
        baseStagingActivity.stagingHelper = stateCheck;
    }

    public static void injectConfigurationManager(BaseStagingActivity baseStagingActivity, ConfigurationManager configurationManager) {
        baseStagingActivity.configManager = configurationManager;
    }

    public static void injectClient(BaseStagingActivity baseStagingActivity, IClient iClient) {
        baseStagingActivity.agentClient = iClient;
    }
}
