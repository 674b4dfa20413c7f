/*
 * Supplies AppModule's class-lookup function, either through the static method or on each get(). A
 * null function is rejected with NullPointerException.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.jvm.functions.Function1;

 public final class ProvidesFunctionClassFactory implements
      Factory<Function1<Integer, Class<?>>> {
	 public final AppModule module;

	 public ProvidesFunctionClassFactory(AppModule module) {
		 this.module = module;
	 }

	 @Override
	 public Function1<Integer, Class<?>> get() {
		 return provideFunctionClass(module);
	 }

	 public static Function1<Integer, Class<?>> provideFunctionClass(AppModule instance) {
		 Function1<Integer, Class<?>> provided = instance.createFunctionClass();
		 // Only the function object is checked. AppModule's lambda passes this check yet returns
		 // null for every input.
		 Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
		
		 return provided;
	 }
 }
