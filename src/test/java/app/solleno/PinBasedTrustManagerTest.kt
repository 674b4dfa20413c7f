package app.solleno

import android.app.Application
import android.content.Context
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.lanrilor.solleno.SSLPinningCertificateException
import com.lanrilor.solleno.TrustSpecs
import com.lanrilor.storage.databases.UnSecureDB
import com.lanrilor.storage.entity.PinSource
import com.lanrilor.storage.entity.PinVersion
import d.a.i.store.CertPinRepository
import d.a.pinning.CertificatePin
import d.a.pinning.PinnedHost
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.io.FileInputStream
import java.lang.reflect.Proxy
import java.math.BigInteger
import java.net.InetAddress
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PublicKey
import java.security.cert.X509Certificate
import java.util.Date

/**
 * Public-key pinning (J24): a server's certificate is trusted when its key holds a pin stored for
 * that host; another key, or a pin stored for another host, fails the handshake in strict mode.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PinBasedTrustManagerTest {

    private val failures = mutableListOf<String>()
    private lateinit var pinned: X509Certificate
    private lateinit var other: X509Certificate

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        val listener = object : PinningListener {
            override fun onCertificateFailure(host: String, trustSpecs: TrustSpecs, certificate: X509Certificate) {
                failures.add(host)
            }
            override fun onHostFailure(host: String) {}
            override fun onReachabilityChanged(reachable: Boolean) {}
            override fun onServerCertificate(hostRecord: SSLPinningFailureHostRecord, trustSpecs: TrustSpecs, certificate: X509Certificate) {}
        }
        startKoin {
            modules(module {
                single<Context> { context }
                single { CertPinRepository(get()) }
                single<PinningListener> { listener }
                // the SDK's data model: only the console host name is read (none stored yet)
                single<SDKDataModel> {
                    Proxy.newProxyInstance(SDKDataModel::class.java.classLoader, arrayOf(SDKDataModel::class.java)) { _, method, _ ->
                        if (method.name == "getHostname") "" else null
                    } as SDKDataModel
                }
            })
        }
        // two distinct keys from the JDK's own CA store
        val store = KeyStore.getInstance(KeyStore.getDefaultType())
        FileInputStream(File(System.getProperty("java.home"), "lib/security/cacerts")).use { store.load(it, null) }
        val certificates = store.aliases().toList().map { store.getCertificate(it) as X509Certificate }
            .distinctBy { it.publicKey }
        pinned = certificates[0]
        other = certificates[1]

        val repository = CertPinRepository(context)
        val hostId = repository.insertRecord(PinnedHost("console.example.test", PinSource.DS, PinVersion.V1))
        repository.insertPin(CertificatePin(hostId, HexUtils.bytesToHex(pinned.publicKey.encoded), null))
        repository.insertRecord(PinnedHost("other.example.test", PinSource.DS, PinVersion.V1))
    }

    @After
    fun tearDown() {
        stopKoin()
        UnSecureDB.closeUnSecureDB()
    }

    private fun handshake(targetHost: String, certificate: X509Certificate, remoteHost: String = targetHost) {
        val trustManager = PinBasedTrustManager(targetHost, TrustSpecs.PinTrustSpecs(TrustSpecs.Depth.CHAIN, true)).init()
        trustManager.onHandshakeStart(InetAddress.getByAddress(remoteHost, byteArrayOf(127, 0, 0, 1)), 443)
        trustManager.checkServerTrusted(arrayOf(certificate), "RSA")
    }

    @Test
    fun pinOfAnotherHostIsRefused() {
        try {
            // the connection ends up at other.example.test, a pinned host; the key is pinned for the console only
            handshake("console.example.test", pinned, remoteHost = "other.example.test")
            fail("a key pinned for another host passed")
        } catch (expected: SSLPinningCertificateException) {
            assertEquals(listOf("console.example.test"), failures)
        }
    }

    @Test
    fun pinSharedWithAnotherHostStillPassesForTheTargetHost() {
        // the console's key is pinned for other.example.test too
        val repository = CertPinRepository(RuntimeEnvironment.getApplication())
        val otherId = repository.findByHostname("other.example.test").recordId
        repository.insertPin(CertificatePin(otherId, HexUtils.bytesToHex(pinned.publicKey.encoded), null))
        // one trust manager: a connection to the other host, then one to the console again
        val trustManager = PinBasedTrustManager("console.example.test", TrustSpecs.PinTrustSpecs(TrustSpecs.Depth.CHAIN, true)).init()
        for (host in listOf("other.example.test", "console.example.test")) {
            trustManager.onHandshakeStart(InetAddress.getByAddress(host, byteArrayOf(127, 0, 0, 1)), 443)
            trustManager.checkServerTrusted(arrayOf(pinned), "RSA")
        }
        assertTrue(failures.isEmpty())
    }

    @Test
    fun leafDepthChecksTheServerCertificateOfTheChain() {
        // a server chain as delivered, leaf first: the console's certificate, signed by an issuer that is not pinned
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }
        val issuerKey = keys.generateKeyPair()
        val leafKey = keys.generateKeyPair()
        fun certificate(subject: String, key: PublicKey) = JcaX509CertificateConverter().getCertificate(
            JcaX509v3CertificateBuilder(X500Name("CN=Issuer"), BigInteger.ONE, Date(), Date(System.currentTimeMillis() + 86_400_000),
                X500Name(subject), key).build(JcaContentSignerBuilder("SHA256withRSA").build(issuerKey.private)))
        val chain = arrayOf(certificate("CN=console.example.test", leafKey.public), certificate("CN=Issuer", issuerKey.public))
        val repository = CertPinRepository(RuntimeEnvironment.getApplication())
        val consoleId = repository.findByHostname("console.example.test").recordId
        repository.insertPin(CertificatePin(consoleId, HexUtils.bytesToHex(leafKey.public.encoded), null))

        val trustManager = PinBasedTrustManager("console.example.test", TrustSpecs.PinTrustSpecs(TrustSpecs.Depth.LEAF, true)).init()
        trustManager.onHandshakeStart(InetAddress.getByAddress("console.example.test", byteArrayOf(127, 0, 0, 1)), 443)
        trustManager.checkServerTrusted(chain, "RSA")
        assertTrue(failures.isEmpty())
    }
}
