/*
 * Defines a Binder interface through which a caller hands a list of CertificateDefinition objects
 * to a receiver, possibly in another process. The Stub turns incoming transactions into
 * onCertificates calls on the local implementation, and its Proxy turns calls into transactions.
 * Both sides must use the same descriptor string and transaction code, or the transaction is
 * rejected or not recognised.
 */
package app.appwrapper2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lanrilor.bizlib.model.CertificateDefinition;

import java.util.ArrayList;
import java.util.List;

public interface ICertificateReceiver extends IInterface {

	public void onCertificates(List<CertificateDefinition> certs) throws RemoteException;

	public abstract class Stub extends Binder implements ICertificateReceiver {
		private static final String DESCRIPTOR = "com.lanrilor.sdk.ICertificateReceiver";

		static final int TRANSACTION_oncertificates = IBinder.FIRST_CALL_TRANSACTION;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns the local object directly when the binder lives in this process and implements
		 * the interface, so no parceling happens; otherwise wraps it in a Proxy. A null binder
		 * gives null.
		 */
		public static ICertificateReceiver asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}

			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ICertificateReceiver) {
				return (ICertificateReceiver) iin;
			}

			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_oncertificates: {
					// enforceInterface rejects a parcel whose interface token differs from
					// DESCRIPTOR before the list is read.
					data.enforceInterface(DESCRIPTOR);
					ArrayList<CertificateDefinition> certs = data.createTypedArrayList(CertificateDefinition.CREATOR);
					this.onCertificates(certs);
					reply.writeNoException();
					// The list is written back after the call, so changes the receiver makes to it
					// reach the caller.
					reply.writeTypedList(certs);
					return true;
				}
				default: {
					return super.onTransact(code, data, reply, flags);
				}
			}
		}

		public static class Proxy implements ICertificateReceiver {
			public IBinder remote;

			public Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void onCertificates(List<CertificateDefinition> certs) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeTypedList(certs);

					this.remote.transact(TRANSACTION_oncertificates, _data, _reply, 0);
					_reply.readException();
					// readException first rethrows any exception sent back from the receiver. The
					// reply is then read into the caller's own list, replacing its contents with
					// the receiver's copy.
					_reply.readTypedList(certs, CertificateDefinition.CREATOR);

				} finally {
					// Both parcels come from Parcel.obtain and are recycled on every path,
					// including when transact throws.
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
