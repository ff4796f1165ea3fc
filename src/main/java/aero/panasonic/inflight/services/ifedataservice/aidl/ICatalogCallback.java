/*
 * Defines a one-way Binder callback that returns catalog request results, keyed by request id, as
 * either a Bundle or an error code and message. The Proxy side serializes each call after a
 * DESCRIPTOR token and sends it with transaction code 1 or 2. The Stub side's onTransact verifies
 * the token, deserializes in identical order and invokes the subclass methods. asInterface picks
 * between the two depending on whether the binder is local.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICatalogCallback extends IInterface {
    /**
     * asBinder returns the Stub itself, so an instance can be handed across as the binder that a
     * remote side wraps in a Proxy.
     */
    abstract class Stub extends Binder implements ICatalogCallback {
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.ICatalogCallback";
        static final int TRANSACTION_onCatalogRequestSuccess = 1;
        static final int TRANSACTION_onCatalogRequestError = 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ICatalogCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
                return (iInterface != null && iInterface instanceof ICatalogCallback) ? (ICatalogCallback) iInterface :
                        new ICatalogCallback.Stub.Proxy(obj);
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
                    data.enforceInterface(DESCRIPTOR);
                    // The request id is read before the Bundle presence marker, because the Proxy
                    // writes it first.
                    String _arg0 = data.readString();
                    int i = data.readInt();
                    if (0 != i) {
                        _arg1 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onCatalogRequestSuccess(_arg0, _arg1);
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads request id, code and message left to right, the order in which the
                    // Proxy writes them.
                    this.onCatalogRequestError(data.readString(), data.readInt(), data.readString());
                    return true;
                case 1598968902:
                    reply.writeString(ICatalogCallback.Stub.DESCRIPTOR);
                    return true;
                default:
                    break;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ICatalogCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return ICatalogCallback.Stub.DESCRIPTOR;
            }

            @Override
            public void onCatalogRequestSuccess(String requestId, Bundle response) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ICatalogCallback.Stub.DESCRIPTOR);
                    _data.writeString(requestId);
                    // A null response is sent as a single 0 and comes back as null; otherwise 1
                    // precedes the Bundle's own parcel data.
                    if (response != null) {
                        _data.writeInt(1);
                        response.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flag 1 is IBinder.FLAG_ONEWAY, so the reply parcel is null and the call
                    // returns without waiting for the receiver's method to run.
                    mRemote.transact(Stub.TRANSACTION_onCatalogRequestSuccess, _data, null, 1);
                } finally {
                    // Returns the parcel to the pool whether or not transact throws.
                    _data.recycle();
                }
            }

            @Override
            public void onCatalogRequestError(String requestId, int errorCode, String errorMessage)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(requestId);
                    _data.writeInt(errorCode);
                    _data.writeString(errorMessage);
                    this.mRemote.transact(Stub.TRANSACTION_onCatalogRequestError, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Reports a failed catalog request; it is carried as transaction code 2.
     */
    void onCatalogRequestError(String requestId, int errorCode, String errorMessage) throws RemoteException;

    /**
     * Reports a successful catalog request; the response may be null, which crosses the binder as
     * a 0 marker.
     */
    void onCatalogRequestSuccess(String requestId, Bundle response) throws RemoteException;

}
