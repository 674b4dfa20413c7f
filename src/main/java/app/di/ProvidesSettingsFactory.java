/*
 * Produces the ConfigurationManager from AppModule, which returns
 * ConfigurationManager.getInstance(). A null result throws NullPointerException through
 * Preconditions.
 */
package app.di;

import app.config.ConfigurationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

 public final class ProvidesSettingsFactory implements Factory<ConfigurationManager> {
	 public final AppModule settingsModule;
	
	 public ProvidesSettingsFactory(AppModule settingsModule) {
		 this.settingsModule = settingsModule;
	 }

	 @Override
	 public ConfigurationManager get() {
		 return provideSettings(settingsModule);
	 }

	 /**
	  * MigrationComponent wraps the factory made here in DoubleCheck, so within one component
	  * get() runs at most once.
	  */
	 public static ProvidesSettingsFactory create(AppModule settingsModule) {
		 return new ProvidesSettingsFactory(settingsModule);
	 }

	 public static ConfigurationManager provideSettings(AppModule instance) {
		 ConfigurationManager provided = instance.createConfigurationManager();
		 Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
		
		 return provided;
	 }
 }
