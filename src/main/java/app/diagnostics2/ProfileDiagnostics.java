/*
 * Builds three plain-text diagnostic sections for one wrapped app package: its current policy
 * payloads, its proxy settings and its SSO session state. The package is the static appId of
 * DeviceLogSender, which getInstance sets on every call, so getInstance must run before any
 * section method, and each section reports on the package named by the most recent call.
 * getDeviceInfo and getNetworkInfo read one row from an app-wrapper content provider filtered by
 * that package and combine it with profile groups from ProfileDbAdapter, while getSystemInfo and
 * parts of getDeviceInfo query SSOUtility. Each method returns a new StringBuilder whose lines end
 * in CRLF.
 */
package app.diagnostics2;

import android.content.Context;
import android.database.Cursor;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.appwrapper.data.AppWrapperContentProvider;
import com.lanrilor.bizlib.model.CertificateDefinition;
import com.lanrilor.bizlib.model.CertificateDefinitionAnchorApp;
import com.lanrilor.sdk.profile.IntegratedAuthenticationProfile;

import app.db2.ProfileDbAdapter;
import app.sso.PasscodePolicy2;
import app.sso.SSOUtility;
import app.command.contract.DeviceSettings;
import app.profile2.ProfileGroup;
import app.log.DeviceLogSender;

import java.util.List;

public class ProfileDiagnostics extends DeviceLogSender
{
    /**
     * Created lazily by getInstance and public, so every caller shares one instance; it stays null
     * until the first getInstance call.
     */
    public static ProfileDiagnostics instance = null;

    /**
     * Forwards everything to DeviceLogSender; calling it directly neither registers the shared
     * instance nor sets the shared appId, which only getInstance does.
     */
    public ProfileDiagnostics(Context context, DeviceSettings deviceSettings, String packageid)
    {
        super(context, deviceSettings, packageid);
    }

    /**
     * Not synchronized. Later calls return the first instance, set to their package id; their other
     * arguments are ignored.
     */
    public static ProfileDiagnostics getInstance(Context context, DeviceSettings deviceSettings, String packageid)
    {
        if(instance == null)
        {
            instance = new ProfileDiagnostics(context, deviceSettings, packageid);
        }
        // Assigned on every call, including when an instance already exists; because appId is
        // static in DeviceLogSender, the change is seen by every DeviceLogSender, not only this
        // one.
        DeviceLogSender.appId = packageid;
        return instance;
    }

    /**
     * Prints the proxy row for appId, then scans certificate profiles for a thumbprint tied to the
     * same package; only the first provider row is read.
     */
    @Override
    public StringBuilder getNetworkInfo()
    {
        StringBuilder logBuilder = new StringBuilder(" 2. Proxy Settings\r\n");
        logBuilder.append("==================\r\n");

        // The package id goes in as a bound selection argument rather than being spliced into the
        // selection string, so its characters need no escaping.
        final Cursor cursor = AfwApp.getAppContext()
                                    .getContentResolver()
                                    .query(AppWrapperContentProvider.proxyUri, null,
                                            "packageId = ? ",
                                            new String[]{DeviceLogSender.appId}, null);

        // An empty result leaves moveToFirst false; the cursor is closed here because this return
        // skips the close at the end.
        if(!cursor.moveToFirst())
        {
            logBuilder.append(" *** No proxy certificate found for this package.\r\n");
            cursor.close();
            return logBuilder;
        }

        // Only the stored value 1 prints YES; 0 or any other number prints NO.
        logBuilder.append("Proxy Enabled            : ")
                    .append((cursor.getInt(cursor.getColumnIndex("proxyredirecttrafficviaproxyserver")) == 1)?"YES":"NO")
                    .append("\r\n");

        int proxyType = cursor.getInt(cursor.getColumnIndex("proxytype"));

        logBuilder.append("Proxy Type               : ");
        // Codes 0 to 3 map to names; for example 2 prints "MAG Proxy", and any other value, such
        // as 4 or -1, prints UNKNOWN.
        switch(proxyType)
        {
            case 0:
                logBuilder.append("INVALID");
                break;

            case 1:
                logBuilder.append("SSH Proxy");
                break;

            case 2:
                logBuilder.append("MAG Proxy");
                break;

            case 3:
                logBuilder.append("F5 Proxy");
                break;

            default:
                logBuilder.append("UNKNOWN");
                break;
        }
        logBuilder.append("\r\n");

        // String concatenation turns a null column into the text "null" instead of failing.
        logBuilder.append("Proxy Host               : "+cursor.getString(cursor.getColumnIndex("proxyserver"))+"\r\n");
        // HTTP and HTTPS ports share one line; a row holding 8080 and 8443 prints "8080 / 8443".
        logBuilder.append("Proxy Ports              : "+cursor.getString(cursor.getColumnIndex("proxyport"))+" / "+cursor.getString(cursor.getColumnIndex("proxyhttpsport"))+"\r\n");

        logBuilder.append("Proxy Use Authentication : ")
                    .append((cursor.getInt(cursor.getColumnIndex("proxyusernamepassword")) == 1)?"YES":"NO")
                    .append("\r\n");

        // Empty means no certificate matched and is printed as <null> below.
        String certThumbprint = "";

        // The loop has no break, so when several certificate groups name this package, the
        // thumbprint of the last one in list order is kept. The match ignores case, so an app
        // package stored as "Com.Example" still matches "com.example".
        List<ProfileGroup> certGroups = ProfileDbAdapter.getInstance().getProfilesOfType("com.lanrilor.android.appwrap.certificate");
        for(ProfileGroup group : certGroups)
        {
            CertificateDefinition certDef = new CertificateDefinitionAnchorApp(group);
            if(DeviceLogSender.appId.equalsIgnoreCase(certDef.getAppPackage()))
            {
                certThumbprint = certDef.getThumbprint();
            }
        }

        // Angle brackets wrap the thumbprint so an empty or padded value stays visible; an empty
        // one is shown as <null>.
        logBuilder.append("Proxy Cert Thumbprint    : <"+((certThumbprint.length()==0)?"null":certThumbprint)+">\r\n");

        logBuilder.append("\r\n");

        // Every read above needs the cursor open, so this close has to stay after them.
        cursor.close();

        return logBuilder;
    }

    /**
     * Prints one block per payload type for appId in a fixed order: passcode, data loss
     * prevention, offline access, compromised protection, custom settings and network access. Each
     * block needs a profile group whose packageid setting matches appId; the group supplies the
     * header fields, while most settings come from the single provider row read here or from
     * SSOUtility.
     */
    @Override
    public StringBuilder getDeviceInfo()
    {
        StringBuilder logBuilder = new StringBuilder(" 1. Current Payload\r\n");
        logBuilder.append("===================\r\n");

        final Cursor cursor = AfwApp.getAppContext()
                                    .getContentResolver()
                                    .query(AppWrapperContentProvider.appWrapperUri, null,
                                            "packageId = ? ",
                                            new String[]{DeviceLogSender.appId}, null);

        // Without a provider row no payload block is printed, even if matching profile groups
        // exist, since the blocks read their values from this row.
        if(!cursor.moveToFirst())
        {
            logBuilder.append(" *** No profile found for this package.\r\n");
            cursor.close();
            return logBuilder;
        }

        // Fetched once and reused for all six payload type lookups.
        ProfileDbAdapter profileDbAdapter = ProfileDbAdapter.getInstance();

        List<ProfileGroup> passcodeGroups = profileDbAdapter.getProfilesOfType("PasscodePoliciesV2");
        // Skip-then-break pattern: groups for other packages are skipped, the first match is
        // printed, and the break ends the loop, so each payload type yields at most one block. The
        // same pattern repeats for every type below.
        for(ProfileGroup group : passcodeGroups)
        {
            // equalsIgnoreCase returns false for a null argument, so a group without a packageid
            // setting is skipped rather than failing.
            if(!DeviceLogSender.appId.equalsIgnoreCase(group.getSettingValue("packageid")))
            {
                continue;
            }

            logBuilder.append("\r\n");
            logBuilder.append("Payload Display Name : " + group.getDescription() + "\r\n");
            logBuilder.append("Payload Description  : " + group.getDisplayName() + "\r\n");
            logBuilder.append("Payload Type         : " + group.getType() + "\r\n");
            logBuilder.append("Payload UUID         : " + group.getGroupUuid() + "\r\n");
            logBuilder.append("Payload Contents     {\r\n");

            // Policy values come from SSOUtility's stored policy for appId, not from the matched
            // group's settings.
            PasscodePolicy2 passcodePolicy2 = SSOUtility.ensureInstance().getStoredPasscodePolicy(DeviceLogSender.appId);
            logBuilder.append("\tPasscodeMode : ");
            // Type 0 prints disabled, 1 numeric, 2 alphaNumeric; any other value prints unknown.
            switch(passcodePolicy2.getType())
            {
                case 0:
                    logBuilder.append("disabled");
                    break;

                case 1:
                    logBuilder.append("numeric");
                    break;

                case 2:
                    logBuilder.append("alphaNumeric");
                    break;

                default:
                    logBuilder.append("unknown");
                    break;
            }
            logBuilder.append("\r\n");

            logBuilder.append("\tAllowSimple : "+passcodePolicy2.isEnabled()+"\r\n");
            logBuilder.append("\tMinimumPasscodeLength : "+passcodePolicy2.getMinLength()+"\r\n");
            logBuilder.append("\tMinimumNumberComplexCharacters : "+passcodePolicy2.getMaxLength()+"\r\n");
            logBuilder.append("\tMaximumPasscodeAge : "+passcodePolicy2.getMinDigits()+"\r\n");
            logBuilder.append("\tPasscodeHistory : "+passcodePolicy2.getMinSymbols()+"\r\n");
            logBuilder.append("\tMaximumFailedAttempts : "+passcodePolicy2.getMinLetters()+"\r\n");
            logBuilder.append("\tPasscodeTimeout : "+passcodePolicy2.getHistoryCount()+"\r\n");

            // Read from the provider row, not the group; only 1 prints true.
            logBuilder.append("\tEnableSingleSignOn : ")
                        .append((cursor.getInt(cursor.getColumnIndex("enableSingleSignOn")) == 1)?"true":"false")
                        .append("\r\n");

            logBuilder.append("\tAuthenticationType : ");
            // Codes map as 1 username and password, 2 passcode, 0 off; any other code prints
            // unknown.
            switch(SSOUtility.ensureInstance().getAuthenticationType(appId))
            {
                case 1:
                    logBuilder.append("username and password");
                    break;

                case 2:
                    logBuilder.append("passcode");
                    break;

                case 0:
                    logBuilder.append("off");
                    break;

                default:
                    logBuilder.append("unknown");
                    break;
            }
            logBuilder.append("\r\n");

            IntegratedAuthenticationProfile integParams = SSOUtility.ensureInstance().getIntegratedAuthenticationProfile(appId);

            // Only the value 1 prints true; the domain list on the next line is printed whatever
            // the flag.
            logBuilder.append("\tEnableIntegratedAuthentication : ")
                        .append((integParams.getIsIntegratedAuthenticationEnabled() == 1)?"true":"false")
                        .append("\r\n");
            logBuilder.append("\tAllowedSites : " + integParams.getDomains() + "\r\n");

            logBuilder.append("}\r\n");
            break;
        }

        // Same lookup for data loss prevention payloads; every value in this block comes from the
        // provider row.
        List<ProfileGroup> dlpGroups = profileDbAdapter.getProfilesOfType("DataLossPreventionV2");
        for(ProfileGroup group : dlpGroups)
        {
            if(!DeviceLogSender.appId.equalsIgnoreCase(group.getSettingValue("packageid")))
            {
                continue;
            }

            logBuilder.append("\r\n");
            logBuilder.append("Payload Display Name : " + group.getDescription() + "\r\n");
            logBuilder.append("Payload Description  : " + group.getDisplayName() + "\r\n");
            logBuilder.append("Payload Type         : " + group.getType() + "\r\n");
            logBuilder.append("Payload UUID         : " + group.getGroupUuid() + "\r\n");
            logBuilder.append("Payload Contents     {\r\n");

            logBuilder.append("\tEnableDataLossPrevention : ")
                        .append((cursor.getInt(cursor.getColumnIndex("enableDataLossPrevention")) == 1)?"true":"false")
                        .append("\r\n");

            // These columns store restrictions, so the test is inverted to print an "Enable"
            // value: a stored 1 prints false, while 0 or any other number prints true.
            logBuilder.append("\tEnableBluetooth : ")
                        .append((cursor.getInt(cursor.getColumnIndex("bluetoothrestriction")) != 1)?"true":"false")
                        .append("\r\n");

            logBuilder.append("\tEnableCamera : ")
                        .append((cursor.getInt(cursor.getColumnIndex("camerarestriction")) != 1)?"true":"false")
                        .append("\r\n");

            // Copy-paste and printing are inverted like the above; attachment prints the raw flag, so 1 prints true.
            logBuilder.append("\tEnableCopyPaste : ")
                        .append((cursor.getInt(cursor.getColumnIndex("clipboard_restriction")) != 1)?"true":"false")
                        .append("\r\n");

            logBuilder.append("\tEnablePrinting : ")
                        .append((cursor.getInt(cursor.getColumnIndex("printingRestriction")) != 1)?"true":"false")
                        .append("\r\n");

            logBuilder.append("\tLimitDocumentstoOpenOnlyinApprovedApps : ")
                        .append((cursor.getInt(cursor.getColumnIndex("attachmentRestriction")) == 1)?"true":"false")
                        .append("\r\n");

            // A null or empty list prints N/A.
            String whitelistedApps = cursor.getString(cursor.getColumnIndex("whitelistedapps"));
            logBuilder.append("\tAllowedApplications : " +
                                ((whitelistedApps == null || whitelistedApps.length() == 0)?"N/A":whitelistedApps)
                                + "\r\n");

            logBuilder.append("\tEnableLocationServices : ")
                        .append((cursor.getInt(cursor.getColumnIndex("enableLocation")) == 1)?"true":"false")
                        .append("\r\n");

            logBuilder.append("\tEnableComposingEmail : ")
                        .append((cursor.getInt(cursor.getColumnIndex("enablemail")) == 1)?"true":"false")
                        .append("\r\n");

            logBuilder.append("}\r\n");
            break;
        }

        // Offline access block; the maximum period is printed as the raw stored integer.
        List<ProfileGroup> offlineAccessGroups = profileDbAdapter.getProfilesOfType("OfflineAccessPoliciesV2");
        for(ProfileGroup group : offlineAccessGroups)
        {
            if(!DeviceLogSender.appId.equalsIgnoreCase(group.getSettingValue("packageid")))
            {
                continue;
            }

            logBuilder.append("\r\n");
            logBuilder.append("Payload Display Name : " + group.getDescription() + "\r\n");
            logBuilder.append("Payload Description  : " + group.getDisplayName() + "\r\n");
            logBuilder.append("Payload Type         : " + group.getType() + "\r\n");
            logBuilder.append("Payload UUID         : " + group.getGroupUuid() + "\r\n");
            logBuilder.append("Payload Contents     {\r\n");

            logBuilder.append("\tEnableOfflineAccess : ")
                        .append((cursor.getInt(cursor.getColumnIndex("enableOfflineAccess")) == 1)?"true":"false")
                        .append("\r\n");

            logBuilder.append("\tMaximumPeriodAllowedOffline : " +
                                cursor.getInt(cursor.getColumnIndex("maximumPeriodAllowedOffline"))
                                + "\r\n");

            logBuilder.append("}\r\n");
            break;
        }

        // Compromised protection block: rootrestriction 1 prints true, and a null or empty policy
        // id prints N/A.
        List<ProfileGroup> compromisedGroups = profileDbAdapter.getProfilesOfType("CompromisedPoliciesV2");
        for(ProfileGroup group : compromisedGroups)
        {
            if(!DeviceLogSender.appId.equalsIgnoreCase(group.getSettingValue("packageid")))
            {
                continue;
            }

            logBuilder.append("\r\n");
            logBuilder.append("Payload Display Name : " + group.getDescription() + "\r\n");
            logBuilder.append("Payload Description  : " + group.getDisplayName() + "\r\n");
            logBuilder.append("Payload Type         : " + group.getType() + "\r\n");
            logBuilder.append("Payload UUID         : " + group.getGroupUuid() + "\r\n");
            logBuilder.append("Payload Contents     {\r\n");

            logBuilder.append("\tCompromisedProtection : ")
                        .append((cursor.getInt(cursor.getColumnIndex("rootrestriction")) == 1)?"true":"false")
                        .append("\r\n");

            String policyId = cursor.getString(cursor.getColumnIndex("policyIdCompromised"));
            logBuilder.append("\tPolicyId : " +
                                ((policyId == null || policyId.length() == 0)?"N/A":policyId)
                                + "\r\n");

            logBuilder.append("}\r\n");
            break;
        }

        // Unlike the other blocks, the custom settings text comes from SSOUtility for appId rather
        // than from the provider row; null or empty prints N/A.
        List<ProfileGroup> customSettingsGroups = profileDbAdapter.getProfilesOfType("CustomSettingsV2");
        for(ProfileGroup group : customSettingsGroups)
        {
            if(!DeviceLogSender.appId.equalsIgnoreCase(group.getSettingValue("packageid")))
            {
                continue;
            }

            logBuilder.append("\r\n");
            logBuilder.append("Payload Display Name : " + group.getDescription() + "\r\n");
            logBuilder.append("Payload Description  : " + group.getDisplayName() + "\r\n");
            logBuilder.append("Payload Type         : " + group.getType() + "\r\n");
            logBuilder.append("Payload UUID         : " + group.getGroupUuid() + "\r\n");
            logBuilder.append("Payload Contents     {\r\n");

            String customSettings = SSOUtility.ensureInstance().getCustomSettings(appId);

            logBuilder.append("\tCustomSettings : " +
                                ((customSettings == null || customSettings.length() == 0)?"N/A":customSettings)
                                + "\r\n");

            logBuilder.append("}\r\n");
            break;
        }

        List<ProfileGroup> networkAccessGroups = profileDbAdapter.getProfilesOfType("NetworkAccessV2");
        for(ProfileGroup group : networkAccessGroups)
        {
            if(!DeviceLogSender.appId.equalsIgnoreCase(group.getSettingValue("packageid")))
            {
                continue;
            }

            logBuilder.append("\r\n");
            logBuilder.append("Payload Display Name : " + group.getDescription() + "\r\n");
            logBuilder.append("Payload Description  : " + group.getDisplayName() + "\r\n");
            logBuilder.append("Payload Type         : " + group.getType() + "\r\n");
            logBuilder.append("Payload UUID         : " + group.getGroupUuid() + "\r\n");
            logBuilder.append("Payload Contents     {\r\n");

            logBuilder.append("\tEnableNetworkAccess : ")
                        .append((cursor.getInt(cursor.getColumnIndex("enableNetworkAccess")) == 1)?"true":"false")
                        .append("\r\n");

            logBuilder.append("\tAllowCellularConnection : ");
            // Cellular codes: 0 never, 1 always, 2 when not roaming; for example a stored 2 prints
            // "when not roaming", and anything else prints unknown.
            switch(cursor.getInt(cursor.getColumnIndex("allowCellularConnection")))
            {
                case 0:
                    logBuilder.append("never");
                    break;

                case 1:
                    logBuilder.append("always");
                    break;

                case 2:
                    logBuilder.append("when not roaming");
                    break;

                default:
                    logBuilder.append("unknown");
                    break;
            }
            logBuilder.append("\r\n");

            logBuilder.append("\tAllowWiFiConnection : ");
            // WiFi codes: 0 always, 1 limited by ssids, any other value unknown.
            switch(cursor.getInt(cursor.getColumnIndex("wifirestriction")))
            {
                case 0:
                    logBuilder.append("always");
                    break;

                case 1:
                    logBuilder.append("limited by ssids");
                    break;

                default:
                    logBuilder.append("unknown");
                    break;
            }
            logBuilder.append("\r\n");

            // The SSID list is printed as stored; null or empty prints N/A.
            String allowedSSIDs = cursor.getString(cursor.getColumnIndex("allowedSSIDs"));
            logBuilder.append("\tAllowedSSIDs : " +
                                ((allowedSSIDs == null || allowedSSIDs.length() == 0)?"N/A":allowedSSIDs)
                                + "\r\n");

            logBuilder.append("}\r\n");
            break;
        }

        logBuilder.append("\r\n");
        // Closed only after the last payload loop, since every block reads from this same cursor.
        cursor.close();

        return logBuilder;
    }

    /**
     * Reports the SSO session for appId entirely from SSOUtility; no provider row is needed, so
     * this section prints even when the other two find no data.
     */
    @Override
    public StringBuilder getSystemInfo()
    {
        StringBuilder logBuilder = new StringBuilder(" 3. SSO Session\r\n");
        logBuilder.append("================\r\n");

        logBuilder.append("Is 'Global' SSO Enabled : " + SSOUtility.ensureInstance().isSingleSignOnEnabled() + "\r\n");
        logBuilder.append("Is SSO Enabled : "+ SSOUtility.ensureInstance().isSsoEnabled(appId)+"\r\n");

        logBuilder.append("Authentication Type : ");
        // Each branch calls getAuthenticationType again. A code outside 0 to 2 appends nothing,
        // leaving the label followed only by the line break below.
        if(SSOUtility.ensureInstance().getAuthenticationType(appId) == 2)
        {
            logBuilder.append("Passcode.\r\n");
        }
        else if(SSOUtility.ensureInstance().getAuthenticationType(appId) == 1)
        {
            logBuilder.append("Username & Password.\r\n");
        }
        else if(SSOUtility.ensureInstance().getAuthenticationType(appId) == 0)
        {
            logBuilder.append("None.\r\n");
        }
        logBuilder.append("\r\n");

        logBuilder.append("Max Timeout Period (in minutes) : " + SSOUtility.ensureInstance().getMaxTimeoutPeriod(appId) + "\r\n");
        // The last-auth time and remaining time are looked up by resolvePackageName(appId), while
        // the other values use appId directly.
        logBuilder.append("Last Authenticated Timestamp (in milliseconds) : " + SSOUtility.ensureInstance().getLastAuthTime(SSOUtility.ensureInstance().resolvePackageName(appId)) + "\r\n");
        logBuilder.append("Time remaining for session (in milliseconds) : " + SSOUtility.ensureInstance().getRemainingSsoTime(SSOUtility.ensureInstance().resolvePackageName(appId)) + "\r\n");
        logBuilder.append("\r\n");

        // The value 1 means enabled; only then are the domains fetched with a second profile
        // lookup, and otherwise N/A is printed.
        int integAuthEnabled = SSOUtility.ensureInstance().getIntegratedAuthenticationProfile(appId)
                                            .getIsIntegratedAuthenticationEnabled();
        logBuilder.append("Is Integrated Authentication Enabled : " + (1 == integAuthEnabled?" Yes":" No") + "\r\n");
        logBuilder.append("Domains for Integrated Authentication : " + (1 == integAuthEnabled?SSOUtility.ensureInstance().getIntegratedAuthenticationProfile(appId)
                .getDomains():" N/A") + "\r\n");
        logBuilder.append("\r\n");

        // -1 marks offline access as off. For example 120 prints Yes and 120 minutes, while -1
        // prints No and N/A.
        int maxOfflinePeriod = SSOUtility.ensureInstance().getMaximumOfflinePeriod(appId);
        logBuilder.append("Is Offline access Enabled : " + ((-1 == maxOfflinePeriod)?" No":" Yes") + "\r\n");
        logBuilder.append("Max Offline Time period (in minutes) : " + ((-1 != maxOfflinePeriod)?maxOfflinePeriod:" N/A") + "\r\n");
        logBuilder.append("\r\n");

        return logBuilder;
    }
}
