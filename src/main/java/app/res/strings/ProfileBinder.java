/*
 * Marshals profile queries across a Binder connection: version, bundles, settings, single values,
 * profile presence, enabled flags and the target list. Stub receives each transaction, checks the
 * interface token and calls the matching method, then writes "no exception" followed by the
 * result. Proxy mirrors each call on the calling side: it writes the token and arguments,
 * transacts, rethrows any remote exception and reads the result in the same layout. asInterface
 * decides whether callers get the local Stub or a Proxy. Transaction codes 1 to 7 are fixed per
 * method; 5 is the target list, 6 presence and 7 enabled.
 */
package app.res.strings;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.lanrilor.bizlib.model.profiletarget.ProfileTargetModel;

import java.util.List;

/**
 * Binder contract shared by both sides of the connection; each method maps to a fixed transaction
 * code used by Stub.onTransact and Proxy, so codes and argument order must match on both ends.
 */
public interface ProfileBinder extends IInterface {
    /**
     * Transaction code 2. A null Bundle crosses the connection as a 0 flag.
     */
    Bundle fetchBundle(String str) throws RemoteException;

    /**
     * Transaction code 3, with the same null flag layout as fetchBundle.
     */
    Bundle fetchSettings(String str) throws RemoteException;

    /**
     * Transaction code 4. The String is written directly, so null passes through.
     */
    String fetchValue(String str) throws RemoteException;

    /**
     * Transaction code 1. Takes no arguments.
     */
    int getVersion() throws RemoteException;

    /**
     * Transaction code 6, sent as an int.
     */
    boolean hasProfile(String str) throws RemoteException;

    /**
     * Transaction code 7, sent as an int.
     */
    boolean isEnabled(String str) throws RemoteException;

    /**
     * Transaction code 5, sent as a typed list.
     */
    List<ProfileTargetModel> getProfileTargets() throws RemoteException;

    public static abstract class Stub extends Binder implements ProfileBinder {

        /**
         * The Stub is itself the binder it hands out.
         */
        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            // The descriptor registered here must equal the token every Proxy call writes, or
            // enforceInterface on this side rejects the call.
            attachInterface(this, "com.lanrilor.lib.afw.IProfileBinder");
        }

        /**
         * A null binder gives null. A binder in the same process that holds a ProfileBinder is
         * returned directly, skipping parcel marshalling. Anything else is wrapped in a new Proxy.
         */
        public static ProfileBinder asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.lanrilor.lib.afw.IProfileBinder");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ProfileBinder)) {
                return new Proxy(iBinder);
            }
            return (ProfileBinder) queryLocalInterface;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is answered with the descriptor string alone, without checking
            // a token.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                String descriptor = "com.lanrilor.lib.afw.IProfileBinder";
                switch (code) {
                    case 1:
                        // Each case checks the caller's token before reading arguments.
                        // writeNoException comes before the result so that Proxy's readException
                        // can tell success from a remote throw.
                        data.enforceInterface(descriptor);
                        int version = getVersion();
                        reply.writeNoException();
                        reply.writeInt(version);
                        return true;
                    case 2:
                        data.enforceInterface(descriptor);
                        Bundle fetchBundle = fetchBundle(data.readString());
                        reply.writeNoException();
                        // A leading int flags presence: 1 then the bundle, 0 for null. Proxy
                        // reads the same flag before calling Bundle.CREATOR.
                        if (fetchBundle != null) {
                            reply.writeInt(1);
                            fetchBundle.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 3:
                        data.enforceInterface(descriptor);
                        Bundle fetchSettings = fetchSettings(data.readString());
                        reply.writeNoException();
                        if (fetchSettings != null) {
                            reply.writeInt(1);
                            fetchSettings.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 4:
                        data.enforceInterface(descriptor);
                        String fetchValue = fetchValue(data.readString());
                        reply.writeNoException();
                        reply.writeString(fetchValue);
                        return true;
                    case 5:
                        data.enforceInterface(descriptor);
                        List<ProfileTargetModel> profileTargets = getProfileTargets();
                        reply.writeNoException();
                        // Read back on the other side with createTypedArrayList and
                        // ProfileTargetModel.CREATOR, so the element type must match.
                        reply.writeTypedList(profileTargets);
                        return true;
                    case 6:
                        data.enforceInterface(descriptor);
                        boolean hasProfile = hasProfile(data.readString());
                        reply.writeNoException();
                        // Booleans travel as 1 or 0. Proxy treats any nonzero int as true.
                        reply.writeInt(hasProfile ? 1 : 0);
                        return true;
                    case 7:
                        data.enforceInterface(descriptor);
                        boolean isEnabled = isEnabled(data.readString());
                        reply.writeNoException();
                        reply.writeInt(isEnabled ? 1 : 0);
                        return true;
                    default:
                        // Codes outside 1 to 7 go to Binder's default handling.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString("com.lanrilor.lib.afw.IProfileBinder");
                return true;
            }
        }

        /**
         * Fallback used by Proxy only when transact returns false and this has been set.
         */
        public static ProfileBinder getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        /**
         * Client-side marshaller for a remote binder. Each method obtains two parcels and recycles
         * both in finally, including when transact or readException throws.
         */
        public static class Proxy implements ProfileBinder {
            /**
             * Shared by every Proxy through a static field. Stays null unless assigned.
             */
            public static ProfileBinder defaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            /**
             * Returns the wrapped remote binder, not this object.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }

            public int getVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.lanrilor.lib.afw.IProfileBinder");
                    // Flags 0 make a blocking call that waits for the reply.
                    boolean transact = this.mRemote.transact(1, data, reply, 0);
                    // The fallback is used only when transact reports failure and defaultImpl is
                    // set. Otherwise readException rethrows any remote exception before the result
                    // is read.
                    if (transact || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return Stub.getDefaultImpl().getVersion();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public Bundle fetchBundle(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.lanrilor.lib.afw.IProfileBinder");
                    data.writeString(str);
                    boolean transact = this.mRemote.transact(2, data, reply, 0);
                    if (transact || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // Reads the presence flag written by Stub case 2. When it is 0, null is
                        // returned without reading a Bundle.
                        return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                    }
                    return Stub.getDefaultImpl().fetchBundle(str);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public Bundle fetchSettings(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.lanrilor.lib.afw.IProfileBinder");
                    data.writeString(str);
                    boolean transact = this.mRemote.transact(3, data, reply, 0);
                    if (transact || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                    }
                    return Stub.getDefaultImpl().fetchSettings(str);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String fetchValue(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.lanrilor.lib.afw.IProfileBinder");
                    data.writeString(str);
                    boolean transact = this.mRemote.transact(4, data, reply, 0);
                    if (transact || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readString();
                    }
                    return Stub.getDefaultImpl().fetchValue(str);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean hasProfile(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.lanrilor.lib.afw.IProfileBinder");
                    data.writeString(str);
                    boolean transact = this.mRemote.transact(6, data, reply, 0);
                    if (transact || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt() != 0;
                    }
                    return Stub.getDefaultImpl().hasProfile(str);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean isEnabled(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.lanrilor.lib.afw.IProfileBinder");
                    data.writeString(str);
                    boolean transact = this.mRemote.transact(7, data, reply, 0);
                    if (transact || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt() != 0;
                    }
                    return Stub.getDefaultImpl().isEnabled(str);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public List<ProfileTargetModel> getProfileTargets() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.lanrilor.lib.afw.IProfileBinder");
                    // Code 5 must match Stub's case 5, even though this method is declared last.
                    boolean transact = this.mRemote.transact(5, data, reply, 0);
                    if (transact || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // A list that was null on the sending side comes back as null.
                        return reply.createTypedArrayList(ProfileTargetModel.CREATOR);
                    }
                    return Stub.getDefaultImpl().getProfileTargets();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
