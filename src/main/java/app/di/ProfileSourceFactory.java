/*
 * Supplies a StagingStateCallback from AppModule2 on every get(). The module builds a new
 * NullStagingListener each time, so injections share no instance unless this provider is scoped. A
 * null result throws NullPointerException.
 */
package app.di;

import app.enrollment.callback.staging.StagingStateCallback;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProfileSourceFactory implements Factory<StagingStateCallback> {
    public final AppModule2 module;

    public ProfileSourceFactory(AppModule2 module) {
        this.module = module;
    }

    @Override // Provider
    public StagingStateCallback get() {
        return provideProfileSource(this.module);
    }

    public static ProfileSourceFactory create(AppModule2 module) {
        return new ProfileSourceFactory(module);
    }

    public static StagingStateCallback provideProfileSource(AppModule2 module) {
        return Preconditions.checkNotNull(module.provideProfileSource(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
