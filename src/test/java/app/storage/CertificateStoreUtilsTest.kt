package app.storage

import android.os.Bundle
import android.util.Base64
import app.koin.KoinModule
import app.p2p.CredentialChannel
import app.sdk.context.SdkContextHolder
import com.lanrilor.storage.SDKKeyStore
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.util.Date

/** The SDK's certificate store: a key store that the console or another app sends is kept with its private key. */
@RunWith(RobolectricTestRunner::class)
class CertificateStoreUtilsTest {

    private val stored = mutableListOf<SDKKeyStore.Entry>()
    private val keys = KeyPairGenerator.getInstance("RSA").generateKeyPair()

    @Before
    fun setUp() {
        KoinModule.load(RuntimeEnvironment.getApplication())
        // the key store's provider refuses the test's package (no trusted signer): the entries handed to it are kept here
        loadKoinModules(module(override = true) {
            single<DefaultSDKKeyStore> {
                object : DefaultSDKKeyStore(get()) {
                    override fun setEntry(identifier: String, entry: SDKKeyStore.Entry) { stored.add(entry) }
                }
            }
        })
        SdkContextHolder.getContext().initialize(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        SdkContextHolder.reset()
        stopKoin()
    }

    /** A PKCS12 store holding the key and its self-signed certificate, Base64, under this password. */
    private fun pkcs12(password: String): String {
        val certificate = JcaX509CertificateConverter().getCertificate(
            JcaX509v3CertificateBuilder(X500Name("CN=device-9"), BigInteger.ONE, Date(), Date(System.currentTimeMillis() + 86_400_000),
                X500Name("CN=device-9"), keys.public).build(JcaContentSignerBuilder("SHA256withRSA").build(keys.private)))
        val pkcs12 = KeyStore.getInstance("PKCS12").apply { load(null, null) }
        pkcs12.setKeyEntry("identity", keys.private, password.toCharArray(), arrayOf(certificate))
        val bytes = ByteArrayOutputStream().also { pkcs12.store(it, password.toCharArray()) }.toByteArray()
        return Base64.encodeToString(bytes, Base64.DEFAULT)
    }

    @Test
    fun aPasswordProtectedPkcs12WithAPrivateKeyIsStoredWithItsKey() {
        CertificateStoreUtils().parseCertificateResponseAndStore("issuer-1",
            JSONObject().put("Pkcs12", pkcs12("secret")).put("Password", "secret"))

        assertEquals(keys.private, (stored.single() as SDKKeyStore.Entry.PrivateKeyEntry).privateKey)
    }

    @Test
    fun aKeyStoreThatAnotherAppSharesIsStoredWithItsKey() {
        val channel = CredentialChannel(RuntimeEnvironment.getApplication())
        val bundle = Bundle().apply { putString("Identifier", "issuer-1"); putString("Keystore", pkcs12(channel.password)) }

        assertTrue(channel.handleData(bundle))
        assertEquals(keys.private, (stored.single() as SDKKeyStore.Entry.PrivateKeyEntry).privateKey)
    }
}
