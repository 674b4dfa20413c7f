/*
 * Supplies remote config implementations by type code. Its hub dependency is injected from the
 * application's injection component by the instance initializer, which runs in every constructor.
 */
package app.remoteconfig;

import com.lanrilor.afw.lib.AfwApp;

import app.util2.Logger2;

import dagger.Lazy;

import kotlin.jvm.internal.Intrinsics;

public class RemoteConfigFactory {

    public Lazy<FirebaseRemoteConfigHub> hubFirebaseRemoteConfig;

    {
        AfwApp appContext = AfwApp.getAppContext();
        Intrinsics.checkExpressionValueIsNotNull(appContext, "AfwApp.getAppContext()");
        appContext.getAfwInjectionComponent().inject(this);
    }

    public Lazy<FirebaseRemoteConfigHub> getHubFirebaseRemoteConfig() {
        Lazy<FirebaseRemoteConfigHub> config = hubFirebaseRemoteConfig;
        if (config == null) {
            Intrinsics.throwUninitializedPropertyAccessException("hubFirebaseRemoteConfig");
            throw null;
        }
        return config;
    }

    /**
     * Only type 0 is known; it returns the lazily supplied hub, cast to RemoteConfigCallback. Any
     * other value logs an error and returns null.
     */
    public RemoteConfigCallback create(int i) {
        if (i != 0) {
            Logger2.e("RemoteConfigFactory", "Invalid remote config type", null);
            return null;
        }
        return (RemoteConfigCallback) getHubFirebaseRemoteConfig().get();
    }



}
