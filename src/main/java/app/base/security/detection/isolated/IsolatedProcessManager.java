package app.base.security.detection.isolated;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.util2.Logger2;

/**
 * Binds IsolatedProcessService (waiting up to two seconds, as SystemlessConnManager does) and
 * hands out its one call. getService() fails when the service isn't bound.
 */
public final class IsolatedProcessManager {

    public static final IsolatedProcessManager INSTANCE = new IsolatedProcessManager();

    private volatile IBinder remote;
    /**
     * Volatile because bind replaces it while the connection callback counts it down on another
     * thread.
     */
    private volatile CountDownLatch latch = new CountDownLatch(1);

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            remote = service;
            latch.countDown();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The binding stays; getService throws until the system reconnects the service.
            remote = null;
        }
    };

    private IsolatedProcessManager() {
    }

    /**
     * Call off the main thread: connection callbacks arrive there, so waiting on it would always
     * take the full two seconds.
     */
    public synchronized void bind(Context context) {
        if (remote != null) {
            return;
        }
        // A fresh latch for each bind, since a used one stays at zero and would not wait.
        latch = new CountDownLatch(1);
        if (!context.bindService(new Intent(context, IsolatedProcessService.class), connection, Context.BIND_AUTO_CREATE)) {
            Logger2.error("IsolatedProcessManager", "isolated service can't be bound");
            return;
        }
        try {
            // On timeout bind just returns; getService throws until the connection callback has
            // set remote.
            latch.await(2000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public synchronized void unbind(Context context) {
        if (remote != null) {
            remote = null;
            context.unbindService(connection);
        }
    }

    public Service getService() {
        IBinder binder = remote;
        if (binder == null) {
            throw new IllegalStateException("isolated service not bound");
        }
        return new Service(binder);
    }

    /** The bound service's call. */
    public static final class Service {
        private final IBinder binder;

        Service(IBinder binder) {
            this.binder = binder;
        }

        public boolean isIsolatedProcess() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(IsolatedProcessService.DESCRIPTOR);
                binder.transact(IsolatedProcessService.TRANSACTION_IS_ISOLATED, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
