/*
 * Passes the base workspace application a fixed environment name, version string, flag, build
 * label and identifier, then logs the launch version.
 */
package com.lanrilor.workspace;

import app.sdkinfo.WsLog;

public class WS1Application extends WorkspaceApplication {
    public static final String logTag = WS1Application.class.getName();

    public WS1Application() {
        super("production", "3.3.9-210409", true, "awjade/3.3.2", "0c10886120ea4655a298893df5b7ac7f00555300");
        WsLog.logInfo(logTag, "Launching VERSION_NAME=3.3.9-210409 VERSION_CODE=210409 production");
    }
}
