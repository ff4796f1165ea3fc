/*
 * Defines the one-way callback for flight map image events:
 * onFlightMapImageAvailableResolutionUpdate with a single string, and onActivateDone,
 * onDeactivateDone and onUnsuscribeDone with no arguments. A client hands its Stub to
 * IIfeServiceApi.subscribeFlightMapImageEvent or unsubscribeFlightMapImageEvent. The service calls
 * back through Proxy, which queues each call with FLAG_ONEWAY, and the client's onTransact checks
 * the token and calls the matching abstract method. Because three of the calls send nothing after
 * the token, only their transaction codes tell them apart.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

public interface IFlightMapImageEventCallback extends android.os.IInterface
{
    public static abstract class Stub extends android.os.Binder implements aero.panasonic.inflight.services.ifeservice.aidl.IFlightMapImageEventCallback
    {
        private static final java.lang.String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.IFlightMapImageEventCallback";

        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Binds this stub to DESCRIPTOR, so asInterface in the same process returns the stub
            // and skips parceling altogether.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an aero.panasonic.inflight.services.ifeservice.aidl.IFlightMapImageEventCallback interface,
         * generating a proxy if needed.
         */
        public static aero.panasonic.inflight.services.ifeservice.aidl.IFlightMapImageEventCallback asInterface(android.os.IBinder obj)
        {
            if ((obj == null))
            {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Because of the instanceof check, a binder attached under this descriptor with an
            // object of another type is wrapped in a Proxy instead of being cast.
            if (((iin != null) && (iin instanceof aero.panasonic.inflight.services.ifeservice.aidl.IFlightMapImageEventCallback)))
            {
                return ((aero.panasonic.inflight.services.ifeservice.aidl.IFlightMapImageEventCallback) iin);
            }
            return new aero.panasonic.inflight.services.ifeservice.aidl.IFlightMapImageEventCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder()
        {
            // Returns the stub itself, so writeStrongBinder sends this object; a receiving process
            // in another address space sees a remote binder and wraps it in a Proxy.
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onFlightMapImageAvailableResolutionUpdate:
                {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    // The single string is read straight after the token, matching the Proxy's one
                    // writeString; a null sent there comes back as null.
                    _arg0 = data.readString();
                    this.onFlightMapImageAvailableResolutionUpdate(_arg0);
                    return true;
                }
                case TRANSACTION_onActivateDone:
                {
                    // The three cases from here on read nothing after the token because their
                    // Proxy methods write nothing after it.
                    data.enforceInterface(DESCRIPTOR);
                    this.onActivateDone();
                    return true;
                }
                case TRANSACTION_onDeactivateDone:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.onDeactivateDone();
                    return true;
                }
                case TRANSACTION_onUnsuscribeDone:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.onUnsuscribeDone();
                    return true;
                }
            }
            // Codes that no case above handles go to Binder.onTransact, which returns false for
            // codes it does not know, so any code above 4 reaches none of the four methods.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements aero.panasonic.inflight.services.ifeservice.aidl.IFlightMapImageEventCallback
        {
            /**
             * The remote binder that every call is sent through; it is set once in the constructor
             * and never changed.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder()
            {
                // Returns the wrapped binder, not the Proxy, so passing this callback across
                // Binder again sends the underlying binder, and the other side can resolve it with
                // asInterface.
                return mRemote;
            }

            /**
             * Not declared in the interface; it only reports DESCRIPTOR for this Proxy.
             */
            public java.lang.String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override
            public void onFlightMapImageAvailableResolutionUpdate(java.lang.String data) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(data);
                    // FLAG_ONEWAY with a null reply parcel means the call is queued and transact
                    // returns without waiting for the client's handler to run.
                    mRemote.transact(Stub.TRANSACTION_onFlightMapImageAvailableResolutionUpdate, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    _data.recycle();
                }
            }

            @Override
            public void onActivateDone() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token goes out; onTransact chooses onActivateDone from the code
                    // TRANSACTION_onActivateDone alone.
                    mRemote.transact(Stub.TRANSACTION_onActivateDone, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    _data.recycle();
                }
            }

            @Override
            public void onDeactivateDone() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onDeactivateDone, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    _data.recycle();
                }
            }

            @Override
            public void onUnsuscribeDone() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onUnsuscribeDone, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    _data.recycle();
                }
            }
        }

        /**
         * Values: the resolution update is 1, onActivateDone 2, onDeactivateDone 3 and
         * onUnsuscribeDone 4, each being FIRST_CALL_TRANSACTION, which is 1, plus the method's
         * position.
         */
        static final int TRANSACTION_onFlightMapImageAvailableResolutionUpdate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onActivateDone = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onDeactivateDone = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onUnsuscribeDone = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    }

    /**
     * data is whatever string the sender passed, and it may be null.
     */
    public void onFlightMapImageAvailableResolutionUpdate(java.lang.String data) throws android.os.RemoteException;

    public void onActivateDone() throws android.os.RemoteException;

    public void onDeactivateDone() throws android.os.RemoteException;

    public void onUnsuscribeDone() throws android.os.RemoteException;
}
