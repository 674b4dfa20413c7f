/*
 * Exposes the CookieManager from EnrollmentModule2, which returns Android's process-wide instance,
 * so every get() hands out the same object; a null from the module raises a NullPointerException.
 */
package app.enrollment.di;

import android.webkit.CookieManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CookieManagerFactory implements Factory<CookieManager> {

  public final EnrollmentModule2 module;

  public CookieManagerFactory(EnrollmentModule2 module) {
    this.module = module;
  }

  @Override
  public CookieManager get() {
    return provideCookieManager(module);
  }

  public static CookieManagerFactory create(EnrollmentModule2 module) {
    return new CookieManagerFactory(module);
  }

  public static CookieManager provideCookieManager(EnrollmentModule2 instance) {
    return Preconditions.checkNotNull(instance.provideCookieManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
