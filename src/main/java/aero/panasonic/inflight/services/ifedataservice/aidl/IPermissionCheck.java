/*
 * Asks another process, over Binder, whether an airline identifier may use a named service, and
 * waits for a boolean answer. The receiving process extends Stub and implements checkPermission;
 * onTransact reads the two strings, calls it and writes the answer into the reply Parcel. Callers
 * get an instance from asInterface, which returns the local implementation in the same process and
 * a Proxy otherwise. Unlike the callback interfaces in this package, the proxy call is two-way and
 * blocks until the reply arrives.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for permission checks.
 */

public interface IPermissionCheck extends IInterface {

    boolean checkPermission(String airlineId, String service) throws RemoteException;
    /**
     * Binder stub that dispatches incoming calls to checkPermission.
     */
    public static abstract class Stub extends Binder implements IPermissionCheck{
        /**
         * Written as the interface token by Proxy and checked by enforceInterface, so both sides
         * must use the same string.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.IPermissionCheck";
        /**
         * The only method code; Proxy and onTransact must use the same value.
         */
        static final int TRANSACTION_checkPermission = (IBinder.FIRST_CALL_TRANSACTION);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in gives null out; an in-process implementation is returned directly, and any other
         * binder is wrapped in Proxy.
         */
        public static IPermissionCheck asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
            if ((iface != null) && (iface instanceof IPermissionCheck)) {
                return (IPermissionCheck) iface;
            }
            return new IPermissionCheck.Stub.Proxy(binder);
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
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_checkPermission: {
                    // Refuses a Parcel without this interface's token before reading the two
                    // strings.
                    data.enforceInterface(DESCRIPTOR);
                    String airlineId = data.readString();
                    String service = data.readString();
                    final boolean _result = this.checkPermission(airlineId,service);
                    // The no-exception header comes first because the proxy's readException
                    // expects it before the result; true is sent as 1 and false as 0.
                    reply.writeNoException();
                    reply.writeInt(_result?1:0);
                    return true;
                }
            }
            // Other codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flag);
        }

        private static class Proxy implements IPermissionCheck {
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


            /**
             * Sends the permission check to the remote side and returns its answer.
             */
            @Override
            public boolean checkPermission(String airlineId,String service) throws RemoteException{
                Parcel data = Parcel.obtain();
                // Both Parcels are pooled and recycled in finally, even when transact or
                // readException throws.
                Parcel reply = Parcel.obtain();
                boolean result;
                try{
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(airlineId);
                    data.writeString(service);
                    // Flags of 0 make this a blocking call that waits for onTransact to fill
                    // reply.
                    this.mRemote.transact(Stub.TRANSACTION_checkPermission, data, reply, 0);
                    // Rethrows an exception recorded in the reply by the remote side; otherwise
                    // the next int is the answer, with any nonzero value read as true.
                    reply.readException();
                    result = 0 != reply.readInt();
                }finally{
                    reply.recycle();
                    data.recycle();
                }

                return result;

            }
        }
    }
}
