/*
 * Listener that reacts to SDK state and settings changes. The constructor registers it for
 * running-state changes, context-state changes and preference key changes. An initialized data
 * model reaching INITIALIZED or CONFIGURED triggers a parallel ready notification. REFRESH_HMAC
 * starts a session refresh. Changed keys can reapply offline and compromise restrictions, always
 * reset the log level and may refetch SDK certificates.
 */
package app.sdk.state;

import android.content.Context;

import com.lanrilor.apteligent.ApteligentServiceClient;
import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.certificate.CertificateManager;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKStateManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.state.SDKRunningState;

import com.lanrilor.core.compliance.AWComplianceHelper;
import app.log.ProfileLogInfoProvider;
import app.log.SdkLogManager;
import app.login.passcode.flow.SessionRefresher;
import app.sdk.context.SdkContextHolder;
import app.sdk.settings.KeysChangeListener;
import app.core.task.DefaultTaskExecutor;

import java.util.Set;

import org.koin.java.KoinJavaComponent;

public class SDKStateTracker implements SDKRunningState.StateChangeListener, KeysChangeListener, SDKContext.State.Listener {
    public Context context;
    public SDKStateManager stateManager;
    public SDKDataModel dataModel;
    public AWComplianceHelper offlineStore;

    public SDKStateTracker(final Context context, final SDKStateManager stateManager, final SDKDataModel dataModel) {

        offlineStore = KoinJavaComponent.get(AWComplianceHelper.class);

        this.context = context;
        this.stateManager = stateManager;
        stateManager.registerListener((SDKRunningState.StateChangeListener)this);
        stateManager.registerListener((SDKContext.State.Listener)this);
        SdkContextHolder.getContext().getPreferencesProvider().registerKeysListener(this);
        this.dataModel = dataModel;
    }

    @Override
    public void onStateChanged(SDKContext.State state) {
        // Both conditions are needed: the state must be INITIALIZED or CONFIGURED and the data
        // model must already be initialized.
        if(dataModel.isInitialized() && (state.equals(SDKContext.State.INITIALIZED) || state.equals(SDKContext.State.CONFIGURED))){
            DefaultTaskExecutor.runParallel(
                    ((ApteligentServiceClient.Helper) KoinJavaComponent.get(ApteligentServiceClient.Helper.class))::notifySDKIsReady);
        }
    }

    @Override
    public synchronized void onStateChanged(SDKRunningState oldState, SDKRunningState newState) {
        switch(newState) {
            case REFRESH_HMAC:
                SessionRefresher refresher = new SessionRefresher(this.context,
                        this.dataModel, this.stateManager);
                refresher.startRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onKeysChanged(Set<String> changedKeys) {
        for (String key : changedKeys) {
            // A prefix match is enough, and the break makes restrictions run once even when
            // several policy keys change together.
            if (key.startsWith("OfflineAccessPoliciesV2")
                    || key.startsWith("CompromisedPoliciesV2")) {
                offlineStore.executeRestrictions();
                break;
            }
        }
        // Runs on every key change, whatever the keys are, so the log level always follows the
        // current logging profile.
        SdkLogManager.INSTANCE.setLoggerLevel(
                ProfileLogInfoProvider.INSTANCE.getLoggingProfile((Context) KoinJavaComponent.get(Context.class),
                        (SDKManager) null
                ).getLogPriority());
        SDKContext sdkContext = KoinJavaComponent.get(SDKContext.class);
        // Certificates are fetched only outside development mode and when the SDK is not IDLE.
        if(!sdkContext.isDevelopment() && sdkContext.getState() != SDKContext.State.IDLE ) {
            KoinJavaComponent.get(CertificateManager.class).fetchSDKCertificates(false);
        }
    }
}
