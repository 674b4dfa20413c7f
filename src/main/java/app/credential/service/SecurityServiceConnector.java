package app.credential.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import app.util2.Logger2;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * provides connect to service
 */
public class SecurityServiceConnector {

    /**
     * Log tag for this connector; it differs from the class name, so search logs by this string.
     */
    private static final String TAG = "SecurityProviderServiceConnector";

    //  connection to manage state for
    public final ServiceConnection serviceConnection = new ServiceConnection() {

        // Binder thread callback. It takes the monitor so the component name and provider are
        // published together with the flag that awaitBind waits on.
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            synchronized (SecurityServiceConnector.this) {
                componentName = name;
                // The raw binder is wrapped in the generated proxy so the methods below can call
                // the service directly.
                setConnection(true, ISecurityProviderService.SecurityProviderServiceStub.asInterface(service));
            }
        }

        // Called when the service process goes away. Clearing the provider here makes later calls
        // fail at the null provider rather than on a dead binder.
        public void onServiceDisconnected(ComponentName name) {
            setConnection(false, null);
        }
    };

    //  the android context to use
    public final Context context;

    //  the component name of the service to connect to
    public ComponentName componentName;

    //  indicates if service is connected
    public boolean connected;

    //  the service connection
    public ISecurityProviderService provider;

    //  indicates a bind was requested and not yet unbound
    private volatile boolean bindRequested;

    /**
     * create connector to manage bind state of security service
     * */
    public SecurityServiceConnector(Context context) {
        //  ensure use of application context
        this.context = context.getApplicationContext();
    }

    /**
     * retrieve key data
     *
     * @param alias the alias of the key
     * */
    public synchronized byte[] getKeyBytes(String alias) throws RemoteException {
        // All provider calls assume a bind has completed; provider is null before
        // onServiceConnected and after a disconnect.
        return provider.getEncryptedKey(alias);
    }

    /**
     * retrieve credentials data
     *
     * @param alias the alias of the certificate
     * */
    public synchronized byte[] getCredentialBytes(String alias) throws RemoteException {
        return provider.getCertificate(alias);
    }

    /**
     * @return indicates current state of connection
     * */
    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized List<String> listAllAliases() throws RemoteException{
        return provider.listAllCredentials();
    }

    public synchronized List<String> listAliases(String keyAlgorithm) throws RemoteException{
        return provider.listSignatureKeys(keyAlgorithm);
    }
    public synchronized List<String> listAllKeys() throws RemoteException{
        return  provider.listAllKeys();
    }

    /**
     * @param keyAlgorithm
     * get credentials alias list
     * */
    public synchronized List<String> listCertificateAliases(String keyAlgorithm) throws RemoteException {
        return provider.listCredentials(keyAlgorithm);
    }


    /**
     * set the connection flag and connection object
     * */
    public final synchronized void setConnection(boolean connected, ISecurityProviderService stub) {
        this.connected = connected;
        provider = stub;
        notifyAll();
    }

    /**
     * unbind a bound service
     * */
    public synchronized void unbind() {
        // componentName is only set once a connection has arrived, so it logs null if the service
        // never connected.
        Logger2.debug(TAG, "unbind service " + componentName);
        try {
            // Unbinding only while a bind is outstanding avoids unbinding a connection that was never
            // registered. IllegalArgumentException from the platform is logged rather than thrown
            // so close paths keep running.
            if (bindRequested) {
                bindRequested = false;
                context.unbindService(serviceConnection);
            }
        } catch (IllegalArgumentException ex) {
            Logger2.warn(TAG, "unbind exception", ex);
        }
    }

    /**
     * Tries to bind the service connection and returns whether it is successfully bound
     * to the provided package name
     * @param packageName The name of the package to bind to
     * @return Rendered boolean value
     */
    public boolean bindToPackage(String packageName) {
        // The class name is fixed, so only the package varies between providers.
        final ComponentName componentName = new ComponentName(packageName, CLASS_NAME);
        // A true result only means the bind was accepted; the provider is set later on the main
        // thread, so callers must follow with awaitBind.
        bindRequested = true;
        return context.bindService(new Intent().setComponent(componentName), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * await connection to be established
     * */
    public synchronized void awaitBind(int maxWaitTime, TimeUnit units ) throws InterruptedException, TimeoutException {
        if(connected) return;

        long waitStart = System.currentTimeMillis();
        long maxTimeWait = units.toMillis(maxWaitTime);

        // wait releases the monitor, so onServiceConnected can enter setConnection and notify this
        // thread.
        while (!connected) {
            long total = System.currentTimeMillis() - waitStart;

            if(total >= maxTimeWait) {
                throw new TimeoutException("timeout waiting for bind");
            }
            wait(maxTimeWait - total);
        }
    }

    /**
     * @param keyId the id of the key to stream data for
     * @param data the PFD of the data to stream through
     * @param callback to get signature with
     * requests service to stream data and sign it, then return signature
     * */
    public synchronized void streamData(@NonNull String keyId, @NonNull ParcelFileDescriptor data, @NonNull ISignatureCallback callback) throws RemoteException {
        provider.sign(keyId, data,  callback);
    }

    /**
     * @param keyId the id of the key to stream data for
     * @param mode the cipher mode to use
     * @param callback to get the result with
     * @param data the pipe to stream through
     * process streamed bytes with the named key
     * */
    public synchronized void streamNamedData(@NonNull String keyId, @NonNull String mode, @NonNull ParcelFileDescriptor data, @NonNull ICipherCallback callback) throws RemoteException {
        provider.encrypt(keyId, mode, data,  callback);
    }

    /**
     * @param privateKey the encoded key bytes
     * @param data the pipe to stream through
     * @param callback to get the result with
     * process streamed bytes with the given key bytes
     * */
    public synchronized void streamBytes(@NonNull byte[] privateKey, String mode, @NonNull ParcelFileDescriptor data, @NonNull ICipherCallback callback) throws RemoteException {
        provider.decrypt(privateKey, mode, data,  callback);
    }

    /**
     * Name of class implementation for binding (ie. the Security Service itself)
     */
    private static final String CLASS_NAME = "com.bradaria.credentialsframework.service.SecurityProviderAIDLService";
}
