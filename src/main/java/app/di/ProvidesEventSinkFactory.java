/*
 * Returns the StatusCallback made by AppModule2.provideEventSink, failing with
 * NullPointerException through Preconditions when that is null.
 */
package app.di;

import app.enrollment.callback.StatusCallback;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

 public final class ProvidesEventSinkFactory {
	 public static StatusCallback provideEventSink(AppModule2 instance) {
		 StatusCallback provided = instance.provideEventSink();
		 Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
		
		 return provided;
	 }
 }
