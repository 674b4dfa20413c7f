/*
 * Static setters that place an AfwApp, a DevicePolicy and a ProfileDbAdapter into an
 * AEGlobalProxyProfileGroup's fields, each independent of the others and needing no call order.
 */
package app.profile.afw;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.profile.group.google.mdm.AEGlobalProxyProfileGroup;

import app.db.AgentProfileDBAdapter;
import app.db2.ProfileDbAdapter;
import app.devicepolicy.DevicePolicy;

import injection.FieldInjector;

public final class ProxyGroupInjector implements FieldInjector<AEGlobalProxyProfileGroup> {

  public static void injectAfwApp(AEGlobalProxyProfileGroup instance, AfwApp afwApp) {
    instance.context = afwApp;
  }

  public static void injectPolicyManager(
      AEGlobalProxyProfileGroup instance, DevicePolicy devicePolicyManager) {
    instance.afwManager = devicePolicyManager;
  }

  public static void injectProfileManager(
      AEGlobalProxyProfileGroup instance, ProfileDbAdapter profileDBAdapter) {
    // The cast throws ClassCastException unless the adapter passed in is an AgentProfileDBAdapter.
    instance.profileDBAdapter = (AgentProfileDBAdapter) profileDBAdapter;
  }
}
