/*
 * When AFW activation finishes, onDone registers security event listeners and stores the
 * registration time. Then, only if enrollment settings are configured, it starts an asynchronous
 * MDM-enrolled event send and clears those settings. The handler passes itself to the event
 * sender.
 */
package app.auth.ui;

import android.content.Context;

import com.lanrilor.greenclient.GreenboxClient;

import app.config.ConfigurationManager;
import app.security.events.EventListenerRegistrar;
import app.device.registration.RegistrationTimeStore;
import app.greenbox.server.DoneCallback;
import app.sdkinfo.WsLog;
import greenbox.auth.cookie.MdmEnrolledEventSender;

/**
 * Activation handler that updates registration time, and if the device has been direct-enrolled,
 * clears that data, after AFW activation is completed.
 */
public class ActivationHandler implements DoneCallback {

  public final Context context;
  public final GreenboxClient greenboxClient;
  public ConfigurationManager preferences;
  public final String tag = ActivationHandler.class.toString();

  public ActivationHandler(Context context, GreenboxClient greenboxClient) {
    this.context = context;
    this.greenboxClient = greenboxClient;
    // The singleton settings store. Its enrollment flag gates notifyMdmEnrolled, and
    // clearDirectEnrollment clears it.
    preferences = ConfigurationManager.getInstance();
  }

  @Override
  public void onDone() {
    // The registration time is updated on every completion, before the enrollment check runs.
    updateRegistrationTime();
    notifyMdmEnrolled();
  }

  public final void clearDirectEnrollment() {
    preferences.clearEnrollmentSettings();
    WsLog.logInfo(tag, "Direct enrollment data cleared after AFW DE.");
  }

  public final boolean isDirectEnrolled() {
    return preferences.isEnrollmentConfigured();
  }

  public final void notifyMdmEnrolled() {
    if (isDirectEnrolled()) {
      WsLog.logInfo(tag, "DE GB: send MDM enrolled event to GB");
      // The send runs asynchronously with this handler passed in, and the settings below are
      // cleared without waiting for it to finish.
      new MdmEnrolledEventSender(context).sendEventAsync(this);

      clearDirectEnrollment();
    }
  }

  public final void updateRegistrationTime() {
    WsLog.logInfo(tag, "AFW activation complete, updating registration time.");
    // The registrar is built from the client's AFW library and registered before the time is
    // stored.
    EventListenerRegistrar eventListenerRegistrar = EventListenerRegistrar.getInstance(
        greenboxClient.getAndroidForWorkLibrary(), context);
    eventListenerRegistrar.register();
    RegistrationTimeStore registrationTimeStore = new RegistrationTimeStore(context);
    registrationTimeStore.updateRegistrationTime();
  }
}
