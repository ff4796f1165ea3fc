package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Interface for querying flight map images.
 */
public interface IFlightMapImageApi extends IInterface {
    /**
     * Registers the {@link IFlightMapImageCallback} with a valid request Id.
     *
     * @param callback {@link IFlightMapImageCallback} Callback interface to get response from the Data Service.
     * @param requestId Identifier of the request passed back to the client {@link IFlightMapImageCallback}.
     * @throws RemoteException Throws an exception if the call fails, due to remote method being busy or dead.
     */
    public void register(IFlightMapImageCallback callback, int requestId) throws RemoteException;

    /**
     * Requests for a list of resolutions available for the MapImages requested.
     *
     * @param requestId Identifier of the request passed back to the client {@link IFlightMapImageCallback}.
     * @throws RemoteException Throws an exception if the call fails, due to remote method being busy or dead.
     */
    public void getAvailableFlightMapImageResolutions(int requestId) throws RemoteException;

    /**
     * Downloads the resource of a specific image mapped.
     *
     * @param requestId   Identifier of the request passed back to the client {@link IFlightMapImageCallback}.
     * @param mapImageUrl Bundle containing the url of the resource.
     * @throws RemoteException Throws an exception if the call fails, due to remote method being busy or dead.
     */
    public void downloadFlightMapImage(int requestId, Bundle mapImageUrl) throws RemoteException;

    /**
     * Unregister the callback with the given Id.
     *
     * @param requestId Identifier of the request passed back to the client {@link IFlightMapImageCallback}.
     * @throws RemoteException Throws an exception if the call fails, due to remote method being busy or dead.
     */
    public void unregister(int requestId) throws RemoteException;

    /**
     * Returns the version number of the service.
     */
    public String getServiceVersion() throws RemoteException;

    /**
     * Binder stub that dispatches incoming transactions to the interface methods.
     */
    public static abstract class Stub extends Binder implements IFlightMapImageApi {
        // Identifier of this service
        private static final String DESCRIPTOR =
                "aero.panasonic.inflight.services.ifedataservice.aidl.IFlightMapImageApi";

        // Transaction codes for the IPC methods
        static final int TRANSACTION_register = 1;
        /**
         * These codes are the wire contract with the other process. The Proxy sends them by name,
         * and both sides must agree on each value.
         */
        static final int TRANSACTION_getAvailableFlightMapImageResolutions = 2;
        static final int TRANSACTION_downloadFlightMapImage = 3;
        static final int TRANSACTION_unregister = 4;
        static final int TRANSACTION_getServiceVersion = 5;

        /**
         * Makes this object findable by queryLocalInterface, so in-process callers bypass
         * parcelling.
         */
        public Stub() {
            attachInterface(this,
                    "aero.panasonic.inflight.services.ifedataservice.aidl.IFlightMapImageApi");
        }

        /**
         * Cast an IBinder object into an IFlightMapImageApi: the local object if the
         * binder is local, otherwise a proxy object implementing the
         * IFlightMapImageApi interface
         *
         * @param obj The binder to wrap
         * @return the interface, or null if obj is null
         */
        public static IFlightMapImageApi asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface iin = obj.queryLocalInterface(
                    "aero.panasonic.inflight.services.ifedataservice.aidl.IFlightMapImageApi");
            // The instanceof check prevents casting a different interface that happens to use the
            // same descriptor.
            if ((iin != null) && ((iin instanceof IFlightMapImageApi)))
                return (IFlightMapImageApi) iin;
            return new Proxy(obj);
        }

        /**
         * @return this binder.
         */
        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Replies with the descriptor when the framework asks which interface this binder
                // implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_register: {
                    data.enforceInterface(
                            "aero.panasonic.inflight.services.ifedataservice.aidl.IFlightMapImageApi");
                    IFlightMapImageCallback _arg0;
                    // A client that sent no callback arrives as a null binder, and asInterface
                    // then passes null to register.
                    _arg0 = IFlightMapImageCallback.Stub.asInterface(data.readStrongBinder());
                    // The binder is read before the int, matching the order the proxy wrote them.
                    register(_arg0, data.readInt());
                    // The proxy's readException expects this header. Without it, the client cannot
                    // parse the reply.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAvailableFlightMapImageResolutions:
                    data.enforceInterface(
                            "aero.panasonic.inflight.services.ifedataservice.aidl.IFlightMapImageApi");
                    getAvailableFlightMapImageResolutions(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_downloadFlightMapImage: {
                    data.enforceInterface(
                            "aero.panasonic.inflight.services.ifedataservice.aidl.IFlightMapImageApi");
                    int _arg0;
                    Bundle _arg1;
                    _arg0 = data.readInt();
                    // Null marker. 0 means no Bundle follows and the implementation receives null.
                    if (0 != data.readInt())
                        _arg1 = (Bundle) Bundle.CREATOR.createFromParcel(data);
                    else _arg1 = null;
                    downloadFlightMapImage(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregister:
                    data.enforceInterface(
                            "aero.panasonic.inflight.services.ifedataservice.aidl.IFlightMapImageApi");
                    unregister(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getServiceVersion:
                    data.enforceInterface(
                            "aero.panasonic.inflight.services.ifedataservice.aidl.IFlightMapImageApi");
                    String version = getServiceVersion();
                    // The no-exception header must precede the return value, because the proxy
                    // reads them in that order.
                    reply.writeNoException();
                    reply.writeString(version);
                    return true;
            }
            // Unknown codes are left to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side. Unlike the callbacks, these calls use flag 0, so each transact blocks until
         * the service replies.
         */
        private static class Proxy implements IFlightMapImageApi {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "aero.panasonic.inflight.services.ifedataservice.aidl.IFlightMapImageApi";
            }

            public void register(IFlightMapImageCallback callback, int requestID)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(
                            "aero.panasonic.inflight.services.ifedataservice.aidl.IFlightMapImageApi");
                    // A null callback is sent as a null binder rather than being rejected here.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeInt(requestID);
                    // Blocks until the service finishes. readException then rethrows any exception
                    // the service reported.
                    mRemote.transact(TRANSACTION_register, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels are recycled in finally so they return to the pool even if
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void getAvailableFlightMapImageResolutions(int requestID)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(
                            "aero.panasonic.inflight.services.ifedataservice.aidl.IFlightMapImageApi");
                    _data.writeInt(requestID);
                    mRemote.transact(TRANSACTION_getAvailableFlightMapImageResolutions,
                            _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void downloadFlightMapImage(int requestID, Bundle mapImageUrls)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(
                            "aero.panasonic.inflight.services.ifedataservice.aidl.IFlightMapImageApi");
                    _data.writeInt(requestID);
                    // Writes 1 then the Bundle, or 0 alone for null. onTransact reads the same
                    // marker.
                    if (mapImageUrls != null) {
                        _data.writeInt(1);
                        mapImageUrls.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_downloadFlightMapImage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void unregister(int requestID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(
                            "aero.panasonic.inflight.services.ifedataservice.aidl.IFlightMapImageApi");
                    _data.writeInt(requestID);
                    mRemote.transact(TRANSACTION_unregister, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getServiceVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(
                            "aero.panasonic.inflight.services.ifedataservice.aidl.IFlightMapImageApi");
                    mRemote.transact(TRANSACTION_getServiceVersion, _data, _reply, 0);
                    _reply.readException();

                    // Read only after readException, since the exception header comes before the
                    // string.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
