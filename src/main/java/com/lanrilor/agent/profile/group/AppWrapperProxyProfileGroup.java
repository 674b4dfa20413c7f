/*
 * Applies app-wrapper proxy profile groups and undoes them on removal. isApplicable walks every
 * stored group of the sslproxy type and builds a ProxySettings from each group's settings, pulling
 * in the identity certificate from stored certificate groups. applyByType then routes MAG groups
 * to applyMagProxy, F5 groups to applySettings, and leaves the other types alone. Applied settings
 * are saved through AppWrapperUtility and announced to the wrapped package by broadcast, and the
 * group status is set to 1 once applied or 0 while waiting on the user. canApply and isDuplicateOf
 * switch off the tunnel and proxy for a package, delete its stored proxy data and dismiss
 * notifications.
 */
package com.lanrilor.agent.profile.group;

import android.database.Cursor;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.appwrapper.ClientCertRequestMessage;
import com.lanrilor.agent.appwrapper.data.AppWrapperContentProvider;
import com.lanrilor.agent.notification.NotificationType;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HMACHeader;

import app.config.ConfigurationManager;
import app.appwrapper.AppWrapperUtility;
import app.migration.CertificateProfile;
import app.storage.ProfileDbProvider;
import app.client.api.NotificationHandler;
import app.imagedownloader.ApplicationHub;
import app.db2.ProfileDbAdapter;
import app.profile2.Profile;
import app.profile2.ProfileGroup;
import app.profile2.ProfileSetting;
import app.util2.Logger2;
import app.res.strings.StringResources;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AppWrapperProxyProfileGroup extends ProfileGroup
{

    /**
     * The type string passed to super is the same one allProfilesValid queries with
     * getProfilesOfType.
     */
    public AppWrapperProxyProfileGroup(String policyVersion, int status, String groupUuid)
    {
        super("Proxy", "com.lanrilor.android.appwrap.sslproxy", policyVersion, status, groupUuid);
    }

    /**
     * Stops at the first group whose apply returns false, so later groups wait for the next call;
     * an empty list gives true. Example: with groups of status 1, 0 and 0, the first is skipped,
     * the second is applied, and if the second is a MAG group that returns false the third is not
     * tried.
     */
    public final boolean allProfilesValid()
    {
        ProfileDbAdapter schemaProfileDb = ProfileDbProvider.getProfileDbAdapter();
        Vector<ProfileGroup> proxyProfiles = schemaProfileDb.getProfilesOfType("com.lanrilor.android.appwrap.sslproxy");
        for (ProfileGroup profile2 : proxyProfiles)
        {
            // Status 1 is what the apply paths write on success, so those groups are not applied
            // again; the short-circuit runs applyByType only for groups with another status,
            // including 0.
            if (profile2.getStatus() == 1
                    || this.applyByType(new ProxySettings(profile2), schemaProfileDb.getProfileId(profile2.getGroupUuid()), profile2))
                continue;
            return false;
        }
        return true;
    }

    /**
     * Returns true when the proxy content provider has at least one row with proxy type 2 and a
     * username; any exception, including a null cursor, is logged and gives false.
     */
    public final boolean hasProxyCredentials()
    {
        try
        {
            // The literal 2 in the selection matches ProxyType.MAG's value, and the bound argument
            // excludes rows whose username is the empty string.
            Cursor cur = AfwApp.getAppContext().getContentResolver().query(AppWrapperContentProvider.proxyUri, new String[]{ "proxypassword", "proxyusername" }, "proxytype = 2  and  proxyusername <> ?", new String[]{ "" }, null);
            if (cur.moveToFirst())
            {
                cur.close();
                return true;
            }
            cur.close();
        } catch (Exception ex)
        {
            Logger2.error("PasscodeAge reterival error " + ex.getMessage());
        }
        return false;
    }

    /**
     * Only hands both strings to the notification handler's alert dialog; applyMagProxy passes the
     * display name and the group key.
     */
    public final void storeCredentials(String appIdentifier, String appIntegrity)
    {
        NotificationHandler client = AfwApp.getAppContext().getClient().getNotificationHandler();
        client.showAlertDialog(appIdentifier, appIntegrity);
    }

    /**
     * Returns true only when a certificate was obtained and the settings were saved and broadcast.
     * A missing package id, a failed fallback request or a missing stored credential all return
     * false, and each leaves the group status different.
     */
    public final boolean applyMagProxy(ProxySettings settings, String profileId, ProfileGroup profile)
    {
        ProfileDbAdapter schemaProfileDb = ProfileDbProvider.getProfileDbAdapter();
        // Without a package id nothing is saved or broadcast, yet the group is still marked status
        // 1 and false is returned, which stops allProfilesValid at this group.
        if (settings.packageId != null && !ApplicationHub.isEmpty(settings.packageId))
        {
            if (!this.downloadCertificate(settings))
            {
                // When the signed download fails, a second request is sent only if MAG credentials
                // are already stored or the type is not MAG; otherwise the user is prompted
                // instead.
                if (this.hasProxyCredentials() || !ProxyType.getType(settings.proxyType).equals(ProxyType.MAG))
                {
                    // This request is sent without the HMAC header that downloadCertificate sets.
                    ClientCertRequestMessage requestMessage = new ClientCertRequestMessage(settings.packageId);
                    try
                    {
                        requestMessage.send();
                        int statusCode = requestMessage.getResponseStatusCode();
                        if (statusCode != 200)
                        {
                            Logger2.error("MAG Cert Download Error:  HTTP Status = " + statusCode);
                            return false;
                        }
                        String cert = requestMessage.getParsedResult();
                        if (cert == null)
                        {
                            Logger2.error("Cert reteriving error  cert==null");
                            return false;
                        }
                        // This replaces any certificate parseSettings resolved from a certificate
                        // profile, and it is what the save below persists.
                        settings.certificate = cert;
                    }
                    catch (Exception mre)
                    {
                        Logger2.error("Malformed URL for Client cert request.");
                        return false;
                    }
                } else
                {
                    // No stored credentials: the user is shown "<config name>-<group name>" with
                    // the group key, and status 0 keeps the group eligible for the next
                    // allProfilesValid pass. The settings are still saved, with the certificate
                    // parseSettings resolved, before false is returned.
                    Logger2.info("MAG notification");
                    // The group's own "profileId" value is the unique id of the configuration
                    // whose "name" becomes the first part of the dialog text.
                    String cfgGuid = schemaProfileDb.getProfileValue(profile.getGroupUuid(), "profileId");
                    String appName = schemaProfileDb.getProfileValueByUniqueId(cfgGuid, "name");
                    appName = appName + "-" + profile.getName();
                    String appGuid = profile.toKey();
                    this.storeCredentials(appName, appGuid);
                    schemaProfileDb.setGroupStatus(profile.getGroupUuid(), 0);
                    AppWrapperUtility.saveProxySettings(settings.proxyType,
                                                        settings.magServer,
                                                        settings.magHttpPort,
                                                        settings.usernamePassword,
                                                        settings.identityCertificate,
                                                        settings.userName,
                                                        settings.password,
                                                        profileId,
                                                        settings.redirectTraffic,
                                                        settings.packageId,
                                                        settings.certificate,
                                                        settings.certificateKey,
                                                        settings.magHttpsPort);
                    return false;
                }
            }
            // Reached after either a successful signed download or a successful fallback request;
            // MAG saves magServer and magHttpPort in the server and port slots and passes
            // usernamePassword as a boolean, while applySettings passes 1 or 0.
            AppWrapperUtility.saveProxySettings(settings.proxyType,
                                                settings.magServer,
                                                settings.magHttpPort,
                                                settings.usernamePassword,
                                                settings.identityCertificate,
                                                settings.userName,
                                                settings.password,
                                                profileId,
                                                settings.redirectTraffic,
                                                settings.packageId,
                                                settings.certificate,
                                                settings.certificateKey,
                                                settings.magHttpsPort);
            schemaProfileDb.setGroupStatus(profile.getGroupUuid(), 1);
            // The broadcast code is 1 when traffic goes through the proxy and 2 when it does not;
            // canApply and isDuplicateOf also send 2 when removing.
            int trafficRedirect = 1;
            if (!settings.redirectTraffic)
            {
                trafficRedirect = 2;
            }
            AppWrapperUtility.sendProxyBroadcast(settings.packageId, trafficRedirect);
            return true;
        }
        schemaProfileDb.setGroupStatus(profile.getGroupUuid(), 1);
        return false;
    }

    /**
     * Calling this applies every proxy group that is not yet at status 1, so it has side effects
     * on storage and sends broadcasts.
     */
    @Override
    public boolean isApplicable()
    {
        return this.allProfilesValid();
    }

    /**
     * Takes the package id from the last setting named packageid in any case, or "" if none. It
     * then turns off the tunnel and proxy for that package, deletes the stored data for the
     * group's profile id, shows the MAG notification and dismisses it, and always returns true.
     */
    @Override
    public boolean isDuplicateOf(ProfileGroup profile)
    {
        String packageID = "";
        for (ProfileSetting profileSetting : profile.getSettings())
        {
            if (!profileSetting.getName().equalsIgnoreCase("packageid")) continue;
            packageID = profileSetting.getValue();
        }
        AppWrapperUtility.sendF5TunnelBroadcast(packageID, false);
        AppWrapperUtility.sendProxyBroadcast(packageID, 2);
        String id = ProfileDbProvider.getProfileDbAdapter().getProfileId(profile.getGroupUuid());
        Logger2.verbose("AppwrapperRestriction : groupRemoved id : " + id);
        AppWrapperUtility.deleteProfileData(id);
        NotificationHandler client = AfwApp.getAppContext().getClient().getNotificationHandler();
        client.showTypedNotificationMessage(NotificationType.MAG_USER_PWD_NOTIFICATION, profile.toKey());
        client.dismissNotification();
        return true;
    }

    @Override
    public String getDescription()
    {
        return AfwApp.getAppContext().getResources().getString(StringResources.app_wrapper_proxy_profile_name);
    }

    @Override
    public CharSequence getDisplayName()
    {
        return AfwApp.getAppContext().getResources().getString(StringResources.app_wrapper_proxy_profile_description);
    }

    /**
     * Only packageid is required; a new list is built on each call.
     */
    @Override
    public List<String> getRequiredTypes()
    {
        ArrayList<String> required = new ArrayList<>();
        required.add("packageid");
        return required;
    }

    /**
     * F5 path: saves proxyServer and proxyPort and sends the tunnel broadcast with the redirect
     * flag. The finally block sets status 1 even when the package id is null or saveProxySettings
     * throws, and the exception still propagates.
     */
    public final void applySettings(ProxySettings settings, String profileId, ProfileGroup profile)
    {
        try
        {
            if (settings.packageId == null)
            {
                return;
            }
            // saveProxySettings takes the username and password flag as 1 or 0, not as a boolean.
            int usernamePassword = settings.usernamePassword ? 1 : 0;
            AppWrapperUtility.saveProxySettings(settings.proxyType,
                                                 settings.proxyServer,
                                                 settings.proxyPort,
                                                 usernamePassword,
                                                 settings.identityCertificate,
                                                 settings.userName,
                                                 settings.password,
                                                 profileId,
                                                 settings.redirectTraffic,
                                                 settings.packageId,
                                                 settings.certificate,
                                                 settings.certificateKey,
                                                 settings.magHttpsPort);
            AppWrapperUtility.sendF5TunnelBroadcast(settings.packageId, settings.redirectTraffic);
        }
        finally
        {
            ProfileDbAdapter schemaProfileDb = ProfileDbProvider.getProfileDbAdapter();
            schemaProfileDb.setGroupStatus(profile.getGroupUuid(), 1);
        }
    }

    /**
     * Only MAG can report failure. F5 applies and returns true, and SSH_PROXY or INVALID (for
     * example proxyType 7) returns true with nothing saved and the status unchanged, so such a
     * group is passed to applyByType again on every allProfilesValid call. Example: proxyType 3
     * maps to F5, runs applySettings and returns true.
     */
    public final boolean applyByType(ProxySettings settings, String profileId, ProfileGroup profile)
    {
        switch (ProxyType.getType(settings.proxyType))
        {
            case MAG:
                return this.applyMagProxy(settings, profileId, profile);
            case F5:
                this.applySettings(settings, profileId, profile);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean conflictsWith(ProfileGroup other)
    {
        return this.conflictsWithGroup(other);
    }

    /**
     * Signs the client certificate request with an HMAC header built from the configured
     * certificate, this app's package name and the device uid. Status 200 with a non-null parsed
     * result stores the certificate and returns true; any other status or a null result is logged
     * and gives false, and an exception gives false without logging.
     */
    public final boolean downloadCertificate(ProxySettings settings)
    {
        String deviceUid = LanriLorDevice.getAwDeviceUid(AfwApp.getAppContext());
        ClientCertRequestMessage requestMessage = new ClientCertRequestMessage(settings.packageId);
        try
        {
            ConfigurationManager config = ConfigurationManager.getInstance();
            requestMessage.setHMACHeader(new HMACHeader(config.getCertificate(), AfwApp.getAppContext().getPackageName(), deviceUid, null, null, null, null, null, null, null, null));
            requestMessage.send();
            int statusCode = requestMessage.getResponseStatusCode();
            if (statusCode == HttpURLConnection.HTTP_OK)
            {
                String cert = requestMessage.getParsedResult();
                if (cert == null)
                {
                    Logger2.error("Cert reteriving error  cert==null");
                    return false;
                }
                settings.certificate = cert;
                return true;
            }
            Logger2.error("MAG Cert Download Error:  HTTP Status = " + statusCode);
            return false;
        }
        catch (Exception mre)
        {
            return false;
        }
    }

    /**
     * Returns true at once, with no side effects, if the profile has any payload of this class.
     * Otherwise it looks up the package id stored for the profile's identifier, turns off the
     * tunnel and proxy for it when non-empty, deletes the stored proxy profile and dismisses the
     * notification, and still returns true.
     */
    @Override
    public boolean canApply(Profile profile)
    {
        for (ProfileGroup g : profile.getPayloads())
        {
            if (!(g instanceof AppWrapperProxyProfileGroup))
                continue;
            return true;
        }
        String packageID = AppWrapperUtility.queryStringColumn(AppWrapperContentProvider.proxyUri, "packageId", "profile_id", profile.getIdentifier());
        if (packageID != null && packageID.length() > 0)
        {
            AppWrapperUtility.sendF5TunnelBroadcast(packageID, false);
            AppWrapperUtility.sendProxyBroadcast(packageID, 2);
        }
        AppWrapperUtility.deleteProxyProfile(profile.getIdentifier());
        NotificationHandler client = AfwApp.getAppContext().getClient().getNotificationHandler();
        client.dismissNotification();
        return true;
    }

    @Override
    public boolean isRemovable()
    {
        return true;
    }

    /**
     * Mutable holder filled from one group's settings. The defaults are -1 for proxyType, which
     * getType maps to INVALID, and null for packageId, which both apply paths test; certificate
     * may be overwritten later by a download.
     */
    public class ProxySettings
    {
        public int proxyType = -1;
        public String proxyServer = "";
        public String proxyPort = "";
        public String magServer = "";
        public String magHttpPort = "";
        public boolean usernamePassword = false;
        public boolean identityCertificate = false;
        public String userName = "";
        public String magHttpsPort = "";
        public String password = "";
        public String certificateUuid = "";
        public boolean redirectTraffic = false;
        public String packageId = null;
        public String certificate = "";
        public String certificateKey = "";

        public ProxySettings(ProfileGroup profile)
        {
            this.parseSettings(profile);
        }

        /**
         * Setting names match without regard to case, and a repeated name keeps its last value. A
         * non-numeric ProxyType throws NumberFormatException out of the constructor and out of
         * allProfilesValid. Boolean fields become true only for the text "true" in any case, so
         * "yes" gives false.
         */
        public final void parseSettings(ProfileGroup profile)
        {
            ProfileDbAdapter schemaProfileDb = ProfileDbProvider.getProfileDbAdapter();
            Vector<ProfileGroup> profiles = schemaProfileDb.getProfilesOfType("com.lanrilor.android.appwrap.certificate");
            for (ProfileSetting profileSetting : profile.getSettings())
            {
                if (profileSetting.getName().equalsIgnoreCase("ProxyType"))
                {
                    this.proxyType = Integer.parseInt(profileSetting.getValue());
                }
                if (profileSetting.getName().equalsIgnoreCase("ProxyServer"))
                {
                    this.proxyServer = profileSetting.getValue();
                }
                if (profileSetting.getName().equalsIgnoreCase("ProxyPort"))
                {
                    this.proxyPort = profileSetting.getValue();
                }
                if (profileSetting.getName().equalsIgnoreCase("UsernamePassword"))
                {
                    this.usernamePassword = Boolean.parseBoolean(profileSetting.getValue());
                }
                if (profileSetting.getName().equalsIgnoreCase("IdentityCertificate"))
                {
                    this.identityCertificate = Boolean.parseBoolean(profileSetting.getValue());
                }
                if (profileSetting.getName().equalsIgnoreCase("UserName"))
                {
                    this.userName = profileSetting.getValue();
                }
                if (profileSetting.getName().equalsIgnoreCase("Password"))
                {
                    this.password = profileSetting.getValue();
                }
                if (profileSetting.getName().equalsIgnoreCase("PayloadCertificateUUID"))
                {
                    this.certificateUuid = profileSetting.getValue();
                }
                if (profileSetting.getName().equalsIgnoreCase("RedirectTrafficViaProxyServer"))
                {
                    this.redirectTraffic = Boolean.parseBoolean(profileSetting.getValue());
                }
                if (profileSetting.getName().equalsIgnoreCase("packageid"))
                {
                    this.packageId = profileSetting.getValue();
                }
                if (profileSetting.getName().equalsIgnoreCase("MobileAccessGatewayProxyServer"))
                {
                    this.magServer = profileSetting.getValue();
                }
                if (profileSetting.getName().equalsIgnoreCase("MobileAccessGatewayProxyHttpPort"))
                {
                    this.magHttpPort = profileSetting.getValue();
                }
                // The inverted test with continue is equivalent to the if blocks above it.
                if (!profileSetting.getName().equalsIgnoreCase("MobileAccessGatewayProxyHttpsPort"))
                {
                    continue;
                }
                this.magHttpsPort = profileSetting.getValue();
            }
            // The certificate is looked up only when identityCertificate is true and a uuid was
            // given. Every stored certificate group is scanned, so the last one whose group uuid
            // matches wins; with no match, certificate and certificateKey stay "".
            if (this.identityCertificate && this.certificateUuid != null && !this.certificateUuid.contentEquals(""))
            {
                for (ProfileGroup profileCert : profiles)
                {
                    if (!profileCert.getGroupUuid().contentEquals(this.certificateUuid)) continue;
                    CertificateProfile certProfile = (CertificateProfile)profileCert;
                    this.certificate = CertificateProfile.getCertificateString(certProfile);
                    this.certificateKey = CertificateProfile.getCertificatePassword(certProfile);
                }
            }
        }

    }

    /**
     * getType maps 1, 2 and 3 to their constants and every other int, including the -1 default of
     * ProxySettings, to INVALID, whose own value is 0.
     */
    public enum ProxyType
    {
        SSH_PROXY(1),
        MAG(2),
        F5(3),
        INVALID(0);

        public int value = -1;

        ProxyType(int type)
        {
            this.value = type;
        }

        public static ProxyType getType(int type)
        {
            switch (type)
            {
                case 1:
                    return SSH_PROXY;
                case 2:
                    return MAG;
                case 3:
                    return F5;
                default:
                    return INVALID;
            }
        }

        public int getValue()
        {
            return this.value;
        }
    }

}
