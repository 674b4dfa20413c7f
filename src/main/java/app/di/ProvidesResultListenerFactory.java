/*
 * Static provider for the ProfileCallback from AppModule2.provideResultListener; a null result
 * throws NullPointerException through Preconditions.
 */
package app.di;

import app.profile.ProfileCallback;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

 public final class ProvidesResultListenerFactory {
	 public static ProfileCallback provideResultListener(AppModule2 instance) {
		 ProfileCallback provided = instance.provideResultListener();
		 Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
		
		 return provided;
	 }
 }
