/*
 * Passes system events from one process to another over Binder: a list of EventDetail records,
 * subscribe and unsubscribe completion notices, a PA status integer and a decompression flag. The
 * receiving side extends Stub, whose onTransact checks the interface token, rebuilds the arguments
 * and calls the matching method. The sending side uses the Proxy from asInterface, which
 * serialises the arguments in the same order and sends every call one-way. The five transaction
 * codes and the per-method encodings form the contract both ends share.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

public interface ISystemEventCallback extends android.os.IInterface
{
    public static abstract class Stub extends android.os.Binder implements aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback
    {
        private static final java.lang.String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback";

        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Registers this object so queryLocalInterface with the descriptor returns it, letting
            // asInterface bypass the Proxy in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback interface,
         * generating a proxy if needed.
         */
        public static aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback asInterface(android.os.IBinder obj)
        {
            // A null binder is passed through as a null callback.
            if ((obj == null))
            {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // If the local interface is of this type, it is returned as is and calls are direct,
            // synchronous Java calls; in every other case a Proxy wraps the binder.
            if (((iin != null) && (iin instanceof aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback)))
            {
                return ((aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback) iin);
            }
            return new aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            // Each handled case returns true after calling the implementation; reply is written
            // only for the descriptor query.
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onSystemEvent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    java.util.List<aero.panasonic.inflight.services.ifeservice.aidl.EventDetail> _arg0;
                    // Rebuilds the list element by element through EventDetail.CREATOR, giving a
                    // new ArrayList on this side; a null list written by the sender reads back as
                    // null.
                    _arg0 = data.createTypedArrayList(aero.panasonic.inflight.services.ifeservice.aidl.EventDetail.CREATOR);
                    this.onSystemEvent(_arg0);
                    return true;
                }
                case TRANSACTION_onSubscribeDone:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // Subscribe and unsubscribe completions carry only the token; the code alone
                    // tells them apart.
                    this.onSubscribeDone();
                    return true;
                }
                case TRANSACTION_onUnsubscribeDone:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.onUnsubscribeDone();
                    return true;
                }
                case TRANSACTION_onPaStatusChanged:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    // The int is passed through unchanged; its meaning is left to the
                    // implementation.
                    _arg0 = data.readInt();
                    this.onPaStatusChanged(_arg0);
                    return true;
                }
                case TRANSACTION_onDecompressionStatusChanged:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    // Non-zero reads as true, matching the Proxy's 1/0 encoding.
                    _arg0 = (0 != data.readInt());
                    this.onDecompressionStatusChanged(_arg0);
                    return true;
                }
            }
            // Other codes go to Binder, which returns false for any it does not recognise itself.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Stores only the remote binder; each method obtains its own parcel, so no data carries
         * over from one call to the next.
         */
        private static class Proxy implements aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback
        {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder()
            {
                return mRemote;
            }

            /**
             * Returns the local constant; no transaction is made.
             */
            public java.lang.String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override
            public void onSystemEvent(java.util.List<aero.panasonic.inflight.services.ifeservice.aidl.EventDetail> eventData) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the element count, then each element through its own writeToParcel; a
                    // null element is marked so the receiver gets null in that slot.
                    _data.writeTypedList(eventData);
                    // One-way: transact returns without waiting for onSystemEvent to run, no reply
                    // parcel is used, and exceptions in the receiver do not come back.
                    mRemote.transact(Stub.TRANSACTION_onSystemEvent, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    // Recycled in finally so the parcel returns to the pool on success and on
                    // RemoteException alike.
                    _data.recycle();
                }
            }

            @Override
            public void onSubscribeDone() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onSubscribeDone, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    _data.recycle();
                }
            }

            @Override
            public void onUnsubscribeDone() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onUnsubscribeDone, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    _data.recycle();
                }
            }

            @Override
            public void onPaStatusChanged(int zonalPaStatus) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(zonalPaStatus);
                    mRemote.transact(Stub.TRANSACTION_onPaStatusChanged, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    _data.recycle();
                }
            }

            @Override
            public void onDecompressionStatusChanged(boolean state) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // true is sent as 1 and false as 0.
                    _data.writeInt(((state) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_onDecompressionStatusChanged, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    _data.recycle();
                }
            }
        }

        /**
         * Codes run from FIRST_CALL_TRANSACTION + 0 to + 4 in declaration order; a receiver using
         * different offsets would call the wrong method or hand the code to Binder's default.
         */
        static final int TRANSACTION_onSystemEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onSubscribeDone = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onUnsubscribeDone = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onPaStatusChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onDecompressionStatusChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    }

    /**
     * Receives the rebuilt list; when the sender is in another process, this runs on a Binder
     * thread rather than the caller's.
     */
    public void onSystemEvent(java.util.List<aero.panasonic.inflight.services.ifeservice.aidl.EventDetail> eventData) throws android.os.RemoteException;

    public void onSubscribeDone() throws android.os.RemoteException;

    public void onUnsubscribeDone() throws android.os.RemoteException;

    public void onPaStatusChanged(int zonalPaStatus) throws android.os.RemoteException;

    public void onDecompressionStatusChanged(boolean state) throws android.os.RemoteException;
}
