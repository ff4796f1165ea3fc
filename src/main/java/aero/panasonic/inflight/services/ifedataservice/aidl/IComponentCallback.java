/*
 * Carries three one-way notices from one process to a callback object, one per method, each naming
 * its request by a string id. Proxy writes the arguments into a Parcel behind the DESCRIPTOR token
 * and calls transact with FLAG_ONEWAY. Stub.onTransact checks the token, reads the fields back in
 * the same order and calls the abstract method its subclass implements. asInterface returns the
 * local Stub when the binder is in the same process and a Proxy otherwise.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IComponentCallback extends IInterface {
    public static abstract class Stub extends Binder implements IComponentCallback {
        /**
         * Must match on both ends: it is the token Proxy writes and the one enforceInterface
         * checks before any argument is read.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.IComponentCallback";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Binds DESCRIPTOR to this object so that lookups in the same process find it and skip
            // the Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IComponentCallback interface,
         * generating a proxy if needed.
         */
        public static IComponentCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // In the same process the stub itself is returned, so calls run directly on the
            // caller's thread and the one-way flag plays no part.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IComponentCallback))) {
                return ((IComponentCallback) iin);
            }
            return new IComponentCallback.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the descriptor query, which carries no interface token, so
                // enforceInterface is not called here.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onComponentUploadRequestSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    Bundle _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onComponentUploadRequestSuccess(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onComponentUploadRequestProgressChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    Bundle _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onComponentUploadRequestProgressChanged(_arg0, _arg1);
                    return true;
                }
                // The error adds an int before the Bundle: id, error code, 1/0 presence flag, then
                // the Bundle when the flag is non-zero. For example, code 5 with a null Bundle
                // arrives as the id, 5, then 0.
                case TRANSACTION_onComponentUploadRequestError: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    Bundle _arg2;
                    if ((0 != data.readInt())) {
                        _arg2 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    // Returns true without writing a reply, since senders call one-way and pass no
                    // reply Parcel.
                    this.onComponentUploadRequestError(_arg0, _arg1, _arg2);
                    return true;
                }
            }
            // Codes not listed above fall through to Binder's default handling, which returns
            // false for codes it does not recognise.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IComponentCallback {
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
            public void onComponentUploadRequestSuccess(String requestId, Bundle response) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(requestId);
                    // A leading int of 1 or 0 marks whether a Bundle follows, which lets the
                    // receiver tell a null Bundle from an empty one.
                    if ((response != null)) {
                        _data.writeInt(1);
                        response.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onComponentUploadRequestSuccess, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onComponentUploadRequestProgressChanged(String requestId, Bundle response) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(requestId);
                    if ((response != null)) {
                        _data.writeInt(1);
                        response.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // One-way, so transact returns once the Parcel is handed to the binder driver
                    // and the sender is not blocked while the receiver handles the call.
                    mRemote.transact(Stub.TRANSACTION_onComponentUploadRequestProgressChanged, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onComponentUploadRequestError(String requestId, int errorCode, Bundle error) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(requestId);
                    // Written between the id and the Bundle flag; the stub reads it at the same
                    // position.
                    _data.writeInt(errorCode);
                    if ((error != null)) {
                        _data.writeInt(1);
                        error.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onComponentUploadRequestError, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Returns the Parcel to the pool whether or not transact threw.
                    _data.recycle();
                }
            }
        }

        /**
         * Success, progress and error take offsets 0, 1 and 2 past FIRST_CALL_TRANSACTION, and
         * both ends must use the same numbering or calls are dispatched to the wrong method.
         */
        static final int TRANSACTION_onComponentUploadRequestSuccess = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onComponentUploadRequestProgressChanged = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onComponentUploadRequestError = (IBinder.FIRST_CALL_TRANSACTION + 2);
    }

    public void onComponentUploadRequestSuccess(String requestId, Bundle response) throws RemoteException;

    public void onComponentUploadRequestProgressChanged(String requestId, Bundle response) throws RemoteException;

    public void onComponentUploadRequestError(String requestId, int errorCode, Bundle error) throws RemoteException;
}
