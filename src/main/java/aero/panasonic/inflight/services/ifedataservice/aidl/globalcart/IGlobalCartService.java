/*
 * Defines a Binder IPC contract for shopping-cart operations and carries each call across
 * processes. On the client, a Proxy writes the interface token and the arguments into a Parcel,
 * then calls transact with a fixed code and waits for the reply. On the service, Stub.onTransact
 * checks the token, reads the arguments back in the same order, calls the concrete implementation,
 * and writes a no-exception header followed by the result. Both sides share DESCRIPTOR and the
 * TRANSACTION_ codes, so every Proxy write sequence must match its onTransact read sequence
 * exactly. A Bundle travels as an int presence flag, 1 followed by its contents or 0 alone for
 * null.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.globalcart;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Handed out by IfeDataService for InFlightServices.GLOBAL_CART_V1; implemented by
 * globalcart.GlobalCartService.
 */
public interface IGlobalCartService extends IInterface {
    /**
     * Service-side base: a concrete service subclasses this and implements the nine methods, and
     * onTransact turns incoming transactions into calls on them.
     */
    public static abstract class Stub extends Binder implements IGlobalCartService {
        /**
         * Written as the interface token by every Proxy call and checked by enforceInterface in
         * onTransact; both processes must hold the identical string or every call fails the check.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.globalcart.IGlobalCartService";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registering this object under DESCRIPTOR makes queryLocalInterface return it, so
            // asInterface in the same process hands back the object itself and skips all
            // parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IGlobalCartService interface,
         * generating a proxy if needed.
         */
        public static IGlobalCartService asInterface(IBinder obj) {
            // A null binder, for example before the service is connected, yields null rather than
            // a Proxy, so callers must check the result.
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns non-null only when the binder lives in this process and
            // was attached under DESCRIPTOR; the instanceof check guards against a different type
            // being attached under that string.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IGlobalCartService))) {
                return ((IGlobalCartService) iin);
            }
            // The binder belongs to another process, so calls must be marshalled; a new Proxy is
            // created on every asInterface call and is not cached.
            return new IGlobalCartService.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the standard descriptor query without enforceInterface, because that
                // query sends no interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_isCompatible: {
                    // enforceInterface throws SecurityException if the token read first does not
                    // equal DESCRIPTOR, so a parcel meant for another interface is rejected before
                    // any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    // Reads refId, version, packageName in exactly the order Proxy.isCompatible
                    // writes them; reordering either side shifts every later value.
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    String _arg2;
                    _arg2 = data.readString();
                    boolean _result = this.isCompatible(_arg0, _arg1, _arg2);
                    // The no-exception header must precede the result because Proxy calls
                    // readException before reading the value; if the implementation throws, this
                    // line is never reached and no result is written.
                    reply.writeNoException();
                    // The boolean is sent as an int: 1 for true, 0 for false, and the Proxy treats
                    // any non-zero value as true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_registerGlobalCartCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    IGlobalCartCallback _arg2;
                    // When the client sent a null callback, readStrongBinder yields null and
                    // asInterface returns null, so the implementation must tolerate a null
                    // callback.
                    _arg2 = IGlobalCartCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerGlobalCartCallback(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAvailableShoppingCart: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    Bundle _result = this.getAvailableShoppingCart(_arg0);
                    reply.writeNoException();
                    // A null Bundle is sent as a single 0, and a non-null one as 1 followed by its
                    // contents; the Proxy reads the flag before deciding whether to unparcel.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_createShoppingCart: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    Bundle _arg1;
                    // A 0 flag means the client passed null, so the implementation receives a null
                    // Bundle rather than an empty one.
                    if ((0 != data.readInt())) {
                        _arg1 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    String _result = this.createShoppingCart(_arg0, _arg1);
                    reply.writeNoException();
                    // writeString accepts null, and the Proxy's readString then returns null, so a
                    // null result reaches the caller unchanged.
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_deleteShoppingCart: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    Bundle _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    String _result = this.deleteShoppingCart(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getTotalPrice: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    Bundle _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    String _result = this.getTotalPrice(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getItems: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    Bundle _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    String _result = this.getItems(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_addItems: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    Bundle _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    String _result = this.addItems(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_updateItems: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    Bundle _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    String _result = this.updateItems(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            // Codes not listed above, including system ones, go to Binder's default handling,
            // which returns false for codes it does not recognise.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IGlobalCartService {
            /**
             * The service binder; never null here because asInterface returns before constructing
             * a Proxy for a null binder.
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
            public boolean isCompatible(int refId, int version, String packageName) throws RemoteException {
                // Both parcels come from the shared pool and are recycled in the finally block,
                // even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    // The token must be written first because the Stub's enforceInterface reads it
                    // before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    _data.writeInt(version);
                    _data.writeString(packageName);
                    // Flags 0 makes this a two-way call, so it waits for the service to fill
                    // _reply before continuing.
                    mRemote.transact(Stub.TRANSACTION_isCompatible, _data, _reply, 0);
                    // Rethrows an exception recorded by the service side, such as a failed
                    // interface check, before any result bytes are read.
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void registerGlobalCartCallback(int refId, String packageName, IGlobalCartCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    _data.writeString(packageName);
                    // A null callback is sent as a null binder, which the Stub turns back into a
                    // null IGlobalCartCallback.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerGlobalCartCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Bundle getAvailableShoppingCart(int refId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_getAvailableShoppingCart, _data, _reply, 0);
                    _reply.readException();
                    // The 1/0 presence flag written by the Stub decides whether a Bundle follows;
                    // 0 gives the caller null.
                    if ((0 != _reply.readInt())) {
                        _result = Bundle.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String createShoppingCart(int refId, Bundle input) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    // A non-null input is written as 1 and then its contents, and null as 0 alone,
                    // matching the flag check in the Stub's createShoppingCart case.
                    if ((input != null)) {
                        _data.writeInt(1);
                        input.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_createShoppingCart, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Named items rather than input, but sent exactly like the other Bundle arguments, as
             * a presence flag and then the contents.
             */
            @Override
            public String deleteShoppingCart(int refId, Bundle items) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    if ((items != null)) {
                        _data.writeInt(1);
                        items.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_deleteShoppingCart, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getTotalPrice(int refId, Bundle input) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    if ((input != null)) {
                        _data.writeInt(1);
                        input.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_getTotalPrice, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getItems(int refId, Bundle input) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    if ((input != null)) {
                        _data.writeInt(1);
                        input.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_getItems, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String addItems(int refId, Bundle input) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    if ((input != null)) {
                        _data.writeInt(1);
                        input.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_addItems, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String updateItems(int refId, Bundle input) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    if ((input != null)) {
                        _data.writeInt(1);
                        input.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_updateItems, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in declaration order; for example,
         * FIRST_CALL_TRANSACTION is 1, so addItems travels as 1 + 7 = 8. Inserting or reordering
         * an entry shifts later codes, and a client and service holding different tables would
         * then call the wrong method.
         */
        static final int TRANSACTION_isCompatible = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_registerGlobalCartCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getAvailableShoppingCart = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_createShoppingCart = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_deleteShoppingCart = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getTotalPrice = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getItems = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_addItems = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_updateItems = (IBinder.FIRST_CALL_TRANSACTION + 8);
    }

    /**
     * Through a Proxy, every method below can throw RemoteException when the transaction fails, so
     * callers must handle it even though a local Stub call may never throw it.
     */
    public boolean isCompatible(int refId, int version, String packageName) throws RemoteException;

    public void registerGlobalCartCallback(int refId, String packageName, IGlobalCartCallback callback) throws RemoteException;

    public Bundle getAvailableShoppingCart(int refId) throws RemoteException;

    public String createShoppingCart(int refId, Bundle input) throws RemoteException;

    public String deleteShoppingCart(int refId, Bundle items) throws RemoteException;

    public String getTotalPrice(int refId, Bundle input) throws RemoteException;

    public String getItems(int refId, Bundle input) throws RemoteException;

    public String addItems(int refId, Bundle input) throws RemoteException;

    public String updateItems(int refId, Bundle input) throws RemoteException;
}
