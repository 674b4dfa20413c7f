/*
 * Turns compliance policy results into JSON status reports, keeps the latest encrypted copy of
 * each policy in SharedPreferences under its policy name, and sends reports through the storage
 * config. A report goes out when results differ from the stored copies, when a report is forced,
 * or when unsent reports are waiting in the file store. Every payload bundles the current
 * ApplicationStatus with each history entry that can be decrypted from the file store. Sending
 * runs on a background coroutine; success clears the files, and a failure may append the current
 * report as history. Network reconnection and reportAndClearStorage resend pending files using
 * policies rebuilt from preferences.
 */
package app.compliance

import android.annotation.SuppressLint
import android.content.SharedPreferences

import com.lanrilor.core.compliance.CompliancePolicyResult
import com.lanrilor.core.compliance.ComplianceStatus
import com.lanrilor.core.compliance.policymodel.ActionType
import com.lanrilor.core.compliance.policymodel.ApplicationStatus
import com.lanrilor.core.compliance.policymodel.PolicyStatus
import com.lanrilor.core.compliance.policymodel.ReportSamples
import com.lanrilor.core.compliance.policymodel.SampleType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.Date

/**
 * Construction happens only through getInstance, and the init block registers the new object as a
 * network listener, so every constructed instance receives connectivity callbacks.
 */
internal class ComplianceReporter private constructor(val config: ComplianceStorage) : NetworkUtility.NetworkStateListener {

    private val reportFileUtils: ReportFileStore = ReportFileStore()
    private val sharedPreferences: SharedPreferences = config.preferences

    private val reportMoshi: Moshi
    private val reportAdapter: JsonAdapter<ApplicationStatus>
    private val policyAdapter: JsonAdapter<PolicyStatus>
    private val reportSampleAdapter: JsonAdapter<ReportSamples>

    /**
     * The enum adapters map unrecognised ActionType or ComplianceStatus values to UNKNOWN instead
     * of throwing, and Date fields are read and written as RFC 3339 strings.
     */
    init {
        val moshiBuilder = Moshi.Builder()
        moshiBuilder.add(Date::class.java, Rfc3339DateJsonAdapter())
        moshiBuilder.add(ActionType::class.java, EnumJsonAdapter.create(ActionType::class.java).withUnknownFallback(ActionType.UNKNOWN))
        moshiBuilder.add(ComplianceStatus::class.java, EnumJsonAdapter.create(ComplianceStatus::class.java).withUnknownFallback(ComplianceStatus.UNKNOWN))
        reportMoshi = moshiBuilder.build()
        reportAdapter = reportMoshi.adapter(ApplicationStatus::class.java)
        policyAdapter = reportMoshi.adapter(PolicyStatus::class.java)
        reportSampleAdapter = reportMoshi.adapter(ReportSamples::class.java)
        NetworkUtility.registerListener(this)
    }

    internal fun reportBadPayload() {
        if (config.isEnabled) {
            ComplianceLogger.debug(TAG, "report bad payload")
            // No currentReport is passed, so a failed send writes nothing to the file store, but
            // the payload still carries any pending history reports.
            sendReport(false, getPayloadData(ApplicationStatus(error = "Unable to parse compliance payload")))
        }
    }

    internal fun updateComplianceResults(policyResultList: List<CompliancePolicyResult>, forceReport: Boolean) {
        // Locking on the instance makes the compare-and-rewrite of stored policies one step when
        // several callers report at once.
        synchronized(this@ComplianceReporter) {
            if (config.isEnabled) {
                val policies = ArrayList<PolicyStatus>()
                var hasChanged = false
                for (result in policyResultList) {
                    val policy = PolicyStatus.getPolicyStatusFromResult(result)
                    policies.add(policy)
                    // A policy counts as unchanged only when a stored entry decrypts and parses to
                    // an equal PolicyStatus. For example, with two results where the first matches
                    // its stored copy and the second has no key, hasChanged becomes true. A stored
                    // policy whose name is missing from the new list does not set hasChanged by
                    // itself.
                    if (sharedPreferences.contains(policy.policy_name)) {
                        val storedPayload = config.decrypt(sharedPreferences.getString(policy.policy_name, "")!!)
                        if (!storedPayload.isNullOrEmpty()) {
                            val storedPolicy = try { policyAdapter.fromJson(storedPayload) } catch (e: Exception) { ComplianceLogger.debug(TAG, "Error decrypting from stored payload", e); ComplianceLogger.info(TAG, "Stored payload: $storedPayload"); null }
                            if (storedPolicy != null && storedPolicy == policy) {
                                continue
                            }
                        }
                    }
                    hasChanged = true
                }
                if (hasChanged) {
                    synchronized(sharedPreferences) {
                        // Clearing first and then writing every policy leaves preferences holding
                        // exactly the latest list, which getCurrentPolicyStatusList later rebuilds
                        // from.
                        sharedPreferences.edit().clear().apply()
                        for (policy in policies) {
                            sharedPreferences.edit().putString(policy.policy_name, config.encrypt(policyAdapter.toJson(policy))).apply()
                        }
                    }
                }
                ComplianceLogger.warn(TAG, "Has report changed: $hasChanged. Is report forced: $forceReport. Any reports pending: ${reportFileUtils.hasReport()}")
                // Proceed for sending compliance report if the policy results has changed or force report requested, or there is a file containing reports that has not been sent
                if (hasChanged || forceReport || reportFileUtils.hasReport()) {
                    // Failed sends are persisted as history only for new or forced results. When
                    // pending files alone trigger the send, those files already hold the older
                    // reports.
                    reportComplianceResult(hasChanged || forceReport, policies)
                }
            }
        }
    }

    private fun writeResultsToFile(report: ApplicationStatus) {
        // Marks the passed report as HISTORY before serialising it, which changes the caller's
        // object. If serialising or encrypting gives a blank string, nothing is written.
        report.compliance_sample_type = SampleType.HISTORY
        val payloadString = reportAdapter.toJson(report)
        if (!payloadString.isNullOrBlank()) {
            val encryptedString = config.encrypt(payloadString)
            if (!encryptedString.isNullOrBlank()) {
                reportFileUtils.writeReport(encryptedString)
            } else {
                ComplianceLogger.debug(TAG, "Failed to write to a file")
            }
        } else {
            ComplianceLogger.debug(TAG, "Failed to write to a file")
        }
    }

    /**
     * The callback runs even on the early return, so reportAndClearStorage still clears storage
     * when reporting is disabled or no policies are stored.
     */
    private fun reportComplianceResult(shouldPersistOnFailure: Boolean = false, policyStatusList: List<PolicyStatus>, callback: (() -> Unit)? = null ) {
        if (!config.isEnabled || policyStatusList.isEmpty()) {
            ComplianceLogger.debug(TAG, "Reporting not allowed or no policy in the list")
            callback?.invoke()
            return
        }
        val currentSession = ApplicationStatus(policies = policyStatusList)
        val currentPayload = getPayloadData(currentSession)
        ComplianceLogger.info(TAG, "reportComplianceResult payload is $currentPayload")
        sendReport(shouldPersistOnFailure,currentPayload, currentSession,callback)
    }

    /**
     * The network call runs on Dispatchers.Default, while file handling and the callback run on
     * Main. Success clears every stored report because getPayloadData already put them all in this
     * payload.
     */
    private fun sendReport(shouldPersistOnFailure: Boolean = false, payload: String, currentReport: ApplicationStatus? = null, callback: (()->Unit)? = null) {
        CoroutineScope(Dispatchers.Default).launch {
            val isReportSuccess = config.sendReport(payload)
            ComplianceLogger.warn(TAG, "result reported ? $isReportSuccess")
            withContext(Dispatchers.Main) {
                if (isReportSuccess) {
                    reportFileUtils.clearReports()
                } else if (currentReport != null) {
                    if (shouldPersistOnFailure) {
                        writeResultsToFile(currentReport)
                    }
                }
                ComplianceLogger.info(TAG, "Calling back the caller after report send")
                callback?.invoke()
            }
        }
    }

    /**
     * Both branches clear preferences with commit, which writes synchronously, and clear the
     * report files before invoking the callback. In the first branch this happens after the send
     * finishes, whether or not it succeeded.
     */
    internal fun reportAndClearStorage(callback: () -> Unit) {
        if (reportFileUtils.hasReport() && config.isEnabled) {
            reportComplianceResult(false, getCurrentPolicyStatusList() ) {
                synchronized(sharedPreferences) {
                    sharedPreferences.edit().clear().commit()
                    reportFileUtils.clearReports()
                }
                callback.invoke()
            }
        } else {
            sharedPreferences.edit().clear().commit()
            reportFileUtils.clearReports()
            callback.invoke()
        }
    }

    /**
     * The current report is always first. Each file entry that fails to decrypt or parse is
     * skipped with a log. For example, the current report plus two files, one of which cannot be
     * decrypted, yields a ReportSamples of two entries.
     */
    private fun getPayloadData(currentReport: ApplicationStatus): String {
        val statusList = mutableListOf<ApplicationStatus>()
        statusList.add(currentReport)
        for (report in reportFileUtils.readReport()) {
            val json = config.decrypt(report)
            if (!json.isNullOrBlank()) {
                try { reportAdapter.fromJson(json)?.let { statusList.add(it) } } catch (e: Exception) { ComplianceLogger.info(TAG, "Unable to parse $report") }
            } else {
                ComplianceLogger.info(TAG, "Unable to decrypt $report")
            }
        }
        return reportSampleAdapter.toJson(ReportSamples(statusList))
    }

    private fun getCurrentPolicyStatusList(): List<PolicyStatus> {
        val result = ArrayList<PolicyStatus>()
        synchronized(sharedPreferences) {
            for ((_, value) in sharedPreferences.all) {
                // Every preference value is cast to String, which holds because
                // updateComplianceResults stores only encrypted strings.
                val policy = config.decrypt(value as String)
                if (policy != null) {
                    try { policyAdapter.fromJson(policy)?.let { result.add(it) } } catch (e: Exception) { ComplianceLogger.info(TAG, "Unable to parse policy") }
                } else {
                    ComplianceLogger.debug(TAG, "Unable to decrypt policies from shared prefs.")
                }
            }
        }

        return result
    }

    override fun onNetworkStateChanged(isNetworkConnected: Boolean) {
        if (isNetworkConnected && reportFileUtils.hasReport() && (config.isEnabled)) {
            // Runs only after reconnection with pending files. Persistence is off, so a failed
            // retry leaves the existing files as they are and adds no duplicate.
            reportComplianceResult(false, getCurrentPolicyStatusList())
        }
    }

    companion object {

        private const val TAG = "ComplianceReporter"

        @SuppressLint("StaticFieldLeak")
        private var instance: ComplianceReporter? = null

        /**
         * Uses double-checked locking. The config argument is used only when the first instance is
         * created, and later calls return that instance and ignore their argument.
         */
        fun getInstance(config: ComplianceStorage): ComplianceReporter {
            if (instance == null) {
                synchronized(ComplianceReporter::class) {
                    if (instance == null) {
                        instance = ComplianceReporter(config)
                    }
                }
            }
            return instance!!
        }
    }
}
