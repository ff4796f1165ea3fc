/*
 * Defines the Binder IPC contract for a crew-cart service, with one side that receives calls and
 * one side that sends them. Stub runs in the serving process: onTransact decodes each incoming
 * Parcel and calls the implementer's methods. Proxy runs in the client process and encodes each
 * call into a Parcel. asInterface decides which of the two a caller gets. Both sides must use the
 * same transaction codes, the same descriptor token and the same argument order.
 * registerCrewCartCallback and unregisterCrewCartCallback are one-way, while isCompatible and
 * sendCrewCartRequest block until a reply arrives.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.crewcart;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICrewCartService extends IInterface {
    boolean isCompatible(int refId, int targetApiVersion, String packageName) throws RemoteException;
    void registerCrewCartCallback(int refId, ICrewCartCallback callback) throws RemoteException;
    String sendCrewCartRequest(int refId, CrewCartRequestParcelable request) throws RemoteException;
    void unregisterCrewCartCallback(int refId) throws RemoteException;

    public static abstract class Stub extends Binder implements ICrewCartService {
        /**
         * Each code is an offset from FIRST_CALL_TRANSACTION, and Proxy and onTransact must agree
         * on every number. Reordering or inserting codes breaks clients built against the old
         * numbering.
         */
        static final int TRANSACTION_isCompatible = (FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_registerCrewCartCallback = (FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_sendCrewCartRequest = (FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_unregisterCrewCartCallback = (FIRST_CALL_TRANSACTION + 3);
        /**
         * Proxy writes this string as the interface token, and enforceInterface checks it on
         * arrival, so the server rejects a call whose token differs.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice" +
                ".aidl.crewcart.ICrewCartService";

        public Stub() {
            // attachInterface lets queryLocalInterface return this object to callers in the same
            // process, so asInterface can skip marshalling for them.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null. A binder owned by this process yields the local
         * implementation directly, and any other binder is wrapped in a Proxy that marshals every
         * call.
         */
        public static ICrewCartService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iIn = obj.queryLocalInterface(DESCRIPTOR);
            if ((iIn != null) && (iIn instanceof ICrewCartService)) {
                return (ICrewCartService) iIn;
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
            // Each case reads its arguments in exactly the order the matching Proxy method wrote
            // them, because Parcel reads are positional.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // This answers descriptor queries without a token check, since the query
                    // carries no token.
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_isCompatible:
                    data.enforceInterface(DESCRIPTOR);
                    boolean compatible = isCompatible(data.readInt(),
                            data.readInt(), data.readString());
                    // The no-exception header must come before the result so that Proxy's
                    // readException consumes it first. The boolean travels as 1 or 0.
                    reply.writeNoException();
                    reply.writeInt(compatible ? 1 : 0);
                    return true;

                case TRANSACTION_registerCrewCartCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // No reply is written because Proxy sends this call one-way with a null reply
                    // Parcel. A null binder becomes a null callback through asInterface.
                    registerCrewCartCallback(data.readInt(),
                            ICrewCartCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;

                case TRANSACTION_sendCrewCartRequest:
                    data.enforceInterface(DESCRIPTOR);
                    // The leading int is a presence flag: any nonzero value means a parcelable
                    // follows, and 0 means the request is null.
                    String shoppingCartUUID = sendCrewCartRequest(data.readInt(),
                            (0 != data.readInt()) ?
                                    CrewCartRequestParcelable.CREATOR.createFromParcel(data)
                                    : null);
                    reply.writeNoException();
                    reply.writeString(shoppingCartUUID);
                    return true;

                case TRANSACTION_unregisterCrewCartCallback:
                    data.enforceInterface(DESCRIPTOR);
                    unregisterCrewCartCallback(data.readInt());
                    return true;
            }

            // Codes not listed here fall through to the Binder default handling.
            return super.onTransact(code, data, reply, flags);
        }


        /**
         * Each method obtains Parcels, writes the token and then the arguments, and transacts. It
         * recycles the Parcels in finally, so pooled Parcels are returned even when transact
         * throws.
         */
        private static class Proxy implements ICrewCartService {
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
            public boolean isCompatible(int pid, int targetApiVersion, String packageName)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(pid);
                    _data.writeInt(targetApiVersion);
                    _data.writeString(packageName);
                    mRemote.transact(TRANSACTION_isCompatible, _data, _reply, 0);
                    // If the server recorded an exception in the reply, readException rethrows it
                    // here before the result is read.
                    _reply.readException();
                    result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public void registerCrewCartCallback(int pid, ICrewCartCallback callback)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(pid);
                    // A null callback is sent as a null binder.
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    // With FLAG_ONEWAY the call returns without waiting, so failures inside the
                    // server's handler are not reported back to this caller.
                    mRemote.transact(TRANSACTION_registerCrewCartCallback, _data, null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public String sendCrewCartRequest(int pid, CrewCartRequestParcelable
                    crewCartRequestParcelable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(pid);
                    // The 1/0 flag precedes the parcelable, which matches the presence check in
                    // onTransact.
                    if (crewCartRequestParcelable != null) {
                        _data.writeInt(1);
                        crewCartRequestParcelable.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_sendCrewCartRequest, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public void unregisterCrewCartCallback(int pid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(pid);
                    mRemote.transact(TRANSACTION_unregisterCrewCartCallback, _data, null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
