/*
 * Injector type that adds nothing beyond the CrossProfileCallbacks methods it extends.
 */
package app.di;

import migration.ui.CrossProfileCallbacks;

 public interface AppInjector extends CrossProfileCallbacks {
 }
