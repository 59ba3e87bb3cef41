/*
 * Defines three cross-process calls a client makes on the patch service: register a callback,
 * unregister it, and report whether a patch applied. Stub.asInterface returns the service object
 * itself inside its own process and a Proxy anywhere else. The Proxy writes the interface token
 * and the arguments into a Parcel and transacts. Stub.onTransact then checks the token, reads the
 * arguments in the same order, calls the method and writes a no-exception reply, which the Proxy
 * reads back.
 */
package com.cn21.phoenix.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of PhoenixService (AIDL form, written out).
 */
public interface IHotFixService extends IInterface {

    void registerCallback(IHotFixServiceCallback cb) throws RemoteException;

    void unregisterCallback(IHotFixServiceCallback cb) throws RemoteException;

    void applyPatchEnd(String id, boolean appliedSuccess) throws RemoteException;

    abstract class Stub extends Binder implements IHotFixService {
        /**
         * Both sides must share this token: enforceInterface rejects a parcel written with any
         * other.
         */
        private static final String DESCRIPTOR = "com.cn21.phoenix.service.IHotFixService";
        /**
         * Codes start at FIRST_CALL_TRANSACTION, and proxy and stub must agree on each one, so
         * renumbering on one side sends calls to the wrong method.
         */
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_applyPatchEnd = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface finds it in the
            // same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IHotFixService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from the same process yields the implementation itself, so calls skip
            // parceling.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IHotFixService) {
                return (IHotFixService) local;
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
                    // Answers the standard interface-descriptor query without calling any method.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_registerCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // The binder is wrapped by the callback's own Stub.asInterface; a null binder
                    // gives a null callback.
                    registerCallback(IHotFixServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregisterCallback:
                    data.enforceInterface(DESCRIPTOR);
                    unregisterCallback(IHotFixServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_applyPatchEnd:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the id and then the boolean, in Proxy.applyPatchEnd's write order; the
                    // boolean travels as an int, where 1 is true and any other value is false.
                    applyPatchEnd(data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IHotFixService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /**
             * Makes one blocking call (flags 0) and rethrows any exception the service wrote into
             * the reply. Both parcels are recycled, so data must not be used after this.
             */
            private void finish(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(IHotFixServiceCallback cb) throws RemoteException {
                Parcel data = start();
                // A null callback goes out as a null binder.
                data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                finish(TRANSACTION_registerCallback, data);
            }

            @Override
            public void unregisterCallback(IHotFixServiceCallback cb) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                finish(TRANSACTION_unregisterCallback, data);
            }

            @Override
            public void applyPatchEnd(String id, boolean appliedSuccess) throws RemoteException {
                Parcel data = start();
                data.writeString(id);
                // The boolean is written as 1 or 0 because onTransact reads it back as an int.
                data.writeInt(appliedSuccess ? 1 : 0);
                finish(TRANSACTION_applyPatchEnd, data);
            }
        }
    }
}
