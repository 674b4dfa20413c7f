/*
 * Returns AppModule's AeMigrationManager, which is AeMigrationManager.getInstance(), and throws
 * NullPointerException through Preconditions if it is null.
 */
package app.di;

import ae.valnotra.AeMigrationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

 public final class ProvidesDeviceSettingsFactory {
	 public static AeMigrationManager provideDeviceSettings(AppModule instance) {
		 AeMigrationManager provided = instance.createDeviceSettings();
		 Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
		
		 return provided;
	 }
 }
