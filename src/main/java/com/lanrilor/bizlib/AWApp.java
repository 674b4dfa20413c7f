/*
 * Android application class that keeps process-wide static state: the running context, captured
 * when the framework calls onCreate, and a client info object that either constructor stores and
 * the static getters read. Because both fields are static, each new instance replaces the client
 * info for all callers, and the test setters can swap either value without any application
 * running.
 */
package com.lanrilor.bizlib;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import app.error.BizLibClientInfo;
import app.error.BizLibEventLog;
import app.profile2.ProfileRegistry;

public class AWApp extends Application {

    public static Context instance;
    /**
     * Starts as the library default until a constructor or setBizLibClient replaces it.
     */
    public static BizLibClientInfo sIBizLibClientInfo = BizLibClientInfo.DEFAULT;

    public static Context getAppContext() {
        return instance;
    }

    /**
     * Builds a fixed client info whose base authority is the given string; its open provider is
     * disabled with version 0, it has no event log or profile registry, and it allows no calling
     * package.
     */
    public AWApp(String content) {
        this(new BizLibClientInfo() {

            @Override
            public ClientInfo getOpenProviderInfo() {
                return new BizLibClientInfo.ClientInfo() {

                    @Override
                    public boolean isEnabled() {
                        return false;
                    }

                    @Override
                    public int getVersionCode() {
                        return 0;
                    }

                    @Override
                    public String getAuthority() {
                        return "com.lanrilor.bizlib.test.provider";
                    }
                };
            }

            @Override
            public String getBaseAuthority() {
                return content;
            }

            @Nullable
            @Override
            public BizLibEventLog getEventLog() {
                return null;
            }

            @Override
            public boolean isPackageAllowed(String callingPackageName) {
                return false;
            }

            @Override
            public ProfileRegistry getProfileRegistry() {
                return null;
            }
        });
    }

    public AWApp(BizLibClientInfo clientInfo) {
        sIBizLibClientInfo = clientInfo;
    }

    public static String getOpenProviderBaseAuthority() {
        // Returns null rather than failing when the client info reports no open provider.
        BizLibClientInfo.ClientInfo clientInfo = sIBizLibClientInfo.getOpenProviderInfo();
        return clientInfo == null ? null : clientInfo.getAuthority();
    }

    public static String getProviderBaseAuthority() {
        return sIBizLibClientInfo.getBaseAuthority();
    }

    public static BizLibClientInfo getBizLibClientInfo() {
        return sIBizLibClientInfo;
    }

    //intended for unit tests only: provides a Context when no AWApp is running.
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public static void setInstance(Context context) {
        instance = context;
    }

    @Override
    public void onCreate() {
        // Set before the superclass callback so that anything it triggers can already reach the
        // context through getAppContext.
        instance = this;
        super.onCreate();
    }

    //intended for unit tests only: replaces the client info.
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public static void setBizLibClient(BizLibClientInfo clientInfo) {
        sIBizLibClientInfo = clientInfo;
    }
}
