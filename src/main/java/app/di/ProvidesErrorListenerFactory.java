/*
 * Static provider for the ErrorCallback from AppModule2.provideErrorListener; a null result throws
 * NullPointerException through Preconditions.
 */
package app.di;

import app.enrollment.callback.ErrorCallback;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

 public final class ProvidesErrorListenerFactory {
	 public static ErrorCallback provideErrorListener(AppModule2 instance) {
		 ErrorCallback provided = instance.provideErrorListener();
		 Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
		
		 return provided;
	 }
 }
