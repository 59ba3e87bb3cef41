/*
 * Carries two callbacks across processes over Binder: a client object extending Stub receives
 * them, and the service holds the IBinder and calls through asInterface. In the same process
 * asInterface hands back the Stub itself, so calls are direct Java calls. Across processes it
 * wraps the binder in a Proxy, which writes the interface token and the optional string into a
 * Parcel. On the other side, onTransact checks the token, reads the string in the same order and
 * calls the method. Both calls are synchronous and rethrow exceptions reported by the callee.
 */
package com.cn21.phoenix.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback a client registers with PhoenixService (AIDL form, written out).
 */
public interface IHotFixServiceCallback extends IInterface {

    void notifyServiceFinished() throws RemoteException;

    void notifyUrgencyPatch(String patchId) throws RemoteException;

    abstract class Stub extends Binder implements IHotFixServiceCallback {
        private static final String DESCRIPTOR = "com.cn21.phoenix.service.IHotFixServiceCallback";
        /**
         * Both processes must use the same codes; notifyServiceFinished is FIRST_CALL_TRANSACTION
         * and notifyUrgencyPatch the next one.
         */
        static final int TRANSACTION_notifyServiceFinished = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_notifyUrgencyPatch = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface in this process return this
            // object.
            attachInterface(this, DESCRIPTOR);
        }

        public static IHotFixServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IHotFixServiceCallback) {
                return (IHotFixServiceCallback) local;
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
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_notifyServiceFinished:
                    // Throws SecurityException when the token written by Proxy.call names another
                    // interface.
                    data.enforceInterface(DESCRIPTOR);
                    notifyServiceFinished();
                    // Lets the caller's readException see success.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_notifyUrgencyPatch:
                    data.enforceInterface(DESCRIPTOR);
                    notifyUrgencyPatch(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IHotFixServiceCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * hasArg, not a null check, decides whether the string is written, so a null patchId
             * is still sent and read back as null.
             */
            private void call(int code, String arg, boolean hasArg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (hasArg) {
                        data.writeString(arg);
                    }
                    // Flags 0 block until the callee returns; readException then rethrows any
                    // exception it wrote.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void notifyServiceFinished() throws RemoteException {
                call(TRANSACTION_notifyServiceFinished, null, false);
            }

            @Override
            public void notifyUrgencyPatch(String patchId) throws RemoteException {
                call(TRANSACTION_notifyUrgencyPatch, patchId, true);
            }
        }
    }
}
