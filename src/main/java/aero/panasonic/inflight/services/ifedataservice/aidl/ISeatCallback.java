/*
 * Passes the outcome of a seat data request from one process to another as one of two one-way
 * Binder calls: success with a request identifier and an optional Bundle, or error with the
 * identifier, an integer code and a message. The receiving side subclasses Stub and implements
 * both callbacks; onTransact verifies the token, reads the fields and calls them. The sending side
 * obtains an instance through asInterface, which yields the local object in the same process or a
 * Proxy that writes each call into a Parcel in the order onTransact expects.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback interface for seat data requests.
 */

public interface ISeatCallback extends IInterface {
    public abstract void onSeatDataSuccess(String uniqueId, Bundle result) throws RemoteException;
    public abstract void onSeatDataError(String uniqueId, int errorCode, String message) throws RemoteException;

    public static abstract class Stub extends Binder implements ISeatCallback {
        /**
         * Sent as the interface token by every proxy call and enforced on receipt, so it must be
         * identical at both ends.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.ISeatCallback";

        /**
         * Codes that select the callback in onTransact; Proxy uses the same constants, and
         * changing them breaks peers built with the old numbers.
         */
        static final int TRANSACTION_onSeatDataSuccess = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_onSeatDataError = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            // Registers this object under the descriptor so asInterface can hand it back unwrapped
            // to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null; a local object of this type is returned directly; any other binder is
         * wrapped in a Proxy.
         */
        public static ISeatCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
            if ((iface != null) && (iface instanceof ISeatCallback)) {
                return (ISeatCallback) iface;
            }
            return new ISeatCallback.Stub.Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Reports this binder's descriptor when the framework asks which interface it
                    // implements.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_onSeatDataSuccess: {
                    // Fails before reading arguments if the Parcel's token does not name this
                    // interface.
                    data.enforceInterface(DESCRIPTOR);
                    Bundle bundle;

                    String uniqueId = data.readString();
                    // A nonzero flag means a Bundle follows; 0 means the sender passed null and
                    // the callback gets null.
                    if (0 != data.readInt()) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }

                    // No reply is written, since the proxy sends this call one-way with a null
                    // reply Parcel.
                    this.onSeatDataSuccess(uniqueId,bundle);
                    return true;

                }

                case TRANSACTION_onSeatDataError : {
                    data.enforceInterface(DESCRIPTOR);
                    String uniqueId = data.readString();
                    int errorId = data.readInt();
                    String errorInfo = data.readString();

                    this.onSeatDataError(uniqueId,errorId,errorInfo);
                    return true;
                }

            }

            // Unknown codes are passed on to Binder's default handling.
            return super.onTransact(code, data, reply, flag);
        }

        private static class Proxy implements ISeatCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }


            @Override
            public void onSeatDataSuccess(String uniqueId, Bundle result)
                    throws RemoteException {
                    // Taken from the Parcel pool and returned in finally, even if transact throws.
                    Parcel parcel = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken(DESCRIPTOR);
                        parcel.writeString(uniqueId);
                        // The flag 1 before a Bundle, or 0 alone for null, is what onTransact
                        // tests before unparcelling.
                        if (result != null) {
                            parcel.writeInt(1);
                            result.writeToParcel(parcel, 0);
                        } else {
                            parcel.writeInt(0);
                        }
                        // FLAG_ONEWAY means this returns without waiting, and failures inside the
                        // receiver's callback are not reported to this caller.
                        mRemote.transact(Stub.TRANSACTION_onSeatDataSuccess, parcel, null, FLAG_ONEWAY);
                    }finally {
                        parcel.recycle();
                    }


            }

            @Override
            public void onSeatDataError(String uniqueId, int errorCode, String message)
                    throws RemoteException {
                    Parcel parcel = Parcel.obtain();
                    try{
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(uniqueId);
                    // Field order uniqueId, errorCode, message must match the reads in the error
                    // case of onTransact.
                    parcel.writeInt(errorCode);
                    parcel.writeString(message);
                    mRemote.transact(Stub.TRANSACTION_onSeatDataError, parcel, null, FLAG_ONEWAY);
                }finally {
                    parcel.recycle();
                }
            }
        }
    }
}
