/*
 * Defines a Binder IPC contract with one call that returns an optional Bundle. Stub is the service
 * side: onTransact dispatches FIRST_CALL_TRANSACTION to getCommonId and writes a status header, a
 * presence flag and the bundle. Proxy is the client side and reads the reply in that same order.
 * asInterface chooses between a local object and a Proxy. A fallback implementation, settable only
 * once, answers when transact reports the call unhandled.
 */
package com.vk.commonid;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * ICommonIdProvider хранит в себе реализацию функции для получения bundle с общим идентификатором
 */
public interface ICommonIdProvider extends IInterface {

    /**
     * A null result travels as a 0 flag with no bundle, so callers must handle null.
     */
    Bundle getCommonId() throws RemoteException;

    public static abstract class Stub extends Binder implements ICommonIdProvider {
        /**
         * The default implementation of this Binder interface.
         */
        public static ICommonIdProvider getDefaultImpl() {
            // Returns whatever setDefaultImpl stored, or null if nothing was set.
            return Stub.Proxy.sakeqxf;
        }

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface return this object directly to
            // callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        private static class Proxy implements ICommonIdProvider {

            /**
             * sakeqxe is the remote binder that every transaction goes through, and asBinder
             * returns it.
             */
            private IBinder sakeqxe;

            Proxy(IBinder binder) {
                this.sakeqxe = binder;
            }

            @Override
            public final Bundle getCommonId() throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or a read throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    // The service checks this token with enforceInterface before it answers.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // falls back to the default implementation when the call was not handled
                    if (!sakeqxe.transact(FIRST_CALL_TRANSACTION, data, reply, 0)
                            && ICommonIdProvider.Stub.getDefaultImpl() != null) {
                        return ICommonIdProvider.Stub.getDefaultImpl().getCommonId();
                    }
                    // Reads the status header written by writeNoException, and rethrows any
                    // exception that the service reported instead.
                    reply.readException();
                    Bundle result = null;
                    // The flag mirrors onTransact: 1 means a bundle follows, 0 means the result is
                    // null.
                    if ((reply.readInt() != 0)) {
                        result = Bundle.CREATOR.createFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final IBinder asBinder() {
                return sakeqxe;
            }

            /**
             * sakeqxf is shared by all proxies and written only by setDefaultImpl.
             */
            public static ICommonIdProvider sakeqxf;

        }

        /**
         * Cast an IBinder object into an ICommonIdProvider interface,
         * generating a proxy if needed.
         */
        public static ICommonIdProvider asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null result means the binder lives in this process, so no parceling is needed;
            // otherwise calls go through a new Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ICommonIdProvider))) {
                return ((ICommonIdProvider) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's descriptor query with the same string that clients
                    // write as their token.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case FIRST_CALL_TRANSACTION: {
                    // Throws a SecurityException if the caller's interface token does not match
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _result = this.getCommonId();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the bundle as a return value.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            // Codes not handled here fall through to Binder, which returns false for codes it does
            // not know.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Throws on any call once a value is stored; passing null stores nothing and returns
         * false, so null can be passed repeatedly without error.
         */
        public static boolean setDefaultImpl(ICommonIdProvider impl) {
            // The default implementation can be set only once.
            if (Stub.Proxy.sakeqxf != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Stub.Proxy.sakeqxf = impl;
                return true;
            }
            return false;
        }
    }

    /**
     * Returns null for both the result and the binder.
     */
    public static class Default implements ICommonIdProvider {

        @Override
        public Bundle getCommonId() throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

    }

    /**
     * Interface fields are implicitly static and final; this string must be identical on both
     * sides for enforceInterface and queryLocalInterface to match.
     */
    String DESCRIPTOR = "com.vk.commonid.ICommonIdProvider";

}
