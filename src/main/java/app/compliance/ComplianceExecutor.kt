/*
 * Runs compliance checks off the main thread and hands their outcomes back through callbacks on
 * the main dispatcher. A single task runs on the IO dispatcher, and any exception it throws
 * becomes an UNKNOWN result. For a set of policies, each policy that passes its own evaluation
 * check gets one coroutine, and each of its rules gets a nested one. The policy coroutine folds
 * the rule outcomes into one policy result. All policy results collect in one shared list, which
 * is handed back only after every started policy coroutine has finished.
 */
package app.compliance

import com.lanrilor.core.compliance.CompliancePolicyResult
import com.lanrilor.core.compliance.ComplianceStatus
import com.lanrilor.core.compliance.ComplianceTaskResult
import com.lanrilor.core.compliance.policymodel.Combination
import com.lanrilor.core.compliance.policymodel.CompliancePolicies
import com.lanrilor.core.compliance.policymodel.Policy
import com.lanrilor.core.compliance.policymodel.Rule
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ComplianceExecutor {
    companion object {
        fun runTaskParallel(
            task: ComplianceTask,
            successCallback: ((ComplianceTaskResult) -> Unit)
        ) {
            // Each call builds its own scope with a SupervisorJob, so no caller can cancel it, and
            // the callback runs on the main dispatcher.
            CoroutineScope(Dispatchers.Main + SupervisorJob()).launch {
                try {
                    // The task runs on the IO dispatcher. An exception from call becomes an
                    // UNKNOWN result whose last argument carries the task name and exception
                    // message, so the callback still gets a value.
                    val result = withContext(CoroutineScope(Dispatchers.IO).coroutineContext) {
                        try {
                            task.call()
                        } catch (e: java.lang.Exception) {
                            ComplianceLogger.debug(
                                "ComplianceExecutor",
                                "Task: ${task.taskName} was not able to execute: ${e.message}"
                            )
                            ComplianceTaskResult(
                                ComplianceStatus.UNKNOWN,
                                null,
                                task.taskName,
                                null,
                                "Task: ${task.taskName} was not able to execute: ${e.message}"
                            )
                        }
                    }
                    successCallback.invoke(result!!)
                } catch (e: java.lang.Exception) {
                    // This outer catch logs failures that escape the inner one, including
                    // exceptions thrown by the callback itself.
                    ComplianceLogger.debug(
                        "ComplianceExecutor",
                        "Error running task: ${task.taskName}",
                        e
                    )
                }
            }
        }

        fun runPoliciesParallel(
            compliancePolicies: CompliancePolicies,
            successCallback: ((List<CompliancePolicyResult>) -> Unit)
        ) {
            ComplianceLogger.warn("ComplianceExecutor", "Executing compliance policies")
            CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
                // Policy coroutines run concurrently and all add to this list, so it is wrapped as
                // a synchronized list. Skipped policies are added during the loop and evaluated
                // ones as their coroutines finish, so the order need not match
                // compliancePolicies.policies.
                val compliancePolicyStatusList: MutableList<CompliancePolicyResult> =
                    Collections.synchronizedList(mutableListOf())
                val policyResultsMap: MutableMap<Policy, Deferred<Unit>> = HashMap()
                for (policy in compliancePolicies.policies) {
                    // shouldEvaluatePolicy returns a pair. When first is false, the policy is
                    // reported UNKNOWN with second as the message, and none of its rules run.
                    val shouldEvaluatePolicy = policy.shouldEvaluatePolicy()
                    if (!shouldEvaluatePolicy.first) {
                        compliancePolicyStatusList.add(
                            CompliancePolicyResult(
                                ComplianceStatus.UNKNOWN,
                                policy,
                                shouldEvaluatePolicy.second
                            )
                        )
                        continue
                    }
                    // The deferred is kept so the loop below can wait for it. handleRuleResult
                    // adds the policy's result to the shared list before this deferred completes.
                    policyResultsMap[policy] = CoroutineScope(Dispatchers.IO).async {
                        val ruleResultsMap: MutableMap<Rule, Deferred<ComplianceTaskResult>> =
                            HashMap()
                        for (rule in policy.rule_set.rules) {
                            // Each rule gets its own deferred in a separate scope, so a throwing
                            // task surfaces only when handleRuleResult awaits it. A rule without a
                            // complianceTask yields UNKNOWN named after the policy. Rules that are
                            // equal as map keys share one entry, so only the last one's deferred
                            // is kept.
                            ruleResultsMap[rule] = CoroutineScope(Dispatchers.IO).async {
                                rule.complianceTask?.call()
                                    ?: ComplianceTaskResult(
                                        ComplianceStatus.UNKNOWN,
                                        null,
                                        policy.name,
                                        null
                                    )
                            }
                        }
                        handleRuleResult(ruleResultsMap, compliancePolicyStatusList, policy)
                    }
                }
                // Awaiting every policy deferred guarantees the list holds all results before the
                // callback runs on the main dispatcher.
                for (policyResult in policyResultsMap) {
                    policyResult.value.await()
                }
                withContext(Dispatchers.Main) {
                    ComplianceLogger.info(
                        "ComplianceExecutor",
                        "Compliance policy result: $compliancePolicyStatusList"
                    )
                    successCallback.invoke(compliancePolicyStatusList)
                }
            }
        }

        /**
         * Awaits the rule deferreds, merges their statuses as bit flags and their messages into
         * one text, and appends a CompliancePolicyResult for the policy to resultList.
         */
        private suspend fun handleRuleResult(
            ruleJobMap: Map<Rule, Deferred<ComplianceTaskResult>>,
            resultList: MutableList<CompliancePolicyResult>,
            policy: Policy,
        ) {
            // Holds the bitwise or of every rule's status value, so later checks can only ask
            // whether some rule produced a given status, not how many did.
            var results = 0
            var resultMessage = ""
            for ((rule, result) in ruleJobMap) {
                // A failed rule is logged and counted as UNKNOWN with a message naming its
                // rule_type, so one failing rule does not stop the others from being read.
                val value: ComplianceTaskResult = try {
                    result.await()
                } catch (e: java.lang.Exception) {
                    ComplianceLogger.debug(
                        "ComplianceExecutor",
                        "Rule: ${rule.rule_type} was not able to execute: ${e.message}"
                    )
                    ComplianceTaskResult(
                        ComplianceStatus.UNKNOWN,
                        null,
                        rule.rule_type,
                        null,
                        "Rule: ${rule.rule_type} was not able to execute: ${e.message}"
                    )
                }

                results = results or value.status.value
                val payload = value.payload
                val uiString = value.uiString

                // Messages are joined with newlines. An UNKNOWN rule contributes its payload when
                // that is a String; otherwise a rule contributes its uiString if present, and
                // rules with neither add nothing. HashMap iteration decides the order.
                resultMessage += if (value.status == ComplianceStatus.UNKNOWN && payload is String) {
                    if (resultMessage.isBlank()) {
                        payload
                    } else {
                        "\n$payload"
                    }

                } else if (uiString != null) {
                    if (resultMessage.isBlank()) {
                        uiString
                    } else {
                        "\n$uiString"
                    }

                } else {
                    ""
                }
            }

            // Only a single-rule policy is reported UNKNOWN here, with the policy name prefixed.
            // With several rules, an UNKNOWN rule only adds its message and the combination below
            // decides.
            if (results and ComplianceStatus.UNKNOWN.value != 0 && ruleJobMap.size == 1) {
                resultList.add(
                    CompliancePolicyResult(
                        ComplianceStatus.UNKNOWN,
                        policy,
                        "${policy.name} status couldn't be evaluated.\n$resultMessage"
                    )
                )
                return
            }

            // For a policy with no rules, results stays 0 and resultMessage stays empty. So ANY
            // yields COMPLIANT and ALL yields NON_COMPLIANT, both with an empty message.
            when (policy.rule_set.rule_set_type) {
                Combination.ANY -> {
                    // ANY reports NON_COMPLIANT when one rule's status shares a bit with
                    // NON_COMPLIANT's value, otherwise COMPLIANT.
                    if (results and ComplianceStatus.NON_COMPLIANT.value != 0) {
                        resultList.add(
                            CompliancePolicyResult(
                                ComplianceStatus.NON_COMPLIANT,
                                policy,
                                resultMessage
                            )
                        )
                    } else {
                        resultList.add(
                            CompliancePolicyResult(
                                ComplianceStatus.COMPLIANT,
                                policy,
                                resultMessage
                            )
                        )
                    }
                }

                Combination.ALL -> {
                    // ALL reports COMPLIANT when the combined flags share any bit with COMPLIANT's
                    // value, and NON_COMPLIANT otherwise.
                    if (results and ComplianceStatus.COMPLIANT.value != 0) {
                        resultList.add(
                            CompliancePolicyResult(
                                ComplianceStatus.COMPLIANT,
                                policy,
                                resultMessage
                            )
                        )
                    } else {
                        resultList.add(
                            CompliancePolicyResult(
                                ComplianceStatus.NON_COMPLIANT,
                                policy,
                                resultMessage
                            )
                        )
                    }
                }

                // An unknown combination operator discards the collected rule messages and reports
                // UNKNOWN with a fixed message.
                Combination.UNKNOWN -> {
                    resultList.add(
                        CompliancePolicyResult(
                            ComplianceStatus.UNKNOWN,
                            policy,
                            "Combination operator unknown"
                        )
                    )
                }
            }
        }
    }
}
