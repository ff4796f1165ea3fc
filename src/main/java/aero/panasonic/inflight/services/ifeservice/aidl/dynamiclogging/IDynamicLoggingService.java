/*
 * Defines a Binder interface with one call, getLogLevel, which returns an int. Stub is the service
 * side: onTransact checks the descriptor token and answers TRANSACTION_getLogLevel with a
 * no-exception marker followed by the int. asInterface hands back the object itself when the
 * binder lives in the same process, and otherwise wraps it in Proxy. Proxy writes the token,
 * transacts, rethrows any remote exception through readException, then reads the int. Stub and
 * Proxy must agree on the transaction code and on the order in which values are written and read.
 */
package aero.panasonic.inflight.services.ifeservice.aidl.dynamiclogging;

/**
 * Handed out by IIfeServiceApi.requestService for InFlightServices.INTERNAL.
 * getLogLevel returns the ordinal of Log.LOG_LEVEL in the IfeService process.
 */
public interface IDynamicLoggingService extends android.os.IInterface
{
    public static abstract class Stub extends android.os.Binder implements aero.panasonic.inflight.services.ifeservice.aidl.dynamiclogging.IDynamicLoggingService
    {
        /**
         * Token that Proxy writes first and Stub checks with enforceInterface; a mismatch there
         * throws SecurityException instead of running the call.
         */
        private static final java.lang.String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.dynamiclogging.IDynamicLoggingService";

        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an aero.panasonic.inflight.services.ifeservice.aidl.dynamiclogging.IDynamicLoggingService interface,
         * generating a proxy if needed.
         */
        public static aero.panasonic.inflight.services.ifeservice.aidl.dynamiclogging.IDynamicLoggingService asInterface(android.os.IBinder obj)
        {
            if ((obj == null))
            {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // When the binder is local, the object itself is returned, so calls skip parceling
            // entirely.
            if (((iin != null) && (iin instanceof aero.panasonic.inflight.services.ifeservice.aidl.dynamiclogging.IDynamicLoggingService)))
            {
                return ((aero.panasonic.inflight.services.ifeservice.aidl.dynamiclogging.IDynamicLoggingService) iin);
            }
            return new aero.panasonic.inflight.services.ifeservice.aidl.dynamiclogging.IDynamicLoggingService.Stub.Proxy(obj);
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
                // Answers the interface query with the descriptor, which is what a client learns
                // when it asks a remote binder for its interface name.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getLogLevel:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getLogLevel();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
            }
            // Codes this interface does not define go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements aero.panasonic.inflight.services.ifeservice.aidl.dynamiclogging.IDynamicLoggingService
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
            public int getLogLevel() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a two-way call, so it blocks until Stub has written the
                    // reply.
                    mRemote.transact(Stub.TRANSACTION_getLogLevel, _data, _reply, 0);
                    // Must come before readInt because Stub writes the no-exception marker before
                    // the value; reading in the other order would misparse the reply.
                    _reply.readException();
                    _result = _reply.readInt();
                }
                finally
                {
                    // Runs in finally so both pooled parcels go back even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * The single call code, at offset 0; Stub's switch and Proxy's transact must use this same
         * number.
         */
        static final int TRANSACTION_getLogLevel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public int getLogLevel() throws android.os.RemoteException;
}
