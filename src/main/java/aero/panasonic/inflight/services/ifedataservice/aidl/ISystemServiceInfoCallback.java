/*
 * Returns the result of a system services info request across processes as one of two one-way
 * Binder calls: success with an optional Bundle, or error with an integer code and a message, with
 * no request identifier in either. A receiver extends Stub and implements both methods; onTransact
 * checks the interface token, reads the arguments and calls them. Senders obtain an instance
 * through asInterface, getting the local object when both sides share a process and a Proxy
 * otherwise. Proxy writes each argument in the order onTransact reads it, so the two must change
 * together.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback interface for system services info requests.
 */
public interface ISystemServiceInfoCallback extends IInterface {
    public abstract void onSystemServicesListSuccess(Bundle result) throws RemoteException;
    public abstract void onSystemServicesInfoRequestError(int errorCode, String message) throws RemoteException;

    public static abstract class Stub extends Binder implements ISystemServiceInfoCallback {
        /**
         * Sent as the interface token by each proxy call and checked on arrival, so both processes
         * must use this exact string.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.ISystemServiceInfoCallback";

        /**
         * Method codes that Proxy sends and onTransact switches on; changing them breaks
         * compatibility with peers built against the old values.
         */
        static final int TRANSACTION_onSystemServicesListSuccess = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_onSystemServicesInfoRequestError = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            // Attaching under the descriptor is what lets asInterface return this object itself to
            // callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null binder gives null; a local implementation of this type is returned as is; any other
         * binder is wrapped in a Proxy.
         */
        public static ISystemServiceInfoCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
            if ((iface != null) && (iface instanceof ISystemServiceInfoCallback)) {
                return (ISystemServiceInfoCallback) iface;
            }
            return new ISystemServiceInfoCallback.Stub.Proxy(binder);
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
                    // Replies with the descriptor when the framework asks which interface this
                    // binder implements.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_onSystemServicesListSuccess: {
                    // Throws before reading arguments if the Parcel does not carry this
                    // interface's token.
                    data.enforceInterface(DESCRIPTOR);
                    Bundle bundle;

                    // A zero flag means the sender passed null and the callback receives null; any
                    // other value means a Bundle follows.
                    if (0 != data.readInt()) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }

                    // Nothing is written to reply, because the proxy sends this call one-way
                    // without a reply Parcel.
                    this.onSystemServicesListSuccess(bundle);
                    return true;

                }

                case TRANSACTION_onSystemServicesInfoRequestError : {
                    data.enforceInterface(DESCRIPTOR);
                    int errorId = data.readInt();
                    String errorInfo = data.readString();

                    this.onSystemServicesInfoRequestError(errorId,errorInfo);
                    return true;
                }

            }

            // Other codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flag);
        }

        private static class Proxy implements ISystemServiceInfoCallback {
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
            public void onSystemServicesListSuccess(Bundle result)
                    throws RemoteException {
                // Pooled Parcel, given back in finally even when transact throws.
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // A 1 before the Bundle, or a lone 0 for null, is the flag onTransact reads
                    // before unparcelling.
                    if (result != null) {
                        parcel.writeInt(1);
                        result.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // One-way: does not wait for the receiver, so errors inside its callback are
                    // not seen by this caller.
                    mRemote.transact(Stub.TRANSACTION_onSystemServicesListSuccess, parcel, null, FLAG_ONEWAY);
                }finally {
                    parcel.recycle();
                }

            }

            @Override
            public void onSystemServicesInfoRequestError(int errorCode, String message)
                    throws RemoteException {
               Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // Code then message, the same order the error case of onTransact reads them.
                    parcel.writeInt(errorCode);
                    parcel.writeString(message);
                    mRemote.transact(Stub.TRANSACTION_onSystemServicesInfoRequestError, parcel, null, FLAG_ONEWAY);
                }finally {
                    parcel.recycle();
                }
            }
        }
    }
}
