package app.comm.binding;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import app.util2.Logger2;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.NoSuchElementException;

@Metadata(bv = {1, 0, 3}, d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b&\u0018\0 \u000e2\u00020\u0001:\u0001\u000eB\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0005\u001a\u00020\u0004H\u0002J\n\u0010\u0006\u001a\u0004\u0018\u00010\u0007H$J\u001c\u0010\b\u001a\u00020\t2\b\u0010\n\u001a\u0004\u0018\u00010\u000b2\b\u0010\f\u001a\u0004\u0018\u00010\rH\u0016J\u0012\u0010\b\u001a\u00020\t2\b\u0010\f\u001a\u0004\u0018\u00010\rH$R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u000f", d2 = {"Lcom/lanrilor/agent/google/mdm/android/work/comp/CommunicationServiceConnection;",
        "Landroid/content/ServiceConnection;", "()V", "mDeathRecipient", "Landroid/os/IBinder$DeathRecipient;",
        "getDeathRecipient", "getService", "Landroid/os/IInterface;", "onServiceConnected", "", "name",
        "Landroid/content/ComponentName;", "service", "Landroid/os/IBinder;", "Companion", "android-for-work_release"}, k = 1, mv = {1,
        1, 16})
public abstract class DpcServiceConnection implements ServiceConnection {
    private static final String TAG = "CommunicationServiceConnection";
    public final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public final void binderDied() {
            IInterface service = getService();
            Logger2.verbose(TAG, "Inside DeathRecipient.binderDied(). DPC died!!");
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
                iBinder.linkToDeath(getDeathRecipient(), 0);
            }
            onBinderConnected(iBinder);
        } catch (RemoteException e) {
            Logger2.error(TAG, "unlinkToDeath failed!!", e);
        }
    }
}
