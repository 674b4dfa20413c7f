/*
 * Returns the MessageCallback made by AppModule2.provideNullGateway, failing with
 * NullPointerException through Preconditions if it is null.
 */
package app.di;

import app.enrollment.callback.MessageCallback;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

 public final class ProvidesNullGatewayFactory {
	 public static MessageCallback provideNullGateway(AppModule2 instance) {
		 MessageCallback provided = instance.provideNullGateway();
		 Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");

		 return provided;
	 }
 }
