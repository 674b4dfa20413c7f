/*
 * Applies app tunneling policy profiles from the profile database by turning each group's settings
 * into a TunnelConfig and saving them through AppWrapperUtility according to the tunnel mode.
 * isApplicable and retryApply both go through applyProfilesOfType, which filters groups by status
 * or app id and passes each one to applyByProxyType, which dispatches to the SSH, MAG or F5
 * handler. The MAG path needs a client certificate, which is checked against PKCS12 data in the
 * proxy content provider. While the shared retryCount is below a limit it reschedules itself
 * through the task queue, and after that it requests the certificate from the server. Group status
 * 1 marks a group as applied. canApply and isDuplicateOf remove stored proxy data.
 */
package com.lanrilor.agent.profile.group.appwrapnsdk;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.appwrapper.ClientCertRequestMessage;
import com.lanrilor.agent.appwrapper.data.AppWrapperContentProvider;
import com.lanrilor.executor.priority.PriorityRunnableTask;

import app.config.ConfigurationManager;
import app.appwrapper.AppWrapperUtility;
import app.db2.ProfileDbAdapter;
import appwrapper.profile.AppTunnelingTask;
import appwrapper.profile.CredentialsProfileGroup;
import app.util2.StringUtils2;
import app.util2.Logger2;
import app.init.Preconditions;
import app.imagedownloader.ApplicationHub;
import app.profile2.Profile;
import app.profile2.ProfileGroup;
import app.profile2.ProfileSetting;
import app.res.strings.StringResources;
import app.settings2.TaskQueueManager;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Vector;

public class AppWrapperAndSDKAppTunnelingPolicyProfileGroup extends ProfileGroup
{
    /**
     * Counter for MAG certificate retries. In this class it is set only by retryApply and read by
     * applyMagProfile, which schedules another retry while it is below 4. It is therefore 0 for
     * applies started through isApplicable unless a retry ran earlier.
     */
    public int retryCount;

    public AppWrapperAndSDKAppTunnelingPolicyProfileGroup()
    {
        // The second argument is the same type string that isApplicable passes to
        // applyProfilesOfType.
        super("AppTunnel", "AppTunnelingPoliciesV2");
    }

    /**
     * Returns true when the proxy content provider holds at least one MAG row with a non-empty
     * username. It returns false when there is no such row or when the query fails.
     */
    public final boolean hasProxyCredentials()
    {
        int proxyType = 2;
        try
        {
            boolean passwordEmpty = false;
            ContentResolver contentResolver = AfwApp.getAppContext().getContentResolver();
            Uri uri = AppWrapperContentProvider.PROXY_URI;
            // Proxy type 2 is the value ProxyType maps to MAG. The empty string bound to the
            // placeholder excludes rows that have a blank username.
            String ACCOUNT_SELECTION = "proxytype = " + proxyType + "  and  proxyusername <> ?";
            Cursor rows = contentResolver.query(uri,
                    new String[]{"proxypassword", "proxyusername"}, ACCOUNT_SELECTION,
                    new String[]{""}, null);
            // One matching row is enough; no column values are read.
            if (rows.moveToFirst())
            {
                passwordEmpty = true;
            }
            rows.close();
            return passwordEmpty;
        } catch (Exception e)
        {
            // A null cursor or a failing query ends here, so callers get false instead of an
            // exception.
            Logger2.error("PasscodeAge reterival error " + e.getMessage());
        }

        return false;
    }


    @Override
    public boolean isRemovable()
    {
        return true;
    }

    /**
     * Saves a MAG tunnel profile once a client certificate is available. A missing certificate
     * leads either to a delayed retry, to a server request, or to saving without a certificate at
     * status 0. Returns true only when the normal save and broadcast at the end run.
     */
    public final boolean applyMagProfile( TunnelConfig tunnelConfig, String id, ProfileGroup profileGroup )
    {
        boolean valid = true;
        // Only an app id that is present and not known to ApplicationHub goes through certificate
        // handling. Every other case goes to the final else.
        if( tunnelConfig.appId != null && !ApplicationHub.isKnownAppId(tunnelConfig.appId) )
        {

            // appId is non-null here, so only a blank id is replaced with the agent's own package
            // name.
            if (tunnelConfig.appId == null || tunnelConfig.appId.trim().length() == 0) {
                Logger2.info("MAG: Appid missing : " + tunnelConfig.appId);
                tunnelConfig.appId=AfwApp.getAppContext().getNonBrandedAppPackageName(); // it should be our
                                                                                  // app
                                                                                  // id

            }
            Logger2.verbose("MAG: Appid for MAG : " + tunnelConfig.appId);
            valid = prepareCertificate(tunnelConfig);
            if (!valid) { //if the certificate is not proper, We will retry again
                int retryTime = retryCount;
                // Retry example: retryCount 0 gives a task argument and delay of 60, and
                // retryCount 3 gives 63. From 4 onward, the fallback below runs instead. The task
                // name includes the app id.
                if (retryCount < 4) {
                    retryTime = retryCount + 60;
                    TaskQueueManager.getInstance().postDelayed("MagRetry",
                            new AppTunnelingTask("mag_retry_command" + tunnelConfig.appId, tunnelConfig.appId,
                                    retryTime), retryTime);
                    return false;
                }
                else {
                    Logger2.error("MAG: cert retrieval fails checking for password availability " + tunnelConfig.appId);
                    // The server request runs when MAG proxy credentials exist or the mode is not
                    // MAG. Otherwise the profile is saved with whatever certificate is at hand and
                    // the group is left unapplied.
                    if (hasProxyCredentials()
                            || !ProxyType.getType(tunnelConfig.tunnelMode).equals(ProxyType.MAG)) {
                        ClientCertRequestMessage certRequestMessage = new ClientCertRequestMessage(tunnelConfig.appId);
                        try {
                            certRequestMessage.send();
                            int statuscode = certRequestMessage.getResponseStatusCode();
                            // Only HTTP 200 with a non-null parsed certificate falls through to
                            // the normal save below. Any other status, a null result or an
                            // exception returns false without saving.
                            if (statuscode == HttpURLConnection.HTTP_OK) {
                                String certificate = certRequestMessage.getParsedResult();
                                if (certificate == null) {
                                    Logger2.error("Cert reteriving error  cert==null");
                                    return false;
                                }
                                tunnelConfig.certificate = certificate;
                            } else {
                                Logger2.error("MAG Cert Download Error:  HTTP Status = " + statuscode);
                                return false;
                            }
                        } catch (Exception ex) {
                            // If the request throws, the profile is not saved and false is
                            // returned.
                            Logger2.error("Malformed URL for Client cert request.");
                            return false;
                        }
                    } else {
                        Logger2.info("MAG notification");
                        final ProfileDbAdapter db = ProfileDbAdapter.getInstance();
                        // The configuration key is the parent profile's name joined to this
                        // group's name with a dash, and the value is the group's key.
                        final String profileId = db.getProfileValue(profileGroup.getGroupUuid(), "profileId");
                        String profileName = db.getProfileValueByUniqueId(profileId, "name") + "-" + profileGroup.getName();
                        updateClient(profileName, profileGroup.toKey());
                        // Status 0 keeps the group unapplied, so a later unfiltered
                        // applyProfilesOfType picks it up again. Returning false also stops the
                        // current loop.
                        db.setGroupStatus(profileGroup.getGroupUuid(), 0);
                        AppWrapperUtility.saveProxyProfile(tunnelConfig.appId,id,tunnelConfig.tunnelEnabled,tunnelConfig.tunnelMode,tunnelConfig.magServer,
                                tunnelConfig.magHttpPort,tunnelConfig.magHttpsPort,tunnelConfig.magPublicSsl,tunnelConfig.magFlag,tunnelConfig.magPublicSsl?1:0,
                                tunnelConfig.proxyFlags,tunnelConfig.proxyRealm,tunnelConfig.proxyDomain,tunnelConfig.certificate,tunnelConfig.certificatePassword);
                        return false;
                    }
                }
            }


            Logger2.info("MAG: applying Profile in DB:  " + tunnelConfig.appId + " Tunnel Enable " + tunnelConfig.tunnelEnabled);
            AppWrapperUtility.saveProxyProfile(tunnelConfig.appId,id,tunnelConfig.tunnelEnabled,tunnelConfig.tunnelMode,tunnelConfig.magServer,
                    tunnelConfig.magHttpPort,tunnelConfig.magHttpsPort,tunnelConfig.magPublicSsl,tunnelConfig.magFlag,tunnelConfig.magPublicSsl?1:0,
                    tunnelConfig.proxyFlags,tunnelConfig.proxyRealm,tunnelConfig.proxyDomain,tunnelConfig.certificate,tunnelConfig.certificatePassword);
            // From here on, status 1 makes unfiltered applyProfilesOfType skip this group.
            ProfileDbAdapter.getInstance().setGroupStatus(profileGroup.getGroupUuid(), 1);
            // Broadcast state 1 means enabled and 2 means disabled; canApply sends 2 when a
            // profile is torn down.
            int state = tunnelConfig.tunnelEnabled ? 1 : 2;
            AppWrapperUtility.sendProxyBroadcast(tunnelConfig.appId, state);

            return true;
        }else
        {
            // Null or known app ids are marked applied without any save, yet false is returned,
            // which stops applyProfilesOfType at this group.
            ProfileDbAdapter.getInstance().setGroupStatus(profileGroup.getGroupUuid(), 1);
            return false;
        }
    }


    @Override
    public CharSequence getDisplayName() {
        return AfwApp.getAppContext().getResources().getString(StringResources.app_wrapper_proxy_profile_description);
    }

    public AppWrapperAndSDKAppTunnelingPolicyProfileGroup( String Uuid, int newstatus, String profileType ) {
        super( "AppTunnel", "AppTunnelingPoliciesV2", Uuid, newstatus, profileType );

    }

    /**
     * This method is used to apply appwrapper profiles.
     *
     * @return True if all pending profiles were applied. Else false.
     */
    @Override
    public boolean isApplicable()
    {
        // A null app id means every group not yet at status 1 is processed.
        return applyProfilesOfType("AppTunnelingPoliciesV2", null);
    }
    public boolean retryApply(int count, String appid)
    {

        // The count is stored before applying so that applyMagProfile reads it. The apply result
        // is ignored and true is always returned.
        retryCount = count;
        Logger2.error("MAG: retry count:"+retryCount);
        applyProfilesOfType("AppTunnelingPoliciesV2", appid);
        return true;
    }
    /**
     * This method checks for the validity of the certificate and initiates cert-retrieval.
     *
     * @return True if a valid certificate is stored or one could be fetched; false otherwise.
     */
    public final boolean prepareCertificate(TunnelConfig tunnelConfig) {

        // isCertificateValid returns true when a certificate must be fetched. Only then is
        // fetchMagCertificate called, with the current certificate string, and success means its
        // result is non-blank. Otherwise the false from isCertificateValid is returned unchanged.
        boolean certStatus = isCertificateValid(tunnelConfig.appId);
        if (certStatus) {
            tunnelConfig.certificate = AppWrapperUtility.fetchMagCertificate(tunnelConfig.appId,
                    tunnelConfig.certificate);
            certStatus = !StringUtils2.isBlank(tunnelConfig.certificate);
        }
        return certStatus;
    }

    /**
     * This method is used to apply profiles according to their type.
     *
     * @param profiletype The type of the profiles to apply.
     * @param appId       If not null, only the profile for this app id is applied.
     * @return True if all matching profiles were applied. Else false.
     */
    public boolean applyProfilesOfType( String profiletype, String appId )
    {
        // A device that is not enrolled applies nothing and reports success.
        if( !AfwApp.getAppContext().getClient().isEnrolled() )
        {
            return true;
        }

        ProfileDbAdapter db = ProfileDbAdapter.getInstance();
        Vector <ProfileGroup> profileGroups = db.getProfilesOfType( profiletype );

        for( ProfileGroup group : profileGroups )
        {

            // The config is loaded before filtering, so every group reads its settings and the
            // credentials groups even if it is skipped.
            TunnelConfig tunnelConfig = new TunnelConfig(group);

            // Without an app id filter, groups already at status 1 are skipped. With a filter,
            // status is ignored and only the app id decides.
            if( appId == null && group.getStatus() == 1 && appId == null )
            {
                continue;
            }

            // Matching ignores case, for example "Com.App" matches "com.app". A group whose appId
            // is null never matches a filter.
            if(appId != null && !appId.equalsIgnoreCase(tunnelConfig.appId))
            {
                continue;
            }

            String id = db.getProfileId( group.getGroupUuid() );
            // The first group that fails stops the loop, so later groups wait for the next call.
            if( !applyByProxyType(tunnelConfig, id, group) )
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Check If the Certificate is valid using keystore.
     *
     * @param appId The String App id of the App Wrapper profile.
     * @return true if no valid certificate is stored and one has to be fetched; false otherwise.
     */
    public final boolean isCertificateValid(String appId)
    {
        // Starts as true, meaning a certificate must be fetched. It becomes false only when the
        // stored PKCS12 data loads with the app id as its password, has at least one alias, and
        // every alias gives a private key entry whose certificate is currently valid.
        boolean doesCertRequire = true;
        String certString = AppWrapperUtility.queryStringColumn(AppWrapperContentProvider.PROXY_URI, "proxycertificatedata", "packageId", appId);
        if (!TextUtils.isEmpty(certString))
        {
            byte[] blob = android.util.Base64.decode(certString, Base64.DEFAULT);
            ByteArrayInputStream bais = null;

            bais = new ByteArrayInputStream(blob);
            try
            {
                final KeyStore keystore = KeyStore.getInstance("PKCS12");
                keystore.load(bais, appId.toCharArray());
                final Enumeration<String> alias = keystore.aliases();
                boolean certMissing = true;
                while (alias.hasMoreElements())
                {
                        // The entry is read with a null protection parameter. A failed cast, an
                        // expired or not-yet-valid certificate, or any other error goes to the
                        // catch, which leaves the result true.
                        final KeyStore.PrivateKeyEntry pkEntry = (KeyStore.PrivateKeyEntry) keystore.getEntry(alias.nextElement(), null);
                        ((X509Certificate) pkEntry.getCertificate()).checkValidity();
                        certMissing = false;
                }
                // A keystore with no aliases keeps certMissing true.
                doesCertRequire = certMissing;
            } catch (Exception e)
            {
                Logger2.info("Certificate Exception ", e);
            }
        }
        return doesCertRequire;
    }


    /**
     * This method is used to apply proxy profiles for SSH proxy Profile.
     *
     */
    public final void applySshProxy( TunnelConfig tunnelConfig, String uuid, ProfileGroup profileGroup )
    {
        try {
            // An empty app id is rejected here. The catch only logs, so the group status is not
            // set to 1 and the group stays eligible for the next unfiltered apply.
            Preconditions.requireNonEmpty(tunnelConfig.appId);
            AppWrapperUtility.saveProxySettings(tunnelConfig.tunnelMode, tunnelConfig.proxyUrl, tunnelConfig.proxyPort,
                    tunnelConfig.useAuthentication, false, tunnelConfig.username, tunnelConfig.password, uuid,
                    tunnelConfig.standardProxyEnabled, tunnelConfig.appId, "", "", "");
            ProfileDbAdapter.getInstance().setGroupStatus(profileGroup.getGroupUuid(), 1);
        }
        catch (IllegalArgumentException iae)
        {
            Logger2.error("AppId is null for profileUUID: " + uuid);
        }
    }

    /**
     * This method is used to apply proxy profiles for F5 proxy Profile.
     *
     */
    public final void applyF5Proxy( TunnelConfig tunnelConfig, String id, ProfileGroup profileGroup )
    {
        // A null or blank app id falls back to the agent's own package name, as on the MAG path.
        if (tunnelConfig.appId == null || tunnelConfig.appId.trim().length() == 0) {
            tunnelConfig.appId=AfwApp.getAppContext().getNonBrandedAppPackageName(); // it should be our
                                                                              // app
                                                                              // id
        }
        // In the SSL argument, F5 passes the sslMode field, while the MAG saves pass magPublicSsl
        // as 1 or 0. load never sets sslMode, so it stays 0.
        AppWrapperUtility.saveProxyProfile(tunnelConfig.appId,id,tunnelConfig.tunnelEnabled,tunnelConfig.tunnelMode,tunnelConfig.magServer,
                tunnelConfig.magHttpPort,tunnelConfig.magHttpsPort,tunnelConfig.magPublicSsl,tunnelConfig.magFlag,tunnelConfig.sslMode,
                tunnelConfig.proxyFlags,tunnelConfig.proxyRealm,tunnelConfig.proxyDomain,tunnelConfig.certificate,tunnelConfig.certificatePassword);
        // F5 has its own broadcast carrying the enabled flag. The group is marked applied with no
        // check, so F5 never fails applyByProxyType.
        AppWrapperUtility.sendF5TunnelBroadcast( tunnelConfig.appId, tunnelConfig.tunnelEnabled );
        ProfileDbAdapter.getInstance().setGroupStatus(profileGroup.getGroupUuid(), 1);
    }

    @Override
    public boolean canApply(Profile profile) {
        final Iterable<? extends ProfileGroup> payloads = profile.getPayloads();
        // If the profile still carries a tunneling group of this class, nothing is removed.
        for(ProfileGroup profileGroup : payloads){
            if(profileGroup instanceof AppWrapperAndSDKAppTunnelingPolicyProfileGroup){
                return true;
            }
        }
        // Otherwise, the package stored under the profile identifier is told that both tunnel
        // kinds are off, and the stored proxy profile is deleted. Both paths return true.
        String packageName = AppWrapperUtility.queryStringColumn( AppWrapperContentProvider.PROXY_URI,
                "packageId", "profile_id", profile.getIdentifier());
           if( packageName != null && packageName.length() > 0 ) {
               AppWrapperUtility.sendF5TunnelBroadcast(packageName, false);
               AppWrapperUtility.sendProxyBroadcast(packageName, 2);
                }

                AppWrapperUtility.deleteProxyProfile(profile.getIdentifier());
                return true;

    }

    @Override
    public String getDescription() {
        return AfwApp.getAppContext().getResources().getString(StringResources.app_wrapper_proxy_profile_name);
    }

    @Override
    public boolean isDuplicateOf(ProfileGroup profileGroup)
    {
        ProfileDbAdapter db = ProfileDbAdapter.getInstance();
        // Deletes the stored data for the given group's profile id and always reports a duplicate.
        String id = db.getProfileId( profileGroup.getGroupUuid() );
        Logger2.verbose("AppTunnelingPolicies : groupRemoved id : "+ id);
        AppWrapperUtility.deleteProfileData(id);
        return true;
    }

    /**
     * This method is used to apply proxy profile according to its type.
     *
     */
    public final boolean applyByProxyType(TunnelConfig tunnelConfig, String id, ProfileGroup profileGroup){
        boolean valid = true;
        // Only MAG can return false. SSH, F5 and unknown modes report success, and INVALID does
        // nothing.
        switch (ProxyType.getType(tunnelConfig.tunnelMode)) {
            case SSH_PROXY:
                applySshProxy(tunnelConfig, id, profileGroup);
                break;
            case MAG:
                valid = applyMagProfile(tunnelConfig, id, profileGroup);
                break;

            case F5:
                applyF5Proxy(tunnelConfig, id, profileGroup);
                break;
            default:
                break;
        }
        return valid;

    }

    /**
     * Stores the pair through ConfigurationManager; applyMagProfile uses it to record a profile
     * saved without a certificate.
     */
    public final void updateClient(String key, String value) {
        ConfigurationManager.getInstance().saveString(key, value);
    }

    public boolean updateCertificateAsync(final String packageId) {
        Logger2.verbose("MAG: inside  updating cert Appid :" + packageId);
        // Fetch the certificate in the background only when none is stored yet

        String cert = AppWrapperUtility.queryStringColumn(AppWrapperContentProvider.PROXY_URI,
                "proxycertificatedata", "packageId", packageId);
        // The background fetch is scheduled only when no non-blank certificate is stored for the
        // package.
        if (cert == null || cert.trim().length() <= 0) {
            PriorityRunnableTask runnableTask = new PriorityRunnableTask(PriorityRunnableTask.EnumPriorityRunnable.LOWEST) {
                @Override
                public void run() {
                    // This config holds only the package id, so prepareCertificate starts from the
                    // empty certificate field instead of a credentials group's certificate.
                    TunnelConfig tunnelConfig = new TunnelConfig(packageId);
                    boolean valid = prepareCertificate(tunnelConfig);
                    // The certificate column is updated only when a non-blank certificate was
                    // fetched; otherwise the provider row is left unchanged.
                    if(valid) {
                        Logger2.verbose("MAG: Now  updating cert Appid :" + packageId);
                        AppWrapperUtility.updateColumn( AppWrapperContentProvider.PROXY_URI,"packageId", packageId,
                                "proxycertificatedata", tunnelConfig.certificate);
                    }
                }
            };

            // The task runs on the serial executor at lowest priority. The method returns true
            // before the fetch happens, whatever its outcome.
            AfwApp.getPrioritySerialExecutor().execute(runnableTask);
        } else {
            Logger2.info("MAG: cert is existing already returning cert Appid :" + packageId);
        }
        return true;
    }

    /**
     * Names the normalized tunnelMode values. getType maps 1 to SSH_PROXY, 2 to MAG and 3 to F5,
     * and any other value, such as 0 or a negative mode, to INVALID.
     */
    public enum ProxyType {

        SSH_PROXY(1), MAG(2), F5(3), INVALID(0);

        public int value = -1;


        ProxyType( int value )
        {
            this.value = value;
        }

        public static ProxyType getType( int value )
        {
            switch( value )
            {

                case 1:
                    return ProxyType.SSH_PROXY;
                case 2:
                    return ProxyType.MAG;
                case 3:
                    return ProxyType.F5;
            }

            return ProxyType.INVALID;
        }

        public int getValue()
        {
            return value;
        }
    }


    @Override
    public boolean conflictsWith(ProfileGroup second) {
        return conflictsWithGroup(second);
    }

    /**
     * Mutable holder for one group's tunnel settings. Fields keep their defaults when the matching
     * setting is absent. As an inner class it needs an instance of the enclosing group, and
     * applyMagProfile, prepareCertificate and applyF5Proxy write back appId and certificate.
     */
    public class TunnelConfig
    {
        public String appId = null;
        public boolean tunnelEnabled = false;
        public int tunnelMode = 0;
        public int magHttpPort = 0;
        public int magHttpsPort = 0;
        public boolean magPublicSsl=false;
        public boolean magFlag= false;
        public int sslMode=0;
        public int proxyFlags=0;
        public String proxyDomain = "";
        public String proxyRealm = "";
        public String credentialsGroupId = "";
        public String magServer = "";
        public String certificate = "";
        public String certificatePassword = "";
        public String proxyUrl = "";
        public boolean standardProxyEnabled = false;
        public String proxyPort = "";
        public String username = "";
        public String password = "";
        public boolean useAuthentication = false;

        public TunnelConfig(String packageId)
        {
            this.appId = packageId;
        }

        public TunnelConfig( ProfileGroup profileGroup )
        {
            load(profileGroup);
        }

        public final void load(ProfileGroup profileGroup)
        {
            final ProfileDbAdapter db = ProfileDbAdapter.getInstance();
            // All credentials groups are read up front so that the certificate reference can be
            // resolved after the settings loop.
            Vector<ProfileGroup> credentialsGroups = db.getProfilesOfType( "CredentialsSettingsV2" );

            for( ProfileSetting setting : profileGroup.getSettings() )
            {
                // Names match regardless of case, and a later setting with the same name
                // overwrites an earlier one. A non-integer value for a numeric setting throws
                // NumberFormatException out of load.
                if( setting.getName().equalsIgnoreCase( "packageid" ) )
                {
                    appId = setting.getValue();
                }
                if( setting.getName().equalsIgnoreCase( "EnableAppTunnel" ) )
                {
                    tunnelEnabled = Boolean.parseBoolean(setting.getValue());
                }

                if( setting.getName().equalsIgnoreCase( "AppTunnelMode" ) )
                {
                    tunnelMode = Integer.parseInt(setting.getValue());
                    // Shifts the stored mode onto ProxyType values: 0 becomes 1 (SSH_PROXY), 1
                    // becomes 2 (MAG), 2 becomes 3 (F5), and 3 wraps back to 1. A negative value
                    // such as -1 gives -1 % 3 = -1, then 0, which is INVALID.
                    tunnelMode = (tunnelMode % 3)+1;
                }

                if( setting.getName().equalsIgnoreCase( "MAGProxyServer" ) )
                {
                    magServer = setting.getValue();
                }

                if( setting.getName().equalsIgnoreCase( "MAGHttpPort" ) )
                {
                    magHttpPort = Integer.parseInt(setting.getValue());
                }

                if( setting.getName().equalsIgnoreCase( "MAGHttpsPort" ) )
                {
                    magHttpsPort = Integer.parseInt(setting.getValue());
                }

                if( setting.getName().equalsIgnoreCase( "MAGUsePublicSSL" ) )
                {
                    magPublicSsl = Boolean.parseBoolean(setting.getValue());
                }

                if( setting.getName().equalsIgnoreCase( "EnableStandardProxy" ) )
                {
                    standardProxyEnabled = Boolean.parseBoolean(setting.getValue());
                }

                if( setting.getName().equalsIgnoreCase( "ProxyPort" ) )
                {
                    proxyPort = setting.getValue();
                }

                if( setting.getName().equalsIgnoreCase( "ProxyUrl" ) )
                {
                    proxyUrl = setting.getValue();
                }

                if( setting.getName().equalsIgnoreCase( "Username" ) )
                {
                    username = setting.getValue();
                }

                if( setting.getName().equalsIgnoreCase( "Password" ) )
                {
                    password = setting.getValue();
                }

                if( setting.getName().equalsIgnoreCase( "UseAuthentication" ) )
                {
                    useAuthentication = Boolean.parseBoolean(setting.getValue());
                }

                if( setting.getName().equalsIgnoreCase( "PayloadCertificateUUID" ) )
                {
                    credentialsGroupId = setting.getValue();
                }
            }

            // The certificate and password come from the credentials group whose uuid equals
            // PayloadCertificateUUID, and the cast requires that group to be a
            // CredentialsProfileGroup. With no match, both fields stay empty.
            if( credentialsGroupId != null && !credentialsGroupId.contentEquals( "" ) )
            {
                for( ProfileGroup credentialGroup : credentialsGroups )
                {
                    if( credentialGroup.getGroupUuid().contentEquals( credentialsGroupId ) )
                    {
                        CredentialsProfileGroup credentialsProfileGroup = (CredentialsProfileGroup) credentialGroup;
                        certificate = CredentialsProfileGroup.getCertificateString(credentialsProfileGroup);
                        certificatePassword = CredentialsProfileGroup.getCertificatePassword(credentialsProfileGroup);
                    }
                }
            }
        }
    }
}
