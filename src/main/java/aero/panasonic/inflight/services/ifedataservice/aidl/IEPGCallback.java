/*
 * Carries the results of EPG requests back across a Binder boundary as one-way calls, each tagged
 * with the request id it answers. A sender wraps a remote IBinder with Stub.asInterface, which
 * returns either the receiver's own Stub object in the same process or a Proxy that writes the
 * arguments into a Parcel. The receiving side subclasses Stub, and its onTransact reads the Parcel
 * back in the same field order and calls the matching method. Success delivers an optional Bundle;
 * errors deliver an integer code and a description string.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IEPGCallback extends IInterface {
    public void onEPGRequestSuccess(String requestId, Bundle response)
            throws RemoteException;

    public void onEPGRequestError(String requestId, int error, String description)
            throws RemoteException;

    public static abstract class Stub
            extends Binder implements IEPGCallback {
        /**
         * The literal repeated in the constructor, asInterface, onTransact and Proxy must stay
         * identical to this value, or enforceInterface rejects every incoming call.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.IEPGCallback";
        /**
         * These codes are a contract with the Proxy, which passes the literals 1 and 2 to
         * transact; renumbering only one side sends each call to the wrong method.
         */
        static final int TRANSACTION_onEPGRequestSuccess = 1;
        static final int TRANSACTION_onEPGRequestError = 2;

        public Stub() {
            // Registering under the descriptor lets queryLocalInterface in asInterface find this
            // object, so callers in the same process skip Parcel marshalling.
            attachInterface(this,
                    "aero.panasonic.inflight.services.ifedataservice.aidl.IEPGCallback");
        }

        public static IEPGCallback asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface iin = obj.queryLocalInterface(
                    "aero.panasonic.inflight.services.ifedataservice.aidl.IEPGCallback");
            // For a binder from another process queryLocalInterface returns null, so a Proxy is
            // built around the raw binder instead.
            if ((iin != null) && ((iin instanceof IEPGCallback)))
                return (IEPGCallback) iin;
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
                case TRANSACTION_onEPGRequestSuccess:
                    // The Proxy writes the interface token first; enforceInterface consumes and
                    // checks it, leaving the read position at the request id.
                    data.enforceInterface(
                            "aero.panasonic.inflight.services.ifedataservice.aidl.IEPGCallback");
                    String _arg0 = data.readString();
                    Bundle _arg1;
                    // A leading int of 0 means the sender passed a null Bundle, so nothing more is
                    // read and the callback receives null.
                    if (0 != data.readInt())
                        _arg1 = (Bundle) Bundle.CREATOR.createFromParcel(data);
                    else _arg1 = null;
                    onEPGRequestSuccess(_arg0, _arg1);
                    return true;
                case TRANSACTION_onEPGRequestError:
                    data.enforceInterface(
                            "aero.panasonic.inflight.services.ifedataservice.aidl.IEPGCallback");
                    // Java evaluates arguments left to right, so the reads run id, code,
                    // description, the same order the Proxy writes them.
                    onEPGRequestError(data.readString(), data.readInt(), data.readString());
                    return true;
            }
            // Codes other than the two above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IEPGCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "aero.panasonic.inflight.services.ifedataservice.aidl.IEPGCallback";
            }

            public void onEPGRequestSuccess(String requestID, Bundle response)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(
                            "aero.panasonic.inflight.services.ifedataservice.aidl.IEPGCallback");
                    _data.writeString(requestID);
                    if (response != null) {
                        _data.writeInt(1);
                        response.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flag 1 is IBinder.FLAG_ONEWAY: transact returns without waiting for the
                    // receiver to run the callback, which is why the reply parcel is null and
                    // nothing is read back.
                    this.mRemote.transact(1, _data, null, 1);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    _data.recycle();
                }
            }

            public void onEPGRequestError(String requestID, int error, String description)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(
                            "aero.panasonic.inflight.services.ifedataservice.aidl.IEPGCallback");
                    _data.writeString(requestID);
                    _data.writeInt(error);
                    _data.writeString(description);
                    this.mRemote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
