package compliance.task

import android.os.Build
import app.compliance.ComplianceLogger
import app.compliance.ComplianceTask
import app.util2.DateParser
import app.compliance.StringIds
import com.lanrilor.core.compliance.ComplianceAction
import com.lanrilor.core.compliance.ComplianceStatus.NON_COMPLIANT
import com.lanrilor.core.compliance.ComplianceStatus.UNKNOWN
import com.lanrilor.core.compliance.ComplianceTaskResult
import com.lanrilor.core.compliance.policymodel.Operators
import com.lanrilor.core.compliance.policymodel.Rule
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Verifies the Android Security Patch Level of the device.
 * The device patch level is read from the system (or the
 * "ro.build.version.security_patch" system property on older releases).
 * For example, if the security patch date set in the policy is
 * 2018-09-01 (or 2018-09-01 00:00:00 in Date), with the IS_BEFORE operator
 * the device patch level has to be on or after this date to become compliant.
 */
class SecurityPatchComplianceTask(private val securityPatchPolicy: SecurityPatchPolicy?) :
    ComplianceTask() {

    override fun getTaskName() = "SecurityPatch"
    private val securityPatchPropName = "ro.build.version.security_patch"

    data class SecurityPatchPolicy(val patchDate: Date, val versionOperator: Operators,
                                   val failureAction: ComplianceAction? = null)

    companion object {
        /**
         * Builds a task from the rule's last "SecurityPatchVersionDate" value;
         * the policy is null when no such date can be parsed.
         */
        fun fromRule(rule: Rule) = rule.rule_values?.let { values ->
            values.lastOrNull { it.name == "SecurityPatchVersionDate" }?.let {
                // An unparseable date falls back to a null policy, which runCheck reports as
                // UNKNOWN rather than failing.
                runCatching { DateParser.parseDate(it.value, "yyyy-MM-dd") }.getOrNull()?.let { parsedDate ->
                    SecurityPatchComplianceTask(SecurityPatchPolicy(parsedDate,
                        rule.operator_type))
                } ?: SecurityPatchComplianceTask(null)
            } ?: SecurityPatchComplianceTask(null)
        } ?: SecurityPatchComplianceTask(null)
    }

    override fun runCheck(): ComplianceTaskResult {
        if (securityPatchPolicy == null) {
            ComplianceLogger.error(taskName, "securityPatch policy is null")
            // With no policy the result is UNKNOWN, so no failure action is triggered.
            return ComplianceTaskResult(UNKNOWN, null, taskName, null,
                    "Security patch data cannot be found in the rule")
        }

        // get device patch level
        val systemSecurityPatchLevel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Build.VERSION.SECURITY_PATCH
        } else {
            val systemProperties = System.getProperties()
            // On releases before M the patch level comes from the JVM system properties; a missing
            // key yields null, which reaches the blank check.
            systemProperties[securityPatchPropName] as? String
        }

        val targetDate = securityPatchPolicy.patchDate
        val versionOperator = securityPatchPolicy.versionOperator
        // A null or blank patch level is reported as non-compliant with the policy's failure
        // action, not as unknown.
        return if (!systemSecurityPatchLevel.isNullOrBlank()) {
            // Locale.US keeps the yyyy-MM-dd parsing and formatting independent of the device
            // locale.
            val df = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val deviceTime = df.parse(systemSecurityPatchLevel)
            val deviceOsText = context.getString(StringIds.compliance_security_patch_msg)
            val message = String.format(deviceOsText,
                    df.format(deviceTime), versionOperator.value, df.format(targetDate))
            // Only IS_BEFORE is evaluated; every other operator yields UNKNOWN with no failure
            // action.
            val result = when (versionOperator) {
                // The device is compliant when the policy date is not after the device patch date,
                // so an equal date passes; a policy of 2018-09-01 accepts a device at 2018-09-01
                // or later.
                Operators.IS_BEFORE -> if (!targetDate.after(deviceTime)) {
                    successResult(message)
                } else {
                    ComplianceTaskResult(NON_COMPLIANT, message, taskName,
                            securityPatchPolicy.failureAction)
                }
                else -> ComplianceTaskResult(UNKNOWN, message, taskName, null,
                        "Security patch operator is not recognized")
            }
            result
        } else {
            ComplianceLogger.debug(taskName, "Device patch level is empty.")
            ComplianceTaskResult(
                    NON_COMPLIANT,
                    context.getString(StringIds.awsdk_non_compliance_error_msg_security_patch),
                    taskName, securityPatchPolicy.failureAction)
        }
    }
}
