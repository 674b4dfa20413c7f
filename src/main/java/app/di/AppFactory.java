/*
 * Supplies the AfwApp instance for injection by delegating to AppModule2.provideAfwApp, and fails
 * fast with a NullPointerException if the module returns null.
 */
package app.di;

import com.lanrilor.afw.lib.AfwApp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppFactory implements Factory<AfwApp> {
    public final AppModule2 module;

    public AppFactory(AppModule2 module) {
        this.module = module;
    }

    @Override // Provider
    public AfwApp get() {
        return provideAfwApp(this.module);
    }

    public static AppFactory create(AppModule2 module) {
        return new AppFactory(module);
    }

    /**
     * Both get() and outside callers use this static form. Each call asks the module again, and
     * nothing is cached here.
     */
    public static AfwApp provideAfwApp(AppModule2 module) {
        return Preconditions.checkNotNull(module.provideAfwApp(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
