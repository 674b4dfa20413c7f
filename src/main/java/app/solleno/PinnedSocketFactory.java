/*
 * Wraps a delegate SSLSocketFactory so that each socket it hands out is a PinnedSocket around the
 * delegate's own SSLSocket. The factory and all the sockets it creates share one HandshakeListener
 * instance. Every socket operation is forwarded unchanged to the wrapped delegate, with one
 * exception: startHandshake first reports the remote address and port to the listener and then
 * lets the delegate run the handshake. Each delegate socket must be an SSLSocket; the casts in
 * createSocket throw ClassCastException otherwise.
 */
package app.solleno;

import android.annotation.TargetApi;
import android.os.Build;

import androidx.annotation.NonNull;

import d.a.i.net.TlsUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.channels.SocketChannel;

import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Creates {@link PinnedSocket}s that will allow us to capture
 * events about {@link SSLSocket}s.
 *
 */
public class PinnedSocketFactory extends SSLSocketFactory
{
    /**
     * Callback through which the factory's sockets announce an explicit handshake before any TLS
     * traffic for it is exchanged.
     */
    public interface HandshakeListener
    {
        /**
         * Called on the thread that invoked startHandshake. If it throws, the delegate's handshake
         * is not started and the exception reaches the caller.
         */
        void onHandshakeStart(final InetAddress address, final int port);
    }

    /**
     * Performs all real socket creation and answers the cipher-suite queries; this factory adds no
     * configuration of its own.
     */
    @NonNull
    public final SSLSocketFactory delegateFactory;
    /**
     * Passed by reference to every PinnedSocket this factory creates, so a single listener sees
     * handshakes from all of them.
     */
    @NonNull
    public final HandshakeListener handshakeListener;

    /**
     * Creates a pinned socket factory for the passed in
     * delegate factory
     *
     * @param delegateFactory   The default factory delegate that this
     *                          {@code PinnedSocketFactory} should use
     *                          under the hood.
     * @param handshakeListener The listener that should be notified
     *                          on new handshakes.
     */
    public PinnedSocketFactory(@NonNull SSLSocketFactory delegateFactory,
                               @NonNull HandshakeListener handshakeListener)
    {
        this.delegateFactory = delegateFactory;
        this.handshakeListener = handshakeListener;
    }

    /**
     * Cipher-suite lists come straight from the delegate, so the wrapper advertises exactly what
     * the delegate supports.
     */
    @Override
    public String[] getDefaultCipherSuites()
    {
        return delegateFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites()
    {
        return delegateFactory.getSupportedCipherSuites();
    }

    /**
     * The wrapped socket is unconnected at this point. If startHandshake ran before connect, the
     * listener would receive the delegate's unconnected values: a null address and port 0.
     */
    @Override
    public Socket createSocket() throws IOException
    {
        return new PinnedSocket((SSLSocket) delegateFactory.createSocket(), handshakeListener);
    }

    /**
     * Each overload passes its arguments unchanged to the matching delegate overload and wraps the
     * result; the delegate connects to the host and port.
     */
    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException
    {
        return new PinnedSocket((SSLSocket) delegateFactory.createSocket(host, port), handshakeListener);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort)
            throws IOException, UnknownHostException
    {
        return new PinnedSocket((SSLSocket) delegateFactory.createSocket(host, port, localAddress, localPort), handshakeListener);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException
    {
        return new PinnedSocket((SSLSocket) delegateFactory.createSocket(host, port), handshakeListener);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException
    {
        return new PinnedSocket((SSLSocket) delegateFactory.createSocket(address, port, localAddress, localPort), handshakeListener);
    }

    /**
     * Layers TLS over an already connected plain socket. The autoClose flag is handed to the
     * delegate, which decides whether closing the TLS socket also closes the underlying one.
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException
    {
        return new PinnedSocket((SSLSocket) delegateFactory.createSocket(socket, host, port, autoClose), handshakeListener);
    }

    /**
     * Socket implementation that wraps a {@link SSLSocket} delegate and
     * notifies the {@link HandshakeListener} before each handshake starts.
     */
    public static class PinnedSocket extends SSLSocket
    {
        /**
         * Owns all connection and TLS state; the fields inherited from SSLSocket are never used,
         * because every method, toString included, reads from this delegate.
         */
        @NonNull
        public final SSLSocket delegateSocket;
        /**
         * Notified only from startHandshake.
         */
        @NonNull
        public final HandshakeListener listener;

        /**
         * On API level 22 and below, TlsUtils.enableSni is applied to the delegate before it is
         * stored, so the delegate is already prepared when the wrapper is first used.
         */
        public PinnedSocket(@NonNull SSLSocket delegateSocket,
                            @NonNull HandshakeListener listener)
        {
            // Older OS versions need the delegate socket patched.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)
            {
                TlsUtils.enableSni(delegateSocket);
            }
            this.delegateSocket = delegateSocket;
            this.listener = listener;
        }

        /**
         * Completion listeners are registered on the delegate, so the session they later receive
         * is the delegate's and not this wrapper's.
         */
        @Override
        public void addHandshakeCompletedListener(HandshakeCompletedListener listener)
        {
            delegateSocket.addHandshakeCompletedListener(listener);
        }

        @Override
        public void bind(SocketAddress localAddr) throws IOException
        {
            delegateSocket.bind(localAddr);
        }

        /**
         * Closing goes only to the delegate; with a layered socket, whether the underlying socket
         * also closes follows the autoClose value the delegate was created with.
         */
        @Override
        public void close() throws IOException
        {
            delegateSocket.close();
        }

        /**
         * Both connect overloads forward directly; connecting does not notify the listener, only
         * an explicit handshake does.
         */
        @Override
        public void connect(SocketAddress remote) throws IOException
        {
            delegateSocket.connect(remote);
        }

        @Override
        public void connect(SocketAddress remoteAddr, int timeout) throws IOException
        {
            delegateSocket.connect(remoteAddr, timeout);
        }

        @Override
        public SocketChannel getChannel()
        {
            return delegateSocket.getChannel();
        }

        @Override
        public boolean getEnableSessionCreation()
        {
            return delegateSocket.getEnableSessionCreation();
        }

        @Override
        public String[] getEnabledCipherSuites()
        {
            return delegateSocket.getEnabledCipherSuites();
        }

        @Override
        public String[] getEnabledProtocols()
        {
            return delegateSocket.getEnabledProtocols();
        }

        /**
         * The annotation only tells lint the minimum API level; the call is forwarded without any
         * version check at runtime.
         */
        @TargetApi(24)
        @Override
        public SSLSession getHandshakeSession()
        {
            return delegateSocket.getHandshakeSession();
        }

        @Override
        public InetAddress getInetAddress()
        {
            return delegateSocket.getInetAddress();
        }

        /**
         * The streams belong to the delegate. A handshake the delegate starts by itself on first
         * read or write does not pass through this wrapper's startHandshake, so the listener is
         * not told about it.
         */
        @Override
        public InputStream getInputStream() throws IOException
        {
            return delegateSocket.getInputStream();
        }

        @Override
        public boolean getKeepAlive() throws SocketException
        {
            return delegateSocket.getKeepAlive();
        }

        @Override
        public InetAddress getLocalAddress()
        {
            return delegateSocket.getLocalAddress();
        }

        @Override
        public int getLocalPort()
        {
            return delegateSocket.getLocalPort();
        }

        @Override
        public SocketAddress getLocalSocketAddress()
        {
            return delegateSocket.getLocalSocketAddress();
        }

        @Override
        public boolean getNeedClientAuth()
        {
            return delegateSocket.getNeedClientAuth();
        }

        @Override
        public boolean getOOBInline() throws SocketException
        {
            return delegateSocket.getOOBInline();
        }

        @Override
        public OutputStream getOutputStream() throws IOException
        {
            return delegateSocket.getOutputStream();
        }

        @Override
        public int getPort()
        {
            return delegateSocket.getPort();
        }

        @Override
        public int getReceiveBufferSize() throws SocketException
        {
            return delegateSocket.getReceiveBufferSize();
        }

        @Override
        public SocketAddress getRemoteSocketAddress()
        {
            return delegateSocket.getRemoteSocketAddress();
        }

        @Override
        public boolean getReuseAddress() throws SocketException
        {
            return delegateSocket.getReuseAddress();
        }

        /**
         * Parameters are read from and written to the delegate, so changes made through either
         * object are visible through the other.
         */
        @Override
        public SSLParameters getSSLParameters()
        {
            return delegateSocket.getSSLParameters();
        }

        @Override
        public int getSendBufferSize() throws SocketException
        {
            return delegateSocket.getSendBufferSize();
        }

        /**
         * Per the SSLSocket contract, getSession may start the initial handshake when none has
         * happened yet; it does so on the delegate, without calling the listener.
         */
        @Override
        public SSLSession getSession()
        {
            return delegateSocket.getSession();
        }

        @Override
        public int getSoLinger() throws SocketException
        {
            return delegateSocket.getSoLinger();
        }

        @Override
        public int getSoTimeout() throws SocketException
        {
            return delegateSocket.getSoTimeout();
        }

        @Override
        public String[] getSupportedCipherSuites()
        {
            return delegateSocket.getSupportedCipherSuites();
        }

        @Override
        public String[] getSupportedProtocols()
        {
            return delegateSocket.getSupportedProtocols();
        }

        @Override
        public boolean getTcpNoDelay() throws SocketException
        {
            return delegateSocket.getTcpNoDelay();
        }

        @Override
        public int getTrafficClass() throws SocketException
        {
            return delegateSocket.getTrafficClass();
        }

        @Override
        public boolean getUseClientMode()
        {
            return delegateSocket.getUseClientMode();
        }

        @Override
        public boolean getWantClientAuth()
        {
            return delegateSocket.getWantClientAuth();
        }

        @Override
        public boolean isBound()
        {
            return delegateSocket.isBound();
        }

        @Override
        public boolean isClosed()
        {
            return delegateSocket.isClosed();
        }

        @Override
        public boolean isConnected()
        {
            return delegateSocket.isConnected();
        }

        @Override
        public boolean isInputShutdown()
        {
            return delegateSocket.isInputShutdown();
        }

        @Override
        public boolean isOutputShutdown()
        {
            return delegateSocket.isOutputShutdown();
        }

        @Override
        public void removeHandshakeCompletedListener(HandshakeCompletedListener listener)
        {
            delegateSocket.removeHandshakeCompletedListener(listener);
        }

        @Override
        public void sendUrgentData(int value) throws IOException
        {
            delegateSocket.sendUrgentData(value);
        }

        @Override
        public void setEnableSessionCreation(boolean flag)
        {
            delegateSocket.setEnableSessionCreation(flag);
        }

        @Override
        public void setEnabledCipherSuites(String[] suites)
        {
            delegateSocket.setEnabledCipherSuites(suites);
        }

        @Override
        public void setEnabledProtocols(String[] protocols)
        {
            delegateSocket.setEnabledProtocols(protocols);
        }

        @Override
        public void setKeepAlive(boolean keepAlive) throws SocketException
        {
            delegateSocket.setKeepAlive(keepAlive);
        }

        @Override
        public void setNeedClientAuth(boolean need)
        {
            delegateSocket.setNeedClientAuth(need);
        }

        @Override
        public void setOOBInline(boolean oobinline) throws SocketException
        {
            delegateSocket.setOOBInline(oobinline);
        }

        @Override
        public void setPerformancePreferences(int connectionTime, int latency, int bandwidth)
        {
            delegateSocket.setPerformancePreferences(connectionTime, latency, bandwidth);
        }

        @Override
        public void setReceiveBufferSize(int size) throws SocketException
        {
            delegateSocket.setReceiveBufferSize(size);
        }

        @Override
        public void setReuseAddress(boolean reuse) throws SocketException
        {
            delegateSocket.setReuseAddress(reuse);
        }

        @Override
        public void setSSLParameters(SSLParameters sslParameters)
        {
            delegateSocket.setSSLParameters(sslParameters);
        }

        @Override
        public void setSendBufferSize(int size) throws SocketException
        {
            delegateSocket.setSendBufferSize(size);
        }

        @Override
        public void setSoLinger(boolean on, int timeout) throws SocketException
        {
            delegateSocket.setSoLinger(on, timeout);
        }

        @Override
        public void setSoTimeout(int timeout) throws SocketException
        {
            delegateSocket.setSoTimeout(timeout);
        }

        @Override
        public void setTcpNoDelay(boolean on) throws SocketException
        {
            delegateSocket.setTcpNoDelay(on);
        }

        @Override
        public void setTrafficClass(int value) throws SocketException
        {
            delegateSocket.setTrafficClass(value);
        }

        /**
         * Client or server mode must be chosen before the handshake starts, and it is applied to
         * the delegate that runs that handshake.
         */
        @Override
        public void setUseClientMode(boolean mode)
        {
            delegateSocket.setUseClientMode(mode);
        }

        @Override
        public void setWantClientAuth(boolean want)
        {
            delegateSocket.setWantClientAuth(want);
        }

        @Override
        public void shutdownInput() throws IOException
        {
            delegateSocket.shutdownInput();
        }

        @Override
        public void shutdownOutput() throws IOException
        {
            delegateSocket.shutdownOutput();
        }

        /**
         * The only method that adds behaviour: the listener runs first and the delegate's
         * handshake runs only after it has returned normally.
         */
        @Override
        public void startHandshake() throws IOException
        {
            // Address and port are read from the delegate because this wrapper's own superclass
            // socket is never connected and would report null and 0.
            listener.onHandshakeStart(delegateSocket.getInetAddress(), delegateSocket.getPort());
            delegateSocket.startHandshake();
        }

        /**
         * Logs and debugging output show the delegate's description, so a wrapped socket cannot be
         * told apart from a plain one by this string.
         */
        @Override
        public String toString()
        {
            return delegateSocket.toString();
        }
    }
}
