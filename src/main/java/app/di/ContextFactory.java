/*
 * Supplies a Context from AppModule.createContext on every get() and rejects null with a
 * NullPointerException. Callers can use a factory instance through create, or call the static
 * provideContext directly.
 */
package app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
    public final AppModule module;

    public ContextFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return provideContext(module);
    }

    public static ContextFactory create(AppModule module) {
        return new ContextFactory(module);
    }

    public static Context provideContext(AppModule module) {
        return Preconditions.checkNotNull(module.createContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
