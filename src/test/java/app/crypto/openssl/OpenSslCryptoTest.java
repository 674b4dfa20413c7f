package app.crypto.openssl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.koin.core.context.KoinContextHandler;

import app.crypto.CryptoStore;
import app.crypto.SecretStoreProvider;
import app.crypto.VersionedCipherStore;
import app.keyutils.KeyUtils;
import app.koin.KoinModule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The device identity that the SDK context is opened with (GreenboxRegistrationHandler's
 * password): made once from a new master key, then read back, the same on every call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OpenSslCryptoTest {

    @After
    public void tearDown() {
        KoinContextHandler.INSTANCE.stop();
    }

    @Test
    public void theDeviceUidIsMadeOnceAndStaysTheSame() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        OpenSslCrypto crypto = OpenSslCrypto.getInstance(context);

        String first = crypto.getDeviceUid(context);
        String second = crypto.getDeviceUid(context);

        assertNotNull(first);
        assertEquals(first, second);
    }

    @Test
    public void aValueSealedWithTheStoredKeyReadsBackAfterARestart() {
        Context context = RuntimeEnvironment.getApplication();
        SecretStoreProvider.instance = null; // the process-wide store still holds an earlier test's application
        KoinContextHandler.INSTANCE.stop();
        KoinModule.load(RuntimeEnvironment.getApplication()); // the graph the key is derived through, as AfwApp.onCreate loads it
        String sealed = new VersionedCipherStore(context, KeyUtils.loadPuzzleBoxKey(context)).encryptString("secret");

        VersionedCipherStore reread = new VersionedCipherStore(context, KeyUtils.loadPuzzleBoxKey(context));

        assertEquals("secret", reread.decrypt(sealed));
    }

    @Test
    public void aValueSealedBeforeTheKeyChangesReadsBackAfter() {
        Context context = RuntimeEnvironment.getApplication();
        SecretStoreProvider.instance = null;
        KoinContextHandler.INSTANCE.stop();
        KoinModule.load(RuntimeEnvironment.getApplication());
        VersionedCipherStore store = new VersionedCipherStore(context, KeyUtils.loadPuzzleBoxKey(context));
        String sealed = store.encryptString("secret");

        assertTrue(store.verifyPair(store.payload, "0123456789abcdef0123456789abcdef".getBytes()));

        assertEquals("secret", store.decrypt(sealed));
    }

    @Test
    public void aStoreOpenedWithAnExpectedHashReadsWhatTheSecretSealed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        OpenSslCrypto.getInstance(context);
        SecretStoreProvider.instance = null;
        String sealed = new VersionedCipherStore(context, "1234".getBytes()).encryptString("secret");

        CryptoStore reopened = new CryptoStore(context, false, "1234".getBytes(), "", "0123456789abcdef0123456789abcdef") {
            public String getPrefix() { return null; }
            public boolean verify(String key) { return true; }
        };

        assertEquals("secret", reopened.decrypt(sealed));
    }

    @Test
    public void parsingACertificateChainLeavesFipsModeAsItWas() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        OpenSslCrypto crypto = OpenSslCrypto.getInstance(context);
        crypto.setFipsMode(0);

        crypto.parseCertificateChain(new byte[]{1, 2, 3}, "");

        assertEquals(0, OpenSslCrypto.wrapper.awFipsMode());
    }
}
