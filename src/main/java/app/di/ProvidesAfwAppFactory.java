/*
 * Static provider that returns AppModule's createAfwApp result, throwing NullPointerException
 * through Preconditions when it is null.
 */
package app.di;

import com.lanrilor.afw.lib.AfwApp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

 public final class ProvidesAfwAppFactory {
	 public static AfwApp provideAfwApp(AppModule instance) {
		 AfwApp provided = instance.createAfwApp();
		 Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
		
		 return provided;
	 }
 }
