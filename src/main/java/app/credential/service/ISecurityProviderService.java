package app.credential.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface for the provider service to expose the encryption/decryption and signing functionality.
 */
public interface ISecurityProviderService extends IInterface {
    public static abstract class SecurityProviderServiceStub extends Binder implements ISecurityProviderService {
        public static ISecurityProviderService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iInterface = obj.queryLocalInterface("com.bradaria.credentialext.service.ISecurityProviderService");
                return (iInterface != null && iInterface instanceof ISecurityProviderService) ? (ISecurityProviderService) iInterface : new ISecurityProviderService.SecurityProviderServiceStub.SecurityProviderServiceProxy(obj);
            }
        }

        public static ISecurityProviderService getDefaultImpl() {
            return SecurityProviderServiceStub.SecurityProviderServiceProxy.defaultImpl;
        }

        public static class SecurityProviderServiceProxy implements ISecurityProviderService {
            public IBinder remote;

            public static ISecurityProviderService defaultImpl;

            public SecurityProviderServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void encrypt(String alias, String spec, ParcelFileDescriptor pfd, ICipherCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.bradaria.credentialext.service.ISecurityProviderService");
                    _data.writeString(alias);
                    _data.writeString(spec);
                    if (pfd != null) {
                        _data.writeInt(1);
                        pfd.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    boolean _status = this.remote.transact(2, _data, _reply, 0);
                    if (!_status && ISecurityProviderService.SecurityProviderServiceStub.getDefaultImpl() != null) {
                        ISecurityProviderService.SecurityProviderServiceStub.getDefaultImpl().encrypt(alias, spec, pfd, callback);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }


            public void decrypt(byte[] encryptedData, String alias, ParcelFileDescriptor pfd, ICipherCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.bradaria.credentialext.service.ISecurityProviderService");
                    _data.writeByteArray(encryptedData);
                    _data.writeString(alias);
                    if (pfd != null) {
                        _data.writeInt(1);
                        pfd.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    boolean _status = this.remote.transact(3, _data, _reply, 0);
                    if (!_status && ISecurityProviderService.SecurityProviderServiceStub.getDefaultImpl() != null) {
                        ISecurityProviderService.SecurityProviderServiceStub.getDefaultImpl().decrypt(encryptedData, alias, pfd, callback);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public byte[] getCertificate(String alias) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.bradaria.credentialext.service.ISecurityProviderService");
                    _data.writeString(alias);
                    boolean _status = this.remote.transact(4, _data, _reply, 0);
                    if (!_status && ISecurityProviderService.SecurityProviderServiceStub.getDefaultImpl() != null) {
                        return ISecurityProviderService.SecurityProviderServiceStub.getDefaultImpl().getCertificate(alias);
                    }

                    _reply.readException();
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public byte[] getEncryptedKey(String alias) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.bradaria.credentialext.service.ISecurityProviderService");
                    _data.writeString(alias);
                    boolean _status = this.remote.transact(5, _data, _reply, 0);
                    if (!_status && ISecurityProviderService.SecurityProviderServiceStub.getDefaultImpl() != null) {
                        return ISecurityProviderService.SecurityProviderServiceStub.getDefaultImpl().getEncryptedKey(alias);
                    }

                    _reply.readException();
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void sign(String alias, ParcelFileDescriptor pfd, ISignatureCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.bradaria.credentialext.service.ISecurityProviderService");
                    _data.writeString(alias);
                    if (pfd != null) {
                        _data.writeInt(1);
                        pfd.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    boolean _status = this.remote.transact(1, _data, _reply, 0);
                    if (!_status && ISecurityProviderService.SecurityProviderServiceStub.getDefaultImpl() != null) {
                        ISecurityProviderService.SecurityProviderServiceStub.getDefaultImpl().sign(alias, pfd, callback);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public List<String> listSignatureKeys(String provider) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.bradaria.credentialext.service.ISecurityProviderService");
                    _data.writeString(provider);
                    boolean _status = this.remote.transact(6, _data, _reply, 0);
                    if (!_status && ISecurityProviderService.SecurityProviderServiceStub.getDefaultImpl() != null) {
                        return ISecurityProviderService.SecurityProviderServiceStub.getDefaultImpl().listSignatureKeys(provider);
                    }

                    _reply.readException();
                    return _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public List<String> listCredentials(String provider) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.bradaria.credentialext.service.ISecurityProviderService");
                    _data.writeString(provider);
                    boolean _status = this.remote.transact(7, _data, _reply, 0);
                    if (!_status && ISecurityProviderService.SecurityProviderServiceStub.getDefaultImpl() != null) {
                        return ISecurityProviderService.SecurityProviderServiceStub.getDefaultImpl().listCredentials(provider);
                    }

                    _reply.readException();
                    return _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public List<String> listAllCredentials() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.bradaria.credentialext.service.ISecurityProviderService");
                    boolean _status = this.remote.transact(8, _data, _reply, 0);
                    if (!_status && ISecurityProviderService.SecurityProviderServiceStub.getDefaultImpl() != null) {
                        return ISecurityProviderService.SecurityProviderServiceStub.getDefaultImpl().listAllCredentials();
                    }

                    _reply.readException();
                    return _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public List<String> listAllKeys() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.bradaria.credentialext.service.ISecurityProviderService");
                    boolean _status = this.remote.transact(9, _data, _reply, 0);
                    if (!_status && ISecurityProviderService.SecurityProviderServiceStub.getDefaultImpl() != null) {
                        return ISecurityProviderService.SecurityProviderServiceStub.getDefaultImpl().listAllKeys();
                    }

                    _reply.readException();
                    return _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }

    /**
     * Sign data using the specified key alias.
     * @param keyAlias - key alias to use to sign the data.
     * @param pfd - the contains data to be signed.
     * @param cb - signature callback.
     * @throws RemoteException - if the remote call fails.
     */
    void sign(String keyAlias, ParcelFileDescriptor pfd, ISignatureCallback cb) throws RemoteException;


    /**
     * Encrypt data using the key with the specified key alias.
     * @param alias - key alias to get the key.
     * @param cipherParamSpec - cipher spec with its parameters.
     * @param pfd - the contains data to be encrypted.
     * @param cb - cipher callback.
     * @throws RemoteException - if the remote call fails.
     */
    void encrypt(String alias, String cipherParamSpec, ParcelFileDescriptor pfd, ICipherCallback cb) throws RemoteException;


    /**
     * Decrypt data using the key with the specified key alias.
     * @param params - parameters for data decryption (e.g., IV).
     * @param alias - key alias to get the key.
     * @param pfd - the contains data to be decrypted.
     * @param cb - cipher callback.
     * @throws RemoteException - if the remote call fails.
     */

    void decrypt(byte[] params, String alias, ParcelFileDescriptor pfd, ICipherCallback cb) throws RemoteException;


    /**
     * Gets the certificate associated with the specified alias
     * @param alias - the provider alias used to identify the credential
     * @return the certificate content.
     */
    byte[] getCertificate(String alias) throws RemoteException;


    /**
     * Gets the encrypted key for the specified alias.
     * @param alias the provider alias used to identify the credential.
     * @return the encrypted key blob.
     * @throws RemoteException if the remote call fails.
     */
    byte[] getEncryptedKey(String alias) throws RemoteException;

    /**
     * List keys that can be used for signature.
     * @return a list of key aliases.
     * @throws RemoteException if the remote call fails.
     */

    List<String> listSignatureKeys(String provider) throws RemoteException;



    /**
     * List enrolled certificates.
     * @return a list of enrolled certificate's provider alias.
     * @throws RemoteException if the remote call fails.
     */

    List<String> listCredentials(String provider) throws RemoteException;

    /**
     * List enrolled certificates with no provider in request.
     * @return a list of enrolled certificate's provider alias.
     * @throws RemoteException if the remote call fails.
     */

    List<String> listAllCredentials() throws RemoteException;


    /**
     * List signature keys.
     * @return a list of signature key aliases.
     * @throws RemoteException if the remote call fails.
     */

    List<String> listAllKeys() throws RemoteException;


}
