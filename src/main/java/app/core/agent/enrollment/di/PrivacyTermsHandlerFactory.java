package app.core.agent.enrollment.di;

import android.content.Context;

import app.analytics2.PrivacyPreferences;
import app.enrollment.di.EnrollmentModule;
import app.enrollment.message.Device;
import app.enrollment.message.EnrollmentData2;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/** Dagger factory for EnrollmentModule.provideSharedPrefsHelper: the privacy step's handler. */
public final class PrivacyTermsHandlerFactory implements Factory<EnrollmentData2> {

    public final EnrollmentModule module;
    public final Provider<Context> contextProvider;
    public final Provider<Device> deviceProvider;
    public final Provider<PrivacyPreferences> privacyPreferencesProvider;

    public PrivacyTermsHandlerFactory(EnrollmentModule module, Provider<Context> contextProvider,
            Provider<Device> deviceProvider, Provider<PrivacyPreferences> privacyPreferencesProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.deviceProvider = deviceProvider;
        this.privacyPreferencesProvider = privacyPreferencesProvider;
    }

    public static PrivacyTermsHandlerFactory create(EnrollmentModule module, Provider<Context> contextProvider,
            Provider<Device> deviceProvider, Provider<PrivacyPreferences> privacyPreferencesProvider) {
        return new PrivacyTermsHandlerFactory(module, contextProvider, deviceProvider, privacyPreferencesProvider);
    }

    /**
     * The three dependencies are resolved at each get() call. The module must not return null;
     * checkNotNull throws NullPointerException with the message.
     */
    @Override
    public EnrollmentData2 get() {
        return Preconditions.checkNotNull(module.provideSharedPrefsHelper(contextProvider.get(), deviceProvider.get(),
                privacyPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
