/*
 * Static helper that wraps a StatusCallback in a new StatusTokenSupplier through AppModule2, and
 * throws NullPointerException if the module returns null.
 */
package app.di;

import app.enrollment.callback.StatusCallback;
import app.enrollment.callback.TokenSupplier;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProcessorFactory {
    public static TokenSupplier provideProcessor(AppModule2 module, StatusCallback sink) {
        return Preconditions.checkNotNull(module.provideProcessorFor(sink), "Cannot return null from a non-@Nullable @Provides method");
    }
}
