/*
 * Carries device capability values between this app and a peer DPC over BaseCommunicator, using
 * integer request keys 1 to 5. When answering, processGetRequest maps each key to a
 * DeviceCapabilitySampler getter and puts its value under RESULT. When asking,
 * getSampleFromPeerDPC sends the same key through the inherited get and unwraps RESULT. The
 * sampler's getters call getSampleFromPeerDPC and mostly fall back to local values when it returns
 * null or an unexpected type.
 */
package d.a.c.i0.devicecapability;

import android.content.Context;
import android.os.Bundle;

import com.lanrilor.agent.google.mdm.android.work.comp.CommunicationManager;

import app.comm.binding.BaseCommunicator;
import app.credential.logging.Logger;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class DeviceCapabilityCommunicationProcessor extends BaseCommunicator {
   private static final String LOG_TAG = "DeviceCapabilityCommunicationProcessor";

   static {
      new Companion(null);
   }

   public DeviceCapabilityCommunicationProcessor(Context context) {
      super(context, "DEVICE_CAPABILITY_COMM_PROCESSOR");
   }

   @Override
   public Bundle processGetRequest(Bundle queryData) {
      Bundle result = new Bundle();
      // Bundle.getInt yields 0 for a missing key, which reaches the default branch and returns an
      // empty bundle.
      int requestKey = queryData.getInt("REQUEST_KEY");
      switch(requestKey) {
      case 1:
         result.putString("RESULT", DeviceCapabilitySampler.getCurrentEnterpriseVersion());
         return result;
      case 2:
         result.putInt("RESULT", DeviceCapabilitySampler.getPolicyVersion());
         return result;
      case 3:
         result.putInt("RESULT", DeviceCapabilitySampler.getAuthenticationLevel());
         return result;
      case 4:
         result.putInt("RESULT", DeviceCapabilitySampler.getCopeOsVersion());
         return result;
      case 5:
         // Breaks instead of returning, but the same bundle is returned just below.
         result.putBoolean("RESULT", DeviceCapabilitySampler.isCopeMigrationEnabled());
         break;
      default:
         return result;
      }

      return result;
   }

   @Override
   public Bundle processPostRequest(Bundle queryData) {
      return new Bundle();
   }

   // asks the peer DPC for the sample stored under the given key
   public <T> T getSampleFromPeerDPC(int key) {
      Logger.debug(LOG_TAG, "getSampleFromPeerDPC()  " + key);
      Bundle request = new Bundle();
      request.putInt("REQUEST_KEY", key);

      try {
         // A null response, or one without RESULT, falls through to the null return.
         Bundle response = this.get(request);
         if (response != null && response.containsKey("RESULT")) {
            // The cast is unchecked; the callers in DeviceCapabilitySampler take the value as
            // Object and test it with instanceof.
            return (T) response.get("RESULT");
         }
      } catch (CommunicationManager.ServiceException e) {
         Logger.errorWithCause(LOG_TAG, "Communication Manager Service exception", e);
      } catch (ClassCastException e) {
         Logger.errorWithCause(LOG_TAG, "Improper return type requested for key " + key, e);
      }
      return null;
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
