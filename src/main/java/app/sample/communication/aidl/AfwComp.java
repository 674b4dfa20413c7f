/*
 * Defines a Binder IPC interface with two calls, each carrying a type string and an optional
 * Bundle and returning an optional Bundle. On the serving side, Stub.onTransact unpacks a
 * transaction, calls the matching method and writes the result. On the calling side, Proxy packs
 * the arguments and reads the reply, and asInterface picks between Stub and Proxy. Both sides rely
 * on one parcel layout: interface token, type string, then an int flag (1 followed by the bundle,
 * or 0 for null), and in the reply an exception header, a flag and the optional bundle.
 */
package app.sample.communication.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface AfwComp extends IInterface {

    /**
     * Reached through transaction code 1; queryData is null when the caller sent the 0 flag.
     */
    Bundle processGetRequest(String type, Bundle queryData) throws RemoteException;

    Bundle processPostRequest(String type, Bundle postData) throws RemoteException;

    abstract class Stub extends Binder implements AfwComp {

        /**
         * Registering the descriptor lets queryLocalInterface on this Binder return the Stub
         * itself within the same process.
         */
        public Stub() {
            attachInterface(this, "com.lanrilor.agent.google.mdm.android.work.comp.aidl.AfwComp");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            Bundle bundle = null;
            // Codes other than 1, 2 and INTERFACE_TRANSACTION go to Binder's default handling;
            // INTERFACE_TRANSACTION is answered with the descriptor string alone.
            if (code != 1) {
                if (code != 2) {
                    if (code != INTERFACE_TRANSACTION) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString("com.lanrilor.agent.google.mdm.android.work.comp.aidl.AfwComp");
                    return true;
                }
                // enforceInterface throws SecurityException when the caller's token does not
                // match, before any argument is read.
                data.enforceInterface("com.lanrilor.agent.google.mdm.android.work.comp.aidl.AfwComp");
                String action = data.readString();
                if (data.readInt() != 0) {
                    bundle = Bundle.CREATOR.createFromParcel(data);
                }
                Bundle processPostRequest = processPostRequest(action, bundle);
                // The exception header must come before the result, since the proxy calls
                // readException before reading the flag.
                reply.writeNoException();
                if (processPostRequest != null) {
                    reply.writeInt(1);
                    // Example: a non-null result writes 1 and then the bundle, while a null result
                    // writes only 0, which the proxy turns back into null.
                    processPostRequest.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            data.enforceInterface("com.lanrilor.agent.google.mdm.android.work.comp.aidl.AfwComp");
            String action = data.readString();
            if (data.readInt() != 0) {
                bundle = Bundle.CREATOR.createFromParcel(data);
            }
            Bundle processGetRequest = processGetRequest(action, bundle);
            reply.writeNoException();
            if (processGetRequest != null) {
                reply.writeInt(1);
                processGetRequest.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                reply.writeInt(0);
            }
            return true;
        }

        /**
         * Returns the fallback held in Proxy.sDefaultImpl, which stays null until some code
         * assigns it.
         */
        public static AfwComp getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static AfwComp asInterface(IBinder iBinder) {
            IInterface queryLocalInterface;
            // A null binder gives null instead of a proxy.
            if (iBinder == null) {
                return null;
            }
            queryLocalInterface = iBinder.queryLocalInterface("com.lanrilor.agent.google.mdm.android.work.comp.aidl.AfwComp");
            // In-process callers get the Stub itself; remote binders are wrapped in a Proxy.
            return queryLocalInterface instanceof AfwComp ? (AfwComp) queryLocalInterface : new Proxy(iBinder);
        }


        public static class Proxy implements AfwComp {
            // The cached default implementation of `AfwComp`.
            public static AfwComp sDefaultImpl;

            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public Bundle processGetRequest(String type, Bundle queryData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.lanrilor.agent.google.mdm.android.work.comp.aidl.AfwComp");
                    data.writeString(type);
                    if (queryData != null) {
                        data.writeInt(1);
                        queryData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // transact returns false when the remote side did not handle the code, and
                    // only then, with a fallback set, is the call handed to sDefaultImpl.
                    // Otherwise the reply is read as usual, and readException rethrows any
                    // exception the server wrote.
                    if (remote.transact(1, data, reply, 0) || getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            return Bundle.CREATOR.createFromParcel(reply);
                        }
                        return null;
                    }
                    return getDefaultImpl().processGetRequest(type, queryData);
                } finally {
                    // The returned bundle is built from reply before this block runs, so both
                    // parcels are recycled only after reading, on success or on exception.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle processPostRequest(String type, Bundle postData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.lanrilor.agent.google.mdm.android.work.comp.aidl.AfwComp");
                    data.writeString(type);
                    if (postData != null) {
                        data.writeInt(1);
                        postData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Same packing and fallback rule as processGetRequest, but with code 2, which
                    // matches the post branch in onTransact.
                    if (remote.transact(2, data, reply, 0) || getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            return (Bundle) Bundle.CREATOR.createFromParcel(reply);
                        }
                        return null;
                    } else {
                        return getDefaultImpl().processPostRequest(type, postData);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
