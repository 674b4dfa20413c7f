/*
 * Passes the context and ConfigurationManager unchanged to AppModule2.provideSecureStorage and
 * returns its NativeCICOProcessor. A null result throws NullPointerException through
 * Preconditions.
 */
package app.di;

import android.content.Context;

import app.config.ConfigurationManager;
import agent.nativecico.NativeCICOProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

 public final class ProvidesSecureStorageFactory {
	 public static NativeCICOProcessor provideSecureStorage(AppModule2 instance, Context context,
	      ConfigurationManager client) {
		 NativeCICOProcessor provided = instance.provideSecureStorage(context, client);
		 Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
		
		 return provided;
	 }
 }
