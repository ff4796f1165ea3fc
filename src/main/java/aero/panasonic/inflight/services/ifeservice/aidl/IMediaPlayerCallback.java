/*
 * Sends two argument-free one-way signals between processes over Binder. The sender gets an
 * instance through Stub.asInterface. For a remote receiver it is a Proxy that writes only the
 * interface token and sends it under the code for the method called. Stub.onTransact on the
 * receiving end checks the token and calls the matching abstract method. Because both calls go one
 * way on the same binder, they are delivered in the order sent, but the sender never learns
 * whether either was handled.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

public interface IMediaPlayerCallback extends android.os.IInterface
{
    public static abstract class Stub extends android.os.Binder implements aero.panasonic.inflight.services.ifeservice.aidl.IMediaPlayerCallback
    {
        /**
         * Acts as the token checked on each incoming call and as the key for finding a local Stub;
         * both peers need the same value.
         */
        private static final java.lang.String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.IMediaPlayerCallback";

        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Registering under the descriptor lets asInterface in this process return the Stub
            // instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an aero.panasonic.inflight.services.ifeservice.aidl.IMediaPlayerCallback interface,
         * generating a proxy if needed.
         */
        public static aero.panasonic.inflight.services.ifeservice.aidl.IMediaPlayerCallback asInterface(android.os.IBinder obj)
        {
            // A null binder gives null, not a Proxy.
            if ((obj == null))
            {
                return null;
            }
            // When the receiver shares the process, the Stub is returned and the methods run
            // synchronously on the caller's thread. Any exception they throw then reaches the
            // caller, unlike a remote one-way call.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof aero.panasonic.inflight.services.ifeservice.aidl.IMediaPlayerCallback)))
            {
                return ((aero.panasonic.inflight.services.ifeservice.aidl.IMediaPlayerCallback) iin);
            }
            return new aero.panasonic.inflight.services.ifeservice.aidl.IMediaPlayerCallback.Stub.Proxy(obj);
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
                    // Writes the descriptor so the framework can learn which interface this binder
                    // implements.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_deactivatePlayer:
                {
                    // The token is the only data in the parcel; once it passes, the method is
                    // called with no arguments.
                    data.enforceInterface(DESCRIPTOR);
                    this.deactivatePlayer();
                    return true;
                }
                case TRANSACTION_activatePlayerDone:
                {
                    // Same shape as the case above: token check, then dispatch; a mismatch throws
                    // before the call.
                    data.enforceInterface(DESCRIPTOR);
                    this.activatePlayerDone();
                    return true;
                }
            }
            // Codes other than these two go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements aero.panasonic.inflight.services.ifeservice.aidl.IMediaPlayerCallback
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
            public void deactivatePlayer() throws android.os.RemoteException
            {
                // The pooled Parcel is returned in finally even when transact throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // One-way: transact returns without waiting and no reply is passed, so nothing
                    // the receiver does can be reported back.
                    mRemote.transact(Stub.TRANSACTION_deactivatePlayer, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    _data.recycle();
                }
            }

            @Override
            public void activatePlayerDone() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Uses code 2 where deactivatePlayer uses 1; swapping the constants would make
                    // each call trigger the other method.
                    mRemote.transact(Stub.TRANSACTION_activatePlayerDone, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    _data.recycle();
                }
            }
        }

        /**
         * Numbered by position from FIRST_CALL_TRANSACTION, giving 1 and 2; changing the order
         * breaks any peer using the old numbers.
         */
        static final int TRANSACTION_deactivatePlayer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_activatePlayerDone = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    /**
     * Runs on a Binder pool thread for remote senders, or on the sender's own thread when the Stub
     * is local.
     */
    public void deactivatePlayer() throws android.os.RemoteException;

    public void activatePlayerDone() throws android.os.RemoteException;
}
