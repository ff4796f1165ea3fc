/*
 * Reports results of metadata requests back to a client through one-way Binder calls keyed by
 * request id. A sender turns an IBinder into this interface with Stub.asInterface, getting the
 * receiver's Stub itself in the same process or a Proxy that serializes the call into a Parcel.
 * The receiver extends Stub; onTransact validates the interface token, reads the fields in the
 * order the Proxy wrote them and dispatches to onExtvMetadataSuccess with an optional Bundle or
 * onExtvMetadataError with an integer code and description.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IExtvMetadataCallback extends IInterface {
    public void onExtvMetadataSuccess(String requestId, Bundle response)
            throws RemoteException;

    public void onExtvMetadataError(String requestId, int errorCode, String errorDescription)
            throws RemoteException;

    public static abstract class Stub
            extends Binder implements IExtvMetadataCallback {
        /**
         * Besides answering INTERFACE_TRANSACTION, this name must match the token literals used in
         * the rest of the file, since enforceInterface compares them.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.IExtvMetadataCallback";
        /**
         * Kept in step with the literals 1 and 2 that the Proxy sends, which select the case in
         * onTransact.
         */
        static final int TRANSACTION_onExtvMetadataSuccess = 1;
        static final int TRANSACTION_onExtvMetadataError = 2;

        public Stub() {
            // Makes this object discoverable by queryLocalInterface under the descriptor, enabling
            // the direct-call path in asInterface.
            attachInterface(this,
                    "aero.panasonic.inflight.services.ifedataservice.aidl.IExtvMetadataCallback");
        }

        public static IExtvMetadataCallback asInterface(IBinder obj) {
            // A null binder yields null instead of a Proxy that would fail on first use.
            if (obj == null)
                return null;
            IInterface iin = obj.queryLocalInterface(
                    "aero.panasonic.inflight.services.ifedataservice.aidl.IExtvMetadataCallback");
            if ((iin != null) && ((iin instanceof IExtvMetadataCallback)))
                return (IExtvMetadataCallback) iin;
            // Reached when the binder belongs to another process; each call then goes through
            // Parcel marshalling.
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onExtvMetadataSuccess:
                    // Reads and checks the token written by writeInterfaceToken; a mismatch throws
                    // before any callback runs.
                    data.enforceInterface(
                            "aero.panasonic.inflight.services.ifedataservice.aidl.IExtvMetadataCallback");
                    String _arg0 = data.readString();
                    Bundle _arg1;
                    // Zero means a null response was sent: for example, a Proxy call with response
                    // null writes only id and 0, and here _arg1 stays null.
                    if (0 != data.readInt())
                        _arg1 = (Bundle) Bundle.CREATOR.createFromParcel(data);
                    else _arg1 = null;
                    onExtvMetadataSuccess(_arg0, _arg1);
                    return true;
                case TRANSACTION_onExtvMetadataError:
                    data.enforceInterface(
                            "aero.panasonic.inflight.services.ifedataservice.aidl.IExtvMetadataCallback");
                    // Argument evaluation is left to right, so the string, int, string reads match
                    // the Proxy's write order.
                    onExtvMetadataError(data.readString(), data.readInt(), data.readString());
                    return true;
            }
            // Anything else is left to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IExtvMetadataCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "aero.panasonic.inflight.services.ifedataservice.aidl.IExtvMetadataCallback";
            }

            public void onExtvMetadataSuccess(String requestID, Bundle response)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(
                            "aero.panasonic.inflight.services.ifedataservice.aidl.IExtvMetadataCallback");
                    _data.writeString(requestID);
                    if (response != null) {
                        _data.writeInt(1);
                        response.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flag 1 is IBinder.FLAG_ONEWAY: the call is queued and returns at once, so a
                    // failure inside the receiver's callback is not reported to this caller.
                    this.mRemote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            public void onExtvMetadataError(String requestID, int errorCode, String errorDescription)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(
                            "aero.panasonic.inflight.services.ifedataservice.aidl.IExtvMetadataCallback");
                    _data.writeString(requestID);
                    _data.writeInt(errorCode);
                    _data.writeString(errorDescription);
                    // Uses transaction code 2, which onTransact routes to onExtvMetadataError.
                    this.mRemote.transact(2, _data, null, 1);
                } finally {
                    // Recycled in finally so the parcel goes back to the pool even if transact
                    // throws.
                    _data.recycle();
                }
            }
        }
    }
}
