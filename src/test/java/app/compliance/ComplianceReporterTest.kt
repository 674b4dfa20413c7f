package app.compliance

import android.app.Application
import android.content.SharedPreferences
import com.lanrilor.core.compliance.ComplianceTaskResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Reporting of the policy results to the console: a changed result is sent, a send that fails is
 * kept on file and goes out with the next report, and an unchanged result is not sent again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ComplianceReporterTest {

    private class ConsoleStub : ComplianceStorage {
        val sent = mutableListOf<String>()
        @Volatile var accept = false
        private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("compliance-report-test", 0)

        override fun getPreferences(): SharedPreferences = prefs
        override fun decrypt(str: String) = str
        override fun encrypt(str: String) = str
        override fun isEnabled() = true
        override fun sendReport(str: String): Boolean {
            synchronized(sent) { sent.add(str) }
            return accept
        }
    }

    private val active = object : LifecycleState {
        override fun isAppActive() = true
        override fun getLastActiveTime() = System.currentTimeMillis()
    }

    private fun await(millis: Long = 10_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        ShadowLooper.idleMainLooper()
    }

    private fun run(results: MutableList<ComplianceTaskResult>) {
        results.clear()
        ComplianceManager.executeCompliancePoliciesAndReport("""{"policies":[{"policy_uuid":"p1",
            "last_updated_on":"2024-01-01T00:00:00Z","name":"old os",
            "rule_set":{"rule_set_type":"ANY","rules":[{"rule_uuid":"r1","rule_type":"OsVersion",
              "operator_type":"LESS_THAN","rule_values":[{"name":"DeviceOperatingSystem","value":"99"}]}]},
            "action_sets":[{"action_set_uuid":"s1","actions":[{"action_uuid":"a1","action_type":"BLOCK"}]}]}]}""", active)
        await { results.isNotEmpty() }
    }

    @Test
    fun failedReportIsKeptAndSentWithTheNextOneAndUnchangedResultsAreNotResent() {
        val console = ConsoleStub()
        val delegate = object : ComplianceAppDelegate {
            override fun schedule(timeout: Long, timeoutUnit: TimeUnit) {}
            override fun cancel() {}
        }
        ComplianceManager.init(RuntimeEnvironment.getApplication(),
            ComplianceConfiguration.Builder().setAppDelegate(delegate).setReporter(console).build())
        val results = mutableListOf<ComplianceTaskResult>()
        // The manager holds its listeners weakly: this test keeps the reference.
        val listener = ComplianceResultListener { results.addAll(it) }
        ComplianceManager.registerListener(listener)
        val files = ReportFileStore()

        run(results)
        await { console.sent.size == 1 && files.hasReport() }
        assertEquals(1, console.sent.size)
        assertTrue(console.sent[0].contains("\"policy_name\":\"old os\""))
        assertTrue(console.sent[0].contains("NON_COMPLIANT"))
        assertTrue("a failed send is kept on file", files.hasReport())

        console.accept = true
        run(results)
        await { console.sent.size == 2 && !files.hasReport() }
        assertEquals(2, console.sent.size)
        assertTrue("the kept report goes along", console.sent[1].contains("HISTORY"))
        assertFalse(files.hasReport())

        run(results)
        await(500) { console.sent.size > 2 }
        assertEquals("an unchanged result is not sent again", 2, console.sent.size)
        ComplianceManager.unregisterListener(listener)
    }
}
