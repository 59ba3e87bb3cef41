// Stand-in for the AIDL interface of
// the app market's operation service (com.cloudtv.android.ATmarket), an outside app that is not here:
// written from its callers (method order and transaction codes are guesses). A bind
// to that app fails as on a box without it.
package com.cloudtv.android.ATmarket.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A Binder interface in the usual AIDL shape. asInterface returns the caller's own Stub when the
 * binder is in this process and otherwise wraps it in a Proxy. The Proxy writes the descriptor
 * token and the arguments into a Parcel, transacts by code, then reads the exception flag and the
 * result. Stub.onTransact checks the token and dispatches the same codes, sending the boolean back
 * as an int.
 */
public interface AppOperateAidl extends IInterface {
    String appOperate(String json) throws RemoteException;

    boolean appUpdateCheck() throws RemoteException;

    abstract class Stub extends Binder implements AppOperateAidl {
        private static final String DESCRIPTOR = "com.cloudtv.android.ATmarket.aidl.AppOperateAidl";
        static final int TRANSACTION_appOperate = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_appUpdateCheck = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AppOperateAidl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof AppOperateAidl) {
                return (AppOperateAidl) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_appOperate: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = appOperate(data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_appUpdateCheck: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = appUpdateCheck();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements AppOperateAidl {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public String appOperate(String json) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(json);
                    mRemote.transact(TRANSACTION_appOperate, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean appUpdateCheck() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_appUpdateCheck, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
