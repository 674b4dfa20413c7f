package app.profile.afw;

import com.lanrilor.afw.lib.AfwApp;

import app.db2.ProfileDbAdapter;
import app.util.SchedulerProvider;

import injection.FieldInjector;

/**
 * Writes dependencies into a ScepProfileGroup's fields. The method names do not always match the
 * field they fill.
 */
public final class ProfileGroupInjector implements FieldInjector<ScepProfileGroup> {

  public static void injectAfwApp(ScepProfileGroup instance, AfwApp afwApp) {
    instance.context = afwApp;
  }

  public static void injectProfileManager(
      ScepProfileGroup instance, ProfileDbAdapter profileDBAdapter) {
    instance.profileDBAdapter = profileDBAdapter;
  }

  /**
   * Despite its name, this stores the scheduler provider in dispatcherProvider, not a proxy
   * setting.
   */
  public static void injectProxySettings(
      ScepProfileGroup instance, SchedulerProvider dispatcherProvider) {
    instance.dispatcherProvider = dispatcherProvider;
  }
}
