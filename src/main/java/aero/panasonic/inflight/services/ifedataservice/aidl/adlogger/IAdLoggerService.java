/*
 * Defines the Binder interface a client uses to reach the ad logger service: a compatibility
 * check, registration and removal of an IAdLoggerCallback under an int handle, and submission of
 * an AdLoggerRequestParcelable that returns a request handle string. Stub unpacks each incoming
 * transaction and dispatches it to the abstract methods the service implements, while Proxy packs
 * the same calls on the client side. isCompatible and sendAdLoggerRequest block and return a value
 * through a reply Parcel. The register and unregister calls are one-way, so the client gets no
 * confirmation or remote exception from them.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.adlogger;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAdLoggerService extends IInterface {

    public static abstract class Stub extends Binder implements IAdLoggerService {

        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.adlogger.IAdLoggerService";

        /**
         * Numbered from FIRST_CALL_TRANSACTION in declaration order and shared by Stub and Proxy,
         * so inserting a method means renumbering both sides consistently.
         */
        static final int TRANSACTION_isCompatible = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_registerAdLoggerCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_sendAdLoggerRequest = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_unregisterAdLoggerCallback = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Gives back the local implementation when the binder is in this process, a Proxy
         * otherwise, and null for a null binder.
         */
        public static IAdLoggerService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IAdLoggerService) {
                return (IAdLoggerService) iin;
            }

            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                case TRANSACTION_isCompatible:
                    data.enforceInterface(descriptor);
                    // Java evaluates arguments left to right, so the first int read is the handle
                    // and the second is the version, matching Proxy's write order. For a true
                    // result the reply carries the no-exception marker followed by 1.
                    boolean result = this.isCompatible(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                case TRANSACTION_registerAdLoggerCallback:
                    data.enforceInterface(descriptor);
                    // The strong binder becomes a callback through
                    // IAdLoggerCallback.Stub.asInterface, so a caller in the same process hands
                    // over its own object and a remote one arrives as a Proxy; a null binder
                    // registers null.
                    this.registerAdLoggerCallback(data.readInt(), IAdLoggerCallback.Stub.asInterface(data.readStrongBinder()));
                    // One-way, so nothing is written to the reply.
                    return true;
                case TRANSACTION_sendAdLoggerRequest:
                    data.enforceInterface(descriptor);
                    AdLoggerRequestParcelable request;
                    int handle = data.readInt();
                    // A 0 flag means the client sent no request, and the service receives null.
                    if (0 != data.readInt()) {
                        request = AdLoggerRequestParcelable.CREATOR.createFromParcel(data);
                    } else {
                        request = null;
                    }
                    String requestHandle = this.sendAdLoggerRequest(handle, request);
                    reply.writeNoException();
                    // Written after the no-exception marker, which Proxy consumes with
                    // readException before it reads this string.
                    reply.writeString(requestHandle);
                    return true;
                case TRANSACTION_unregisterAdLoggerCallback:
                    data.enforceInterface(descriptor);
                    this.unregisterAdLoggerCallback(data.readInt());
                    return true;
            }

            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IAdLoggerService {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean isCompatible(int handle, int version) throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;

                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    data.writeInt(handle);
                    data.writeInt(version);

                    // Flags of 0 make this a blocking call that waits for the service's reply.
                    mRemote.transact(TRANSACTION_isCompatible, data, reply, 0);

                    // Rethrows any exception the service side recorded in the reply, before a
                    // value is read.
                    reply.readException();

                    // Any nonzero int counts as true; the Stub writes exactly 1 or 0.
                    result = 0 != reply.readInt();

                } finally {
                    // Both pooled Parcels are recycled in finally, even if transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void registerAdLoggerCallback(int handle, IAdLoggerCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    data.writeInt(handle);
                    // Sends null rather than dereferencing a missing callback; the receiving Stub
                    // then passes null to registerAdLoggerCallback.
                    data.writeStrongBinder(null != callback ? callback.asBinder() : null);

                    mRemote.transact(TRANSACTION_registerAdLoggerCallback, data, null, FLAG_ONEWAY);

                } finally {
                    data.recycle();
                }
            }

            @Override
            public String sendAdLoggerRequest(int handle, AdLoggerRequestParcelable requestParcelable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;

                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    data.writeInt(handle);

                    if (requestParcelable != null) {
                        data.writeInt(1);
                        // The parcelable flattens its own fields after the presence flag, and the
                        // Stub rebuilds it with AdLoggerRequestParcelable.CREATOR, so both ends
                        // depend on that class's field order.
                        requestParcelable.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_sendAdLoggerRequest, data, reply, 0);

                    reply.readException();

                    result = reply.readString();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void unregisterAdLoggerCallback(int handle) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    data.writeInt(handle);

                    // One-way, so the call returns without waiting for the service to remove the
                    // callback.
                    mRemote.transact(TRANSACTION_unregisterAdLoggerCallback, data, null, FLAG_ONEWAY);

                } finally {
                    data.recycle();
                }
            }
        }

    }

    boolean isCompatible(int handle, int version)
            throws RemoteException;

    void registerAdLoggerCallback(int handle, IAdLoggerCallback callback)
            throws RemoteException;

    String sendAdLoggerRequest(int handle, AdLoggerRequestParcelable requestParcelable)
            throws RemoteException;

    void unregisterAdLoggerCallback(int handle)
            throws RemoteException;

}
