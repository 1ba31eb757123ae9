/*
 * Defines a Binder call contract with a single operation, getProfiles, which returns a list of
 * UserProfileData. Stub is the receiving side: a service subclasses it, and onTransact checks the
 * interface token, calls getProfiles and writes the list back. asInterface gives callers the
 * object itself when it lives in the same process, or else a Proxy that sends the call in a Parcel
 * and rebuilds the list from the reply. A process-wide fallback implementation can be set once;
 * the Proxy uses it only when the remote transact reports the call was not handled.
 */
package ru.pelraro.mailapp.service.profilesharing;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IProfileSharingService extends IInterface {
	List<UserProfileData> getProfiles() throws RemoteException;

	 abstract class Stub extends Binder implements IProfileSharingService {
		/**
		 * Every use of the descriptor in this interface repeats the literal text, so all copies
		 * must match exactly; a mismatch makes enforceInterface reject the call.
		 */
		private static final String DESCRIPTOR = "ru.pelraro.mailapp.service.profilesharing.IProfileSharingService";
		static final int TRANSACTION_getProfiles = 1;

		public Stub() {
			// Registering this object under the descriptor lets queryLocalInterface return it, so
			// callers in the same process skip parcelling entirely.
			attachInterface(this, "ru.pelraro.mailapp.service.profilesharing.IProfileSharingService");
		}

		/**
		 * Null gives null. A binder from this process returns the Stub itself, and any other
		 * binder is wrapped in a new Proxy.
		 */
		public static IProfileSharingService asInterface(IBinder iBinder) {
			if (iBinder == null) {
				return null;
			}
			IInterface iInterfaceQueryLocalInterface = iBinder.queryLocalInterface("ru.pelraro.mailapp.service.profilesharing.IProfileSharingService");
			if (iInterfaceQueryLocalInterface != null && (iInterfaceQueryLocalInterface instanceof IProfileSharingService)) {
				return (IProfileSharingService) iInterfaceQueryLocalInterface;
			}
			return new Proxy(iBinder);
		}

		public static IProfileSharingService getDefaultImpl() {
			return Proxy.sDefaultImpl;
		}

		/**
		 * Only one fallback may ever be stored: a second call throws once one is set. A null
		 * argument returns false without storing anything, so a later call is still allowed.
		 */
		public static boolean setDefaultImpl(IProfileSharingService iProfileSharingService) {
			if (Proxy.sDefaultImpl != null) {
				throw new IllegalStateException("setDefaultImpl() called twice");
			}
			if (iProfileSharingService != null) {
				Proxy.sDefaultImpl = iProfileSharingService;
				return true;
			}
			return false;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
			if (i != 1) {
				if (i != 1598968902) {
					return super.onTransact(i, parcel, parcel2, i2);
				}
				parcel2.writeString("ru.pelraro.mailapp.service.profilesharing.IProfileSharingService");
				return true;
			}
			parcel.enforceInterface("ru.pelraro.mailapp.service.profilesharing.IProfileSharingService");
			List<UserProfileData> profiles = getProfiles();
			parcel2.writeNoException();
			// No exception is written ahead of the list, so the Proxy's readException finds a
			// normal status before it reads the typed list.
			parcel2.writeTypedList(profiles);
			return true;
		}

		private static class Proxy implements IProfileSharingService {
			public static IProfileSharingService sDefaultImpl;
			private IBinder mRemote;

			Proxy(IBinder iBinder) {
				this.mRemote = iBinder;
			}

			@Override
			public IBinder asBinder() {
				return this.mRemote;
			}

			public String getInterfaceDescriptor() {
				return "ru.pelraro.mailapp.service.profilesharing.IProfileSharingService";
			}

			@Override
			public List<UserProfileData> getProfiles() throws RemoteException {
				Parcel parcelObtain = Parcel.obtain();
				Parcel parcelObtain2 = Parcel.obtain();
				try {
					parcelObtain.writeInterfaceToken("ru.pelraro.mailapp.service.profilesharing.IProfileSharingService");
					// If transact returns false and a fallback is set, the call goes to the
					// fallback instead of reading the reply. Otherwise readException rethrows any
					// error the remote side wrote before the list is read.
					if (this.mRemote.transact(1, parcelObtain, parcelObtain2, 0) || Stub.getDefaultImpl() == null) {
						parcelObtain2.readException();
						return parcelObtain2.createTypedArrayList(UserProfileData.CREATOR);
					}
					return Stub.getDefaultImpl().getProfiles();
				} finally {
					// Both pooled parcels go back to the pool on every path, including when
					// readException throws.
					parcelObtain2.recycle();
					parcelObtain.recycle();
				}
			}
		}
	}

	 class Default implements IProfileSharingService {
		@Override
		public IBinder asBinder() {
			return null;
		}

		@Override
		public List<UserProfileData> getProfiles() throws RemoteException {
			return null;
		}
	}
}
