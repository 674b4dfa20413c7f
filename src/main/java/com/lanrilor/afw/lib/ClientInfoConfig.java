package com.lanrilor.afw.lib;

import androidx.annotation.NonNull;

import app.diagnostics.CrittercismWrapper;
import app.error.BizLibClientInfo;
import app.error.BizLibEventLog;
import app.profile2.ProfileRegistry;
import app.client.api.ApplicationInfo2;

/**
 * Wraps the {@link ApplicationInfo2} to provide data for the biz layer.
 */
public class ClientInfoConfig implements BizLibClientInfo {

    @NonNull
    public final ApplicationInfo2 clientInfo;

    /**
     * Standard constructor
     *
     * @param clientInfo The {@link ApplicationInfo2} providing data for this Adapter.
     */
    public ClientInfoConfig(@NonNull ApplicationInfo2 clientInfo) {
        this.clientInfo = clientInfo;
    }

    @Override
    public ProfileRegistry getProfileRegistry() {
        return clientInfo.getProfileTargetProvider();
    }

    @Override
    public String getPackageName() {
        return clientInfo.getPackageName();
    }

    /** The provider's authority: the client gives it as its package name. */
    @Override
    public String getBaseAuthority() {
        return clientInfo.getPackageName();
    }

    @Override
    public ClientInfo getClientInfo() {
        // A new adapter is built on each call.
        return new ClientInfoAdapter(this);
    }

    @Override
    public BizLibEventLog getEventLog() {
        // Needs AfwApp.getAppContext to be set, which onCreate does, so call this only after the
        // application has been created.
        return new CrittercismWrapper(AfwApp.getAppContext());
    }

    @Override
    public boolean isPackageInstalled(String packageId) {
        return clientInfo.isPackageInstalled(packageId);
    }
}
