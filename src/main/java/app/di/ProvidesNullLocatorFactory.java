/*
 * Static provider for the ProfileTablesCommunicationProcessor from AppModule2.provideNullLocator.
 * A null result throws NullPointerException through Preconditions.
 */
package app.di;

import app.comm.binding.ProfileTablesCommunicationProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

 public final class ProvidesNullLocatorFactory {
	 public static ProfileTablesCommunicationProcessor provideNullLocator(AppModule2 instance) {
		 ProfileTablesCommunicationProcessor provided = instance.provideNullLocator();
		 Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
		
		 return provided;
	 }
 }
