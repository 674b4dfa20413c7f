package migration.database;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;

/** Which of the agent's files the COPE migration carries over to the work profile (J19). */
public class MigrationFileFilterTest {

    private final MigrationFileFilter filter = new MigrationFileFilter();

    private boolean accepts(String dir, String name) {
        // Every case shares the same data folder, so only the parent folder's name and the file
        // name vary.
        return filter.accept(new File(new File("/data/data/agent", dir), name));
    }

    @Test
    public void onlyTheNamedDatabasesGoAndNeverTheirJournals() {
        assertTrue(accepts("databases", "LanriLorDB_migration"));
        assertTrue(accepts("databases", "awsdk2.db"));
        assertFalse(accepts("databases", "catalog.db"));
        // A journal of an accepted database is refused, so the name must match whole, not just as
        // a prefix.
        assertFalse(accepts("databases", "awsdk2.db-journal"));
    }

    @Test
    public void preferencesGoButOfTheFilesOnlyCertificatesAndEncryptedOnes() {
        assertTrue(accepts("shared_prefs", "agent.xml"));
        assertTrue(accepts("files", "identity.cer"));
        assertTrue(accepts("files", "keys.enc"));
        assertFalse(accepts("files", "samples.bin"));
        // The same name is refused outside shared_prefs, so the folder decides too.
        assertFalse(accepts("cache", "agent.xml"));
    }
}
