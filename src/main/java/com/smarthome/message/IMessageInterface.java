/*
 * Defines the four remote calls and their binder plumbing: Stub turns incoming transactions back
 * into method calls on the service, and Proxy turns a client's method calls into transactions.
 * Each call writes the interface token and then its arguments into a Parcel, and the other side
 * reads them in the same order, so both sides must change together. asInterface picks a direct
 * call when the service lives in the same process and a Proxy otherwise.
 */
package com.smarthome.message;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface MessageService offers to other apps (AIDL form, written out; the methods in
 * MessageStub's order).
 */
public interface IMessageInterface extends IInterface {

    String queryStrategy(int behaviorId) throws RemoteException;

    void setVideoType(boolean videoType) throws RemoteException;

    void onEvent(int actPoint, String actLabel) throws RemoteException;

    void postMsg(String label, String obj, String keys) throws RemoteException;

    abstract class Stub extends Binder implements IMessageInterface {
        private static final String DESCRIPTOR = "com.smarthome.message.IMessageInterface";
        /**
         * Transaction codes are assigned by method order; renumbering breaks clients that were
         * built with the old numbers.
         */
        static final int TRANSACTION_queryStrategy = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_setVideoType = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onEvent = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_postMsg = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface find it when
            // client and service share a process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IMessageInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A local object is returned as is, so in the same process calls skip parcels
            // entirely.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMessageInterface) {
                return (IMessageInterface) local;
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
                    // Answers the standard descriptor query that binder clients use to learn the
                    // interface name.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_queryStrategy: {
                    // enforceInterface checks the token written by the Proxy and throws a
                    // SecurityException when it names another interface.
                    data.enforceInterface(DESCRIPTOR);
                    String result = queryStrategy(data.readInt());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_setVideoType:
                    data.enforceInterface(DESCRIPTOR);
                    // A boolean travels as an int, 1 for true and 0 for false, matching
                    // setVideoType in the Proxy.
                    setVideoType(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onEvent:
                    data.enforceInterface(DESCRIPTOR);
                    onEvent(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_postMsg:
                    data.enforceInterface(DESCRIPTOR);
                    // The three strings are read in the order postMsg in the Proxy writes them:
                    // label, obj, keys.
                    postMsg(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    // Codes not known here go to Binder, which handles its own codes and returns
                    // false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMessageInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Takes ownership of data and always recycles it; on success the reply goes back to
             * the caller, who must recycle it. Flags 0 make the call wait for the service to
             * answer.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    // readException rethrows here an exception the service wrote into the reply,
                    // so remote failures reach the caller.
                    reply.readException();
                } catch (RemoteException | RuntimeException e) {
                    // On failure the caller never gets the reply, so it is recycled here before
                    // rethrowing.
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
                return reply;
            }

            /**
             * Every request starts with the interface token that enforceInterface on the service
             * side checks.
             */
            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public String queryStrategy(int behaviorId) throws RemoteException {
                Parcel data = start();
                data.writeInt(behaviorId);
                Parcel reply = call(TRANSACTION_queryStrategy, data);
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void setVideoType(boolean videoType) throws RemoteException {
                Parcel data = start();
                data.writeInt(videoType ? 1 : 0);
                // The void calls have no result to read, so the reply is recycled as soon as call
                // returns.
                call(TRANSACTION_setVideoType, data).recycle();
            }

            @Override
            public void onEvent(int actPoint, String actLabel) throws RemoteException {
                Parcel data = start();
                data.writeInt(actPoint);
                data.writeString(actLabel);
                call(TRANSACTION_onEvent, data).recycle();
            }

            @Override
            public void postMsg(String label, String obj, String keys) throws RemoteException {
                Parcel data = start();
                data.writeString(label);
                data.writeString(obj);
                data.writeString(keys);
                call(TRANSACTION_postMsg, data).recycle();
            }
        }
    }
}
