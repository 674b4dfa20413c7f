/*
 * Decides whether the server-migration profile group applies by scanning the stored profiles of
 * this group's type and parsing each into a MigrationModel. Each model is then handed either to
 * another application or to the client's migration filter. isApplicable runs migrateServer, so
 * checking applicability performs the migration and writes this group's status to the profile
 * database. For each profile, registerListenerForWS1 is tried first and ends the scan if it
 * succeeds; otherwise hasValidDetails gates the call to the filter. The companion holds the group
 * name, the package and the setting keys.
 */
package app.migration

import app.analytics.AgentAnalyticsManager
import app.analytics.AnalyticsEvent2
import app.db2.ProfileDbAdapter
import app.migration.parse.MigrationModel
import app.migration.parse.ProfileGroupParserKt
import app.profile2.ProfileBroadcaster
import app.profile2.ProfileGroup
import app.res.strings.StringResources
import app.util2.Logger2
import com.lanrilor.afw.lib.AfwApp
import com.lanrilor.afw.lib.contract.IClient
import java.util.InvalidPropertiesFormatException

open class ServerMigrationProfileGroup : ProfileGroup {

    /**
     * Lazy, so the analytics manager is fetched only when a migration succeeds and reportEvent is
     * called.
     */
    private val analyticsManager: AgentAnalyticsManager by lazy {
        AgentAnalyticsManager.getInstance(AfwApp.getAppContext())
    }

    /**
     * Both constructors pass the companion's groupName and migrationPackage; the second also
     * forwards a uuid, a status id and a profile uuid.
     */
    constructor() : super(
        groupName, migrationPackage
    )

    constructor(uuid: String, sttsId: Int, profileUuid: String) : super(
        groupName, migrationPackage, uuid, sttsId, profileUuid
    )

    private fun migrateServer(): Boolean {
        var isSuccess = false

        // With no stored profiles of this type, the loop is skipped and false is returned without
        // any status change.
        val migrationTypeProfiles =
            ProfileDbAdapter.getInstance().getProfilesOfType(type)
        for (groupClient: ProfileGroup in migrationTypeProfiles) {

            // Profiles with status 1 or 4 are skipped; this method itself sets 4 when parsing
            // fails and 1 after a success, both on this group's groupUuid.
            if (groupClient.status != 1 && groupClient.status != 4) {
                val parseResult: MigrationModel? =
                    try {
                        ProfileGroupParserKt.parse(groupClient)
                    } catch (e: InvalidPropertiesFormatException) {
                        Logger2.error(
                            TAG,
                            "Unable to parse profile",
                            e
                        )
                        // One unparsable profile stops the whole scan and returns false, so later
                        // profiles are not examined.
                        ProfileDbAdapter.getInstance().setGroupStatus(groupUuid, 4)
                        return false
                    }

                // A handed-off profile returns true at once, before any status update or analytics
                // event.
                if (registerListenerForWS1(parseResult)) {
                    return true
                }

                // A null parse result fails this check, so parseResult!! below is reached only
                // with a non-null model.
                if (hasValidDetails(parseResult)) {
                    val appContext = AfwApp.getAppContext()
                    val client: IClient = appContext.client
                    if (client.migrationFilter != null) {
                        Logger2.verbose(TAG, "Server migration initialized")

                        // migration model has received
                        val appContext2 = AfwApp.getAppContext()
                        val client2: IClient = appContext2.client
                        // Relies on migrationFilter still being non-null after the check above.
                        // isSuccess is overwritten by each profile that reaches this line, so the
                        // last one decides.
                        isSuccess = client2.migrationFilter!!.accept(parseResult!!)

                        Logger2.verbose(TAG, "Migration success? $isSuccess")
                    }
                }

            } else {
                Logger2.verbose(
                    TAG,
                    "Profile already installed/not support skipping ${groupClient.name}: ${groupClient.groupUuid}"
                )
            }
        }
        Logger2.verbose(TAG, "Updating profile status $isSuccess")
        // Only success records the analytics event and status 1; a false filter result leaves the
        // status as it was.
        if (isSuccess) {
            analyticsManager.reportEvent(AnalyticsEvent2("com.lanrilor.migration.migrated", 0))
            ProfileDbAdapter.getInstance().setGroupStatus(groupUuid, 1)
        }
        return isSuccess
    }

    private fun hasValidDetails(parseResult: MigrationModel?): Boolean {
        parseResult?.let {
            val appContext = AfwApp.getAppContext()
            // Rejects a model whose targetApplication differs from the running app's application
            // type.
            if (appContext.clientInfo.applicationType != it.targetApplication) {
                Logger2.error(TAG, "Invalid target application " + it.targetApplication)
                return false
            }

            return true
        }

        return false
    }

    /**
     * Hands the profile over to Workspace ONE when it is the target and this app is not.
     */
    private fun registerListenerForWS1(parseResult: MigrationModel?): Boolean {
        parseResult?.apply {
            // Returns true only when the model targets WORKSPACE and the running app is another
            // type; ProfileBroadcaster then maps workspacePackage to migrationPackage.
            if (targetApplication === IClient.ApplicationType.WORKSPACE) {
                val appContext = AfwApp.getAppContext()
                if (appContext.clientInfo.applicationType !== IClient.ApplicationType.WORKSPACE) {
                    Logger2.verbose(
                        TAG,
                        "Target is WS1, so Broadcast profile to ws1"
                    )
                    ProfileBroadcaster.getInstance(AfwApp.getAppContext())
                        .mapPackageToProfile(workspacePackage, migrationPackage)
                    return true
                }
            }
        }

        return false
    }

    companion object {

        private val TAG = "ServerMigrationProfileGroup"

        val groupName = "Server Migration"

        val migrationPackage = "com.bradaria.migration"

        val idmUrlKey = "IDM_URL"

        val gbUrlKey = "GB_URL"

        val uemDsUrlKey = "UEM_DS_URL"

        val migrationTypeKey = "MigrationType"

        val targetApplicationKey = "TARGET_APPLICATION"

        // The settings that ProfileGroupParserKt reads into the MigrationModel
        val advancedModeKey = "AdvancedMode"

        val serverUrlKey = "ServerUrl"

        val hmacKey = "Hmac"

        val entryPointKey = "EntryPoint"

        val useCredentialsForAuthKey = "UseCredentialsForAuth"

        private val workspacePackage = "com.lanrilor.vmworkspace"
    }

    /**
     * Returns true for any argument, including null.
     */
    override fun isDuplicateOf(groupRemoved: ProfileGroup?): Boolean = true

    /**
     * Each call repeats the full migration scan, with its database and analytics side effects.
     */
    override fun isApplicable(): Boolean = migrateServer()

    override fun getDescription(): String =
        AfwApp.getAppContext().resources.getString(StringResources.server_migration_name)

    override fun getDisplayName(): CharSequence =
        AfwApp.getAppContext().resources.getString(StringResources.server_migration_description)
}
