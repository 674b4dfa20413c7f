/*
 * Read-only view of one app's package, version, signature, type and system flag, plus an
 * installed-package query and its profile registry.
 */
package app.client.api;

import com.lanrilor.afw.lib.contract.IClient;

import app.profile2.ProfileRegistry;

public interface ApplicationInfo2 {

    ProfileRegistry getProfileTargetProvider();
    boolean isPackageInstalled(String packageName);
    String getPackageName();
    String getVersionName();
    String getDisplayName();

    IClient.ApplicationType getApplicationType();
    boolean isSystemApp();
    String getSignature();
    int getVersionCode();
}
