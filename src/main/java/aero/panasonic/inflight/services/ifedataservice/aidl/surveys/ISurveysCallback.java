/*
 * Binder interface through which a surveys service reports back to a client: that the service is
 * ready, that a request identified by reqId succeeded with a Bundle of results, or that it failed
 * with an integer error code. The receiving side extends Stub, whose onTransact decodes each
 * transaction code and calls the matching method. The calling side wraps an IBinder with
 * asInterface and gets either the local object or a Proxy. Proxy writes arguments into a Parcel in
 * a fixed order, calls transact and blocks on it, then rethrows any exception recorded in the
 * reply; Stub reads the arguments in that same order.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.surveys;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ISurveysCallback extends IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements ISurveysCallback
    {
        /**
         * Each proxy call writes this as the interface token, and each stub case checks it with
         * enforceInterface, so both sides must hold the identical string.
         */
        private static final java.lang.String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.surveys.ISurveysCallback";

        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // attachInterface registers this object under DESCRIPTOR so that queryLocalInterface
            // in asInterface can hand it back directly within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ISurveysCallback interface,
         * generating a proxy if needed.
         */
        public static ISurveysCallback asInterface(IBinder obj)
        {
            // A null binder yields null rather than a Proxy around nothing.
            if ((obj == null)) {
                return null;
            }
            // When the binder lives in this process, the Stub itself is returned and calls skip
            // parceling; otherwise a Proxy forwards them over the binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ISurveysCallback))) {
                return ((ISurveysCallback) iin);
            }
            return new ISurveysCallback.Stub.Proxy(obj);
        }

        @Override public IBinder asBinder()
        {
            return this;
        }

        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code) {
                // A descriptor query is answered without enforceInterface, since it carries no
                // interface token to check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onSurveysServiceReady: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onSurveysServiceReady();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSurveyRequestSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    // responseData travels both ways: it is read after a 1 flag (or 0 if
                    // absent), and written back the same way for the proxy to read.
                    Bundle _result;
                    if ((0 != data.readInt())) {
                        _result = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _result = null;
                    }
                    this.onSurveyRequestSuccess(_arg0, _result);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // reqId is read before errorCode, matching the order the proxy writes them; the
                // reply carries only the exception status.
                case TRANSACTION_onSurveyRequestError: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.onSurveyRequestError(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed here fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ISurveysCallback
        {
            /**
             * The remote binder is the proxy's only state; every call goes through it, and
             * asBinder returns it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override public IBinder asBinder()
            {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override public void onSurveysServiceReady() throws RemoteException
            {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags of 0 make this a two-way call that waits until the stub's onTransact
                    // has written the reply.
                    mRemote.transact(Stub.TRANSACTION_onSurveysServiceReady, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void onSurveyRequestSuccess(java.lang.String reqId, Bundle bundle) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(reqId);
                    // The 1/0 marker lets a null bundle cross the boundary, and the stub checks
                    // the same marker before reading the Bundle.
                    if ((bundle != null)) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onSurveyRequestSuccess, _data, _reply, 0);
                    _reply.readException();
                    // The caller's bundle is filled from the reply only when the flag is nonzero,
                    // and it is non-null then.
                    if ((0 != _reply.readInt())) {
                        bundle.readFromParcel(_reply);
                    }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void onSurveyRequestError(java.lang.String reqId, int errorCode) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(reqId);
                    _data.writeInt(errorCode);
                    mRemote.transact(Stub.TRANSACTION_onSurveyRequestError, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in method order, and both sides must use
         * the same numbering for onTransact to dispatch correctly.
         */
        static final int TRANSACTION_onSurveysServiceReady = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onSurveyRequestSuccess = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onSurveyRequestError = (IBinder.FIRST_CALL_TRANSACTION + 2);
    }

    public void onSurveysServiceReady() throws RemoteException;

    /**
     * responseData may be null; through a Proxy, a non-null bundle is refilled from the reply
     * after the call returns.
     */
    public void onSurveyRequestSuccess(java.lang.String reqId, Bundle responseData) throws RemoteException;

    public void onSurveyRequestError(java.lang.String reqId, int errorCode) throws RemoteException;
}
