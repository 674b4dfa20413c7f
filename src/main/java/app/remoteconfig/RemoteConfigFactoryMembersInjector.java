/*
 * Assigns the factory's lazy hub dependency directly to its public field during member injection.
 */
package app.remoteconfig;

import dagger.Lazy;

public final class RemoteConfigFactoryMembersInjector {
    public static void injectHubFirebaseRemoteConfig(RemoteConfigFactory remoteConfigFactory, Lazy<FirebaseRemoteConfigHub> hubFirebaseRemoteConfig) {
        remoteConfigFactory.hubFirebaseRemoteConfig = hubFirebaseRemoteConfig;
    }
}
