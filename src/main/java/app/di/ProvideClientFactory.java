/*
 * Static helper that asks the module for a workspace client for the given context, throwing
 * NullPointerException if the module returns null.
 */
package app.di;

import android.content.Context;

import com.lanrilor.afw.lib.contract.IClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideClientFactory {
  public static IClient provideClient(AppModule2 instance, Context context) {
    return Preconditions.checkNotNull(instance.provideWorkspaceClient(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
