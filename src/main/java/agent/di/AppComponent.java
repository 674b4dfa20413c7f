package agent.di;

import com.lanrilor.agent.command.ICloudCommunicationMgr;
import com.lanrilor.agent.delegate.afw.migration.WifiProfileMigrator;
import com.lanrilor.agent.profile.group.google.mdm.AEGlobalProxyProfileGroup;
import com.lanrilor.agent.remoteconfig.RemoteConfigWorker;
import com.lanrilor.agent.ui.activity.BaseOnboardingActivity;
import com.lanrilor.agent.ui.activity.PrivacyNoticeActivity;
import com.lanrilor.agent.ui.activity.ValidateUsernameActivity;
import com.lanrilor.agent.ui.activity.ValidateVIDMGroupIdentifierActivity;
import com.lanrilor.agent.ui.activity.ValidateVIDMLoginCredentialsActivity;
import com.lanrilor.agent.ui.activity.compliance.PolicyComplianceActivity;

import agent.nativecico.NativeCICOProcessor;
import app.agent.command.CommandHandler;
import app.comm.binding.ProfileTablesCommunicationProcessor;
import app.db2.ProfileDbAdapter;
import app.enrollment.auto.EnrollmentSendTask;
import app.enrollment.callback.CompletionCallback;
import app.enrollment.callback.EnrollmentCallback;
import app.enrollment.callback.ErrorCallback;
import app.enrollment.callback.MessageCallback;
import app.enrollment.callback.SessionSupplier;
import app.enrollment.chain.ValidateGroupIdentifierHandler;
import app.health.auth.DataStore;
import app.health.auth.GlobalCallbacks;
import app.profile.ProfileCallback;
import com.lanrilor.agent.profile.group.google.mdm.AEScepCertificateProfileGroup;
import app.profile.datetime.AeDateTimeProfileGroup;
import app.remoteconfig.RemoteConfigFactory;
import app.tls.keys.CertificateSql;

/**
 * The application's injection component: member injection of the onboarding screens and profile
 * groups, and the enrollment and migration collaborators. The default methods give the same
 * members under the names that the enrollment, profile and migration code calls them by.
 */
public interface AppComponent {
    void injectPrivacyNotice(PrivacyNoticeActivity target);

    void injectUsername(ValidateUsernameActivity target);

    void injectVidmGroupId(ValidateVIDMGroupIdentifierActivity target);

    void injectVidmCredentials(ValidateVIDMLoginCredentialsActivity target);

    void injectOnboardingActivity(BaseOnboardingActivity target);

    void injectRemoteConfigWorker(RemoteConfigWorker remoteConfigWorker);

    void injectPolicyCompliance(PolicyComplianceActivity policyComplianceActivity);

    void injectGroupProxy(AEGlobalProxyProfileGroup target);

    void injectSessionFeature(EnrollmentSendTask enrollmentSendTask);

    void injectStatusFeature(ValidateGroupIdentifierHandler validateGroupIdentifierHandler);

    void injectGlobalCallbacks(GlobalCallbacks globalCallbacks);

    void injectComplianceTask(AEScepCertificateProfileGroup scepProfileGroup);

    void injectDateTimeProfileGroup(AeDateTimeProfileGroup aeDateTimeProfileGroup);

    void injectTaskFactory(CertificateSql certificateSql);

    void injectEventReceiver(RemoteConfigFactory remoteConfigFactory);

    /**
     * These getters are matched by their return type; the default methods below give the same
     * objects under the names that callers use.
     */
    NativeCICOProcessor getCertificateStore();

    DataStore getDataStore();

    ErrorCallback getSessionManager();

    CompletionCallback getPolicyStore();

    MessageCallback getProfileStore();

    EnrollmentCallback getStatusStore();

    SessionSupplier getGroupStore();

    ProfileTablesCommunicationProcessor getComplianceManager();

    ProfileCallback getMdmFeature();

    CommandHandler getIdentityStore();

    ProfileDbAdapter getSettingsStore();

    WifiProfileMigrator getWifiProfileMigrator();

    /**
     * The inject overloads are picked by the argument's static type at compile time; targets
     * without an overload here, such as ValidateUsernameActivity, need their injectX method.
     */
    default void inject(PrivacyNoticeActivity target) {
        injectPrivacyNotice(target);
    }

    default void inject(ValidateVIDMLoginCredentialsActivity target) {
        injectVidmCredentials(target);
    }

    default void inject(AEGlobalProxyProfileGroup target) {
        injectGroupProxy(target);
    }

    default void inject(EnrollmentSendTask target) {
        injectSessionFeature(target);
    }

    default void inject(ValidateGroupIdentifierHandler target) {
        injectStatusFeature(target);
    }

    default void inject(AEScepCertificateProfileGroup target) {
        injectComplianceTask(target);
    }

    default void inject(AeDateTimeProfileGroup target) {
        injectDateTimeProfileGroup(target);
    }

    default void inject(RemoteConfigFactory target) {
        injectEventReceiver(target);
    }

    /**
     * None of the aliases adds caching or scope: each call returns whatever the matching getter
     * returns.
     */
    default SessionSupplier sessionSupplier() {
        return getGroupStore();
    }

    default DataStore dataStore() {
        return getDataStore();
    }

    default ErrorCallback enrollmentErrorListener() {
        return getSessionManager();
    }

    default ProfileCallback getProfileCallback() {
        return getMdmFeature();
    }

    /**
     * This is the same CommandHandler as getIdentityStore and provideCloudCommunicationMgr.
     */
    default CommandHandler getCloudCommunicationManager() {
        return getIdentityStore();
    }

    /**
     * Leaving cloud messaging stops the cloud command handler.
     */
    default ICloudCommunicationMgr provideCloudCommunicationMgr() {
        // getIdentityStore is called once, when the manager is provided, so the returned manager
        // stays bound to that handler instance.
        final CommandHandler handler = getIdentityStore();
        // stop runs only when the interface method is called, not here.
        return handler::stop;
    }

    default ProfileDbAdapter getAgentProfileDbAdapter() {
        return getSettingsStore();
    }

    /**
     * getDbHelper and provideProfileTablesCommunicationProcessor both return
     * getComplianceManager's object.
     */
    default ProfileTablesCommunicationProcessor getDbHelper() {
        return getComplianceManager();
    }

    default ProfileTablesCommunicationProcessor provideProfileTablesCommunicationProcessor() {
        return getComplianceManager();
    }
}
