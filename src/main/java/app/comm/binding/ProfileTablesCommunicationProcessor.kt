package app.comm.binding

import com.lanrilor.agent.google.mdm.android.work.comp.CommunicationManager
import android.os.Bundle
import app.db2.ProfilePayloadDbAdapter
import app.db2.ProfileTargetDbAdapter
import com.lanrilor.bizlib.model.profiletarget.ProfilePayloadModel
import com.lanrilor.bizlib.model.profiletarget.ProfileTargetModel
import app.util2.Logger2

open class ProfileTablesCommunicationProcessor protected constructor() : BaseCommunicator(null,null) {

    private lateinit var profileTargetDbAdapter: ProfileTargetDbAdapter
    private lateinit var profilePayloadDbAdapter: ProfilePayloadDbAdapter

    override fun processGetRequest(queryData: Bundle): Bundle? {

        return Bundle()
    }

    override fun processPostRequest(queryData: Bundle): Bundle? {

        // KEY_PROFILE holds an Int, so it matches only 1 or 2; a missing or unknown key returns
        // false.
        val result = when(queryData.get(KEY_PROFILE)){
            PROFILE_TARGET_POST -> processProfileTargetTable(queryData)
            PROFILE_PAYLOAD_POST -> processProfilePayloadTable(queryData)
            else -> false
        }
        return Bundle().apply { putBoolean(RESULT, result) }
    }

    /**
     * 1. Get list from profile target db adapter
     * 2. if list is not empty, build bundle with [KEY_PROFILE] as [PROFILE_TARGET_POST]
     * 3. post bundle with the list as a parcelable array
     * 4. parse back the result and return
     *
     * @return true if the list was posted successfully, else false
     */
    @Throws(CommunicationManager.ServiceException::class)
    fun migrateProfileTargetTable(): Boolean {
        val listProfileTarget = profileTargetDbAdapter.getList()
        Logger2.info(TAG, "Migrating profile target table of size : ${listProfileTarget.size}")
        // An empty target table is treated as a migration failure, not as nothing to do.
        return if (!listProfileTarget.isEmpty()) {
            val profileTargetBundle = Bundle().apply {
                putInt(KEY_PROFILE, PROFILE_TARGET_POST)
                // The cast assumes getList returns an ArrayList; another List type would throw
                // ClassCastException here.
                putParcelableArrayList(KEY_DATA, listProfileTarget as ArrayList<out ProfileTargetModel>)
            }
            val response = post(profileTargetBundle)
            // A null response or a missing RESULT both count as failure.
            response?.getBoolean(RESULT, false) ?: false
        } else {
            Logger2.error(TAG, "Profile table is empty triggering cope migration failure")
            false
        }
    }

    /**
     * 1. Get all entries from profile payload db adaptor
     * 2. If it's empty, return false
     * 3. If no empty, divide the whole list into sub list of size max 3 using Kotlin chunked()
     * 4. Send bundle in a loop update it continuously returns false in case of update fails
     */
    @Throws(CommunicationManager.ServiceException::class)
    fun migrateProfilePayloadTable(): Boolean {
        val payloadList = profilePayloadDbAdapter.all
        Logger2.info(TAG, "Migrating profile payloads of size : ${payloadList.size}")
        return if (!payloadList.isEmpty()) {
            // divide entire payload list into sub list of size 3
            val payloadListCollections = payloadList.chunked(3)
            // One bundle is reused; each loop pass replaces KEY_DATA with the next batch.
            val payloadBundle = Bundle().apply { putInt(KEY_PROFILE, PROFILE_PAYLOAD_POST) }
            var result = false
            for (listOfPayload in payloadListCollections) {
                // chunked returns List instances, so this cast depends on them being ArrayList at
                // runtime.
                payloadBundle.putParcelableArrayList(KEY_DATA, listOfPayload as ArrayList<out ProfilePayloadModel>)
                val responseOfPayloads = post(payloadBundle)
                result = responseOfPayloads?.getBoolean(RESULT, false) ?: false
                // The loop stops at the first failed batch; batches already sent are not rolled
                // back.
                if (result.not()) {
                    Logger2.error(TAG, "post failed triggering cope migration failure")
                    break
                }
            }
            // With at least one batch, this is true only if every batch succeeded.
            result
        } else {
            Logger2.error(TAG, "Profile payload is empty triggering cope migration failure")
            false
        }
    }

    fun processProfilePayloadTable(data: Bundle): Boolean {
        val profilePayloadList = data.getParcelableArrayList<ProfilePayloadModel>(KEY_DATA)
        // A null or empty list is rejected so no empty save is attempted and the sender sees
        // false.
        return if (!profilePayloadList.isNullOrEmpty()) {
            profilePayloadDbAdapter.saveAll(profilePayloadList)
            Logger2.info(TAG, "processProfilePayloadTable success")
            true
        } else {
            Logger2.error(TAG, "processProfilePayloadTable empty")
            false
        }
    }


    fun processProfileTargetTable(data: Bundle): Boolean {
        val profileTargetList = data.getParcelableArrayList<ProfileTargetModel>(KEY_DATA)
        return if (!profileTargetList.isNullOrEmpty()) {
            // insertOrUpdateList lets a repeated migration overwrite rows instead of duplicating
            // them.
            profileTargetDbAdapter.insertOrUpdateList(profileTargetList)
            Logger2.info(TAG, "processProfileTargetTable success")
            true
        } else {
            Logger2.error(TAG, "processProfileTargetTable empty")
            false
        }

    }

    fun deleteProfileTables() {
        Logger2.info(TAG, "Deleting profile target table and payload table")
        profileTargetDbAdapter.deleteAll()
        profilePayloadDbAdapter.deleteAll()
    }

    companion object {
        private const val TAG = "ProfileTablesCommunicationProcessor"
        private const val KEY_PROFILE = "PROFILE_KEY"
        private const val KEY_DATA = "DATA"
        private const val RESULT = "RESULT"
        private const val PROFILE_TARGET_POST = 1
        private const val PROFILE_PAYLOAD_POST = 2
    }
}
