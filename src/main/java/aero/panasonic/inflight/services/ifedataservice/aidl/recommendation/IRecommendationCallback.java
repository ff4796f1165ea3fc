/*
 * Defines the callback contract over which recommendation results reach a client: the client holds
 * a Stub subclass, and the service calls it through a Proxy. Every Proxy call is sent with
 * FLAG_ONEWAY and no reply parcel, so the caller does not wait and the Stub writes nothing back.
 * The three events are readiness, success carrying a request id and an optional Bundle, and error
 * carrying a request id and an int code.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.recommendation;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRecommendationCallback extends IInterface {
    /**
     * Receiving side, held by the client; onTransact maps the three one-way codes onto the
     * abstract callback methods.
     */
    public static abstract class Stub extends Binder implements IRecommendationCallback {
        /**
         * Checked against the token written first by each Proxy call.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.IRecommendationCallback";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IRecommendationCallback interface,
         * generating a proxy if needed.
         */
        public static IRecommendationCallback asInterface(IBinder obj) {
            // A null binder gives a null callback rather than a Proxy.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In-process callers get the Stub itself and skip parceling.
            if (((iin != null) && (iin instanceof IRecommendationCallback))) {
                return ((IRecommendationCallback) iin);
            }
            return new IRecommendationCallback.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // No writeNoException here: the call arrives one-way, so there is no reply for the
                // sender to read.
                case TRANSACTION_onRecommendationServiceReady: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onRecommendationServiceReady();
                    // Returns true once the callback runs; exceptions from the implementation are
                    // not reported to the sender.
                    return true;
                }
                case TRANSACTION_onRecommendationRequestSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    Bundle _arg1;
                    // 0 means the service sent a null response Bundle, and 1 means its contents
                    // follow.
                    if ((0 != data.readInt())) {
                        _arg1 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onRecommendationRequestSuccess(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onRecommendationRequestError: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    // The error code is passed through as a plain int with no interpretation here.
                    _arg1 = data.readInt();
                    this.onRecommendationRequestError(_arg0, _arg1);
                    return true;
                }
            }
            // Unrecognised codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Used by the service side to call into a client in another process.
         */
        private static class Proxy implements IRecommendationCallback {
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
            public void onRecommendationServiceReady() throws RemoteException {
                // Only a data parcel is obtained, because one-way calls receive no reply.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null reply together with FLAG_ONEWAY means transact returns without
                    // waiting for the client to run the callback.
                    mRemote.transact(Stub.TRANSACTION_onRecommendationServiceReady, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onRecommendationRequestSuccess(String requestId, Bundle response) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(requestId);
                    // Same presence-flag encoding the Stub reads: 1 followed by the contents, or 0
                    // for null.
                    if ((response != null)) {
                        _data.writeInt(1);
                        response.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onRecommendationRequestSuccess, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onRecommendationRequestError(String requestId, int errorCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(requestId);
                    _data.writeInt(errorCode);
                    // One-way again, so the service learns nothing about whether the client
                    // handled the error.
                    mRemote.transact(Stub.TRANSACTION_onRecommendationRequestError, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * Codes 1, 2, 3 (FIRST_CALL_TRANSACTION plus 0, 1, 2) in declaration order; sender and
         * receiver must agree on this order.
         */
        static final int TRANSACTION_onRecommendationServiceReady = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onRecommendationRequestSuccess = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onRecommendationRequestError = (IBinder.FIRST_CALL_TRANSACTION + 2);
    }

    public void onRecommendationServiceReady() throws RemoteException;

    public void onRecommendationRequestSuccess(String requestId, Bundle response) throws RemoteException;

    public void onRecommendationRequestError(String requestId, int errorCode) throws RemoteException;
}
