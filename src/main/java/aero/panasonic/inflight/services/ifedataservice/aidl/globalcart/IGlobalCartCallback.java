/*
 * Defines the Binder contract a global-cart service uses to notify a client. The notifications
 * cover carts becoming ready, a cart being created (request id plus cart UUID), a request
 * succeeding, availability changing, and errors carrying an int code. Every method is one-way:
 * Proxy transacts with FLAG_ONEWAY and no reply Parcel, and onTransact writes no reply. The sender
 * therefore never waits, and exceptions thrown by the receiver do not return to it. Stub decodes
 * calls in the receiving process, Proxy encodes them in the sending process, and asInterface
 * chooses between the two.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.globalcart;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IGlobalCartCallback extends IInterface {
    void onShoppingCartsReady() throws RemoteException;

    void onShoppingCartCreated(String requestId, String shoppingCartUUID) throws RemoteException;

    void onOperationSucceed(String requestId) throws RemoteException;

    void onShoppingCartAvailabilityChanged(boolean shoppingCartAvailable) throws RemoteException;

    void onError(String requestId, int globalCartError) throws RemoteException;

    public static abstract class Stub extends Binder implements IGlobalCartCallback {
        /**
         * The sender's Proxy and the receiver's onTransact must map each method to the same offset
         * from FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_onShoppingCartsReady = (FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onShoppingCartCreated = (FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onOperationSucceed = (FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onShoppingCartAvailabilityChanged =
                (FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onError = (FIRST_CALL_TRANSACTION + 4);
        
        /**
         * This token is written by every Proxy method and checked by enforceInterface before any
         * argument is read.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice" +
                ".aidl.globalcart.IGlobalCartCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, and a local object is returned as is. Otherwise the binder is
         * wrapped in a Proxy.
         */
        public static IGlobalCartCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iIn = obj.queryLocalInterface(DESCRIPTOR);
            if ((iIn != null) && (iIn instanceof IGlobalCartCallback)) {
                return (IGlobalCartCallback) iIn;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // No case writes to reply, which matches the one-way sends that pass no reply Parcel.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_onShoppingCartsReady:
                    data.enforceInterface(DESCRIPTOR);
                    onShoppingCartsReady();
                    return true;

                case TRANSACTION_onShoppingCartCreated:
                    data.enforceInterface(DESCRIPTOR);
                    // Both values are strings, so the read order alone separates requestId from
                    // shoppingCartUUID. Swapping the writes in Proxy would silently swap them
                    // here.
                    onShoppingCartCreated(data.readString(), data.readString());
                    return true;

                case TRANSACTION_onOperationSucceed:
                    data.enforceInterface(DESCRIPTOR);
                    onOperationSucceed(data.readString());
                    return true;

                case TRANSACTION_onShoppingCartAvailabilityChanged:
                    data.enforceInterface(DESCRIPTOR);
                    // The flag arrives as an int, and any nonzero value counts as true.
                    onShoppingCartAvailabilityChanged((0 != data.readInt()));
                    return true;

                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    // The string is read before the int, matching the write order in
                    // Proxy.onError.
                    onError(data.readString(), data.readInt());
                    return true;
            }
            // Unlisted codes go to the Binder default handling.
            return super.onTransact(code, data, reply, flags);
        }


        /**
         * Each method obtains a Parcel, writes the token and arguments, sends it one-way, and
         * recycles it in finally even if transact throws.
         */
        private static class Proxy implements IGlobalCartCallback {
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
            public void onShoppingCartsReady() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // This notification carries no arguments, only the interface token.
                    mRemote.transact(TRANSACTION_onShoppingCartsReady, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onShoppingCartCreated(String requestId, String shoppingCartUUID)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(requestId);
                    _data.writeString(shoppingCartUUID);
                    mRemote.transact(TRANSACTION_onShoppingCartCreated, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onOperationSucceed(String requestId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(requestId);
                    mRemote.transact(TRANSACTION_onOperationSucceed, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onShoppingCartAvailabilityChanged(boolean shoppingCartAvailable)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean is encoded as 1 or 0 because onTransact reads it back as an int.
                    _data.writeInt((shoppingCartAvailable) ? 1 : 0);
                    mRemote.transact(TRANSACTION_onShoppingCartAvailabilityChanged, _data, null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onError(String requestId, int globalCartError) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(requestId);
                    _data.writeInt(globalCartError);
                    // The error code is sent as a raw int, so its meaning depends entirely on what
                    // both processes agree the numbers stand for.
                    mRemote.transact(TRANSACTION_onError, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
