/*
 * Binder callback contract that a caller hands to the provider service to get back the result of
 * an encryption or decryption. The nested stub is the receiving side. It registers itself under
 * the interface descriptor. In onTransact it checks the descriptor token of each incoming parcel,
 * reads one argument, and dispatches to onEncrypted, onDecrypted or onError, which a subclass
 * implements.
 */
package app.credential.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for callback to be passed to the provider service to receive encryption/decryption result.
 */
public interface ICipherCallback extends IInterface {
    public static abstract class  CipherCallbackStub extends Binder implements ICipherCallback {
        public CipherCallbackStub() {
            // Registering this descriptor lets queryLocalInterface on this binder return the
            // object itself when caller and stub share a process.
            attachInterface(this, "com.bradaria.credentialext.service.ICipherCallback");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the standard descriptor query with the same descriptor string,
                    // without reading any arguments from data.
                    reply.writeString("com.bradaria.credentialext.service.ICipherCallback");
                    return true;
                }
                // Codes must match what the sender writes: 1 is encrypted, 2 is decrypted and 3 is
                // error. Swapping them would deliver results to the wrong handler.
                case 2: {
                    // enforceInterface throws SecurityException when the parcel's token differs
                    // from this descriptor, before any argument is read.
                    data.enforceInterface("com.bradaria.credentialext.service.ICipherCallback");
                    byte[] _arg0;
                    // createByteArray returns null when the sender wrote a null array, so
                    // onDecrypted can receive null.
                    _arg0 = data.createByteArray();
                    this.onDecrypted(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 1: {
                    data.enforceInterface("com.bradaria.credentialext.service.ICipherCallback");
                    byte[] _arg0;
                    _arg0 = data.createByteArray();
                    this.onEncrypted(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.bradaria.credentialext.service.ICipherCallback");
                    String _arg0;
                    // readString can also yield null, which is handed to onError unchanged.
                    _arg0 = data.readString();
                    this.onError(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes not handled above go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder, so this object is what gets sent across processes.
            return this;
        }
    }

    /**
     * Handles encryption result when the operation is successful.
     */
    void onEncrypted(byte[] encryptedData) throws RemoteException;

    /**
     * Handles decryption result when the operation is successful.
     */
    void onDecrypted(byte[] decryptedData) throws RemoteException;

    /**
     * Notifies error result when the operation fails.
     */
    void onError(String errorMsg) throws RemoteException;
}
