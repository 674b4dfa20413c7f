package app.util2;

import android.content.Context;

import com.lanrilor.core.compliance.AWReportingConfig;
import com.lanrilor.core.compliance.ComplianceAction;
import com.lanrilor.core.compliance.ComplianceTaskResult;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;

import app.appwrapper2.SdkDataWiper;
import app.compliance.ComplianceConfiguration;
import app.compliance.ComplianceResultListener;
import app.compliance.ComplianceStore;
import app.compliance.InactiveComplianceDelegate;

import org.koin.java.KoinJavaComponent;

import java.util.List;

/**
 * The app's side of the compliance engine: sets it up with the app's scheduler and reporter, and
 * wipes the app data when a result asks for a wipe.
 */
public final class ComplianceManager {

    /**
     * Held here because the engine keeps its listeners weakly.
     */
    private static final ComplianceResultListener WIPE_LISTENER =
            results -> performComplianceWipeActionIfNonCompliant();

    private ComplianceManager() {
    }

    public static void initCompliance() {
        Context context = KoinJavaComponent.get(Context.class);
        // Fully qualified because this class has the same simple name.
        app.compliance.ComplianceManager.INSTANCE.init(context, new ComplianceConfiguration.Builder()
                .setAppDelegate(new InactiveComplianceDelegate(context))
                .setReporter(new AWReportingConfig())
                .build());
    }

    public static void registerComplianceListener() {
        // The same listener instance is needed for unregister to find it.
        app.compliance.ComplianceManager.INSTANCE.registerListener(WIPE_LISTENER);
    }

    public static void unregisterComplianceListener() {
        app.compliance.ComplianceManager.INSTANCE.unregisterListener(WIPE_LISTENER);
    }

    public static void clearCompliance() {
        app.compliance.ComplianceManager.INSTANCE.clearCompliance();
    }

    /**
     * Wipes the app data when a stored result is non-compliant with a wipe action; the result's
     * reason code goes with the wipe.
     *
     * @return true when the app data was wiped
     */
    public static boolean performComplianceWipeActionIfNonCompliant() {
        // WIPE is checked before WIPE_APP_DATA. The first action with any non-compliant result
        // wipes, and only its first result's payload is used.
        for (ComplianceAction action : new ComplianceAction[]{ComplianceAction.WIPE, ComplianceAction.WIPE_APP_DATA}) {
            List<ComplianceTaskResult> results = ComplianceStore.instance.getNonCompliantResults(action);
            if (!results.isEmpty()) {
                Object payload = results.get(0).getPayload();
                // A payload that is not a ClearReasonCode, including null, is reported as
                // NON_COMPLIANT.
                ClearReasonCode code = payload instanceof ClearReasonCode ? (ClearReasonCode) payload : ClearReasonCode.NON_COMPLIANT;
                Logger2.warn("ComplianceManager", "Non-compliant with action " + action + ": wiping app data", null);
                new SdkDataWiper(KoinJavaComponent.get(Context.class)).clearAppData(code);
                // At most one wipe per call.
                return true;
            }
        }
        return false;
    }
}
