package app.solleno

import android.app.Application
import com.lanrilor.storage.databases.UnSecureDB
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Pinning failures kept per host and port until they are reported (J24), in the unsecured Room database. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SSLPinningFailureRepositoryTest {

    private lateinit var repository: SSLPinningFailureRepository

    @Before
    fun setUp() {
        startKoin { modules(module { single { UnSecureDB.getInstance(RuntimeEnvironment.getApplication()) } }) }
        repository = SSLPinningFailureRepository()
    }

    @After
    fun tearDown() {
        stopKoin()
        UnSecureDB.closeUnSecureDB()
    }

    @Test
    fun failuresAreGroupedByHostAndPortAndGoOnceReported() {
        assertTrue(repository.insertSSLPinningFailureEvent(SSLPinningFailureHostRecord("pin.example.test", 443, 0L)))
        assertTrue(repository.insertSSLPinningFailureEvent(SSLPinningFailureHostRecord("PIN.example.test", 443, 0L)))
        assertTrue(repository.insertSSLPinningFailureEvent(SSLPinningFailureHostRecord("pin.example.test", 8443, 0L)))

        val events = repository.getPendingEvents()
        assertEquals(2, events.size)
        assertEquals(2, events.first { it.hostRecord.port == 443 }.time.size)

        repository.deleteSSLPinningFailureEvents(events)
        assertTrue(repository.getPendingEvents().isEmpty())
        // hosts left without failures are dropped when the pending events are read
        assertTrue(repository.getUnSecureDB().getSSLPinningFailureHostDao().getAllHostRecords().isEmpty())
    }

    @Test
    fun onlyFailuresOlderThanTheGivenDaysAreDropped() {
        repository.insertSSLPinningFailureEvent(SSLPinningFailureHostRecord("old.example.test", 443, 0L))
        repository.deleteSSLPinningOlderEvents(3)
        assertEquals(1, repository.getPendingEvents().size)
        repository.deleteSSLPinningOlderEvents(0)
        assertTrue(repository.getPendingEvents().isEmpty())
    }
}
