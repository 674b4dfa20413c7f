package app.enrollment.di;

import android.content.Context;
import android.webkit.CookieSyncManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides the cookie sync manager of the SAML step (EnrollmentModule2.provideCookieSyncManager).
 */
public final class CookieSyncManagerFactory implements Factory<CookieSyncManager> {
    public final EnrollmentModule2 module;
    public final Provider<Context> contextProvider;

    public CookieSyncManagerFactory(EnrollmentModule2 module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public CookieSyncManager get() {
        // The context is fetched from its provider on every get() and then passed to the module.
        return provide(module, contextProvider.get());
    }

    public static CookieSyncManagerFactory create(EnrollmentModule2 module, Provider<Context> contextProvider) {
        return new CookieSyncManagerFactory(module, contextProvider);
    }

    public static CookieSyncManager provide(EnrollmentModule2 instance, Context context) {
        // A null from provideCookieSyncManager fails here with a NullPointerException carrying
        // this message.
        return Preconditions.checkNotNull(instance.provideCookieSyncManager(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
