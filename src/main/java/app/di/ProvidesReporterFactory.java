/*
 * Returns the RemoteConfigFactory made by AppModule2.provideReporter, failing with
 * NullPointerException through Preconditions if it is null.
 */
package app.di;

import app.remoteconfig.RemoteConfigFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

 public final class ProvidesReporterFactory {
	 public static RemoteConfigFactory provideReporter(AppModule2 instance) {
		 RemoteConfigFactory provided = instance.provideReporter();
		 Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
		
		 return provided;
	 }
 }
