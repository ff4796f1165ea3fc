/*
 * Defines a one-way Binder callback that reports an advertising request's outcome: a success with
 * a request id and an optional Bundle, or an error with a request id, code and message. Proxy,
 * which asInterface hands out for a remote binder, packs each call into a Parcel and sends it. On
 * the receiving side Stub.onTransact unpacks the same fields in the same order and calls the
 * abstract methods a subclass implements. Both sides must agree on DESCRIPTOR and the transaction
 * codes.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAdvertisingCallback extends IInterface {
    abstract class Stub extends Binder implements IAdvertisingCallback {
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.IAdvertisingCallback";
        static final int TRANSACTION_onAdvertisingSuccess = 1;
        static final int TRANSACTION_onAdvertisingError = 2;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns the
            // object itself and in-process callers skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IAdvertisingCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                // A non-null local interface means the binder lives in this process and is used
                // directly; otherwise calls go through a Proxy over the raw binder.
                IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
                return (iInterface != null && iInterface instanceof IAdvertisingCallback) ? (IAdvertisingCallback) iInterface :
                       new IAdvertisingCallback.Stub.Proxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Bundle _arg1;
            switch (code) {
                case 1:
                    // enforceInterface checks the token the Proxy wrote first and throws
                    // SecurityException if it is not DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int i = data.readInt();
                    // The Proxy writes 1 before a Bundle and 0 for null, so a zero marker means no
                    // Bundle follows.
                    if (0 != i) {
                        _arg1 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onAdvertisingSuccess(_arg0, _arg1);
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    this.onAdvertisingError(data.readString(), data.readInt(), data.readString());
                    return true;
                // This is the value of IBinder.INTERFACE_TRANSACTION; the reply carries the
                // descriptor so callers can ask which interface the binder implements.
                case 1598968902:
                    reply.writeString(IAdvertisingCallback.Stub.DESCRIPTOR);
                    return true;
                default:
                    break;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IAdvertisingCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IAdvertisingCallback.Stub.DESCRIPTOR;
            }

            @Override
            public void onAdvertisingSuccess(String requestId, Bundle response) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(IAdvertisingCallback.Stub.DESCRIPTOR);
                    parcel.writeString(requestId);
                    if (response != null) {
                        parcel.writeInt(1);
                        response.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // Flag 1 is IBinder.FLAG_ONEWAY: transact returns without waiting, no reply
                    // parcel is used, and exceptions thrown by the receiver never reach this
                    // caller.
                    mRemote.transact(Stub.TRANSACTION_onAdvertisingSuccess, parcel, null, 1);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws RemoteException.
                    parcel.recycle();
                }
            }

            @Override
            public void onAdvertisingError(String requestId, int errorCode, String errorMessage)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(requestId);
                    _data.writeInt(errorCode);
                    _data.writeString(errorMessage);
                    this.mRemote.transact(Stub.TRANSACTION_onAdvertisingError, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    void onAdvertisingError(String requestId, int errorCode, String errorMessage) throws RemoteException;

    void onAdvertisingSuccess(String requestId, Bundle response) throws RemoteException;

}
