/*
 * Sends two one-way int notices from one process to another over Binder, one for each method. The
 * sender wraps the receiver's IBinder with Stub.asInterface. Remotely, a Proxy parcels the token
 * and the single int and sends them under that method's code without waiting for a reply.
 * Stub.onTransact on the receiving side checks the token, reads the int and calls the matching
 * abstract method. Because both notices travel one way on one binder, they arrive in the order
 * they were sent.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

public interface IPesEventCallback extends android.os.IInterface
{
    public static abstract class Stub extends android.os.Binder implements aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback
    {
        /**
         * Both the Proxy and onTransact use this value, one to write the token and the other to
         * check it, so the two sides must match.
         */
        private static final java.lang.String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback";

        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Registering under the descriptor lets a same-process asInterface call return this
            // Stub.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback interface,
         * generating a proxy if needed.
         */
        public static aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback asInterface(android.os.IBinder obj)
        {
            // A null binder returns null.
            if ((obj == null))
            {
                return null;
            }
            // A same-process Stub is returned directly, so the int is passed without parceling and
            // the handler runs on the caller's thread.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback)))
            {
                return ((aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback) iin);
            }
            return new aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback.Stub.Proxy(obj);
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
                case INTERFACE_TRANSACTION:
                {
                    // Gives the framework the descriptor when it asks which interface this is.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onPesReadingLightChanged:
                {
                    // Throws on a foreign token before the int is read.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    // For onPesReadingLightChanged(1), the Proxy sends code 1, the token and 1,
                    // and this read returns 1 unchanged; the value is not checked here.
                    _arg0 = data.readInt();
                    this.onPesReadingLightChanged(_arg0);
                    return true;
                }
                case TRANSACTION_onPesAttendantCallChanged:
                {
                    // The same pattern under code 2: token check, one int, dispatch.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.onPesAttendantCallChanged(_arg0);
                    return true;
                }
            }
            // Codes other than these go to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback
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
            public void onPesReadingLightChanged(int readingLight) throws android.os.RemoteException
            {
                // The pooled Parcel is recycled in finally, whatever transact does.
                android.os.Parcel _data = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(readingLight);
                    // Code 1 selects the reading-light case in onTransact; sending the other
                    // constant would call the attendant-call method instead.
                    mRemote.transact(Stub.TRANSACTION_onPesReadingLightChanged, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    _data.recycle();
                }
            }

            @Override
            public void onPesAttendantCallChanged(int attendantCall) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(attendantCall);
                    // FLAG_ONEWAY returns at once with no reply parcel, so the receiver's result
                    // is not seen; a RemoteException can still come if the remote process is gone.
                    mRemote.transact(Stub.TRANSACTION_onPesAttendantCallChanged, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    _data.recycle();
                }
            }
        }

        /**
         * Codes 1 and 2, counted from FIRST_CALL_TRANSACTION, must match on both peers; reordering
         * them swaps which method runs.
         */
        static final int TRANSACTION_onPesReadingLightChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onPesAttendantCallChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    /**
     * Runs on a Binder pool thread when the sender is remote, or on the caller's thread when the
     * Stub is local.
     */
    public void onPesReadingLightChanged(int readingLight) throws android.os.RemoteException;

    public void onPesAttendantCallChanged(int attendantCall) throws android.os.RemoteException;
}
