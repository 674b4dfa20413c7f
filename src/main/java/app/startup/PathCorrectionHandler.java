/*
 * Rewrites a stored server certificate path once, on devices with a device admin. The rewrite
 * needs a "server_cert" path in the SDK secure preferences that starts with /data/user/0, and the
 * correction flag in GarnetPrefs must be unset. The path's user data prefix is then swapped for
 * the parent of this app's data directory. The new path is written back with a synchronous commit,
 * and the flag is set so later startups skip the work.
 */
package app.startup;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.context.handlers.HandlerChain;
import app.greenbox.storage.GarnetPrefs;
import app.sdk.SdkContextWrapper;
import app.sdkinfo.WsLog;
import app.util.EnrollmentUtils;

public class PathCorrectionHandler extends HandlerChain {

    public Context context;

    public PathCorrectionHandler(Context context) {
        this.context = context;
    }

    @Override
    public void process(SDKDataModel sdkDataModel) {
        begin(sdkDataModel);

        GarnetPrefs prefs = new GarnetPrefs(context);

        SharedPreferences sdkSecurePreferences = SdkContextWrapper.getInstance().getSecurePreferences();
        if (sdkSecurePreferences != null) {
            String certPath = sdkSecurePreferences.getString("server_cert", null);

            if (EnrollmentUtils.hasDeviceAdmin(AfwApp.getAppContext())) {
                if (!prefs.isAfwPathCorrected()) {
                    // An empty path, or one with any other prefix, leaves the flag unset, so the
                    // check repeats on the next startup.
                    if (!TextUtils.isEmpty(certPath) && certPath.startsWith("/data/user/0")) {
                        certPath = correctDataPath(certPath);
                        sdkSecurePreferences.edit().putString("server_cert", certPath).commit();
                        prefs.setAfwPathCorrected(true);
                    }
                }
            }
        } else {
            WsLog.logWarning("AFWPathCorrectionHandler", "SDK secure preference null");
        }

        complete(sdkDataModel);
    }

    // Replaces the user-specific data prefix with the data directory of the running app
    public final String correctDataPath(String path) {
        // For example, files dir /data/data/com.x/files with package com.x gives prefix
        // /data/data/, so /data/user/0/com.x/cert becomes /data/data/com.x/cert; only the first
        // /data/user/<digits>/ match is replaced.
        String dataDir = context.getFilesDir().getAbsolutePath();
        return path.replaceFirst("/data/user/\\d+/",
                dataDir.substring(0, dataDir.indexOf(context.getPackageName())));
    }
}
