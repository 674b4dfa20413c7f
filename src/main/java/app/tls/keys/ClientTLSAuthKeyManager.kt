package app.tls.keys

import java.net.Socket
import java.security.KeyStore
import java.security.Principal
import java.security.PrivateKey
import java.security.cert.X509Certificate
import javax.net.ssl.X509KeyManager

/**
 * Offers the client certificate stored for a host under [alias] when that host asks for one
 * (mutual TLS). The key store is set before each use by ClientKeyManagerFactory.
 */
class ClientTLSAuthKeyManager(val host: String, val alias: String) : X509KeyManager {

    private var keyStore: KeyStore? = null

    fun setKeyStore(keyStore: KeyStore?) {
        this.keyStore = keyStore
    }

    /**
     * The same alias is offered whatever key types or issuers the server names.
     */
    override fun getClientAliases(keyType: String?, issuers: Array<out Principal>?): Array<String> = arrayOf(alias)

    override fun chooseClientAlias(keyType: Array<out String>?, issuers: Array<out Principal>?, socket: Socket?): String = alias

    /**
     * This manager serves the client side only, so it offers no server aliases.
     */
    override fun getServerAliases(keyType: String?, issuers: Array<out Principal>?): Array<String>? = null

    override fun chooseServerAlias(keyType: String?, issuers: Array<out Principal>?, socket: Socket?): String? = null

    /** @throws java.security.KeyStoreException when the key store is not loaded */
    override fun getCertificateChain(alias: String?): Array<X509Certificate>? =
        keyStore?.getCertificateChain(alias)?.map { it as X509Certificate }?.toTypedArray()

    /**
     * The key is read with a null password. Before setKeyStore is called, or after it is set to
     * null, both lookups return null.
     */
    override fun getPrivateKey(alias: String?): PrivateKey? = keyStore?.getKey(alias, null) as PrivateKey?
}
