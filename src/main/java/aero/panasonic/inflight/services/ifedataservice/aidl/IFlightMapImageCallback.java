/*
 * Reports the progress of a flight map image to another process through three one-way Binder
 * calls: resolution available, download complete, and error. Stub.asInterface returns the local
 * Stub when the binder lives in this process, or a Proxy around a remote binder. The Proxy puts
 * DESCRIPTOR and the arguments into a Parcel and sends it with one of three transaction codes. On
 * the receiving side, Stub.onTransact chooses the case by code, verifies the token, rebuilds the
 * arguments and calls the method implemented by a Stub subclass. Unlike the request callbacks,
 * none of these calls carries a request id.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IFlightMapImageCallback extends IInterface {
    public static abstract class Stub extends Binder implements IFlightMapImageCallback {
        /**
         * The token that opens every outgoing Parcel and that enforceInterface demands on arrival;
         * a mismatch in either process makes calls fail.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.IFlightMapImageCallback";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Attaching under DESCRIPTOR lets a same-process queryLocalInterface find this object
            // and skip parcelling entirely.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IFlightMapImageCallback interface,
         * generating a proxy if needed.
         */
        public static IFlightMapImageCallback asInterface(IBinder obj) {
            // Null in, null out; callers must check before use.
            if ((obj == null)) {
                return null;
            }
            // Returns this Stub only when the binder is local and was attached with this
            // descriptor.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IFlightMapImageCallback))) {
                return ((IFlightMapImageCallback) iin);
            }
            // A remote binder is wrapped so that method calls turn into transactions.
            return new IFlightMapImageCallback.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers a descriptor query by writing DESCRIPTOR into the reply; this case runs
                // before any token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // The Bundle is preceded by an int flag. For example, a null response is sent as
                // just 0, and this case then passes null to the implementation instead of reading
                // a Bundle.
                case TRANSACTION_onFlightMapImageResolutionAvailable: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onFlightMapImageResolutionAvailable(_arg0);
                    return true;
                }
                // Uses the same flag-then-Bundle layout as the resolution case, read from its own
                // transaction code.
                case TRANSACTION_onFlightMapImageDownloadComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onFlightMapImageDownloadComplete(_arg0);
                    return true;
                }
                // The error has no request id, so it is read as an int code followed by a string
                // message, the order onFlightMapImageError writes them.
                case TRANSACTION_onFlightMapImageError: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    this.onFlightMapImageError(_arg0, _arg1);
                    return true;
                }
            }
            // Any other code goes to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IFlightMapImageCallback {
            /**
             * Binder that every transact goes through; asBinder hands it back so callers can
             * compare or link to the remote object.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onFlightMapImageResolutionAvailable(Bundle response) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 before a present Bundle and 0 for null, so the receiver knows
                    // whether to read one.
                    if ((response != null)) {
                        _data.writeInt(1);
                        response.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // One-way: the call returns without waiting, and since there is no reply
                    // Parcel nothing from the callback's execution comes back.
                    mRemote.transact(Stub.TRANSACTION_onFlightMapImageResolutionAvailable, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Released in finally so the pooled Parcel is returned even if transact
                    // throws.
                    _data.recycle();
                }
            }

            @Override
            public void onFlightMapImageDownloadComplete(Bundle response) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((response != null)) {
                        _data.writeInt(1);
                        response.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Same one-way send as the resolution call, only under the download-complete
                    // code.
                    mRemote.transact(Stub.TRANSACTION_onFlightMapImageDownloadComplete, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onFlightMapImageError(int errorCode, String errorMessage) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errorCode);
                    _data.writeString(errorMessage);
                    // Also one-way, so a failure inside the receiver's onFlightMapImageError is
                    // not reported to the sender.
                    mRemote.transact(Stub.TRANSACTION_onFlightMapImageError, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * Numbered +0, +1 and +2 from FIRST_CALL_TRANSACTION in declaration order; changing the
         * order on one side alone would dispatch calls to the wrong method.
         */
        static final int TRANSACTION_onFlightMapImageResolutionAvailable = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onFlightMapImageDownloadComplete = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onFlightMapImageError = (IBinder.FIRST_CALL_TRANSACTION + 2);
    }

    public void onFlightMapImageResolutionAvailable(Bundle response) throws RemoteException;

    public void onFlightMapImageDownloadComplete(Bundle response) throws RemoteException;

    public void onFlightMapImageError(int errorCode, String errorMessage) throws RemoteException;
}
