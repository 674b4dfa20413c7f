package app.compliance

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.lanrilor.core.compliance.ComplianceAction
import com.lanrilor.core.compliance.ComplianceException
import com.lanrilor.core.compliance.ComplianceStatus
import com.lanrilor.core.compliance.ComplianceTaskResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The compliance check (J8): the console's policy payload is parsed, each rule runs as its task,
 * the rule results combine into the policy's status, and the results reach the store and the
 * listeners.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ComplianceManagerTest {

    private val delivered = mutableListOf<ComplianceTaskResult>()
    private val listener = ComplianceResultListener { delivered.addAll(it) }
    private val active = object : LifecycleState {
        override fun isAppActive() = true
        override fun getLastActiveTime() = System.currentTimeMillis()
    }

    @Before
    fun setUp() {
        val delegate = object : ComplianceAppDelegate {
            override fun schedule(timeout: Long, timeoutUnit: TimeUnit) {}
            override fun cancel() {}
        }
        ComplianceManager.init(RuntimeEnvironment.getApplication(),
            ComplianceConfiguration.Builder().setAppDelegate(delegate).build())
        ComplianceStore.instance.clearResults()
        ComplianceStore.instance.clearTaskResults()
        ComplianceManager.registerListener(listener)
    }

    @After
    fun tearDown() {
        ComplianceManager.unregisterListener(listener)
    }

    private fun run(payload: String): Map<String?, ComplianceTaskResult> {
        ComplianceManager.executeCompliancePoliciesAndReport(payload, active)
        val deadline = System.currentTimeMillis() + 10_000
        while (delivered.isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        return delivered.associateBy { it.complianceTaskName }
    }

    private fun policy(name: String, rules: String, combination: String = "ANY", action: String = "BLOCK") = """
        {"policy_uuid":"$name-id","last_updated_on":"2024-01-01T00:00:00Z","name":"$name",
         "rule_set":{"rules":[$rules],"rule_set_type":"$combination"},
         "action_sets":[{"action_set_uuid":"$name-set","actions":[{"action_uuid":"$name-a","action_type":"$action"}]}]}"""

    private fun osRule(operator: String, version: String) =
        """{"rule_uuid":"r-$version","rule_type":"OsVersion","operator_type":"$operator",
            "rule_values":[{"name":"DeviceOperatingSystem","value":"$version"}]}"""

    @Test
    fun osVersionPoliciesGiveTheirStatusAndAction() {
        // The rule names the violation: an OS version below 99 is non-compliant, one below 1 is not.
        val results = run("""{"policies":[${policy("old", osRule("LESS_THAN", "99"))},
            ${policy("recent", osRule("LESS_THAN", "1"), action = "WIPE")}]}""")

        assertEquals(ComplianceStatus.NON_COMPLIANT, results["old"]!!.status)
        assertEquals(ComplianceAction.BLOCK, results["old"]!!.failureAction)
        assertEquals(ComplianceStatus.COMPLIANT, results["recent"]!!.status)
        assertEquals(listOf("old"), ComplianceStore.instance.getNonCompliantResults(ComplianceAction.BLOCK)
            .map { it.complianceTaskName })
        assertTrue(ComplianceStore.instance.getNonCompliantResults(ComplianceAction.WIPE).isEmpty())
    }

    @Test
    fun policiesThatCannotBeEvaluatedAreUnknown() {
        val results = run("""{"policies":[
            ${policy("unsupportedRule", """{"rule_uuid":"x","rule_type":"Battery","operator_type":"IS","rule_values":[]}""")},
            ${policy("unsupportedAction", osRule("LESS_THAN", "99"), action = "NOTIFY_USER")},
            ${policy("unknownCombination", osRule("LESS_THAN", "1") + "," + osRule("LESS_THAN", "2"), combination = "SOME")}]}""")

        assertEquals(ComplianceStatus.UNKNOWN, results["unsupportedRule"]!!.status)
        assertEquals(ComplianceStatus.UNKNOWN, results["unsupportedAction"]!!.status)
        assertTrue(results["unsupportedAction"]!!.uiString!!.contains("not supported"))
        assertEquals(ComplianceStatus.UNKNOWN, results["unknownCombination"]!!.status)
        assertEquals("Combination operator unknown", results["unknownCombination"]!!.uiString)
    }

    @Test
    fun policyWithoutActionSetsStillGivesItsResult() {
        // An empty action_sets list gives the policy's status with no failure action.
        val results = run("""{"policies":[{"policy_uuid":"bare-id","last_updated_on":"2024-01-01T00:00:00Z","name":"bare",
            "rule_set":{"rules":[${osRule("LESS_THAN", "99")}],"rule_set_type":"ANY"},"action_sets":[]}]}""")

        assertEquals(ComplianceStatus.NON_COMPLIANT, results["bare"]!!.status)
        assertNull(results["bare"]!!.failureAction)
    }

    @Test(expected = ComplianceException::class)
    fun payloadThatDoesNotMatchTheModelIsRejected() {
        ComplianceManager.executeCompliancePoliciesAndReport("""{"policies":[{"name":"no uuid"}]}""", active)
    }
}
