package com.lanrilor.agent.delegate.afw.migration;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.lanrilor.bizlib.model.CertificateDefinitionAnchorApp;

import java.util.ArrayList;
import java.util.List;

import ae.valnotra.AeMigrationManager;
import app.config.ConfigurationManager;
import app.db2.ProfileDbAdapter;
import app.migration.WifiProfile;
import app.profile.AgentProfileManager;
import app.profile.WifiConfig;
import app.profile2.ProfileGroup;
import app.util2.Logger2;

/**
 * Carries the device admin's Wi-Fi profile groups through a migration: the groups that need no
 * certificate are applied again, the certificate-authenticated ones are reapplied once their
 * certificates are there, or else marked (status 2) so that they connect when the certificate
 * arrives (WifiProfile.connectToSavedNetworks).
 */
public class WifiProfileMigrator {
    public static final String TAG = "WifiProfileMigrator";
    public static final String WIFI_PROFILE_TYPE = "com.lanrilor.android.wifi";
    public static final int STATUS_AWAITING_CERTIFICATE = 2;

    public final ProfileDbAdapter profileDbAdapter;
    public final AgentProfileManager profileManager;
    public final ConfigurationManager configurationManager;
    public final AeMigrationManager migrationManager;

    public WifiProfileMigrator(ProfileDbAdapter profileDbAdapter, AgentProfileManager profileManager,
            ConfigurationManager configurationManager, AeMigrationManager migrationManager) {
        this.profileDbAdapter = profileDbAdapter;
        this.profileManager = profileManager;
        this.configurationManager = configurationManager;
        this.migrationManager = migrationManager;
    }

    public static WifiConfig getConfig(ProfileGroup group) {
        return WifiProfile.buildWifiSettings(group.getSettings(), group.getGroupUuid());
    }

    public static boolean isCertAuthenticated(ProfileGroup group) {
        WifiConfig config = getConfig(group);
        return !TextUtils.isEmpty(config.certificateUuid) || !TextUtils.isEmpty(config.caCertificateUuid);
    }

    public List<ProfileGroup> getWifiGroups(boolean certAuthenticated) {
        List<ProfileGroup> groups = new ArrayList<>();
        for (ProfileGroup group : profileDbAdapter.getProfilesOfType(WIFI_PROFILE_TYPE)) {
            if (isCertAuthenticated(group) == certAuthenticated) {
                groups.add(group);
            }
        }
        return groups;
    }

    public boolean hasCertAuthenticatedProfiles() {
        return !getWifiGroups(true).isEmpty();
    }

    /**
     * Applies again the Wi-Fi groups that need no certificate; the others wait for their
     * certificates.
     */
    public void migrateProfiles() {
        for (ProfileGroup group : getWifiGroups(false)) {
            if (!group.install()) {
                Logger2.error(TAG, "failed to migrate wifi profile group " + group.getGroupUuid());
            }
        }
    }

    /**
     * True when every certificate that a certificate-authenticated group names is stored with its
     * data.
     */
    public boolean canReapplyCertAuthenticatedProfiles(Context context) {
        for (ProfileGroup group : getWifiGroups(true)) {
            WifiConfig config = getConfig(group);
            if (!hasCertificateData(config.certificateUuid) || !hasCertificateData(config.caCertificateUuid)) {
                return false;
            }
        }
        return true;
    }

    public boolean hasCertificateData(String certificateUuid) {
        if (TextUtils.isEmpty(certificateUuid)) {
            return true;
        }
        ProfileGroup certificateGroup = profileDbAdapter.getProfile(certificateUuid);
        if (certificateGroup == null) {
            return false;
        }
        byte[] data = new CertificateDefinitionAnchorApp(certificateGroup).getCertificateData();
        return data != null && data.length > 0;
    }

    public void reapplyCertAuthenticatedProfiles(Context context) {
        for (ProfileGroup group : getWifiGroups(true)) {
            if (!group.install()) {
                Logger2.error(TAG, "failed to reapply certificate authenticated wifi group " + group.getGroupUuid());
            }
        }
    }

    public void markCertAuthenticatedConfigurations(Context context) {
        for (ProfileGroup group : getWifiGroups(true)) {
            profileDbAdapter.setGroupStatus(group.getGroupUuid(), STATUS_AWAITING_CERTIFICATE);
        }
    }

    /**
     * Turns Wi-Fi on if it is off and asks it to reconnect; false when there is no Wi-Fi or the
     * request fails.
     */
    public boolean reconnectWifi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return false;
        }
        if (!wifiManager.isWifiEnabled() && !wifiManager.setWifiEnabled(true)) {
            return false;
        }
        return wifiManager.reconnect();
    }
}
