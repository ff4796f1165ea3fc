/*
 * Carries the outcome of a pay-per-view request across a Binder boundary as one of two one-way
 * calls: a success with a request identifier and an optional Bundle, or an error with the
 * identifier, an integer code and a message. The receiving process extends Stub and implements
 * both methods, and onTransact unpacks each incoming Parcel and invokes them. The sending process
 * gets an instance from asInterface, which returns the local object when both sides share a
 * process and otherwise wraps the binder in Proxy. Proxy writes the arguments in exactly the order
 * onTransact reads them.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback interface for pay-per-view data requests.
 */
public interface IPayPerViewCallback extends IInterface {
    public abstract void onPayPerViewRequestSuccess(String uniqueId, Bundle result) throws RemoteException;
    public abstract void onPayPerViewRequestError(String uniqueId, int errorCode, String message) throws RemoteException;

    public static abstract class Stub extends Binder implements IPayPerViewCallback {
        /**
         * Every proxy call writes this string as the interface token, and enforceInterface checks
         * it on receipt, so both sides must use the same value.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.IPayPerViewCallback";

        /**
         * These codes tell onTransact which method a Parcel is for; Proxy and onTransact must
         * agree on them, so renumbering breaks peers built against the old numbers.
         */
        static final int TRANSACTION_onPayPerViewRequestSuccess = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onPayPerViewRequestError = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            // Registering under the descriptor is what lets queryLocalInterface in asInterface
            // find this object when the caller is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null; a binder whose local interface is this type is returned as is,
         * so calls skip marshalling; any other binder is wrapped in a Proxy that sends
         * transactions.
         */
        public static IPayPerViewCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
            if ((iface != null) && (iface instanceof IPayPerViewCallback)) {
                return (IPayPerViewCallback) iface;
            }
            return new Stub.Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag)
                throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query so a client can learn which interface
                // this binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_onPayPerViewRequestSuccess: {
                    // Rejects a Parcel whose leading token is not this descriptor before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    Bundle bundle;

                    String uniqueId = data.readString();
                    // A zero flag means the sender passed a null Bundle, so the callback receives
                    // null; any other value means a Bundle follows in the Parcel.
                    if (0 != data.readInt()) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }

                    // No reply is written, matching the one-way send with a null reply Parcel in
                    // Proxy.
                    this.onPayPerViewRequestSuccess(uniqueId,bundle);
                    return true;

                }

                case TRANSACTION_onPayPerViewRequestError: {
                    data.enforceInterface(DESCRIPTOR);
                    String uniqueId = data.readString();
                    int errorId = data.readInt();
                    String errorInfo = data.readString();

                    this.onPayPerViewRequestError(uniqueId,errorId,errorInfo);
                    return true;
                }

            }

            // Codes not handled above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flag);
        }

        private static class Proxy implements IPayPerViewCallback {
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
            public void onPayPerViewRequestSuccess(String uniqueId, Bundle result)
                    throws RemoteException {
                // The Parcel comes from a pool and is recycled in finally, so it goes back even if
                // transact throws.
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(uniqueId);
                    // Writes 1 before a non-null Bundle and 0 alone for null, the flag that
                    // onTransact reads to decide whether to unparcel a Bundle.
                    if (result != null) {
                        parcel.writeInt(1);
                        result.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // FLAG_ONEWAY returns without waiting for the receiver, so exceptions thrown
                    // by the receiving implementation do not reach this caller.
                    mRemote.transact(Stub.TRANSACTION_onPayPerViewRequestSuccess, parcel, null, FLAG_ONEWAY);
                }finally {
                    parcel.recycle();
                }
            }

            @Override
            public void onPayPerViewRequestError(String uniqueId, int errorCode, String message)
                    throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try{
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(uniqueId);
                    // Write order uniqueId, errorCode, message matches the reads in the error case
                    // of onTransact; changing one side alone misreads every field.
                    parcel.writeInt(errorCode);
                    parcel.writeString(message);
                    mRemote.transact(Stub.TRANSACTION_onPayPerViewRequestError, parcel, null, FLAG_ONEWAY);
                }
                finally {
                    parcel.recycle();
                }
            }
        }
    }
}
