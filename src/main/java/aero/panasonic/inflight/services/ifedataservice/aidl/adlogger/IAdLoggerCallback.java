/*
 * Defines the one-way callback channel over Binder through which the ad logger service reports
 * readiness, a request's success with an optional Bundle, or an error code for a request handle.
 * Stub decodes incoming transactions in onTransact and calls the matching abstract method on the
 * receiving side, while Proxy encodes the same calls on the sending side. Every Proxy call passes
 * FLAG_ONEWAY with no reply Parcel, so the sender does not wait and no result or remote exception
 * comes back.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.adlogger;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAdLoggerCallback extends IInterface {

    public static abstract class Stub extends Binder implements IAdLoggerCallback {

        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.adlogger.IAdLoggerCallback";

        /**
         * Codes count up from FIRST_CALL_TRANSACTION in declaration order; Stub and Proxy share
         * these constants, so both ends must be built from the same numbering.
         */
        static final int TRANSACTION_onAdLoggerReady = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onAdLoggerRequestSuccess = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object itself when the binder lives in this process, so calls skip
         * marshalling; otherwise it wraps the binder in a Proxy. A null binder yields null.
         */
        public static IAdLoggerCallback asInterface(IBinder binder) {

            if (binder == null) {
                return null;
            }

            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IAdLoggerCallback) {
                return (IAdLoggerCallback) iin;
            }

            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers a descriptor query without checking an interface token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                case TRANSACTION_onAdLoggerReady:
                    // Rejects the parcel unless it starts with the token Proxy writes through
                    // writeInterfaceToken.
                    data.enforceInterface(descriptor);
                    this.onAdLoggerReady();
                    return true;
                case TRANSACTION_onAdLoggerRequestSuccess:
                    data.enforceInterface(descriptor);
                    Bundle cbs;
                    String requestHandle = data.readString();
                    // A leading int tells whether a Bundle follows: 1 from the Proxy means one is
                    // present, and 0 means the callback receives null.
                    if (0 != data.readInt()) {
                        cbs = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        cbs = null;
                    }
                    this.onAdLoggerRequestSuccess(requestHandle, cbs);
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface(descriptor);
                    // Arguments are evaluated left to right, so the handle string is read before
                    // the error code, matching the order in which Proxy writes them.
                    this.onError(data.readString(), data.readInt());
                    return true;
            }

            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IAdLoggerCallback {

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
            public void onAdLoggerReady() throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    mRemote.transact(TRANSACTION_onAdLoggerReady, data, null, FLAG_ONEWAY);

                } finally {
                    // Recycled in finally so the pooled Parcel is returned even when transact
                    // throws.
                    data.recycle();
                }

            }

            @Override
            public void onAdLoggerRequestSuccess(String requestHandle, Bundle cbs) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    data.writeString(requestHandle);

                    // Writes 1 followed by the Bundle, or just 0, to match the flag the Stub reads
                    // before deciding whether to decode a Bundle.
                    if (cbs != null) {
                        data.writeInt(1);
                        cbs.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onAdLoggerRequestSuccess, data, null, FLAG_ONEWAY);

                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onError(String requestHandle, int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    data.writeString(requestHandle);
                    data.writeInt(errorCode);

                    mRemote.transact(TRANSACTION_onError, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }

    void onAdLoggerReady() throws RemoteException;

    void onAdLoggerRequestSuccess(String requestHandle, Bundle cbs) throws RemoteException;

    void onError(String requestHandle, int errorCode) throws RemoteException;
}
