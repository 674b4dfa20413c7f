package d.a.c.i0.devicecapability;

import android.content.Context;
import android.os.Bundle;

import com.lanrilor.agent.google.mdm.android.work.comp.CommunicationManager;

import app.comm.binding.BaseCommunicator;
import app.credential.logging.Logger;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(
   bv = {1, 0, 3},
   d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\b\u0017\u0018\0 \u000e2\u00020\u0001:\u0002\u000e\u000fB\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u001d\u0010\u0005\u001a\u0004\u0018\u0001H\u0006\"\u0004\b\0\u0010\u00062\u0006\u0010\u0007\u001a\u00020\bH\u0016\u00a2\u0006\u0002\u0010\tJ\u0010\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\u000bH\u0016J\u0010\u0010\r\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\u000bH\u0016\u00a8\u0006\u0010",
   d2 = {"Lcom/lanrilor/agent/valvazo/devicecapability/DeviceCapabilityCommunicationProcessor;", "Lcom/lanrilor/agent/google/mdm/android/work/comp/CommunicationProcessor;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "getSampleFromPeerDPC", "T", "key", "", "(I)Ljava/lang/Object;", "processGetRequest", "Landroid/os/Bundle;", "queryData", "processPostRequest", "Companion", "DeviceCapabilitySamplerKey", "android-for-work_release"},
   k = 1,
   mv = {1, 1, 16}
)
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
         Bundle response = this.get(request);
         if (response != null && response.containsKey("RESULT")) {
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
