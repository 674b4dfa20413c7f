/*
 * Binder callback contract for receiving a signing result from the provider service. The nested
 * stub decodes each incoming transaction, verifying the descriptor token first. It calls onSigned
 * with the signature bytes for code 1 or onError with a message for code 2. A subclass supplies
 * both handlers.
 */
package app.credential.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for callback to be passed to the provider service to receive signature result.
 */
public interface ISignatureCallback extends IInterface {

    public abstract static class SignatureCallbackStub extends Binder implements ISignatureCallback {
        public SignatureCallbackStub() {
            this.attachInterface(this, "com.bradaria.credentialext.service.ISignatureCallback");
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1: {
                    data.enforceInterface("com.bradaria.credentialext.service.ISignatureCallback");
                    // Null when the sender wrote a null array, so onSigned must accept null.
                    byte[] arg0 = data.createByteArray();
                    onSigned(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Error is code 2 here but code 3 in ICipherCallback, so each sender must use the
                // codes of its own interface.
                case 2: {
                    data.enforceInterface("com.bradaria.credentialext.service.ISignatureCallback");
                    String arg0 = data.readString();
                    onError(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Replies with the descriptor string and no exception header, the same reply the
                // cipher callback stub gives for its descriptor query.
                case 1598968902: {
                    reply.writeString("com.bradaria.credentialext.service.ISignatureCallback");
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            // The stub is itself the binder that is passed to the service.
            return this;
        }
    }

    /**
     * Handles signature result when the operation is successful.
     */

    void onSigned(byte[] signedData) throws RemoteException;

    /**
     * Notifies error result when the operation fails.
     */

    void onError(String errorMsg) throws RemoteException;
}
