package app.res.strings;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lanrilor.bizlib.model.profiletarget.ProfileTargetModel;

import java.util.List;

/**
 * Binder contract shared by both sides of the connection; each method maps to a fixed transaction
 * code used by Stub.onTransact and Proxy2, so codes and argument order must match on both ends.
 */
public interface ProfileBinder extends IInterface {
    Bundle fetchBundle(String str) throws RemoteException;

    Bundle fetchSettings(String str) throws RemoteException;

    String fetchValue(String str) throws RemoteException;

    int getVersion() throws RemoteException;

    boolean hasProfile(String str) throws RemoteException;

    boolean isEnabled(String str) throws RemoteException;

    List<ProfileTargetModel> getProfileTargets() throws RemoteException;

    public static abstract class Stub extends Binder implements ProfileBinder {

        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            // The descriptor registered here must equal the token every Proxy2 call writes, or
            // enforceInterface on this side rejects the call.
            attachInterface(this, "com.lanrilor.lib.afw.IProfileBinder");
        }

        public static ProfileBinder asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // Returns the local object when caller and service share a process, so calls skip
            // parceling; otherwise a proxy wraps the remote binder.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.lanrilor.lib.afw.IProfileBinder");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ProfileBinder)) {
                return new Proxy2(iBinder);
            }
            return (ProfileBinder) queryLocalInterface;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // This code is the standard interface transaction, answered by writing the descriptor
            // so callers can check which interface the binder serves.
            if (i != 1598968902) {
                String str = "com.lanrilor.lib.afw.IProfileBinder";
                switch (i) {
                    case 1:
                        // Each case checks the interface token first, so a parcel written for
                        // another interface fails before any argument is read.
                        parcel.enforceInterface(str);
                        int version = getVersion();
                        parcel2.writeNoException();
                        parcel2.writeInt(version);
                        return true;
                    case 2:
                        parcel.enforceInterface(str);
                        Bundle fetchBundle = fetchBundle(parcel.readString());
                        parcel2.writeNoException();
                        // A leading int flags presence: 1 then the bundle, 0 for null. Proxy2
                        // reads the same flag before calling Bundle.CREATOR.
                        if (fetchBundle != null) {
                            parcel2.writeInt(1);
                            fetchBundle.writeToParcel(parcel2, 1);
                        } else {
                            parcel2.writeInt(0);
                        }
                        return true;
                    case 3:
                        parcel.enforceInterface(str);
                        Bundle fetchSettings = fetchSettings(parcel.readString());
                        parcel2.writeNoException();
                        if (fetchSettings != null) {
                            parcel2.writeInt(1);
                            fetchSettings.writeToParcel(parcel2, 1);
                        } else {
                            parcel2.writeInt(0);
                        }
                        return true;
                    case 4:
                        parcel.enforceInterface(str);
                        // A null result is written as a null string and read back as null by the
                        // proxy.
                        String fetchValue = fetchValue(parcel.readString());
                        parcel2.writeNoException();
                        parcel2.writeString(fetchValue);
                        return true;
                    case 5:
                        parcel.enforceInterface(str);
                        List<ProfileTargetModel> profileTargets = getProfileTargets();
                        parcel2.writeNoException();
                        // A null list is written in a form that createTypedArrayList on the proxy
                        // side turns back into null.
                        parcel2.writeTypedList(profileTargets);
                        return true;
                    case 6:
                        parcel.enforceInterface(str);
                        boolean hasProfile = hasProfile(parcel.readString());
                        parcel2.writeNoException();
                        // Booleans travel as ints, 1 for true and 0 for false; the proxy treats
                        // any nonzero value as true.
                        parcel2.writeInt(hasProfile ? 1 : 0);
                        return true;
                    case 7:
                        parcel.enforceInterface(str);
                        boolean isEnabled = isEnabled(parcel.readString());
                        parcel2.writeNoException();
                        parcel2.writeInt(isEnabled ? 1 : 0);
                        return true;
                    default:
                        // Unknown codes go to Binder so the platform's built-in transactions still
                        // work.
                        return super.onTransact(i, parcel, parcel2, i2);
                }
            } else {
                parcel2.writeString("com.lanrilor.lib.afw.IProfileBinder");
                return true;
            }
        }

        /**
         * Fallback used by Proxy2 only when transact returns false and this has been set.
         */
        public static ProfileBinder getDefaultImpl() {
            return Proxy2.defaultImpl;
        }

        /**
         * Client side of the contract: writes the token and arguments in the order onTransact
         * reads them, then reads the reply in the order it was written.
         */
        public static class Proxy2 implements ProfileBinder {
            public static ProfileBinder defaultImpl;
            public IBinder mRemote;

            public Proxy2(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public int getVersion() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.lanrilor.lib.afw.IProfileBinder");
                    boolean transact = this.mRemote.transact(1, obtain, obtain2, 0);
                    // When transact succeeds, or no fallback exists, the reply is read;
                    // readException rethrows any exception the service wrote before reading the
                    // result.
                    if (transact || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return obtain2.readInt();
                    }
                    return Stub.getDefaultImpl().getVersion();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public Bundle fetchBundle(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.lanrilor.lib.afw.IProfileBinder");
                    obtain.writeString(str);
                    boolean transact = this.mRemote.transact(2, obtain, obtain2, 0);
                    if (transact || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return obtain2.readInt() != 0 ? Bundle.CREATOR.createFromParcel(obtain2) : null;
                    }
                    return Stub.getDefaultImpl().fetchBundle(str);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public Bundle fetchSettings(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.lanrilor.lib.afw.IProfileBinder");
                    obtain.writeString(str);
                    boolean transact = this.mRemote.transact(3, obtain, obtain2, 0);
                    if (transact || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return obtain2.readInt() != 0 ? Bundle.CREATOR.createFromParcel(obtain2) : null;
                    }
                    return Stub.getDefaultImpl().fetchSettings(str);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public String fetchValue(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.lanrilor.lib.afw.IProfileBinder");
                    obtain.writeString(str);
                    boolean transact = this.mRemote.transact(4, obtain, obtain2, 0);
                    if (transact || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return obtain2.readString();
                    }
                    return Stub.getDefaultImpl().fetchValue(str);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public boolean hasProfile(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.lanrilor.lib.afw.IProfileBinder");
                    obtain.writeString(str);
                    boolean transact = this.mRemote.transact(6, obtain, obtain2, 0);
                    if (transact || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return obtain2.readInt() != 0;
                    }
                    return Stub.getDefaultImpl().hasProfile(str);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public boolean isEnabled(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.lanrilor.lib.afw.IProfileBinder");
                    obtain.writeString(str);
                    boolean transact = this.mRemote.transact(7, obtain, obtain2, 0);
                    if (transact || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return obtain2.readInt() != 0;
                    }
                    return Stub.getDefaultImpl().isEnabled(str);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public List<ProfileTargetModel> getProfileTargets() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.lanrilor.lib.afw.IProfileBinder");
                    // Transaction code 5 belongs to getProfileTargets, not to the sixth interface
                    // method; the code, not the declaration order, must match onTransact.
                    boolean transact = this.mRemote.transact(5, obtain, obtain2, 0);
                    if (transact || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return obtain2.createTypedArrayList(ProfileTargetModel.CREATOR);
                    }
                    return Stub.getDefaultImpl().getProfileTargets();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
