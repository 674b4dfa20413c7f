/*
 * Fetches compliance settings, caches the payload in the SDK context's secure preferences, and
 * runs compliance policies and restriction tasks through ComplianceManager. A HandlerScheduler
 * ticks back into onTick, which repeats the fetch, and scheduleComplianceSettingsFetch decides
 * from the stored last-fetch time whether the first fetch starts at once. When the SDK context is
 * IDLE, restrictions are skipped and compliance reads the "complianceSettings_Unsecured" copy. All
 * persistent state lives in preferences, so the helper keeps no mutable state apart from the
 * scheduler.
 */
package com.lanrilor.core.compliance

import android.content.SharedPreferences
import android.text.TextUtils
import com.lanrilor.core.compliance.AWRestrictionPolicies
import com.lanrilor.core.compliance.ComplianceException
import compliance.task.CompromisedProtectionTask
import compliance.task.EnrollmentStatusTask
import compliance.task.OfflineAccessTask
import app.scheduler2.HandlerScheduler
import com.lanrilor.sdk.configuration.ComplianceSettingsMessage
import com.lanrilor.sdk.context.SDKContext
import app.compliance.ComplianceManager
import app.compliance.LifecycleState
import app.credential.logging.Logger
import org.koin.core.KoinComponent
import org.koin.core.get

open class AWComplianceHelper : KoinComponent, HandlerScheduler.TickListener {

    private val scheduler: HandlerScheduler = HandlerScheduler(this)
    /**
     * 43,200,000 ms as an Int; isForceReportRequired compares report age against it.
     */
    private val COMPLIANCE_FORCE_REPORT_TIME_IN_MS = 12 * 60 * 60 * 1000 // 12 hour

    override fun onTick() {
        fetchComplianceSettingsAndExecute()
    }

    @JvmOverloads
    open fun fetchComplianceSettingsAndExecute(callback: ((isSuccess: Boolean) -> Unit)? = null) {
        val tag = "AWComplianceHelper"
        // While a periodic schedule is active, every fetch restarts it, whether the fetch came
        // from a tick or a direct call.
        if (scheduler.isScheduled) {
            scheduler.restart(true)
        }

        // An IDLE context reports failure without starting a network fetch.
        if (sdkContext.state == SDKContext.State.IDLE) {
            callback?.invoke(false)
            return
        }

        Logger.info(tag, "Fetch compliance settings initiated")

        get<ComplianceSettingsMessage.Helper>()
            .fetchComplianceSettings(true) { compliancePayload, isPolicySet ->
                Logger.info(tag, "fetch compliance settings completed")
                // The fetch time is stored on every completion, even when no policy is set, and
                // scheduleComplianceSettingsFetch measures against it.
                storage.edit().putLong("compliance_settings_fetch_time", System.currentTimeMillis()).apply()
                // The state is checked again because the context may have gone IDLE before the
                // result arrived.
                if (isPolicySet && sdkContext.state != SDKContext.State.IDLE) {
                    executeRestrictions()
                    // A blank payload removes both cached copies, so later executeCompliance calls
                    // also clear compliance.
                    if (compliancePayload.isBlank()) {
                        Logger.info(tag, "Compliance payload is empty")
                        ComplianceManager.clearCompliance()
                        storage.edit().remove("complianceSettings").apply()
                        storage.edit().remove("complianceSettings_Unsecured").apply()
                    } else {
                        try {
                            ComplianceManager.executeCompliancePoliciesAndReport(compliancePayload, get<LifecycleState>(), true)
                            // The payload is cached only after it executes without
                            // ComplianceException; on failure the previously cached payload runs
                            // instead.
                            storage.edit().putString("complianceSettings", compliancePayload).apply()
                            storage.edit().putString("complianceSettings_Unsecured", compliancePayload).apply()
                        } catch (e: ComplianceException) {
                            Logger.error(tag, "Bad compliance policy received", e)
                            executeCompliance()
                        }
                    }
                    callback?.invoke(true)
                } else {
                    // Without a policy, or once IDLE, the cached payload and restrictions run, and
                    // the callback receives isPolicySet.
                    executeRestrictionsAndCompliance()
                    callback?.invoke(isPolicySet)
                }
            }
    }

    /**
     * Returns true when the last fetch is older than the interval and a fetch is started right away.
     */
    open fun scheduleComplianceSettingsFetch(timeIntervalInMs: Long): Boolean {
        var fetchImmediately = true

        Logger.info("AWComplianceHelper", "Scheduling compliance settings fetch for interval: $timeIntervalInMs")

        // Example: interval 3,600,000 with the last fetch two hours ago gives delta 7,200,000, so
        // the fetch starts immediately and true is returned; a never-stored time of 0 always
        // exceeds the interval.
        val delta = Math.abs(System.currentTimeMillis() - storage.getLong("compliance_settings_fetch_time", 0L))
        if (delta > timeIntervalInMs) {
            scheduler.startImmediately(timeIntervalInMs)
        } else {
            scheduler.schedule(timeIntervalInMs)
            fetchImmediately = false
        }

        return fetchImmediately
    }

    open fun executeCompliance() {
        // The key depends on state, so an IDLE context never reads the "complianceSettings" entry.
        val key = if (sdkContext.state == SDKContext.State.IDLE) "complianceSettings_Unsecured" else "complianceSettings"
        val compliancePayload = storage.getString(key, "")
        if (!TextUtils.isEmpty(compliancePayload)) {
            ComplianceManager.executeCompliancePoliciesAndReport(compliancePayload!!, get<LifecycleState>(), isForceReportRequired())
        } else {
            ComplianceManager.clearCompliance()
        }
    }

    open fun executeRestrictions() {
        if (sdkContext.state == SDKContext.State.IDLE) {
            return
        }

        val tag = "AWComplianceHelper"
        Logger.verbose(tag, "Executing restrictions")
        // Offline and compromised tasks run only when their policy exists; the enrollment status
        // task runs every time.
        val offlineAccessPolicy = AWRestrictionPolicies.getOfflineAccessPolicy()
        offlineAccessPolicy?.let {
            ComplianceManager.executeTask(OfflineAccessTask.getInstance(it), get<LifecycleState>())
        }
        val compromisedPolicy = AWRestrictionPolicies.getCompromisedPolicy()
        compromisedPolicy?.let {
            ComplianceManager.executeTask(CompromisedProtectionTask(it), get<LifecycleState>())
        }
        ComplianceManager.executeTask(EnrollmentStatusTask(), get<LifecycleState>())
    }

    open fun executeRestrictionsAndCompliance() {
        executeCompliance()
        executeRestrictions()
    }

    /**
     * Resolved through Koin on each access rather than held.
     */
    private val sdkContext: SDKContext
        get() = get<SDKContext>()

    private fun isForceReportRequired(): Boolean {
        val lastReportTime = storage.getLong("compliance_report_time", 0L)
        // A missing report time reads as 0, which makes a forced report required.
        return System.currentTimeMillis() - lastReportTime > COMPLIANCE_FORCE_REPORT_TIME_IN_MS
    }

    private val storage: SharedPreferences
        get() = get<SDKContext>().securePreferences
}
