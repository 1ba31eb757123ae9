/*
 * Defines both ends of a binder interface. Stub is the receiving side: onTransact reads each
 * call's arguments from the incoming Parcel, calls the implementation, and writes a no-exception
 * header and then the result. Proxy is the calling side: it writes the interface token and the
 * arguments in the same order, makes a blocking transact, and reads the reply back. Both ends must
 * agree on the descriptor, the transaction codes and the order of fields; a change on one side
 * alone breaks calls between apps built at different times.
 */
package ru.pelraro.mailapp.service.oauth;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder contract through which other apps sign in with an account of this app (as the aidl tool
 * generates it): the account their sign-in button shows, the accounts to choose from, and an
 * authorization code for their OAuth client. Both sides use the same descriptor and the
 * transaction codes below; a parcelable argument or result goes as a presence flag (0/1) and then
 * its fields.
 */
public interface IOAuthInfoService extends IInterface {

    OAuthInfo getOAuthInfoForLogin(String clientId) throws RemoteException;

    OAuthLoginResult loginQuiet(String oauthClientId, String login) throws RemoteException;

    Bundle getOAuthAccounts(String clientId) throws RemoteException;

    OAuthLoginResult loginQuietV2(Bundle params) throws RemoteException;

    abstract class Stub extends Binder implements IOAuthInfoService {
        private static final String DESCRIPTOR = "ru.pelraro.mailapp.service.oauth.IOAuthInfoService";
        /**
         * Codes are counted from FIRST_CALL_TRANSACTION in declaration order: getOAuthInfoForLogin
         * is +0 and loginQuietV2 is +3. Renumbering them would send calls from existing clients to
         * the wrong method.
         */
        static final int TRANSACTION_getOAuthInfoForLogin = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_loginQuiet = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getOAuthAccounts = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_loginQuietV2 = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface
            // returns it directly for callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder; a binder of this process is itself the interface, any other is
         * wrapped in a Proxy.
         */
        public static IOAuthInfoService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IOAuthInfoService) {
                return (IOAuthInfoService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's standard query for the interface descriptor, without
                // checking a token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getOAuthInfoForLogin:
                    // Throws SecurityException unless the caller's Proxy wrote the same interface
                    // token first.
                    data.enforceInterface(DESCRIPTOR);
                    OAuthInfo info = getOAuthInfoForLogin(data.readString());
                    reply.writeNoException();
                    writeResult(reply, info);
                    return true;
                case TRANSACTION_loginQuiet:
                    data.enforceInterface(DESCRIPTOR);
                    // The first string is read into a variable before the call, so the client id
                    // and the login are taken in the order the Proxy wrote them.
                    String clientId = data.readString();
                    OAuthLoginResult result = loginQuiet(clientId, data.readString());
                    reply.writeNoException();
                    writeResult(reply, result);
                    return true;
                case TRANSACTION_getOAuthAccounts:
                    data.enforceInterface(DESCRIPTOR);
                    Bundle accounts = getOAuthAccounts(data.readString());
                    reply.writeNoException();
                    writeResult(reply, accounts);
                    return true;
                case TRANSACTION_loginQuietV2:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the presence flag the Proxy writes: 0 means a null Bundle, any other
                    // value means the Bundle's fields follow.
                    Bundle params = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    OAuthLoginResult resultV2 = loginQuietV2(params);
                    reply.writeNoException();
                    writeResult(reply, resultV2);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Writes 1 and then the object, or 0 for null; the Proxy's readInt() != 0 check depends on
         * this flag.
         */
        private static void writeResult(Parcel reply, Parcelable result) {
            if (result != null) {
                reply.writeInt(1);
                // PARCELABLE_WRITE_RETURN_VALUE tells the object it is being written as a return
                // value.
                result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                reply.writeInt(0);
            }
        }

        /**
         * Used only for binders of another process; each method blocks until the remote Stub has
         * replied.
         */
        private static class Proxy implements IOAuthInfoService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public OAuthInfo getOAuthInfoForLogin(String clientId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(clientId);
                    // Flags 0 makes this a two-way call, so the reply parcel holds the Stub's
                    // answer once transact returns.
                    remote.transact(TRANSACTION_getOAuthInfoForLogin, data, reply, 0);
                    // Rethrows an exception the remote side wrote in place of the no-exception
                    // header; otherwise skips that header so the result flag is next.
                    reply.readException();
                    return reply.readInt() != 0 ? OAuthInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    // Parcels come from a pool through obtain(), so both are recycled even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public OAuthLoginResult loginQuiet(String oauthClientId, String login) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(oauthClientId);
                    data.writeString(login);
                    remote.transact(TRANSACTION_loginQuiet, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? OAuthLoginResult.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle getOAuthAccounts(String clientId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(clientId);
                    remote.transact(TRANSACTION_getOAuthAccounts, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public OAuthLoginResult loginQuietV2(Bundle params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Mirrors the Stub's read: a presence flag, then the Bundle's fields only when
                    // it is non-null.
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_loginQuietV2, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? OAuthLoginResult.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
