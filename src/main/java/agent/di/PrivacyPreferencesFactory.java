package agent.di;

import android.content.Context;

import app.analytics2.PrivacyPreferences;
import app.di.AppModule;
import dagger.internal.Factory;

import javax.inject.Provider;

/** Dagger factory: a new PrivacyPreferences on the component's context on every get(). */
public final class PrivacyPreferencesFactory implements Factory<PrivacyPreferences> {

    public final AppModule module;
    public final Provider<Context> contextProvider;

    public PrivacyPreferencesFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static PrivacyPreferencesFactory create(AppModule module, Provider<Context> contextProvider) {
        return new PrivacyPreferencesFactory(module, contextProvider);
    }

    @Override
    public PrivacyPreferences get() {
        // Nothing is cached here: every injection gets a new PrivacyPreferences on the provider's
        // current context.
        return new PrivacyPreferences(contextProvider.get());
    }
}
