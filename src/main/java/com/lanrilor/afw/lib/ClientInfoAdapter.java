package com.lanrilor.afw.lib;

import androidx.annotation.NonNull;

import app.error.BizLibClientInfo;

/**
 * Exposes the version code and display name of the client info to the biz layer.
 */
public class ClientInfoAdapter implements BizLibClientInfo.ClientInfo {

    @NonNull
    public final ClientInfoConfig config;

    /**
     * Standard constructor
     *
     * @param config The {@link ClientInfoConfig} providing data for this Adapter.
     */
    public ClientInfoAdapter(@NonNull ClientInfoConfig config) {
        this.config = config;
    }

    @Override
    public int getVersionCode() {
        return config.clientInfo.getVersionCode();
    }

    @Override
    public String getDisplayName() {
        return config.clientInfo.getDisplayName();
    }

    /** The open provider's authority: the client names it as its display name. */
    @Override
    public String getAuthority() {
        return config.clientInfo.getDisplayName();
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
