/*
 * Reads and writes profile target rows through the content URI of ProfileTargetTable, with
 * AbstractDbAdapter doing the actual query, save and delete calls. Rows come back as
 * ProfileTargetModel objects built by fromCursor. A row is identified by its profile identifier
 * together with its target, and keyFilter turns that pair into the filter used by exists and
 * delete. Bulk changes such as updateValues and deleteByProfileIdentifier first query every row of
 * a profile, then save or delete each row one at a time.
 */
package app.db2

import android.content.Context
import android.database.Cursor
import android.net.Uri
import androidx.annotation.WorkerThread
import app.certificates.ContentRecord
import app.util3.IntStringKt.intToString
import app.data.provider.ProfileTargetTable
import app.util2.Logger2
import com.lanrilor.bizlib.model.profiletarget.ProfileOperation
import com.lanrilor.bizlib.model.profiletarget.ProfileStatus
import com.lanrilor.bizlib.model.profiletarget.ProfileTarget
import com.lanrilor.bizlib.model.profiletarget.ProfileTargetModel

@WorkerThread
open class ProfileTargetDbAdapter(context: Context) : AbstractDbAdapter(context) {

    open fun deleteAll() {
        super.deleteAll(ProfileTargetTable.uri)
    }

    /**
     * Passes no filter, so every row of the table is returned; the cast relies on the base class
     * building each item through fromCursor below.
     */
    open fun getList(): List<ProfileTargetModel> {
        return super.queryObjects(
            ProfileTargetTable.uri,
            null
        ) as List<ProfileTargetModel>
    }

    open fun delete(record: ContentRecord) {
        deleteObjects(ProfileTargetTable.uri, keyFilter(record))
    }

    /**
     * Column positions are looked up by name for each row. The integers stored for status, target
     * and operation are turned back into their enum types through fromValue.
     */
    override fun fromCursor(uri: Uri, cursor: Cursor): ContentRecord? {
        val profileIdColumn = cursor.getColumnIndex("profileId")
        val statusIdColumn = cursor.getColumnIndex("statusId")
        val targetColumn = cursor.getColumnIndex("target")
        val operationColumn = cursor.getColumnIndex("operation")

        val profileIdentifier = cursor.getString(profileIdColumn)
        val profileStatusId = cursor.getInt(statusIdColumn)
        val profileTargetId = cursor.getInt(targetColumn)
        val profileOpId = cursor.getInt(operationColumn)

        Logger2.info(
            TAG,
            "parseCursorIntoObject: profileId: $profileIdentifier, profileStatus: $profileStatusId, profileTarget: $profileTargetId, profileOperation: $profileOpId"
        )

        return ProfileTargetModel(
            profileIdentifier,
            ProfileStatus.fromValue(profileStatusId),
            ProfileTarget.fromValue(profileTargetId),
            ProfileOperation.fromValue(profileOpId)
        )
    }

    override fun exists(dbo: ContentRecord): Boolean {
        return getObject(
            ProfileTargetTable.uri,
            null, keyFilter(dbo)
        ) != null
    }

    /**
     * Matching on both profileId and target lets one profile hold one row per target. The target
     * condition takes its value from the record's own content values, converted to a string.
     */
    override fun keyFilter(dbo: ContentRecord): SqlWhereClause {
        // set composite key to match
        val selection =
            createFilter("profileId", dbo.toKey())
        selection!!.merge(
            SqlWhereClause(
                SqlWhereClause.equalCondition(
                    "target"
                ), dbo.toContentValues()["target"].toString()
            )
        )
        return selection
    }

    /**
     * Status and target are compared through their string values. updateValues and
     * deleteByProfileIdentifier call this with only a profile identifier to reach the rows of that
     * profile.
     */
    open fun getProfileTargetModels(
        profileIdentifier: String? = null,
        status: ProfileStatus? = null,
        target: ProfileTarget? = null
    ): List<ProfileTargetModel> {
        Logger2.info(
            TAG,
            "getProfileTargetModel for profileIdentifier:$profileIdentifier, profileTarget:$target, profileStatus:$status"
        )
        val filter = SqlWhereClause()

        filter.whereEqual("profileId", profileIdentifier)
        filter.whereEqual("statusId", status?.toStringValue())
        filter.whereEqual("target", target?.toStringValue())

        return queryObjectsWhere(
            ProfileTargetTable.uri,
            null, filter
        ) as List<ProfileTargetModel>
    }

    /**
     * Uses the same profileId-plus-target pair as keyFilter, but takes the target from the enum's
     * integer value instead of from content values.
     */
    open fun findId(identifier: String, profileTarget: ProfileTarget): Int {
        val filter = createFilter("profileId", identifier)

        filter.merge(
            SqlWhereClause(
                SqlWhereClause.equalCondition(
                    "target"
                ), intToString(profileTarget.getValue())
            )
        )

        val id =
            getStringValue(ProfileTargetTable.uri, "_id", filter)
        Logger2.info(TAG, "unique key _id is $id")

        // -1 signals that no row matched the identifier and target.
        return if (id != null) id.toInt() else -1
    }

    /**
     * Each model keeps its identifier and target, so every save goes to the same composite key it
     * was read from. A profile with no rows leads to no writes.
     */
    open fun updateValues(
        profileIdentifier: String, status: ProfileStatus,
        profileOperation: ProfileOperation
    ) {
        // get all target models for the profile
        val list: List<ProfileTargetModel> = getProfileTargetModels(profileIdentifier)
        // update its operation and status
        for (model: ProfileTargetModel in list) {
            model.status = status
            model.operation = profileOperation
        }

        insertOrUpdateList(list)
    }

    /**
     * Each row is removed through delete, which matches it by the keyFilter of that model.
     */
    open fun deleteByProfileIdentifier(profileIdentifier: String) {
        val models: List<ProfileTargetModel> = getProfileTargetModels(profileIdentifier)
        for (model: ProfileTargetModel in models) {
            delete(model)
        }
    }

    /**
     * Each model is saved separately through saveObject against the profile target URI;
     * insertOrUpdateList below does the same for a List.
     */
    open fun insertOrUpdate(vararg models: ProfileTargetModel) {
        for (model: ProfileTargetModel in models) {
            super.saveObject(model as ContentRecord?, ProfileTargetTable.uri)
        }
    }

    open fun insertOrUpdateList(models: List<ProfileTargetModel>) {

        for (model: ProfileTargetModel in models) {
            super.saveObject(model as ContentRecord?, ProfileTargetTable.uri)
        }
    }

    companion object {
        private const val TAG = "ProfileTargetDbAdapter"
    }
}
