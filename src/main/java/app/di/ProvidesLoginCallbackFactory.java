/*
 * Factory for the EnrollmentCallback from AppModule2.provideLoginCallback. create wraps a module,
 * and get() asks the module on every request. A null result throws NullPointerException through
 * Preconditions.
 */
package app.di;

import app.enrollment.callback.EnrollmentCallback;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

 public final class ProvidesLoginCallbackFactory implements Factory<EnrollmentCallback> {
	 public final AppModule2 module;
	
	 public ProvidesLoginCallbackFactory(AppModule2 module) {
		 this.module = module;
	 }

	 @Override
	 public EnrollmentCallback get() {
		 // Nothing is cached, so each get() may return a different callback.
		 return provideLoginCallback(module);
	 }

	 public static ProvidesLoginCallbackFactory create(AppModule2 module) {
		 return new ProvidesLoginCallbackFactory(module);
	 }

	 public static EnrollmentCallback provideLoginCallback(AppModule2 instance) {
		 EnrollmentCallback provided = instance.provideLoginCallback();
		 Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");

		 return provided;
	 }
 }
