package app.migration.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which migration requests are sent to this app.
 */
public interface IMigrationService extends IInterface {


    /**
     * Binder implementation that dispatches incoming transactions to sendRequest.
     */
    abstract class Stub extends Binder implements IMigrationService {

        /**
         * Attaches this implementation under the interface descriptor.
         */
        public Stub() {
            // Registers this object so queryLocalInterface with the descriptor returns it
            // in-process.
            this.attachInterface(this, "com.lanrilor.migration.app.WS1Migration");
        }

        /**
         * @param binder The transaction code
         * @param data The Parcel that contains the data sent to the service
         * @param reply Parcel where the return data is sent
         * @param i Transaction flags
         */
        @Override
        public boolean onTransact(int binder, Parcel data, Parcel reply, int i) throws RemoteException {
            switch (binder) {
                // Answers the standard descriptor query from the client proxy.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.lanrilor.migration.app.WS1Migration");
                    return true;
                }
                case FIRST_CALL_TRANSACTION: {
                    // Rejects a transaction whose caller wrote a different interface token.
                    data.enforceInterface("com.lanrilor.migration.app.WS1Migration");
                    int type = data.readInt();
                    Bundle _arg1;
                    // Leading int 0 means a null Bundle; any other value means one follows.
                    if (0 != data.readInt()) {
                        _arg1 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    Bundle _result = this.sendRequest(type, _arg1);
                    // Written before the result so the caller's readException sees a clean reply.
                    reply.writeNoException();
                    if (_result != null) {
                        // Same null marker convention as the incoming argument: 1 then the Bundle,
                        // or 0.
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                default: {
                    // Unknown codes fall back to Binder's default handling.
                    return super.onTransact(binder, data, reply, i);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    Bundle sendRequest(int requestType, Bundle postBundle) throws RemoteException;
}
