/*
 * Returns the result of a live text news request to another process as one-way Binder calls. Both
 * outcomes carry a request id and a Bundle, so the error case sends its details in a Bundle rather
 * than as a code and message. Stub.asInterface turns an IBinder into the local Stub or into a
 * Proxy. The Proxy writes the token, the id and a presence flag plus the Bundle, then calls
 * transact. Stub.onTransact reverses those steps and calls the abstract method of the implementing
 * subclass.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILiveTextNewsCallback extends IInterface {
    public static abstract class Stub extends Binder implements ILiveTextNewsCallback {
        /**
         * Every call Parcel starts with this token, and enforceInterface rejects a Parcel whose
         * token differs, so both processes must use this exact string.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.ILiveTextNewsCallback";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface can return it
            // for same-process callers.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ILiveTextNewsCallback interface,
         * generating a proxy if needed.
         */
        public static ILiveTextNewsCallback asInterface(IBinder obj) {
            // A null binder gives null instead of a Proxy around nothing.
            if ((obj == null)) {
                return null;
            }
            // Found only when the binder is this process's own Stub; the instanceof check keeps
            // the cast sound.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ILiveTextNewsCallback))) {
                return ((ILiveTextNewsCallback) iin);
            }
            // Otherwise calls are marshalled through a Proxy to the remote binder.
            return new ILiveTextNewsCallback.Stub.Proxy(obj);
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
                // Reads the id, then the int flag; only a nonzero flag is followed by Bundle data,
                // so a sender's null Bundle reaches the implementation as null.
                case TRANSACTION_onLiveTextNewsRequestSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    Bundle _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onLiveTextNewsRequestSuccess(_arg0, _arg1);
                    return true;
                }
                // The error arrives with the same id-flag-Bundle layout as success, which lets
                // both share the same write logic in the Proxy.
                case TRANSACTION_onLiveTextNewsRequestError: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    Bundle _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onLiveTextNewsRequestError(_arg0, _arg1);
                    return true;
                }
            }
            // Unrecognised codes go to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ILiveTextNewsCallback {
            /**
             * Remote binder handle, returned by asBinder and used for every transact.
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
            public void onLiveTextNewsRequestSuccess(String requestId, Bundle response) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(requestId);
                    // Flag 1 is followed by the Bundle's contents; flag 0 stands alone and tells
                    // the Stub to pass null.
                    if ((response != null)) {
                        _data.writeInt(1);
                        response.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // One-way with no reply Parcel: the caller continues at once and learns
                    // nothing of how the callback ran.
                    mRemote.transact(Stub.TRANSACTION_onLiveTextNewsRequestSuccess, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the Parcel is returned to the pool whether or not
                    // transact succeeds.
                    _data.recycle();
                }
            }

            @Override
            public void onLiveTextNewsRequestError(String requestId, Bundle error) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(requestId);
                    // The error Bundle gets the same null handling as the success response.
                    if ((error != null)) {
                        _data.writeInt(1);
                        error.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Sent one-way under the error code, the second transaction number.
                    mRemote.transact(Stub.TRANSACTION_onLiveTextNewsRequestError, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * Success is FIRST_CALL_TRANSACTION + 0 and error + 1; the Stub's switch relies on these
         * same values.
         */
        static final int TRANSACTION_onLiveTextNewsRequestSuccess = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onLiveTextNewsRequestError = (IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    public void onLiveTextNewsRequestSuccess(String requestId, Bundle response) throws RemoteException;

    public void onLiveTextNewsRequestError(String requestId, Bundle error) throws RemoteException;
}
