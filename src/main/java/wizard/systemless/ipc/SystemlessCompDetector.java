package wizard.systemless.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface with a single call reporting whether systemless mode is detected; callers
 * obtain it through Stub.asInterface.
 */
public interface SystemlessCompDetector extends IInterface {

    boolean isSystemless() throws RemoteException;

    /**
     * Stub for IPC
     */
    public abstract static class Stub extends Binder implements SystemlessCompDetector {
        /**
         * Both sides write and check this token, so it must match exactly between client and
         * service or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.lanrilor.core.security.wizard.SystemlessCompDetector";
        /**
         * Transaction code shared by Proxy and onTransact.
         */
        static final int TRANSACTION_isSystemless = 1;

        public Stub() {
            /*This constructs a Stub object and attaches given interface name to it, The same given tag we 
        used while querying the system for the object*/
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object itself when caller and service share a
         * process, otherwise a Proxy that marshals through transact.
         */
        public static SystemlessCompDetector asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof SystemlessCompDetector) {
                return (SystemlessCompDetector) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Any code other than 1 or the interface query code goes to Binder's default handling.
            if (code != TRANSACTION_isSystemless) {
                // This is the interface-descriptor query code; the reply is the descriptor string
                // alone, with no exception header.
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Throws if the request was not written with the same DESCRIPTOR, before any work is
            // done.
            data.enforceInterface(DESCRIPTOR);
            boolean isSystemless = isSystemless();
            // Written before the result because Proxy calls readException before readInt;
            // swapping the order breaks decoding.
            reply.writeNoException();
            // The boolean travels as an int, with 1 for true and 0 for false.
            reply.writeInt(isSystemless ? 1 : 0);
            return true;
        }

        /**
         * Proxy for IPC
         */
        public static class Proxy implements SystemlessCompDetector {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean isSystemless() throws RemoteException {
                //Parcels for the request and the reply
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    boolean result = false;
                    // Must come first in the request, since the server side runs enforceInterface
                    // on it.
                    data.writeInterfaceToken(Stub.DESCRIPTOR);

                    //send the call to the remote binder
                    remote.transact(Stub.TRANSACTION_isSystemless, data, reply, 0);

                    // Rethrows any exception recorded by the service, so a failed call never
                    // yields a default false.
                    reply.readException();

                    //read value returned by server side remote method
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    //recycle objects to avoid potential memory leak
                    reply.recycle();
                    // Both parcels are recycled on every path, including when transact or
                    // readException throws.
                    data.recycle();
                }
            }
        }
    }
}
