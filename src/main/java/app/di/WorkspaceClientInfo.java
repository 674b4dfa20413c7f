/*
 * Answers every ApplicationInfo2 query with fixed values that ignore arguments and state. It gives
 * constant strings for the version name, display name, package name and signature, version code
 * 25, the workspace application type and system app true. No package is ever reported installed.
 */
package app.di;

import com.lanrilor.afw.lib.contract.IClient;
import com.lanrilor.bizlib.model.profiletarget.ProfileTarget;

import app.client.api.ApplicationInfo2;
import app.profile2.ProfileGroup;
import app.profile2.ProfileRegistry;

/**
 * Describes the WS1 client application.
 */
public class WorkspaceClientInfo implements ApplicationInfo2 {

    public WorkspaceClientInfo() {
    }

    @Override
    public String getVersionName() {
        return "com.lanrilor.vmworkspace.appwrapper.data.contentprovider";
    }

    @Override
    public boolean isPackageInstalled(String packageName) {
        // Returns false for any package name, including the one getPackageName reports.
        return false;
    }

    @Override
    public int getVersionCode() {
        return 25;
    }

    @Override
    public IClient.ApplicationType getApplicationType() {
        return IClient.ApplicationType.WORKSPACE;
    }

    @Override
    public String getDisplayName() {
        return "com.lanrilor.workspace.one.provider.open";
    }

    @Override
    public String getPackageName() {
        return "com.lanrilor.workspace.one.provider";
    }

    @Override
    public boolean isSystemApp() {
        return true;
    }

    @Override
    public String getSignature() {
        return "com.lanrilor.workspace.ui.passcode.StartupActivity";
    }

    @Override
    public ProfileRegistry getProfileTargetProvider() {
        // Returns a new registry object on each call. The registry finds no target for any key,
        // echoes each setting key back as its value, discards pending profiles, allows every key
        // and never reports ready.
        return new ProfileRegistry() {
            @Override
            public ProfileTarget getTargetFor(String s) {
                return null;
            }

            @Override
            public String getSetting(String s) {
                return s;
            }

            @Override
            public void addPendingProfile(ProfileGroup profileGroup) {
            }

            @Override
            public boolean isAllowed(String s) {
                return true;
            }

            @Override
            public boolean isReady() {
                return false;
            }
        };

    }

}
