package app.login.passcode.flow;

import app.login.passcode.SdkContextManager.FetchScheduleProvider;
import app.login.passcode.SdkContextManager.InitParams;

/**
 * The callbacks used throughout the chain.
 */
public interface LoginCallbacks extends InitParams, FetchScheduleProvider {
}
