/*
 * Wraps a TLS SSLContext socket factory so that every SSLSocket it creates enables only TLSv1.2
 * and TLSv1.3, limited to what that socket supports. Each createSocket overload delegates and then
 * restricts the result, and the cipher suite queries pass straight through. A null trust manager
 * leaves trust decisions to the platform defaults.
 */
package com.vmware.chameleon.http

import java.io.IOException
import java.net.InetAddress
import java.net.Socket
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

internal class SecureTlsSocketFactory @Throws(KeyManagementException::class, NoSuchAlgorithmException::class) constructor(private val trustManager: X509TrustManager?) : SSLSocketFactory() {
    /**
     * Passing null trust managers to init makes JSSE use the installed default trust managers.
     */
    private val delegate = SSLContext.getInstance("TLS").apply {
        if (trustManager != null) {
            init(null, arrayOf(trustManager), null)
        } else {
            init(null, null, null)
        }
    }.socketFactory

    /**
     * Non-SSL sockets are left unchanged. The intersection keeps the supported order, e.g. [TLSv1,
     * TLSv1.1, TLSv1.2] becomes [TLSv1.2]; if neither version is supported, no protocol is
     * enabled.
     */
    private fun Socket.requireSecureTls() {
        if (this is SSLSocket) {
            // Get a list of currently supported protocols
            val supportedProtocols = this.supportedProtocols.toList()
            // Filter out everything else but TLS 1.2 and 1.3
            val filteredProtocols = supportedProtocols.intersect(listOf("TLSv1.2", "TLSv1.3")).toTypedArray()
            this.enabledProtocols = filteredProtocols
        }
    }

    @Throws(IOException::class)
    override fun createSocket(s: Socket?, host: String?, port: Int, autoClose: Boolean): Socket {
        // Layers TLS over the existing socket s; when autoClose is true, closing the result also
        // closes s.
        return delegate.createSocket(s, host, port, autoClose).also { it.requireSecureTls() }
    }

    override fun getDefaultCipherSuites(): Array<String> {
        return delegate.defaultCipherSuites
    }

    override fun getSupportedCipherSuites(): Array<String> {
        return delegate.supportedCipherSuites
    }

    @Throws(IOException::class)
    override fun createSocket(host: String?, port: Int): Socket {
        return delegate.createSocket(host, port).also { it.requireSecureTls() }
    }

    @Throws(IOException::class)
    override fun createSocket(host: String?, port: Int, localHost: InetAddress?, localPort: Int): Socket {
        return delegate.createSocket(host, port, localHost, localPort).also { it.requireSecureTls() }
    }

    @Throws(IOException::class)
    override fun createSocket(host: InetAddress?, port: Int): Socket {
        return delegate.createSocket(host, port).also { it.requireSecureTls() }
    }

    @Throws(IOException::class)
    override fun createSocket(address: InetAddress?, port: Int, localAddress: InetAddress?, localPort: Int): Socket {
        return delegate.createSocket(address, port, localAddress, localPort).also { it.requireSecureTls() }
    }
}
