package d.a.i.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.lanrilor.storage.databases.UnSecureDB;
import com.lanrilor.storage.entity.PinSource;
import com.lanrilor.storage.entity.PinVersion;

import d.a.pinning.CertificatePin;
import d.a.pinning.PinnedHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;

/** The pinned hosts and pins that SSL pinning (J24) checks connections against, in the unsecured Room database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CertPinRepositoryTest {

    private CertPinRepository repository;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Each test gets a new repository on the application context.
        repository = new CertPinRepository(context);
    }

    @After
    public void tearDown() {
        // Closes the database that the repository opened, so the next test does not get this
        // test's open instance.
        UnSecureDB.closeUnSecureDB();
    }

    /**
     * Returns the new host's row id, which the pins of this host take as their host_id.
     */
    private long pinnedHost(String host) {
        return repository.insertRecord(new PinnedHost(host, PinSource.AUTODISCOVERY, PinVersion.V2));
    }

    @Test
    public void pinsAreFoundByHostAndValueIgnoringCase() {
        long hostId = pinnedHost("console.example.test");
        repository.insertPin(new CertificatePin(hostId, "ABCDEF01", null));
        repository.insertPin(new CertificatePin(hostId, "12345678", null));

        // The host is given in mixed case and still finds both pins; the values are compared as
        // sets because their order is not part of the rule.
        assertEquals(new HashSet<>(Arrays.asList("ABCDEF01", "12345678")),
                new HashSet<>(repository.getPinValuesForHosts("CONSOLE.example.TEST")));
        // A lower-case value finds the pin that was stored in upper case.
        assertEquals(1, repository.findPinsByValues("abcdef01").size());
        PinnedHost host = repository.findByHostname("Console.Example.Test");
        assertNotNull(host);
        assertEquals(PinSource.AUTODISCOVERY, host.getPinSource());
        assertEquals(PinVersion.V2, host.getPinVersion());
    }

    @Test
    public void replacingPinsKeepsTheHostAndRemovingTheHostRemovesItsPins() {
        long hostId = pinnedHost("a.example.test");
        long otherId = pinnedHost("b.example.test");
        repository.insertPin(new CertificatePin(hostId, "AAAA", null));
        repository.insertPin(new CertificatePin(otherId, "BBBB", null));

        // Takes the host's id, removes that host's pins and leaves the host row in place.
        repository.deleteById(hostId);
        assertTrue(repository.getPinValuesForHosts("a.example.test").isEmpty());
        assertNotNull(repository.findByHostname("a.example.test"));

        // Deleting the host row also removes its pins, so no pin is left without its host.
        repository.deleteRecord(repository.findByHostname("b.example.test"));
        assertNull(repository.findByHostname("b.example.test"));
        assertTrue(repository.findPinsByValues("BBBB").isEmpty());
        // Of the two hosts asked for, only a.example.test is still stored.
        assertEquals(1, repository.findRecordsByHosts(new String[]{"a.example.test", "b.example.test"}).size());
    }

    @Test
    public void aCertificateIsSavedOnItsPin() {
        long hostId = pinnedHost("c.example.test");
        repository.insertPin(new CertificatePin(hostId, "CCCC", null));
        CertificatePin pin = repository.findPinsByValues("CCCC").get(0);
        // A certificate of 3 bytes is stored on the pin; updatePin returns the count of rows that
        // changed.
        pin.setCertificate(new byte[]{1, 2, 3});
        assertEquals(1, repository.updatePin(pin));
        // findPinsByIds looks pins up by the host id, not by the pin's own id.
        assertEquals(3, repository.findPinsByIds(hostId).get(0).getCertificate().length);
    }

    @Test
    public void aHostIsStoredOnceAndAPinNeedsItsHost() {
        pinnedHost("d.example.test");
        try {
            // A second insert of the same host name throws instead of adding a row.
            pinnedHost("d.example.test");
            fail("a second row for the same host");
        } catch (RuntimeException expected) {
            // UNIQUE host
        }
        try {
            // 9999 is not the id of any host inserted here, so the pin has no host to point to.
            repository.insertPin(new CertificatePin(9999L, "DDDD", null));
            fail("a pin of no host");
        } catch (RuntimeException expected) {
            // FOREIGN KEY(host_id)
        }
        // clear removes every host record.
        repository.clear();
        assertTrue(repository.getAllRecords().isEmpty());
    }
}
