/*
 * Client-side binding for a Binder service under the descriptor "android.security.keystore" that
 * offers one call, getState. Stub.asInterface turns an IBinder into an IKeystore. Proxy sends
 * getState as a parcel transaction and reads an int from the reply.
 */
package keystore;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IKeystore extends IInterface {
    int getState()
            throws RemoteException;

    public abstract static class Stub extends Binder implements IKeystore {

        public static IKeystore asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A binder in the same process yields the local object directly; otherwise calls are
            // marshalled through Proxy.
            IInterface iinterface = binder.queryLocalInterface("android.security.keystore");
            if (iinterface != null && (iinterface instanceof IKeystore)) {
                return (IKeystore) iinterface;
            } else {
                return new Proxy(binder);
            }
        }

        public static class Proxy implements IKeystore {

            public final IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public int getState() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    // Writes the descriptor first so the receiver can verify which interface the
                    // call targets.
                    parcel.writeInterfaceToken("android.security.keystore");
                    // Flags 0 make this a blocking call that waits for the reply parcel.
                    this.remote.transact(1, parcel, parcel2, 0);
                    // Rethrows any exception the remote side wrote into the reply before the int
                    // result is read.
                    parcel2.readException();
                    return parcel2.readInt();
                } finally {
                    // Both pooled parcels are returned even when transact or readException throws.
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }

}
