/*
 * Builds the reply to a migration-entity request from stored settings, profile data and user info.
 * handle first passes the configured device services host through normalizeHost; an empty result
 * ends with RESULT FAILURE. Otherwise a MigrationEntity carrying the profile password, device UID,
 * normalized host and server details is added as a Parcelable under MIGRATION_ENTITY. The incoming
 * bundle is never read.
 */
package app.migration.commands;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.migration.app.data.MigrationEntity;

import app.config.ConfigurationManager;
import app.greenbox.storage.UserInfoPreferences;
import app.migration.handler.RequestHandler;
import app.migration.request.ProfileSettings;

public class MigrationEntityHandler implements RequestHandler {

    @NonNull
    public final ConfigurationManager settings;
    @NonNull
    public final AfwApp app;
    @NonNull
    public final ProfileSettings deviceInfo;
    @NonNull
    public final UserInfoPreferences userInfo;


    public MigrationEntityHandler(@NonNull ConfigurationManager settings, @NonNull AfwApp app, @NonNull ProfileSettings deviceInfo, @NonNull UserInfoPreferences userInfo) {
        this.settings = settings;
        this.app = app;
        this.deviceInfo = deviceInfo;
        this.userInfo = userInfo;
    }

    @NonNull
    @Override
    public Bundle handle(@Nullable Bundle data) {

        Bundle bundle = new Bundle();

        // The preference defaults to an empty string, which normalizeHost passes through as empty,
        // so a missing host yields FAILURE.
        String serverUrl = normalizeHost(settings.getStringPref("deviceServicesHost", ""));
        if (TextUtils.isEmpty(serverUrl)) {
            bundle.putString("RESULT", "FAILURE");
            return bundle;
        }

        MigrationEntity entity = new MigrationEntity(deviceInfo.getPassword(), getDeviceUid(), serverUrl, settings.getEnvironment(), userInfo.getUsername(),
                settings.getConsoleVersion(), deviceInfo.getDomain(), deviceInfo.getPrimaryServer(), deviceInfo.getEapIdentity(), deviceInfo.getSecondaryServer());
        bundle.putString("RESULT", "SUCCESS");
        bundle.putParcelable("MIGRATION_ENTITY", entity);
        return bundle;
    }

    @NonNull
    public final String getDeviceUid() {
        return LanriLorDevice.getAwDeviceUid(app);
    }

    @NonNull
    public final String normalizeHost(String serverUrl) {

        if (TextUtils.isEmpty(serverUrl)) {
            return "";
        }

        serverUrl = serverUrl.toLowerCase().trim();
        if (!serverUrl.startsWith("http://") && !serverUrl.startsWith("https://")) {
            serverUrl = "https://" + serverUrl;
        }

        Uri uri = Uri.parse(serverUrl);
        String host = uri.getHost();
        return "https://" + host;
    }
}
