/*
 * Stores on-device compliance results, sends compliance reports to the console and encrypts or
 * decrypts payloads once the SDK has left IDLE. sendReport reads the endpoint from the policy
 * bundle and signs the request with the SDK secret. It records when the report went out and
 * returns true only on a 201. Responses of 400, 412 or 500 trigger a policy refetch, limited by a
 * counter that this instance keeps and that a 201 resets.
 */
package com.lanrilor.core.compliance

import android.content.Context
import android.content.SharedPreferences
import com.lanrilor.crypto.util.Encoding
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import app.compliance.ComplianceStorage
import app.util2.Logger2
import org.apache.http.HttpStatus
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

internal class AWReportingConfig : ComplianceStorage, KoinComponent {

    private val context: Context by inject()
    private val sdkContext: SDKContext by inject()
    private val complianceHelper: AWComplianceHelper by inject()
    private val sdkDataModel: SDKDataModel by inject()

    /**
     * Reading context here triggers the Koin lookup at construction, so a Context must already be
     * registered when this class is created.
     */
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(AWSDKComplianceResults, Context.MODE_PRIVATE)

    override fun getPreferences() = sharedPreferences

    /**
     * Counts outdated-policy responses since the last 201; it starts at zero for each new
     * instance.
     */
    private var policyFetchRetryCount = 0

    /**
     * Sends the report; true when the console accepted it.
     */
    override fun sendReport(payload: String): Boolean {
        var status = false
        val preferences = sdkContext.preferencesProvider.getBundle("OnDeviceCompliancePolicies")
        // Without an endpoint or a secret, no request is made, no time is stored and the result is
        // false.
        val serverUrl = preferences.getString("SdkComplianceReportingEndpoint", null)

        if (serverUrl != null) {
            val hmac = sdkDataModel.secret
            if (hmac != null) {
                val reportMessage = get<ComplianceReportMessage> { parametersOf(serverUrl, hmac, payload) }
                reportMessage.send()
                Logger2.verbose("AWReportingConfig", "Compliance reporting response: ${reportMessage.responseStatusCode}")
                // The report time is written after every send, whatever status came back.
                sdkContext.defaultStorage.edit()
                    .putLong(COMPLIANCE_REPORT_TIME,System.currentTimeMillis())
                    .apply()
                when (reportMessage.responseStatusCode) {
                    HttpStatus.SC_CREATED -> {
                        policyFetchRetryCount = 0
                    }

                    // The console considers the applied policy outdated: refetch it a limited number of times
                    HttpStatus.SC_BAD_REQUEST,
                    HttpStatus.SC_PRECONDITION_FAILED,
                    HttpStatus.SC_INTERNAL_SERVER_ERROR -> {
                        // With MAX_RETRY_COUNT 3, the first three such responses each refetch
                        // policies; the fourth logs an error instead, until a 201 resets the
                        // count. Other status codes leave the count unchanged.
                        policyFetchRetryCount++
                        if (policyFetchRetryCount <= MAX_RETRY_COUNT) {
                            complianceHelper.fetchComplianceSettingsAndExecute()
                        } else {
                            Logger2.error("AWReportingConfig", "Outdated policy status received from console but max retry attempts has been reached. Kill and relaunch the app")
                        }
                    }
                }
                status = HttpStatus.SC_CREATED == reportMessage.responseStatusCode
            }
        }
        return status
    }

    /**
     * Any state other than IDLE counts as enabled, and encrypt and decrypt require it.
     */
    override fun isEnabled() = sdkContext.state != SDKContext.State.IDLE

    override fun decrypt(encryptedPayload: String): String? {
        if (!isEnabled() || encryptedPayload.isBlank()) {
            return null
        }

        // The result is null when the SDK is disabled, the input is blank or no configuration
        // exists; otherwise the decoded bytes are unwrapped and read as UTF-8.
        return sdkContext.configuration?.unwrap(Encoding.decode(encryptedPayload))?.let {
            String(it)
        }
    }

    override fun encrypt(payload: String): String? {
        if (!isEnabled() || payload.isBlank()) {
            return null
        }

        // This matches decrypt: the UTF-8 bytes go through the configuration, then Encoding turns
        // the result into a string.
        return sdkContext.configuration?.processBytes(payload.toByteArray())?.let {
            Encoding.encode(it)
        }
    }

    companion object {
        private const val MAX_RETRY_COUNT: Int = 3
        private const val AWSDKComplianceResults = "AWSDKComplianceResults"
        private const val COMPLIANCE_REPORT_TIME = "compliance_report_time"
    }
}
