package app.remoteconfig;

import com.lanrilor.afw.lib.AfwApp;

import app.util2.Logger2;

import g.x.c.i_2;

public class RemoteConfigFactory {

    public e.a<FirebaseRemoteConfigHub> hubFirebaseRemoteConfig;

    {
        AfwApp appContext = AfwApp.getAppContext();
        i_2.a(appContext, "AfwApp.getAppContext()");
        appContext.getAfwInjectionComponent().inject(this);
    }

    /**
     * Throws if injection has not set the provider.
     */
    public e.a<FirebaseRemoteConfigHub> getHubFirebaseRemoteConfig() {
        e.a<FirebaseRemoteConfigHub> config = hubFirebaseRemoteConfig;
        if (config == null) {
            i_2.f("hubFirebaseRemoteConfig");
            throw null;
        }
        return config;
    }

    /**
     * Only type 0 is supported; any other type is logged and yields null.
     */
    public RemoteConfigCallback create(int i) {
        if (i != 0) {
            Logger2.e("RemoteConfigFactory", "Invalid remote config type", null);
            return null;
        }
        return (RemoteConfigCallback) getHubFirebaseRemoteConfig().get();
    }



}
