/*
 * Defines a one-way Binder callback with three transactions for analytics results: a success with
 * an optional Bundle, an error with a code and message, and a raw response string. A remote caller
 * gets a Proxy from asInterface, which packs each call into a Parcel headed by DESCRIPTOR and
 * sends it with the matching code. On the receiving side Stub.onTransact checks the header, reads
 * the fields in the same order and calls the subclass's implementation. Neither error nor success
 * carries a request id.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAnalyticsCallback extends IInterface {

    abstract class Stub extends Binder implements IAnalyticsCallback {
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.IAnalyticsCallback";
        static final int TRANSACTION_onAnalyticsSuccess = 1;
        static final int TRANSACTION_onAnalyticsError = 2;
        /**
         * Codes 1 to 3 identify the calls; a new method needs a new code here and a matching case
         * in onTransact and in the Proxy.
         */
        static final int TRANSACTION_onResponseReceived = 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * In the same process the Stub is returned as is and calls are plain Java calls; across
         * processes a Proxy wraps the binder.
         */
        public static IAnalyticsCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
                return (iInterface != null && iInterface instanceof IAnalyticsCallback) ? (IAnalyticsCallback) iInterface :
                       new IAnalyticsCallback.Stub.Proxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Bundle _arg1;
            switch (code) {
                // Case 1 is TRANSACTION_onAnalyticsSuccess written as a literal; a 0 marker means
                // the Proxy sent a null Bundle.
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    int i = data.readInt();
                    if (0 != i) {
                        _arg1 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onAnalyticsSuccess(_arg1);
                    return true;
                case TRANSACTION_onAnalyticsError:
                    data.enforceInterface(DESCRIPTOR);
                    // The error code is read before the message, matching the Proxy's write order.
                    this.onAnalyticsError(data.readInt(), data.readString());
                    return true;
                case TRANSACTION_onResponseReceived:
                    data.enforceInterface(DESCRIPTOR);
                    // The response string may be null if the sender passed null, since writeString
                    // and readString carry null through.
                    this.onResponseReceived(data.readString());
                    return true;
                // IBinder.INTERFACE_TRANSACTION: answers a descriptor query by writing DESCRIPTOR
                // to the reply.
                case 1598968902:
                    reply.writeString(IAnalyticsCallback.Stub.DESCRIPTOR);
                    return true;
                default:
                    break;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IAnalyticsCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IAnalyticsCallback.Stub.DESCRIPTOR;
            }

            public void onAnalyticsSuccess(Bundle response) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAnalyticsCallback.Stub.DESCRIPTOR);
                    if (response != null) {
                        _data.writeInt(1);
                        response.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flag 1 makes the call one-way, so the caller does not block and the reply is
                    // null; a dead receiver surfaces as RemoteException from transact.
                    mRemote.transact(TRANSACTION_onAnalyticsSuccess, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            public void onAnalyticsError(int errorCode, String errorMessage)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAnalyticsCallback.Stub.DESCRIPTOR);
                    _data.writeInt(errorCode);
                    _data.writeString(errorMessage);
                    this.mRemote.transact(TRANSACTION_onAnalyticsError, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            public void onResponseReceived(String response) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAnalyticsCallback.Stub.DESCRIPTOR);
                    _data.writeString(response);
                    // One-way like the other two calls; only the string follows the interface
                    // token.
                    this.mRemote.transact(TRANSACTION_onResponseReceived, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Delivers a response as a single string under transaction code 3, with no Bundle or status
     * code.
     */
    void onResponseReceived(String response) throws RemoteException;

    /**
     * Callback method to notify the client of a failed Analytics request.
     *
     * @param errorCode
     *            Error code that identifies the cause of failure.
     * @param errorMessage
     *            Error message that gives details of the failure.
     */
    void onAnalyticsError(int errorCode, String errorMessage) throws RemoteException;

    /**
     * Callback method to notify the client of a successful analytics call.
     *
     * @param response
     *            A Bundle Containing the information about success of the
     *            analytics call. The contents of the bundle are key/value
     *            pairs.
     * 
     */
    
    void onAnalyticsSuccess(Bundle response) throws RemoteException;

}
