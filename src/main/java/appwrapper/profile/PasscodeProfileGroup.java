package appwrapper.profile;

import android.text.TextUtils;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.appwrapper.data.AppWrapperContentProvider;
import com.lanrilor.sdk.sso.SSOConstants;

import app.appwrapper.AppWrapperUtility;
import app.config.ConfigurationManager;
import app.db2.ProfileDbAdapter;
import app.profile2.Profile;
import app.profile2.ProfileGroup;
import app.profile2.ProfileSetting;
import app.res.strings.StringResources;
import app.sdk.certs.CertificateRenewalTask;
import app.sso.SSOUtility;
import app.storage.ProfileDbProvider;
import app.util.AfwUtils;
import app.util2.Logger2;

import java.util.List;

/**
 * Profile group for authentication and passcode policies, stored under the "PasscodePoliciesV2"
 * type.
 */
public class PasscodeProfileGroup extends ProfileGroup{

    public PasscodeProfileGroup(String groupUuid, int status, String profileUuid) {
        super("Authentication", "PasscodePoliciesV2", groupUuid, status, profileUuid);
    }

    /**
     * The certificate renewal task runs on the app thread pool, so this returns before renewal
     * finishes.
     */
    public static void runPasscodeSync() {
        // Run certificate update asynchronously
        final Runnable runCertUpdate = new CertificateRenewalTask();
        AfwApp.getThreadPoolExecutor().execute(runCertUpdate);
    }

    @Override
    public boolean canApply(Profile profile) {
        boolean hasPasscodeProfileGroup = false;
        for(ProfileGroup profileGroup : profile.getPayloads()){

            if(profileGroup instanceof PasscodeProfileGroup){
                hasPasscodeProfileGroup = true;
                break;
            }
        }

        // Without a passcode group in the profile, clear the profile's SSO preference.
        if(!hasPasscodeProfileGroup){
            // With no passcode group in the profile, the SSO preference keyed by the profile's key
            // is cleared.
            SSOUtility.clearSsoPreference(profile.toKey());
        }
        return true;
    }

    @Override
    public boolean isApplicable() {
        return applyPasscodePolicies("PasscodePoliciesV2");
    }

    @Override
    public boolean isDuplicateOf(ProfileGroup profilegroupPasscode) {
        // Removal hook: deletes the app wrapper rows, clears the SSO preference and sets both
        // authentication columns for this profile id back to "0".
        String profileId = ProfileDbProvider.getInstance().getProfileId(profilegroupPasscode.getGroupUuid());
        Logger2.verbose("AppWrapperAndSDKPasscodePolicyProfileGroup : groupRemoved id : " + profileId);
        AppWrapperUtility.deleteProfileData(profileId);
        SSOUtility.clearSsoPreference(profileId);
        AppWrapperUtility.updateColumn(AppWrapperContentProvider.appWrapperUri, "profile_id", profileId, "column_authentication_passcode_required", "0");
        AppWrapperUtility.updateColumn(AppWrapperContentProvider.appWrapperUri, "profile_id", profileId, "authentication", "0");
        return true;
    }

    @Override
    public String getDescription() {
        return AfwApp.getAppContext().getResources().getString(StringResources.app_wrapper_authentication_profile_name);
    }

    @Override
    public CharSequence getDisplayName() {
        return AfwApp.getAppContext().getResources().getString(StringResources.app_wrapper_authentication_profile_description);
    }

    /**
     * Applies every pending passcode group of the given type and refreshes the settings manager.
     */
    public boolean applyPasscodePolicies(final String groupVersion){

        // Groups with status 1 are skipped; the settings manager is refreshed after the loop even
        // when nothing was applied.
        ProfileDbAdapter profileDbAdapter = ProfileDbProvider.getInstance();
        List<ProfileGroup> profileGroups = profileDbAdapter.getProfilesOfType(groupVersion);
        for(ProfileGroup group : profileGroups){

            // We may have already parsed this one, no need to include it again.
            if(group.getStatus() == 1){
                continue;
            }

            String packageId = null;
            String passcodePolicyId = null;
            String cert_allowed_sites = "";
            String allowed_sites = "";
            String krbRealm = "";
            String krbKdcServer = "";
            boolean enableSSO = false;
            int passcodeMode = 0;
            boolean allowSimplePasscode = false;
            int minimumPasscodeLength = 1;
            int minimumComplexChars = 0;
            int maximumPasscodeAge = 0;
            int authType = 0;
            int passcodeHistory = 0;
            int passcodeTimeout = 0;
            int maxAllowedFailedAttempts = 0;
            boolean enableIntegratedAuth = false;
            boolean kerberos = false;
            boolean use_certificate = false;
            String passcodeProfile=null;
            for(ProfileSetting setting : group.getSettings()){
                String attributeName = setting.getName();

                // Retrieve the package id the policy targets.
                if(attributeName.equalsIgnoreCase("packageid")){
                    packageId = setting.getValue();
                }
                // Retrieve the mode for the passcode policies.
                if(attributeName.equalsIgnoreCase("PasscodeMode")){
                    passcodeMode = Integer.parseInt(setting.getValue());
                }
                // Retrieve the information on allowing simple passcodes.
                if(attributeName.equalsIgnoreCase("AllowSimple")){
                    allowSimplePasscode = Boolean.parseBoolean(setting.getValue());
                }

                // Get the minimum passcode length from the profile.
                if(attributeName.equalsIgnoreCase("MinimumPasscodeLength")){
                    minimumPasscodeLength = Integer.parseInt(setting.getValue());
                }

                // Get the minimum complex chars for the passcode, in the case of an alphanumeric passcode.
                if(attributeName.equalsIgnoreCase("MinimumNumberComplexCharacters")){
                    minimumComplexChars = Integer.parseInt(setting.getValue());
                }
                // Both complexity setting names feed the same value, so whichever comes last wins.
                if(attributeName.equalsIgnoreCase("MinimumComplexCharacters")){
                    minimumComplexChars = Integer.parseInt(setting.getValue());
                }

                // Get the maximum passcode age.
                if(attributeName.equalsIgnoreCase("MaximumPasscodeAge")){
                    maximumPasscodeAge = Integer.parseInt(setting.getValue());
                }

                // Retrieve the passcode history setting in the profile.
                if(attributeName.equalsIgnoreCase("PasscodeHistory")){
                    passcodeHistory = Integer.parseInt(setting.getValue());
                }

                // Retrieve the passcode timeout.
                if(attributeName.equalsIgnoreCase("PasscodeTimeout")){
                    // The setting is divided by 60 with integer division, so for example 300 gives
                    // 5 and anything under 60 gives 0; zero or below is replaced by 5256000.
                    passcodeTimeout = Integer.parseInt(setting.getValue())/60;
                    // Check to see if this has been set to the not-set status. If so, use default time out.
                    if(passcodeTimeout <= 0) {
                        passcodeTimeout = 5256000;
                    }
                }

                // Retrieve the maximum failed attempts profile setting.
                if(attributeName.equalsIgnoreCase("MaximumFailedAttempts")){
                    maxAllowedFailedAttempts = Integer.parseInt(setting.getValue());
                }

                // Retrieve the passcode policy id.
                if(attributeName.equalsIgnoreCase("policyId")){
                    passcodePolicyId = setting.getValue();
                }

                // Retrieve the SSO setting for the passcode profile
                if(attributeName.equalsIgnoreCase("EnableSingleSignOn")) {
                    boolean isCompMode = AfwUtils.isCompMode();
                    // In comp mode SSO stays off whatever the setting says.
                    enableSSO = !isCompMode && setting.getValue().equalsIgnoreCase("true");
                }

                // Retrieve the Integrated Authentication setting for the passcode profile
                if(attributeName.equalsIgnoreCase("EnableIntegratedAuthentication")) {
                    enableIntegratedAuth = setting.getValue().equalsIgnoreCase("true") ;
                }

                // Retrieve the Sites included setting for the passcode profile
                if(attributeName.equalsIgnoreCase("AllowedSites")) {
                    allowed_sites = setting.getValue();
                }


                // Retrieve the authentication type, swapping modes 1 and 2.
                if (attributeName.equalsIgnoreCase("AuthenticationType")) {
                    // In comp mode the OFF mode is used in place of the setting, and values 1 and
                    // 2 are then swapped.
                    authType = AfwUtils.isCompMode() ? SSOConstants.SSOAuthenticationType.OFF.mode : Integer.parseInt(setting.getValue());
                    if (authType == 1) {
                        authType = 2;
                    } else if (authType == 2) {
                        authType = 1;
                    }
                }

                // The Use Enrollment Credentials setting is read but not used.
                if (attributeName.equalsIgnoreCase("UseEnrollmentCredentials")) {
                    String strUseEnrollment = setting.getValue();
                    // The comparison result is discarded, so this setting has no effect.
                    strUseEnrollment.equalsIgnoreCase("true");
                }

                // Retrieve the Use Certificate setting for the passcode profile
                if(attributeName.equalsIgnoreCase("UseCertificate")) {
                    use_certificate = setting.getValue().equalsIgnoreCase("true") ;
                }

                // Retrieve the Allowed Sites setting for the passcode profile
                if(attributeName.equalsIgnoreCase("AllowedSitesWithCertificate")) {
                    cert_allowed_sites = setting.getValue();
                }

                // Retrieve the Kerberos setting for the passcode profile
                if(attributeName.equalsIgnoreCase("EnableKerberos")) {
                    kerberos = setting.getValue().equalsIgnoreCase("true") ;
                }

                // Retrieve the Kerberos Realm setting for the passcode profile
                if(attributeName.equalsIgnoreCase("KerberosRealm")) {
                    krbRealm = setting.getValue();
                }

                // Retrieve the KDC Server IP setting for the passcode profile
                if(attributeName.equalsIgnoreCase("KdcServerIp")) {
                    krbKdcServer = setting.getValue();
                }

                // Retrieve the KKDCP server setting for the passcode profile
                if(attributeName.equalsIgnoreCase("Kkdcpserver")) {
                    // Both server setting names write the same field, so the later one overrides
                    // the earlier.
                    krbKdcServer = setting.getValue();
                }
                // Retrieve the Biometric mode for the passcode policies.
                if(attributeName.equals("BiometricMode")){
                    // This is applied only if no package id was read earlier in the same loop, so
                    // it depends on setting order. It is matched case-sensitively, unlike the
                    // other names, and a bad value is only logged.
                    if (packageId == null || packageId.trim().length() == 0){
                        try
                        {
                            int biometricInt = Integer.valueOf(setting.getValue()).intValue();
                            ConfigurationManager.getInstance().setBiometricMode(biometricInt);
                        }
                        catch(NumberFormatException nfe)
                        {
                            Logger2.error("AppWrapperPasscode policy profile group setting.getName() " + setting.getName() + " is not Integer " +setting.getValue()  );
                        }
                    }
                }
            }
            passcodeProfile = profileDbAdapter.getProfileId(group.getGroupUuid());
            // Without an explicit package id, fall back to the non-branded app package and
            // remember the SDK profile id if none is stored yet.
            if(packageId != null && packageId.trim().length() != 0){
                // The SSO preference is stored only for an explicit package id; the fallback
                // branch records the SDK profile id only if none is stored yet.
                SSOUtility.setSsoPreference(passcodeProfile,packageId,enableSSO);
            }else{
                packageId = AfwApp.getAppContext().getNonBrandedAppPackageName();
                ConfigurationManager manager = ConfigurationManager.getInstance();
                if(TextUtils.isEmpty(manager.getSdkProfileId()))  {
                    manager.setSdkProfileId(passcodeProfile);
                }
            }

            // If the authentication type changed, reset the failed attempts count.
            int currentAuthType = SSOUtility.ensureInstance().getAuthenticationType(packageId);
            // This compares against the stored type before saving, so it must stay ahead of
            // saveAuthenticationPolicy, which presumably overwrites it.
            if(authType != currentAuthType)
                SSOUtility.ensureInstance().setCurrentFailedAttempts(packageId,0);
            AppWrapperUtility.saveAuthenticationPolicy(packageId,
                    passcodeMode, allowSimplePasscode, minimumPasscodeLength,
                    minimumComplexChars,
                    passcodeProfile,
                    maximumPasscodeAge, passcodeHistory, passcodeTimeout,
                    maxAllowedFailedAttempts, passcodePolicyId, enableSSO,enableIntegratedAuth,allowed_sites,authType,kerberos,krbRealm,krbKdcServer);

            // Certificate sites are stored and renewal is started only when the certificate
            // setting is on and the site list is non-empty.
            if(use_certificate){
                if(cert_allowed_sites != null && cert_allowed_sites.length() >0){
                    ConfigurationManager manager = ConfigurationManager.getInstance();
                    manager.setCertAllowedSites(cert_allowed_sites);
                    runPasscodeSync();
                }
            }

            // Store that we have processed this profile group.
            profileDbAdapter.setGroupStatus(group.getGroupUuid(), 1);
            Logger2.verbose("SDK PasscodePolicy succesfully parsed and applied.");

        }
        //Refresh the client.
        AfwApp.getAppContext().getClient().refresh();

        return true;
    }

    @Override
    public boolean conflictsWith(ProfileGroup profileGroup) {
        return this.conflictsWithGroup(profileGroup);
    }

    /**
     * @return always true.
     */
    @Override
    public boolean isRemovable() {
        // Always true.
        return true;
    }

}
