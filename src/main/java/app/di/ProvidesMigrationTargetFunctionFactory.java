/*
 * Supplies AppModule's migration-target lookup function, statically or per get(). A null function
 * throws NullPointerException through Preconditions.
 */
package app.di;

import ae.valnotra.MigrationTarget;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.jvm.functions.Function1;

 public final class ProvidesMigrationTargetFunctionFactory implements
      Factory<Function1<Integer, MigrationTarget>> {
	 public final AppModule module;

	 public ProvidesMigrationTargetFunctionFactory(AppModule module) {
		 this.module = module;
	 }

	 @Override
	 public Function1<Integer, MigrationTarget> get() {
		 return provideMigrationTargetFunction(module);
	 }

	 public static Function1<Integer, MigrationTarget> provideMigrationTargetFunction(AppModule instance) {
		 Function1<Integer, MigrationTarget> provided = instance.createMigrationTargetFunction();
		 // Only the function object is tested; AppModule's lambda is non-null but answers null for
		 // any integer.
		 Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
		
		 return provided;
	 }
 }
