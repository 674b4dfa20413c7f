/*
 * Supplies AppModule's lifecycle-listener lookup function, either statically or through get() on
 * each request. A null function is rejected with NullPointerException through Preconditions.
 */
package app.di;

import ae.valnotra.MigrationLifecycleListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.jvm.functions.Function1;

 public final class ProvidesLifecycleListenerFunctionFactory implements
      Factory<Function1<Integer, MigrationLifecycleListener>> {
	 public final AppModule module;

	 public ProvidesLifecycleListenerFunctionFactory(AppModule module) {
		 this.module = module;
	 }

	 @Override
	 public Function1<Integer, MigrationLifecycleListener> get() {
		 return provideLifecycleListenerFunction(module);
	 }

	 public static Function1<Integer, MigrationLifecycleListener> provideLifecycleListenerFunction(AppModule instance) {
		 Function1<Integer, MigrationLifecycleListener> provided = instance.createLifecycleListenerFunction();
		 // The check covers the function, not what it returns. AppModule's lambda passes it yet
		 // maps every integer to null.
		 Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
		
		 return provided;
	 }
 }
