/*
 * Static provider for the SessionSupplier from AppModule2.provideIdentityFactory; a null result
 * throws NullPointerException through Preconditions.
 */
package app.di;

import app.enrollment.callback.SessionSupplier;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

 public final class ProvidesIdentityFactoryFactory {
	 public static SessionSupplier provideIdentityFactory(AppModule2 instance) {
		 SessionSupplier provided = instance.provideIdentityFactory();
		 Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
		
		 return provided;
	 }
 }
