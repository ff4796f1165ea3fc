package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * FlightDataCallback is an aidl class which inherits from IInterface.
 * Provide callback methods for the Plugins to update on the status of the request.
 */
public interface IFlightDataCallback extends IInterface {
    /**
     * Returns Flight data in a {@link android.os.Bundle} format to the client.
     *
     * @param response The Flight data received, can be null
     */
    public void onFlightDataSuccess(Bundle response) throws RemoteException;

    /**
     * Returned to the client when an error occurs and returns an error code and additional error description in String format.
     *
     * @param errorCode        the integer code of the error
     * @param errorDescription string containing human readable error message
     */
    public void onFlightDataError(int errorCode, String errorDescription) throws RemoteException;

    /**
     * Binder stub that dispatches incoming transactions to the callback methods.
     */
    public static abstract class Stub
            extends Binder implements IFlightDataCallback {
        // Unique Identifier for this service
        private static final String DESCRIPTOR =
                "aero.panasonic.inflight.services.ifedataservice.aidl.IFlightDataCallback";
        // Transaction codes for the IPC methods
        static final int TRANSACTION_onFlightDataSuccess = 1;
        static final int TRANSACTION_onFlightDataError = 2;

        /**
         * Registers this object under the descriptor so queryLocalInterface can find it from the
         * same process.
         */
        public Stub() {
            attachInterface(this,
                    "aero.panasonic.inflight.services.ifedataservice.aidl.IFlightDataCallback");
        }

        /**
         * Cast an IBinder object into an IFlightDataCallback: the local object if the
         * binder is local, otherwise a proxy object implementing the
         * IFlightDataCallback interface
         *
         * @param obj The binder to wrap
         * @return the interface, or null if obj is null
         */
        public static IFlightDataCallback asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface iin = obj.queryLocalInterface(
                    "aero.panasonic.inflight.services.ifedataservice.aidl.IFlightDataCallback");
            // The instanceof check keeps an object registered under the same descriptor but of
            // another type from being cast.
            if ((iin != null) && ((iin instanceof IFlightDataCallback)))
                return (IFlightDataCallback) iin;
            return new Proxy(obj);
        }

        /**
         * @return this binder.
         */
        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // Unlike the other callbacks in this package, these transactions carry no request
                // id. The first value read is the Bundle's null marker.
                case TRANSACTION_onFlightDataSuccess:
                    data.enforceInterface(
                            "aero.panasonic.inflight.services.ifedataservice.aidl.IFlightDataCallback");
                    Bundle _arg0;
                    // 0 means the sender passed a null Bundle.
                    if (0 != data.readInt())
                        _arg0 = (Bundle) Bundle.CREATOR.createFromParcel(data);
                    else _arg0 = null;
                    onFlightDataSuccess(_arg0);
                    return true;
                case TRANSACTION_onFlightDataError:
                    data.enforceInterface(
                            "aero.panasonic.inflight.services.ifedataservice.aidl.IFlightDataCallback");
                    // Left-to-right evaluation reads errorCode before errorDescription, matching
                    // the proxy's write order.
                    onFlightDataError(data.readInt(), data.readString());
                    return true;
            }
            // Other codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IFlightDataCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "aero.panasonic.inflight.services.ifedataservice.aidl.IFlightDataCallback";
            }

            public void onFlightDataSuccess(Bundle response)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(
                            "aero.panasonic.inflight.services.ifedataservice.aidl.IFlightDataCallback");
                    if (response != null) {
                        _data.writeInt(1);
                        response.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flag 1 makes the call one-way. It returns at once, and an exception in the
                    // receiver never reaches this caller.
                    this.mRemote.transact(1, _data, null, 1);
                } finally {
                    // Recycled in finally so the pooled parcel is returned even when transact
                    // throws.
                    _data.recycle();
                }
            }

            public void onFlightDataError(int errorCode, String errorDescription)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(
                            "aero.panasonic.inflight.services.ifedataservice.aidl.IFlightDataCallback");
                    // This order, int then string, is the wire format that onTransact reads.
                    _data.writeInt(errorCode);
                    _data.writeString(errorDescription);
                    this.mRemote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
