/*
 * Produces a DevicePolicy by calling AppModule2.provideFileStore with a Context taken from the
 * provider. A null result throws NullPointerException through Preconditions.
 */
package app.di;

import android.content.Context;

import app.devicepolicy.DevicePolicy;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

 public final class ProvidesContextFactory implements Factory<DevicePolicy> {
	 public final AppModule2 module;
	 public final Provider<Context> contextProvider;
	
	 public ProvidesContextFactory(AppModule2 module, Provider<Context> contextProvider) {
		 this.module = module;
		 this.contextProvider = contextProvider;
	 }

	 @Override
	 public DevicePolicy get() {
		 // get() resolves the context anew and caches nothing. Sharing one DevicePolicy takes a
		 // caching wrapper such as DoubleCheck.
		 return provideFileStore(module, contextProvider.get());
	 }

	 public static ProvidesContextFactory create(AppModule2 module,
	      Provider<Context> contextProvider) {
		 return new ProvidesContextFactory(module, contextProvider);
	 }

	 public static DevicePolicy provideFileStore(AppModule2 instance, Context context) {
		 DevicePolicy provided = instance.provideFileStore(context);
		 Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");

		 return provided;
	 }
 }
