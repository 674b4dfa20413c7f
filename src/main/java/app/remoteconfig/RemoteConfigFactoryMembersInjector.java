package app.remoteconfig;

public final class RemoteConfigFactoryMembersInjector implements e.b<RemoteConfigFactory> {
    /**
     * Sets the provider field used by getHubFirebaseRemoteConfig.
     */
    public static void injectHubFirebaseRemoteConfig(RemoteConfigFactory remoteConfigFactory, e.a<FirebaseRemoteConfigHub> hubFirebaseRemoteConfig) {
        remoteConfigFactory.hubFirebaseRemoteConfig = hubFirebaseRemoteConfig;
    }
}
