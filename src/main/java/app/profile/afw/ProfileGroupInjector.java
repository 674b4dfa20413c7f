/*
 * Static setters that write an AfwApp, a ProfileDbAdapter and a SchedulerProvider straight into an
 * AEScepCertificateProfileGroup's fields. Each setter is independent of the others, needs no call
 * order and replaces whatever the field held.
 */
package app.profile.afw;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.profile.group.google.mdm.AEScepCertificateProfileGroup;

import app.db.AgentProfileDBAdapter;
import app.db2.ProfileDbAdapter;
import app.util.SchedulerProvider;

import injection.FieldInjector;

/**
 * Writes dependencies into an AEScepCertificateProfileGroup's fields. The method names do not always match the
 * field they fill.
 */
public final class ProfileGroupInjector implements FieldInjector<AEScepCertificateProfileGroup> {

  public static void injectAfwApp(AEScepCertificateProfileGroup instance, AfwApp afwApp) {
    instance.context = afwApp;
  }

  public static void injectProfileManager(
      AEScepCertificateProfileGroup instance, ProfileDbAdapter profileDBAdapter) {
    // The adapter must be an AgentProfileDBAdapter; any other ProfileDbAdapter makes this cast
    // throw ClassCastException.
    instance.profileDBAdapter = (AgentProfileDBAdapter) profileDBAdapter;
  }

  public static void injectProxySettings(
      AEScepCertificateProfileGroup instance, SchedulerProvider dispatcherProvider) {
    instance.dispatcherProvider = dispatcherProvider;
  }
}
