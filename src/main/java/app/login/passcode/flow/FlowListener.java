package app.login.passcode.flow;

import app.login.passcode.SdkContextManager.AppUiConfig;

/**
 * Combines the chain callbacks with the app UI configuration.
 */
public interface FlowListener extends LoginCallbacks, AppUiConfig {

}
