package agent.di;

import android.content.Context;

import app.analytics2.PrivacyPolicyManager;
import app.di.AppModule;
import dagger.internal.Factory;

import javax.inject.Provider;

/** Dagger factory: a new PrivacyPolicyManager on the component's context on every get(). */
public final class PrivacyPolicyManagerFactory implements Factory<PrivacyPolicyManager> {

    public final AppModule module;
    public final Provider<Context> contextProvider;

    public PrivacyPolicyManagerFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static PrivacyPolicyManagerFactory create(AppModule module, Provider<Context> contextProvider) {
        return new PrivacyPolicyManagerFactory(module, contextProvider);
    }

    @Override
    public PrivacyPolicyManager get() {
        // Nothing is cached here: two injections get two managers, each on the context that the
        // provider gives at that moment.
        return new PrivacyPolicyManager(contextProvider.get());
    }
}
