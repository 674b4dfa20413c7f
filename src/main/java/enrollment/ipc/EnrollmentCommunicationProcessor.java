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

import kotlin.jvm.internal.DefaultConstructorMarker;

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
            Bundle response = post(bundle);
            return EnrollmentDelegationCallback.Response.Companion.fromValue(response != null ? Integer.valueOf(response.getInt("VALUE_KEY")) : null);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public String requestLaForgeToken(int target) throws CommunicationManager.ServiceException {
        Bundle bundle = new Bundle();
        bundle.putInt("REQUEST_KEY", 2);
        bundle.putInt("TOKEN_TARGET_KEY", target);
        Bundle response = get(bundle);
        if (response != null) {
            String token = response.getString("VALUE_KEY");
            if (token != null) return token;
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
            Bundle response = get(bundle);
            if (response != null) {
                String gsfId = response.getString("VALUE_KEY");
                if (gsfId != null) return gsfId;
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
            Bundle response = post(bundle);
            return response != null ? response.getBoolean("VALUE_KEY", false) : false;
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
