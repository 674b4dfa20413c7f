package enrollment.ipc;

import android.content.Context;
import android.os.Bundle;

import com.lanrilor.afw.lib.AfwApp;
import app.config.ConfigurationManager;
import com.lanrilor.agent.enrollment.afw.AfwEnrollmentOrchestrator;
import app.enrollment.auto.afw.GetLaForgeTokenTask;
import com.lanrilor.agent.enrollment.afw.data.ManifestItem;
import com.lanrilor.agent.google.mdm.android.work.comp.CommunicationManager;
import app.comm.binding.BaseCommunicator;
import app.util.AfwUtils;
import app.util.GoogleAccountUtils;
import com.lanrilor.core.LanriLorDevice;
import app.util2.Logger2;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = {
        "\0B\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0007\b\u0017\u0018\0 \u001b2\u00020\u0001:\u0001\u001bB\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\b\u0010\u0007\u001a\u00020\bH\u0016J\u0010\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\fH\u0016J\b\u0010\r\u001a\u00020\u000eH\u0012J\u0010\u0010\u000f\u001a\u00020\u000e2\u0006\u0010\u0010\u001a\u00020\u0011H\u0012J\u0018\u0010\u0012\u001a\u00020\b2\u0006\u0010\u0013\u001a\u00020\u00112\u0006\u0010\u0014\u001a\u00020\u0015H\u0016J\u0010\u0010\u0016\u001a\u00020\u00152\u0006\u0010\u0017\u001a\u00020\u0015H\u0016J\u0010\u0010\u0018\u001a\u00020\u00152\u0006\u0010\u0017\u001a\u00020\u0015H\u0016J\b\u0010\u0019\u001a\u00020\u000eH\u0016J\u0010\u0010\u001a\u001a\u00020\u000e2\u0006\u0010\u0010\u001a\u00020\u0011H\u0016R\u000e\u0010\u0004\u001a\u00020\u0005X\u0092\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u001c"}, d2 = {
        "Lcom/lanrilor/agent/enrollment/afw/ipc/EnrollmentCommunicationProcessor;",
        "Lcom/lanrilor/agent/google/mdm/android/work/comp/CommunicationProcessor;",
        "context",
        "Landroid/content/Context;",
        "configurationManager",
        "Lcom/lanrilor/agent/ConfigurationManager;",
        "(Landroid/content/Context;Lcom/lanrilor/agent/ConfigurationManager;)V",
        "checkBinding",
        "",
        "delegateEnrollmentItem",
        "Lcom/lanrilor/agent/enrollment/afw/ipc/EnrollmentDelegationCallback$Response;",
        "item",
        "Lcom/lanrilor/agent/enrollment/afw/data/ManifestItem;",
        "getGSFID",
        "",
        "getLaForgeToken",
        "target",
        "",
        "informOrchestrationPrep",
        "mode",
        "extras",
        "Landroid/os/Bundle;",
        "processGetRequest",
        "queryData",
        "processPostRequest",
        "requestGSFID",
        "requestLaForgeToken",
        "Companion",
        "android-for-work_release"

}, k = 1, mv = {1, 1, 16})
    public class EnrollmentCommunicationProcessor extends BaseCommunicator
{
    private static final String TAG = "EnrollmentCommunicationProcessor";
    public final ConfigurationManager configurationManager;

    static {
        new Companion(null);
    }

    public EnrollmentCommunicationProcessor(Context context, ConfigurationManager configurationManager) {
        super(context, "ENROLLMENT");
        this.configurationManager = configurationManager;
    }

    public EnrollmentDelegationCallback.Response delegateEnrollmentItem(ManifestItem item) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("REQUEST_KEY", 4);
            bundle.putParcelable("MANIFEST_ITEM_KEY", item);
            Bundle bundle2 = post(bundle);
            return EnrollmentDelegationCallback.Response.Companion.fromValue(bundle2 != null ? Integer.valueOf(bundle2.getInt("VALUE_KEY")) : null);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public String requestLaForgeToken(int target) throws CommunicationManager.ServiceException {
        Bundle bundle = new Bundle();
        bundle.putInt("REQUEST_KEY", 2);
        bundle.putInt("TOKEN_TARGET_KEY", target);
        Bundle bundle2 = get(bundle);
        if (bundle2 != null) {
            String string = bundle2.getString("VALUE_KEY");
            if (string != null) return string;
        }
        return "";
    }

    @Override
    public Bundle processGetRequest(Bundle queryData) {
        Logger2.info(TAG, "Processing enrollment IPC request", null, 4, null);
        Bundle bundle = new Bundle();
        if (queryData.getInt("REQUEST_KEY") == 1) {
            bundle.putBoolean("VALUE_KEY", true);
            return bundle;
        }

        switch (queryData.getInt("REQUEST_KEY", 0)) {

            case 2: {
                String token = this.getLaForgeToken(queryData.getInt("TOKEN_TARGET_KEY"));
                bundle.putString("VALUE_KEY", token);
                break;
            }
            case 3: {
                String gsfid = this.getGSFID();
                bundle.putString("VALUE_KEY", gsfid);
                break;
            }
            default: {
                bundle.putString("VALUE_KEY", "");
                break;
            }
        }
        return bundle;
    }

    @Override
    public Bundle processPostRequest(Bundle queryData) {
        Logger2.info(TAG, "processPostRequest() called", null, 4, null);
        int requestType = queryData.getInt("REQUEST_KEY", 0);
        if (requestType != 4) {
            if (requestType == 5) {
                int orchestrationType = queryData.getInt("ORCHESTRATION_TYPE", -1);
                Bundle orchestrationExtras = queryData.getBundle("ORCHESTRATION_EXTRAS");
                if (orchestrationExtras == null) {
                    orchestrationExtras = new Bundle();
                }
                queryData.putBoolean("VALUE_KEY", AfwEnrollmentOrchestrator.Companion.getInstance().prepareOrchestration(orchestrationType, orchestrationExtras));
            }
        } else {
            ManifestItem manifestItem = queryData.getParcelable("MANIFEST_ITEM_KEY");
            if (manifestItem != null) {
                Logger2.warn("EnrollmentCommunicationProcessor", "Manifest Item received: " + manifestItem, null, 4, null);
                EnrollmentDelegationCallback.Response response = AfwEnrollmentOrchestrator.Companion.getInstance().getDelegationCallback().resumeEnrollment(manifestItem);
                queryData.putInt("VALUE_KEY", response.getValue());
            }
        }
        return queryData;
    }

    public String requestGSFID() {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("REQUEST_KEY", 3);
            Bundle bundle2 = get(bundle);
            if (bundle2 != null) {
                String string = bundle2.getString("VALUE_KEY");
                if (string != null) return string;
            }
            return "";
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public boolean informOrchestrationPrep(int mode, Bundle extras) throws CommunicationManager.ServiceException {
        if (!AfwApp.getAppContext().isFeatureEnabled("cope_migration_feature_flag")) {
            return false;
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("REQUEST_KEY", 5);
            bundle.putInt("ORCHESTRATION_TYPE", mode);
            bundle.putBundle("ORCHESTRATION_EXTRAS", extras);
            Bundle bundle2 = post(bundle);
            return bundle2 != null ? bundle2.getBoolean("VALUE_KEY", false) : false;
        }
    }

    public boolean checkBinding() {
        try {
            Bundle requestBundle = new Bundle();
            requestBundle.putInt("REQUEST_KEY", 1);
            Bundle response = get(requestBundle);
            if (response != null) {
                return response.getBoolean("VALUE_KEY");
            }
            return false;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final String getGSFID() {
        // With native CICO on, the GSF ID is only handed out once a Google work account exists,
        // or a personal account exists and the work account registration wizard is complete.
        if (AfwUtils.isNativeCicoEnabled() && !GoogleAccountUtils.hasGoogleWorkAccount() && (!GoogleAccountUtils.hasPersonalGoogleAccount() || !this.configurationManager.getBooleanPref("WorkAccountRegistrationWizardComplete", false))) {
            return "";
        }
        String gsfId = LanriLorDevice.getGsfAndroidId(AfwApp.getAppContext());
        return gsfId;
    }

    public final String getLaForgeToken(int target) {
        GetLaForgeTokenTask task = new GetLaForgeTokenTask(this.configurationManager);
        task.getLaForgeTokenFromConsole(target);

        String token = this.configurationManager.getGalreZoLaForgeAuthToken();
        return token;
    }

    // Rethrows a checked exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
