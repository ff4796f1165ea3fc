/*
 * Defines the one-way callback that carries ExConnect events: onExConnectEventUpdate with an int
 * event id and a string, and onConnectionReset with no arguments. A client passes its Stub to
 * IIfeServiceApi.registerExConnectUpdateEvent; the receiving side wraps it with asInterface and
 * calls the resulting Proxy, and each call is queued to the client without a reply. Proxy writes
 * the fields in the same order that onTransact reads them, and the two ends must share DESCRIPTOR
 * and the transaction numbers.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

public interface IExConnectEventCallback extends android.os.IInterface
{
    public static abstract class Stub extends android.os.Binder implements aero.panasonic.inflight.services.ifeservice.aidl.IExConnectEventCallback
    {
        /**
         * Each call writes this string first through writeInterfaceToken, and enforceInterface
         * checks it on arrival. attachInterface and queryLocalInterface also use it as their key,
         * so changing it on one side only makes every call fail the check.
         */
        private static final java.lang.String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.IExConnectEventCallback";

        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an aero.panasonic.inflight.services.ifeservice.aidl.IExConnectEventCallback interface,
         * generating a proxy if needed.
         */
        public static aero.panasonic.inflight.services.ifeservice.aidl.IExConnectEventCallback asInterface(android.os.IBinder obj)
        {
            // A null binder yields a null interface, so code that received no callback must check
            // the result before calling it.
            if ((obj == null))
            {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof aero.panasonic.inflight.services.ifeservice.aidl.IExConnectEventCallback)))
            {
                return ((aero.panasonic.inflight.services.ifeservice.aidl.IExConnectEventCallback) iin);
            }
            return new aero.panasonic.inflight.services.ifeservice.aidl.IExConnectEventCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            switch (code)
            {
                // Answers the framework's descriptor query by writing DESCRIPTOR to the reply; it
                // is the only case in this switch that writes a reply.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onExConnectEventUpdate:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    this.onExConnectEventUpdate(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onConnectionReset:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.onConnectionReset();
                    return true;
                }
            }
            // Codes this switch does not know go to Binder.onTransact, which handles framework
            // codes such as dump and returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements aero.panasonic.inflight.services.ifeservice.aidl.IExConnectEventCallback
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

            public java.lang.String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override
            public void onExConnectEventUpdate(int eventId, java.lang.String data) throws android.os.RemoteException
            {
                // Parcels come from a shared pool. The finally block below returns this one even
                // when transact throws, and the parcel must not be used after recycle.
                android.os.Parcel _data = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(eventId);
                    _data.writeString(data);
                    mRemote.transact(Stub.TRANSACTION_onExConnectEventUpdate, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    _data.recycle();
                }
            }

            @Override
            public void onConnectionReset() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // onConnectionReset carries only the token, so the receiver tells it apart
                    // from an update by the transaction code alone.
                    mRemote.transact(Stub.TRANSACTION_onConnectionReset, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    _data.recycle();
                }
            }
        }

        static final int TRANSACTION_onExConnectEventUpdate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onConnectionReset = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    public void onExConnectEventUpdate(int eventId, java.lang.String data) throws android.os.RemoteException;

    public void onConnectionReset() throws android.os.RemoteException;
}
