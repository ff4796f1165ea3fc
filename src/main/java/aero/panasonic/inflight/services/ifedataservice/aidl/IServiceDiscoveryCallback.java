/*
 * Reports service discovery results and connection state changes from one process to another
 * through four one-way Binder calls: success with an optional Bundle, error with an integer code
 * and a message, and argument-free reconnect and disconnect notices. Unlike the request callbacks
 * in this package, none of these calls carries a request identifier. The receiving side extends
 * Stub and implements all four methods, which onTransact invokes after checking the interface
 * token and reading any arguments. Senders get an instance from asInterface, which returns the
 * local object in the same process and a Proxy otherwise; each Proxy method writes its Parcel in
 * the order onTransact reads it.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback interface for service discovery requests and connection state changes.
 */

public interface IServiceDiscoveryCallback extends IInterface {

    public void onServiceDiscoverySuccess(Bundle data) throws RemoteException;

    public void onServiceDiscoveryError(int errorCode, String message) throws RemoteException;

    public void onReconnect() throws RemoteException;

    public void onDisconnect() throws RemoteException;

    public static abstract class Stub extends Binder implements IServiceDiscoveryCallback {
        /**
         * Written as the interface token by all four proxy calls and checked by enforceInterface,
         * so both ends must use the same string.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.IServiceDiscoveryCallback";

        /**
         * Codes 0 to 3 above FIRST_CALL_TRANSACTION select the method in onTransact; they are
         * matched by constant, not by declaration order, so Proxy may declare its methods in any
         * order, but renumbering breaks existing peers.
         */
        static final int TRANSACTION_onServiceDiscoverySuccess = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_onServiceDiscoveryError = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onReconnect = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onDisconnect = (IBinder.FIRST_CALL_TRANSACTION + 3);

        public Stub() {
            // Makes this object findable by queryLocalInterface, which is how asInterface avoids a
            // Proxy for callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object if it already implements this
         * interface, and a Proxy wrapping the binder otherwise.
         */
        public static IServiceDiscoveryCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
            if ((iface != null) && (iface instanceof IServiceDiscoveryCallback)) {
                return (IServiceDiscoveryCallback) iface;
            }
            return new IServiceDiscoveryCallback.Stub.Proxy(binder);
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
                    // Answers the framework's descriptor query.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_onServiceDiscoverySuccess: {
                    // Verifies the token before reading anything; a Parcel for another interface
                    // throws here.
                    data.enforceInterface(DESCRIPTOR);
                    Bundle bundle;
                    // The leading int says whether a Bundle was sent: 0 passes null to the
                    // callback, any other value unparcels the Bundle that follows.
                    if (0 != data.readInt()) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }

                    // No reply is written; every call of this interface arrives one-way with no
                    // reply Parcel.
                    this.onServiceDiscoverySuccess(bundle);
                    return true;

                }

                case TRANSACTION_onServiceDiscoveryError : {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the code then the message, the order the proxy writes them.
                    int errorId = data.readInt();
                    String errorInfo = data.readString();

                    this.onServiceDiscoveryError(errorId,errorInfo);
                    return true;
                }

                case TRANSACTION_onReconnect : {
                    // The token is still enforced even though no arguments follow.
                    data.enforceInterface(DESCRIPTOR);
                    this.onReconnect();
                    return true;
                }

                case TRANSACTION_onDisconnect : {
                    data.enforceInterface(DESCRIPTOR);
                    this.onDisconnect();
                    return true;
                }
            }

            // Codes outside the four above go to Binder's default handling.
            return super.onTransact(code, data, reply, flag);
        }

        private static class Proxy implements IServiceDiscoveryCallback {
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
            public void onServiceDiscoverySuccess(Bundle data)
                    throws RemoteException {
                // Pooled Parcel, recycled in finally whether or not transact throws.
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 then the Bundle, or just 0 for null, giving onTransact the flag it
                    // tests first.
                    if (data != null) {
                        parcel.writeInt(1);
                        data.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // One-way: returns at once without a reply, so exceptions thrown by the
                    // receiver's implementation never reach the sender.
                    mRemote.transact(Stub.TRANSACTION_onServiceDiscoverySuccess, parcel, null, FLAG_ONEWAY);
                }finally {
                    parcel.recycle();
                }
            }

            @Override
            public void onServiceDiscoveryError(int errorCode, String message)
                    throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // Integer code before message, matching the reads in the error case of
                    // onTransact.
                    parcel.writeInt(errorCode);
                    parcel.writeString(message);
                    mRemote.transact(Stub.TRANSACTION_onServiceDiscoveryError, parcel, null, FLAG_ONEWAY);
                }finally {
                    parcel.recycle();
                }
            }


            @Override
            public void onDisconnect()
                    throws RemoteException {
                    Parcel parcel = Parcel.obtain();
                try {
                    // Only the interface token is sent; the transaction code alone tells the
                    // receiver this is a disconnect.
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onDisconnect, parcel, null, FLAG_ONEWAY);
                }finally {
                    parcel.recycle();
                }
            }

            @Override
            public void onReconnect()
                    throws RemoteException {
                    Parcel parcel = Parcel.obtain();
                    try {
                        // Only the token goes in the Parcel, and the reconnect code selects the
                        // method on the receiving side.
                        parcel.writeInterfaceToken(DESCRIPTOR);
                        mRemote.transact(Stub.TRANSACTION_onReconnect, parcel, null, FLAG_ONEWAY);
                    }finally {
                        parcel.recycle();
                    }

                }


        }
    }
}
