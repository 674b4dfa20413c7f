package compliance.task

import android.app.Application
import app.compliance.ComplianceAppDelegate
import app.compliance.ComplianceConfiguration
import app.compliance.ComplianceManager
import app.compliance.NetworkUtility
import com.lanrilor.core.compliance.ComplianceAction
import com.lanrilor.core.compliance.ComplianceStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/**
 * The offline access rule of the compliance check (J8): how long the app may stay usable without a
 * network, counted from the first check made offline, and what going back online does.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OfflineAccessTaskTest {

    /**
     * A policy whose last online time a test can set and read back directly; the task writes it
     * through setLastOnlineTime.
     */
    private class Policy(var last: Long, private val max: Long, private val required: Boolean) :
        OfflineAccessTask.OfflinePolicy() {
        override fun getLastOnlineTime() = last
        override fun setLastOnlineTime(time: Long) {
            last = time
        }
        override fun getMaxOfflinePeriod() = max
        override fun isConnectivityRequired() = required
    }

    @Before
    fun setUp() {
        // A delegate that schedules nothing, so no check runs unless a test calls runCheck itself.
        val delegate = object : ComplianceAppDelegate {
            override fun schedule(timeout: Long, timeoutUnit: TimeUnit) {}
            override fun cancel() {}
        }
        ComplianceManager.init(RuntimeEnvironment.getApplication(),
            ComplianceConfiguration.Builder().setAppDelegate(delegate).build())
    }

    @After
    fun tearDown() {
        // Clears the network state that check sets, so it does not carry over into the next test.
        NetworkUtility.mockNetworkState = 0
    }

    /**
     * Sets the network state after getInstance and before runCheck: 1 when online, 2 when offline.
     */
    private fun check(policy: Policy, online: Boolean) =
        OfflineAccessTask.getInstance(policy).let {
            NetworkUtility.mockNetworkState = if (online) 1 else 2
            it.runCheck()
        }

    @Test
    fun offlineWhenConnectivityIsRequiredBlocks() {
        // With connectivity required, even the first offline check blocks, although no offline
        // period has run yet.
        val result = check(Policy(0, 60_000, required = true), online = false)
        assertEquals(ComplianceStatus.NON_COMPLIANT, result.status)
        assertEquals(ComplianceAction.BLOCK, result.failureAction)
    }

    @Test
    fun offlinePeriodRunsFromTheFirstOfflineCheck() {
        val policy = Policy(0, 60_000, required = false)

        // A last online time of 0 means no clock is running: this check stores the current time
        // and waits the full 60 000 ms before checking again.
        val first = check(policy, online = false)
        assertEquals(ComplianceStatus.COMPLIANT, first.status)
        assertTrue("the first offline check starts the clock", policy.last > 0)
        assertEquals(60_000L, OfflineAccessTask.INSTANCE.intervalPeriod)

        // 20 000 ms into a 60 000 ms period, so at most 40 000 ms are left, and some time has
        // passed since the time was set.
        policy.last = System.currentTimeMillis() - 20_000
        val within = check(policy, online = false)
        assertEquals(ComplianceStatus.COMPLIANT, within.status)
        val remaining = OfflineAccessTask.INSTANCE.intervalPeriod
        assertTrue("checks again when the rest of the period is over: $remaining", remaining in 1..40_000)

        // 1 ms past the 60 000 ms limit, which is enough to block.
        policy.last = System.currentTimeMillis() - 60_001
        val over = check(policy, online = false)
        assertEquals(ComplianceStatus.NON_COMPLIANT, over.status)
        assertEquals(ComplianceAction.BLOCK, over.failureAction)
    }

    @Test
    fun withoutALimitOfflineStaysCompliant() {
        // A maximum of 0 sets no limit, so going offline never starts the clock.
        val policy = Policy(0, 0, required = false)
        assertEquals(ComplianceStatus.COMPLIANT, check(policy, online = false).status)
        assertEquals("no clock is started", 0L, policy.last)
    }

    @Test
    fun goingOnlineResetsTheClock() {
        // Offline for 120 000 ms, twice the limit, but back online: the check passes and the clock
        // goes back to 0, so the next offline period starts from scratch.
        val policy = Policy(System.currentTimeMillis() - 120_000, 60_000, required = false)
        assertEquals(ComplianceStatus.COMPLIANT, check(policy, online = true).status)
        assertEquals(0L, policy.last)
    }
}
