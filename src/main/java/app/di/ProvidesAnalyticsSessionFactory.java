/*
 * Produces a FirebaseRemoteConfigHub from AppModule2, taking its ConfigurationManager from the
 * given provider on every get(). The static provideAnalyticsSession form skips the provider. It
 * throws NullPointerException through Preconditions when the module returns null.
 */
package app.di;

import app.config.ConfigurationManager;
import app.remoteconfig.FirebaseRemoteConfigHub;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

 public final class ProvidesAnalyticsSessionFactory implements Factory<FirebaseRemoteConfigHub> {
	 public final AppModule2 module;
	 public final Provider<ConfigurationManager> configurationManagerProvider;
	
	 public ProvidesAnalyticsSessionFactory(AppModule2 module,
	      Provider<ConfigurationManager> configurationManagerProvider) {
		 this.module = module;
		 this.configurationManagerProvider = configurationManagerProvider;
	 }

	 @Override
	 public FirebaseRemoteConfigHub get() {
		 // Nothing is cached here. Whether repeated calls share one ConfigurationManager or one
		 // hub depends on the provider passed in and on AppModule2.
		 return provideAnalyticsSession(module, configurationManagerProvider.get());
	 }

	 public static ProvidesAnalyticsSessionFactory create(AppModule2 module,
	      Provider<ConfigurationManager> configurationManagerProvider) {
		 return new ProvidesAnalyticsSessionFactory(module, configurationManagerProvider);
	 }

	 public static FirebaseRemoteConfigHub provideAnalyticsSession(AppModule2 instance,
	      ConfigurationManager analyticsEnabled) {
		 FirebaseRemoteConfigHub provided = instance.provideAnalyticsSession(analyticsEnabled);
		 Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");

		 return provided;
	 }
 }
