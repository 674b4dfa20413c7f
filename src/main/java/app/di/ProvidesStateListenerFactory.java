/*
 * Returns the CompletionCallback made by AppModule2.provideStateListener, failing with
 * NullPointerException through Preconditions when it is null.
 */
package app.di;

import app.enrollment.callback.CompletionCallback;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

 public final class ProvidesStateListenerFactory {
	 public static CompletionCallback provideStateListener(AppModule2 instance) {
		 CompletionCallback provided = instance.provideStateListener();
		 Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
		
		 return provided;
	 }
 }
