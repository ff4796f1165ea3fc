/*
 * Notifies another process over Binder of settings changes. One change, capsense state, carries a
 * boolean; the other six carry no data, so a receiver learns only which change happened. Stub
 * implementers receive each change through onTransact, which checks the interface token and
 * dispatches by transaction code. Proxy, obtained through asInterface for a remote binder, turns
 * each method call into a one-way transaction. The seven transaction codes, the boolean's int
 * encoding and the argument order are the contract both ends share.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

public interface ISettingsEventCallback extends android.os.IInterface
{
    /**
     * Left abstract: the seven event methods come from the receiving implementation, while this
     * class handles registration, casting and dispatch.
     */
    public static abstract class Stub extends android.os.Binder implements aero.panasonic.inflight.services.ifeservice.aidl.ISettingsEventCallback
    {
        private static final java.lang.String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.ISettingsEventCallback";

        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // After this call, queryLocalInterface with the same descriptor returns this object,
            // which is what lets asInterface skip the Proxy in-process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an aero.panasonic.inflight.services.ifeservice.aidl.ISettingsEventCallback interface,
         * generating a proxy if needed.
         */
        public static aero.panasonic.inflight.services.ifeservice.aidl.ISettingsEventCallback asInterface(android.os.IBinder obj)
        {
            // Null in, null out; no Proxy is built around a missing binder.
            if ((obj == null))
            {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check guards against a local interface registered under this
            // descriptor that is not of this type; only a match is cast and returned, otherwise a
            // Proxy wraps the binder.
            if (((iin != null) && (iin instanceof aero.panasonic.inflight.services.ifeservice.aidl.ISettingsEventCallback)))
            {
                return ((aero.panasonic.inflight.services.ifeservice.aidl.ISettingsEventCallback) iin);
            }
            return new aero.panasonic.inflight.services.ifeservice.aidl.ISettingsEventCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            // Each case consumes the whole argument list for its code before calling the
            // implementation; returning true tells Binder the code was recognised.
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    // Writes the descriptor back to a peer that asks which interface this binder
                    // serves; the event cases below write nothing to reply, since their senders
                    // pass none.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onCapsenseStateChanged:
                {
                    // The token check comes first, so a parcel written for a different interface
                    // fails with SecurityException before its payload is read.
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    // The boolean travels as an int and any non-zero value reads as true, so the
                    // Proxy's 1 gives true and its 0 gives false.
                    _arg0 = (0 != data.readInt());
                    this.onCapsenseStateChanged(_arg0);
                    return true;
                }
                case TRANSACTION_onSeatRatingSettingChanged:
                {
                    // These no-argument events carry only the token; the transaction code alone
                    // tells which setting changed.
                    data.enforceInterface(DESCRIPTOR);
                    this.onSeatRatingSettingChanged();
                    return true;
                }
                case TRANSACTION_onAccessibilityModeChanged:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.onAccessibilityModeChanged();
                    return true;
                }
                case TRANSACTION_onFallbackStatusChanged:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.onFallbackStatusChanged();
                    return true;
                }
                case TRANSACTION_onRedundancyStatusChanged:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.onRedundancyStatusChanged();
                    return true;
                }
                case TRANSACTION_onStreamersStatusChanged:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.onStreamersStatusChanged();
                    return true;
                }
                case TRANSACTION_onVlsFallbackStatusChanged:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.onVlsFallbackStatusChanged();
                    return true;
                }
            }
            // Unknown codes are left to Binder, which returns false for codes it does not handle
            // itself.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Holds only the remote binder; every method builds a fresh parcel, so no state carries
         * over between calls.
         */
        private static class Proxy implements aero.panasonic.inflight.services.ifeservice.aidl.ISettingsEventCallback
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
             * Returns the descriptor constant directly, with no transaction to the remote side.
             */
            public java.lang.String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override
            public void onCapsenseStateChanged(boolean state) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Encodes true as 1 and false as 0, matching the receiver's non-zero test.
                    _data.writeInt(((state) ? (1) : (0)));
                    // FLAG_ONEWAY means transact does not wait for onCapsenseStateChanged to run.
                    // A null reply is passed because nothing is returned, and exceptions thrown by
                    // the receiver are not reported back here.
                    mRemote.transact(Stub.TRANSACTION_onCapsenseStateChanged, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    // finally returns the parcel to the pool whether transact succeeds or throws
                    // RemoteException.
                    _data.recycle();
                }
            }

            @Override
            public void onSeatRatingSettingChanged() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends just the interface token; the receiver needs nothing else to dispatch
                    // this event.
                    mRemote.transact(Stub.TRANSACTION_onSeatRatingSettingChanged, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    _data.recycle();
                }
            }

            @Override
            public void onAccessibilityModeChanged() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onAccessibilityModeChanged, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    _data.recycle();
                }
            }

            @Override
            public void onFallbackStatusChanged() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onFallbackStatusChanged, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    _data.recycle();
                }
            }

            @Override
            public void onRedundancyStatusChanged() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onRedundancyStatusChanged, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    _data.recycle();
                }
            }

            @Override
            public void onStreamersStatusChanged() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onStreamersStatusChanged, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    _data.recycle();
                }
            }

            @Override
            public void onVlsFallbackStatusChanged() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onVlsFallbackStatusChanged, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    _data.recycle();
                }
            }
        }

        /**
         * Codes are FIRST_CALL_TRANSACTION plus the method's position, from +0 for
         * onCapsenseStateChanged to +6 for onVlsFallbackStatusChanged; renumbering one end without
         * the other would dispatch a call to the wrong method.
         */
        static final int TRANSACTION_onCapsenseStateChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onSeatRatingSettingChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onAccessibilityModeChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onFallbackStatusChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onRedundancyStatusChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_onStreamersStatusChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_onVlsFallbackStatusChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    }

    /**
     * Called on the receiving side with the decoded boolean; when the caller is in another
     * process, the call arrives on a Binder thread.
     */
    public void onCapsenseStateChanged(boolean state) throws android.os.RemoteException;

    /**
     * Carries no data; the implementation learns only that this event happened.
     */
    public void onSeatRatingSettingChanged() throws android.os.RemoteException;

    public void onAccessibilityModeChanged() throws android.os.RemoteException;

    public void onFallbackStatusChanged() throws android.os.RemoteException;

    public void onRedundancyStatusChanged() throws android.os.RemoteException;

    public void onStreamersStatusChanged() throws android.os.RemoteException;

    public void onVlsFallbackStatusChanged() throws android.os.RemoteException;
}
