/*
 * Builds the two lists of preference key names that ChunkManipulator passes as the blacklist when
 * it copies transferred shared preferences. ChunkManipulator stores one of each in static fields
 * when it initialises and picks between them with getBlacklist(1) and getBlacklist(2). Every call
 * builds and returns a new ArrayList, so changing a returned list does not affect later calls
 * here.
 */
package app.afw.datatransfer.piecemeal;

import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;

/**
 * Controls which application keys don't get transferred over during a migration:
 *     - COPE 1.5 migration
 *     - Native CICO migration
 * */
public final class MigrationBlacklists
{
    /**
     * The wider list, selected by migration path 1. It covers database hash codes, enrollment and
     * provisioning state, push registration, support and branding details, user identity, deferral
     * counters and staging credentials. It also includes each key of the native list.
     */
    @VisibleForTesting
    public static final ArrayList<String> getCopeBlacklist()
    {
        ArrayList<String> blacklist = new ArrayList();

        blacklist.add("agentdbHashcode");
        blacklist.add("appwrapping_dbHashcode");
        blacklist.add("workAppPasscodeGracePeriod");
        blacklist.add("catalogdbHashcode");

        blacklist.add("AfwEnrollmentManifest");
        blacklist.add("AfwProvisioningMode");

        blacklist.add("FCMKey");
        blacklist.add("registrationId");
        blacklist.add("CloudMessagingRegistered");

        blacklist.add("support_info_email");
        blacklist.add("support_info_contact_num");
        blacklist.add("should_hide_support_info");

        blacklist.add("compliance_app_blacklist_key");
        blacklist.add("detectionRequired");

        blacklist.add("fresh_enrollment");
        blacklist.add("showDebugScreen");

        blacklist.add("aw_reset_key_tkn");

        blacklist.add("registrationId");
        blacklist.add("CloudMessagingRegistered");

        blacklist.add("reauthentication_state");
        blacklist.add("reauthentication_retry_time");
        blacklist.add("laforge_work_account_expired");

        blacklist.add("hubVidmUrl");
        blacklist.add("hubGreenboxUrl");
        blacklist.add("brandingEnabled");
        blacklist.add("hubGreenboxBrandingAvailable");
        blacklist.add("brandingPrimaryColor");
        blacklist.add("brandingSecondaryColor");
        blacklist.add("brandingLogoIdentifier");
        blacklist.add("brandingOrganizationName");
        blacklist.add("EmailAddress");
        blacklist.add("userFullName");

        blacklist.add("DeferralTracking.Beacon.Ids");
        blacklist.add("DeferralTracking.Beacon.Count");
        blacklist.add("DeferralTracking.Commands.Ids");
        blacklist.add("DeferralTracking.Commands.Count");
        blacklist.add("DeferralTracking.Samples.Ids");
        blacklist.add("DeferralTracking.Samples.Count");

        /* Staging */
        blacklist.add("stagingRequired");
        blacklist.add("stagingRequireLogin");
        blacklist.add("stagingAuthenticationStage");
        blacklist.add("singleUserStaging");
        blacklist.add("currentUserName");
        blacklist.add("encryptedCurrentUserPassword");
        blacklist.add("encryptedPassword");
        blacklist.add("setUserName");

        return blacklist;
    }

    /**
     * The narrower list, selected by migration path 2. It names only the passcode grace period,
     * the reset token, the reauthentication keys and the work-account expiry key, all of which
     * also appear in the wider list.
     */
    @VisibleForTesting
    public static final ArrayList<String> getNativeBlacklist()
    {
        ArrayList<String> blacklist = new ArrayList();
        blacklist.add("workAppPasscodeGracePeriod");

        blacklist.add("aw_reset_key_tkn");

        blacklist.add("reauthentication_state");
        blacklist.add("reauthentication_retry_time");
        blacklist.add("laforge_work_account_expired");
        return blacklist;
    }
}
