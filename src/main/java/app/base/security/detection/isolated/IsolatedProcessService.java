package app.base.security.detection.isolated;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.util2.IsolationUtils;

/**
 * Runs in an isolated process (the manifest declares it with android:isolatedProcess) and answers
 * whether this process really is isolated; IsolatedProcessManager binds it.
 */
public final class IsolatedProcessService extends Service {

    /**
     * Must match the token the manager writes; enforceInterface throws SecurityException on any
     * other.
     */
    static final String DESCRIPTOR = "app.base.security.detection.isolated.IsolatedProcessService";
    static final int TRANSACTION_IS_ISOLATED = IBinder.FIRST_CALL_TRANSACTION;

    private final Binder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Other codes go to Binder's default handling.
            if (code != TRANSACTION_IS_ISOLATED) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // The no-exception header comes first, as the manager's readException expects it
            // before the int.
            reply.writeNoException();
            reply.writeInt(IsolationUtils.isIsolatedProcess() ? 1 : 0);
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
