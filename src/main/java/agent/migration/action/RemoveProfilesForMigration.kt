/*
 * Walks every stored profile and its payload groups for a migration step, keeping groups that are
 * removable or fit the device's current state and setting status 8 on each other group.
 * shouldRemoveGroup chooses the rule by group type and calls matchesSsid, which reads currentSsid,
 * or checkCertificateGroup, which inspects the groups that reference a certificate. A profile with
 * no kept group gets status 8 as a whole.
 */
package agent.migration.action

import android.content.Context
import android.net.wifi.WifiManager
import androidx.annotation.VisibleForTesting
import com.lanrilor.afw.lib.AfwApp
import app.profile.AgentProfileManager
import app.migration.CertificateProfileGroup
import app.profile2.Profile
import app.profile2.ProfileGroup
import app.util2.Logger2

class RemoveProfilesForMigration(
    private val profileManager: AgentProfileManager,
    private val context: AfwApp,
    private val callback: MigrationActionListener?
) : MigrationAction {

    override fun process() {
        Logger2.verbose(TAG, "Uninstalling DA Wifi profiles for Migration")

        // Starts as success; any unkept group whose conflictsWithGroup check is false, or any
        // exception, replaces it.
        var status = "${getActionDescription()} Completed."
        try {
            val profileList: List<Profile> = profileManager.allProfiles
            profileList.forEach {
                var persist = false
                val profileGroups = it.payloads
                profileGroups.forEach { profileGroup ->
                    // matching groups are only logged as persisted; every other group gets status 8
                    when {
                        // Such a group sets persist, so the whole profile is not given status 8
                        // after its groups are checked.
                        profileGroup.isRemovable || shouldRemoveGroup(profileGroup) -> {
                            Logger2.info(TAG, "Persist profileType${profileGroup.type}")
                            persist = true
                        }
                        else -> {
                            if (!profileGroup.conflictsWithGroup(profileGroup)) {
                                status = "${getActionDescription()} Failed."
                                Logger2.error(TAG, "Failed to delete the profile type : ${profileGroup.type}")
                            }
                            profileManager.updateProfileGroupStatus(
                                profileGroup.groupUuid, 8
                            )
                        }
                    }
                }
                // persist becomes true only when some group of this profile matched.
                if (!persist) {
                    profileManager.updateProfileStatus(
                        it.toKey(), 8
                    )
                }
            }
        } catch (e: Exception) {
            // Groups and profiles updated before the exception keep their new status; the rest are
            // left as they were.
            status = "Exception occurred while uninstalling DA profile: ${e.javaClass.simpleName}"
            Logger2.error(TAG, "Exception occurred while uninstalling the DA profiles for DO migration $e")
        } finally {
            // Runs after success, failure or exception alike, reporting this action with result 0
            // and the final status text.
            callback?.onComplete(getAction(), getActionDescription(), 0, status)
        }
    }

    @VisibleForTesting
    fun checkCertificateGroup(certProfileGroup: ProfileGroup): Boolean {
        val legacyUtmWifiGroups = profileManager.getParentProfileGroups(
            certProfileGroup.groupUuid,
            CertificateProfileGroup.certificateUuidKeys
        )
        if (legacyUtmWifiGroups != null) {
            for (perentGroup in legacyUtmWifiGroups) {
                when (perentGroup.getType()) {
                    "com.lanrilor.android.wifi" -> return matchesSsid(perentGroup)
                    "com.lanrilor.android.vpn" -> return true
                }
            }
        }
        return false
    }

    @VisibleForTesting
    fun matchesSsid(profileGroup: ProfileGroup): Boolean {
        // A null current SSID matches only a group whose SSID_STR setting is also null.
        return profileGroup.getSettingValue("SSID_STR") == currentSsid()
    }

    fun currentSsid(): String? {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        var ssid = wifiManager?.connectionInfo?.ssid
        if (ssid != null) {
            // For example "\"Office\"" becomes "Office"; the first and last characters are cut
            // whatever they are.
            ssid = ssid.substring(1, ssid.length - 1) // android returned SSID contains quotes, remove them
        }
        return ssid
    }

    @VisibleForTesting
    fun shouldRemoveGroup(profileGroup: ProfileGroup): Boolean {
        return when (profileGroup.getType()) {
            "com.lanrilor.android.wifi" -> matchesSsid(profileGroup)
            "com.lanrilor.android.kiosk.settings" -> {
                val client = AfwApp.getAppContext().client
                return client.deviceLauncherManager.isSessionActive()
            }
            "com.air-watch.shareddevice" -> true
            "com.lanrilor.android.agent.settings" -> true
            "com.lanrilor.android.certificate" -> checkCertificateGroup(profileGroup)
            "com.lanrilor.android.vpn" -> true
            else -> false
        }
    }

    override fun getActionDescription(): String {
        return "Remove Profiles for DeviceOwner Migration"
    }

    override fun getAction(): Int {
        return 13
    }

    companion object {
        private const val TAG = "RemoveProfilesForMigration"
    }

}
