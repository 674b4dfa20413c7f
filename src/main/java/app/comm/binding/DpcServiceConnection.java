/*
 * Base ServiceConnection for the bound policy controller service that also watches the remote
 * process for death. onServiceConnected links deathRecipient to the binder and hands the binder to
 * the subclass through onBinderConnected. When the remote side dies, binderDied unlinks using the
 * subclass's current service and reports the loss as onServiceDisconnected(null).
 */
package app.comm.binding;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import app.util2.Logger2;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.NoSuchElementException;

public abstract class DpcServiceConnection implements ServiceConnection {
    private static final String TAG = "CommunicationServiceConnection";
    public final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public final void binderDied() {
            IInterface service = getService();
            Logger2.verbose(TAG, "Inside DeathRecipient.binderDied(). DPC died!!");
            // A null service means nothing is bound any more, so there is nothing to unlink or
            // report.
            if (service == null) {
                Logger2.info(TAG, "Inside DeathRecipient.binderDied(). service is already null, so returning!!");
                return;
            }
            try {
                service.asBinder().unlinkToDeath(getDeathRecipient(), 0);
                onServiceDisconnected(null);
            } catch (NoSuchElementException e) {
                Logger2.error(TAG, "unlinkToDeath failed!!", e);
            }
        }
    };

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        new Companion(null);
    }

    public final IBinder.DeathRecipient getDeathRecipient() {
        return this.deathRecipient;
    }

    public abstract IInterface getService();

    public abstract void onBinderConnected(IBinder iBinder);

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            Logger2.info(TAG, "onServiceConnected: " + componentName);
            if (iBinder != null) {
                // linkToDeath throws RemoteException when the binder is already dead, and then
                // onBinderConnected is skipped; a null binder still reaches onBinderConnected.
                iBinder.linkToDeath(getDeathRecipient(), 0);
            }
            onBinderConnected(iBinder);
        } catch (RemoteException e) {
            Logger2.error(TAG, "unlinkToDeath failed!!", e);
        }
    }
}
