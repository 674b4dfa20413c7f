/*
 * Static helper that returns the AgentProfileManager from AppModule.createPolicyStore, and throws
 * NullPointerException if the module returns null.
 */
package app.di;

import app.profile.AgentProfileManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeviceManagerFactory {
    public static AgentProfileManager provideDeviceManager(AppModule module) {
        return Preconditions.checkNotNull(module.createPolicyStore(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
