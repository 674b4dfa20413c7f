/*
 * A device admin service for API 26 and later; when the system creates it, it registers the
 * account management whitelist enforcer's continuous enforcement with itself.
 */
package com.lanrilor.agent;

import android.annotation.TargetApi;
import android.app.admin.DeviceAdminService;

import com.google.android.apps.work.dpcsupport.AccountManagementWhitelistEnforcer;

import app.util2.Reporter;

/**
 * DeviceAdminService that keeps the account management whitelist enforcer registered.
 */
@TargetApi(26)
public class GalreZoDeviceAdminService extends DeviceAdminService {

    @Override
    public void onCreate() {
        super.onCreate();
        Reporter.info("GalreZoDeviceAdminService","onCreate()");
        AccountManagementWhitelistEnforcer.ContinuousEnforcer.registerWith(this);
    }
}
