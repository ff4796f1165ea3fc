/*
 * Delivers the outcome of requests as one-way Binder calls that pair a request id with an optional
 * Bundle for both the success and the error case. Senders obtain an implementation through
 * Stub.asInterface: the receiver's own Stub object when it lives in the same process, otherwise a
 * Proxy that marshals each call into a Parcel. On the receiving side Stub.onTransact checks the
 * interface token, rebuilds the id and Bundle, and calls onExConnectSuccess or onExConnectError.
 * Unlike a code-and-message error, the error path here carries its details inside a Bundle.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IExConnectCallback extends IInterface {
    void onExConnectSuccess(String requestId, Bundle bundle)
            throws RemoteException;

    void onExConnectError(String requestId, Bundle bundle)
            throws RemoteException;

    public static abstract class Stub
            extends Binder implements IExConnectCallback {
        /**
         * Returned for INTERFACE_TRANSACTION; the repeated literals elsewhere in this file must
         * keep the same text so the token the Proxy writes passes enforceInterface.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.IExConnectCallback";
        /**
         * Proxy passes the literals 1 and 2 to transact, so these values and those literals have
         * to change together.
         */
        static final int TRANSACTION_onExConnectSuccess = 1;
        static final int TRANSACTION_onExConnectError = 2;

        public Stub() {
            // Attaching under the descriptor is what lets asInterface hand back this object
            // directly to callers in the same process.
            attachInterface(this,
                    "aero.panasonic.inflight.services.ifedataservice.aidl.IExConnectCallback");
        }

        public static IExConnectCallback asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface iin = obj.queryLocalInterface(
                    "aero.panasonic.inflight.services.ifedataservice.aidl.IExConnectCallback");
            // The instanceof check makes sure only an object of this interface type is returned
            // as-is; otherwise the binder is treated as remote and wrapped in a Proxy.
            if ((iin != null) && ((iin instanceof IExConnectCallback)))
                return (IExConnectCallback) iin;
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the framework's query for which interface this binder implements.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onExConnectSuccess: {
                    // Consumes the token the Proxy wrote first and throws if it names another
                    // interface, so the following reads line up with the request id.
                    data.enforceInterface(
                            "aero.panasonic.inflight.services.ifedataservice.aidl.IExConnectCallback");
                    String _arg0 = data.readString();
                    Bundle _arg1;
                    // The Proxy writes 1 before a Bundle and 0 for null; on 0 no Bundle is read
                    // and the callback gets null.
                    if (0 != data.readInt())
                        _arg1 = (Bundle) Bundle.CREATOR.createFromParcel(data);
                    else _arg1 = null;
                    onExConnectSuccess(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onExConnectError: {
                    data.enforceInterface(
                            "aero.panasonic.inflight.services.ifedataservice.aidl.IExConnectCallback");
                    // The error payload uses the same layout as success, id then presence flag
                    // then Bundle, so both cases decode identically.
                    String _arg2 = data.readString();
                    Bundle _arg1;
                    if (0 != data.readInt())
                        _arg1 = (Bundle) Bundle.CREATOR.createFromParcel(data);
                    else _arg1 = null;
                    onExConnectError(_arg2, _arg1);
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IExConnectCallback {
            /**
             * All calls go through this binder; asBinder exposes it so the callback can be passed
             * to another process unchanged.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "aero.panasonic.inflight.services.ifedataservice.aidl.IExConnectCallback";
            }

            public void onExConnectSuccess(String requestID, Bundle response)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(
                            "aero.panasonic.inflight.services.ifedataservice.aidl.IExConnectCallback");
                    _data.writeString(requestID);
                    if (response != null) {
                        _data.writeInt(1);
                        response.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The final 1 is IBinder.FLAG_ONEWAY, so the caller does not block on the
                    // receiver and no reply parcel is needed.
                    this.mRemote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            public void onExConnectError(String requestID, Bundle errorList)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(
                            "aero.panasonic.inflight.services.ifedataservice.aidl.IExConnectCallback");
                    _data.writeString(requestID);
                    // The presence flag lets a null error Bundle cross the boundary; the receiver
                    // turns 0 back into null.
                    if (errorList != null) {
                        _data.writeInt(1);
                        errorList.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(2, _data, null, 1);
                } finally {
                    // Runs whether or not transact throws, so the pooled parcel is not leaked.
                    _data.recycle();
                }
            }
        }
    }
}
