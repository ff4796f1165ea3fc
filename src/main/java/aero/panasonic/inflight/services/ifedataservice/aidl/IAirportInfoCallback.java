/*
 * Defines a one-way Binder callback carrying an airport info result: success passes only an
 * optional Bundle, while error passes a request id, code and message. asInterface gives a caller
 * either the local Stub implementation or a Proxy. The Proxy serializes each call under DESCRIPTOR
 * with a transaction code, and Stub.onTransact reads the fields back in the same order and
 * dispatches to the subclass's methods.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAirportInfoCallback extends IInterface {
    /**
     * Subclasses implement the two callback methods; onTransact invokes them on a Binder thread
     * when a remote call arrives.
     */
    abstract class Stub extends Binder implements IAirportInfoCallback {
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.IAirportInfoCallback";
        static final int TRANSACTION_onAirportInfoSuccess = 1;
        static final int TRANSACTION_onAirportInfoError = 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when it was created in this process,
         * and otherwise a new Proxy on each call.
         */
        public static IAirportInfoCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
                return (iInterface != null && iInterface instanceof IAirportInfoCallback) ? (IAirportInfoCallback) iInterface :
                       new IAirportInfoCallback.Stub.Proxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Bundle _arg0;
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // No request id precedes the Bundle here. The first int after the token is the
                    // presence marker: 1 when a Bundle follows and 0 for null.
                    int i = data.readInt();
                    if (0 != i) {
                        _arg0 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onAirportInfoSuccess(_arg0);
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the reads match the Proxy's write
                    // order: request id, error code, message.
                    this.onAirportInfoError(data.readString(), data.readInt(), data.readString());
                    return true;
                case 1598968902:
                    reply.writeString(IAirportInfoCallback.Stub.DESCRIPTOR);
                    return true;
                default:
                    break;
            }
            // Codes other than 1, 2 and the interface query go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IAirportInfoCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IAirportInfoCallback.Stub.DESCRIPTOR;
            }

            @Override
            public void onAirportInfoSuccess(Bundle response) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(IAirportInfoCallback.Stub.DESCRIPTOR);
                    // Writing 1 then the Bundle, or 0 alone, lets onTransact restore a null
                    // response as null.
                    if (response != null) {
                        parcel.writeInt(1);
                        response.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // Sent with flag 1 (IBinder.FLAG_ONEWAY) and a null reply, so this returns
                    // without waiting for the receiver and learns nothing of its result.
                    mRemote.transact(Stub.TRANSACTION_onAirportInfoSuccess, parcel, null, 1);
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public void onAirportInfoError(String requestId, int errorCode, String errorMessage)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(requestId);
                    _data.writeInt(errorCode);
                    _data.writeString(errorMessage);
                    // Fields are written in the order case 2 of onTransact reads them; reordering
                    // either side alone corrupts the values.
                    this.mRemote.transact(Stub.TRANSACTION_onAirportInfoError, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Callback method to notify the client of a failed Airport Info request.
     *
     * @param requestId
     *            The requestId of the failed request.
     * @param errorCode
     *            Error code that identifies the cause of failure.
     * @param errorMessage
     *            Error message that gives details of the failure.
     */
    void onAirportInfoError(String requestId, int errorCode, String errorMessage) throws RemoteException;

    /**
     * Callback method to notify the client of a successful Airport info call.
     *
     * @param response
     *            A Bundle containing the Airport info as key/value pairs.
     */

    void onAirportInfoSuccess(Bundle response) throws RemoteException;
}
