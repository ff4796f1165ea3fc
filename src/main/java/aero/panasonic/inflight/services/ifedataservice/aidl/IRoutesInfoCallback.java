/*
 * Delivers the result of a routes info request between processes as one of two one-way Binder
 * calls: success with a request identifier and an optional Bundle, or error with the identifier,
 * an integer code and a message. A receiver extends Stub and implements both methods; onTransact
 * checks the interface token, reads the fields and dispatches to them. A sender calls asInterface
 * to get either the local object, when it lives in the same process, or a Proxy that marshals each
 * call into a Parcel. The field order written by Proxy and read by onTransact must stay the same.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 *  Callback interface for routes info requests.
 */
public interface IRoutesInfoCallback extends IInterface {
    public abstract void onRoutesInfoRequestSuccess(String uniqueId, Bundle result) throws android.os.RemoteException;
    public abstract void onRoutesInfoRequestError(String uniqueId, int errorCode, String message) throws RemoteException;

    public static abstract class Stub extends Binder implements IRoutesInfoCallback {

        /**
         * Proxy sends this string as the interface token and onTransact checks it, so sender and
         * receiver must match exactly.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.IRoutesInfoCallback";

        /**
         * Method codes shared by Proxy and onTransact; renumbering breaks compatibility with peers
         * using the old values.
         */
        static final int TRANSACTION_onRoutesInfoRequestSuccess = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onRoutesInfoRequestError= (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            // Attaching this object under the descriptor lets asInterface return it directly to
            // callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local implementation when queryLocalInterface finds
         * one of this type, and a new Proxy otherwise.
         */
        public static IRoutesInfoCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
            if ((iface != null) && (iface instanceof IRoutesInfoCallback)) {
                return (IRoutesInfoCallback) iface;
            }
            return new IRoutesInfoCallback.Stub.Proxy(binder);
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
                    // Reply to the framework's request for the interface descriptor.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_onRoutesInfoRequestSuccess: {
                    // Throws if the Parcel's interface token is not this descriptor, so no field
                    // is read from a foreign Parcel.
                    data.enforceInterface(DESCRIPTOR);
                    Bundle bundle;

                    String uniqueId = data.readString();
                    // The int flag says whether a Bundle follows: 0 yields a null result, anything
                    // else unparcels one.
                    if (0 != data.readInt()) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }

                    // Nothing is written to reply, because the proxy sends this call one-way
                    // without a reply Parcel.
                    this.onRoutesInfoRequestSuccess(uniqueId,bundle);
                    return true;

                }

                case TRANSACTION_onRoutesInfoRequestError:{
                    data.enforceInterface(DESCRIPTOR);
                    String uniqueId = data.readString();
                    int errorId = data.readInt();
                    String errorInfo = data.readString();

                    this.onRoutesInfoRequestError(uniqueId,errorId,errorInfo);
                    return true;


                }
            }

            // Codes not listed above are left to Binder's default handling.
            return super.onTransact(code, data, reply, flag);
        }

        private static class Proxy implements IRoutesInfoCallback {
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
            public void onRoutesInfoRequestSuccess(String uniqueId, Bundle result)
                    throws RemoteException {
                    // Pooled Parcel, recycled in finally whether or not transact succeeds.
                    Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(uniqueId);
                    // A 1 precedes a present Bundle and a lone 0 stands for null, matching the
                    // flag check in onTransact.
                    if (result != null) {
                        parcel.writeInt(1);
                        result.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // One-way: the call returns without waiting, and exceptions in the receiver's
                    // implementation are not reported back here.
                    mRemote.transact(Stub.TRANSACTION_onRoutesInfoRequestSuccess, parcel, null, FLAG_ONEWAY);
                }finally {
                    parcel.recycle();
                }
            }

            @Override
            public void onRoutesInfoRequestError(String uniqueId, int errorCode, String message)
                    throws RemoteException {
                    Parcel parcel = Parcel.obtain();
                    try{
                        parcel.writeInterfaceToken(DESCRIPTOR);
                        parcel.writeString(uniqueId);
                        // Written in the order uniqueId, errorCode, message, the same order the
                        // error case of onTransact reads them.
                        parcel.writeInt(errorCode);
                        parcel.writeString(message);
                        mRemote.transact(Stub.TRANSACTION_onRoutesInfoRequestError, parcel, null, FLAG_ONEWAY);
                    }
                    finally {
                        parcel.recycle();
                    }
            }
        }
    }
}
