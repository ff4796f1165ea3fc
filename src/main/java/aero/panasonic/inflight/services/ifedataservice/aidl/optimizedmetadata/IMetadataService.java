/*
 * Defines a Binder IPC contract through which a client checks compatibility, registers an
 * IMetadataCallback, sends MetadataRequestParcelable requests, and later unregisters. The Proxy
 * and Stub are built the same way as in the cart contract: both share a descriptor token and
 * transaction codes, and argument write and read orders must match. Registration and
 * unregistration are tied only by the wsRequestCode int, which is the sole argument
 * unregisterMetadataCallback carries. The two boolean forceGroundMode arguments travel as ints, 1
 * or 0.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.optimizedmetadata;

import aero.panasonic.inflight.services.ifedataservice.aidl.IMetadataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Handed out by IfeDataService for InFlightServices.METADATA_V1_SERVICE; implemented by
 * optimizedmetadata.MetadataService.
 */
public interface IMetadataService extends IInterface {
    /**
     * Service-side dispatcher: onTransact unpacks each of the four calls and forwards it to the
     * subclass implementation.
     */
    public static abstract class Stub extends Binder implements IMetadataService {
        /**
         * Must equal the token every Proxy writes, or enforceInterface rejects the call with
         * SecurityException.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.optimizedmetadata.IMetadataService";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IMetadataService interface,
         * generating a proxy if needed.
         */
        public static IMetadataService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null result means the binder is local and attached under DESCRIPTOR, so the
            // object is used directly without parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IMetadataService))) {
                return ((IMetadataService) iin);
            }
            return new IMetadataService.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // Same wire layout as the cart isCompatible (int, int, string), although the
                // values here are named wsRequestCode, apiVersion, appPackage.
                case TRANSACTION_isCompatible: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    String _arg2;
                    _arg2 = data.readString();
                    boolean _result = this.isCompatible(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_registerMetadataCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    IMetadataCallback _arg0;
                    // Here the callback binder comes first, ahead of wsRequestCode, matching the
                    // order the Proxy writes; a null binder becomes a null callback.
                    _arg0 = IMetadataCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1;
                    _arg1 = data.readInt();
                    boolean _arg2;
                    // Any non-zero int reads as true, so the Proxy's 1 or 0 maps back to
                    // forceGroundMode.
                    _arg2 = (0 != data.readInt());
                    this.registerMetadataCallback(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendMetadataRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    MetadataRequestParcelable _arg0;
                    // MetadataRequestParcelable.CREATOR must consume exactly the bytes its
                    // writeToParcel produced, because wsRequestCode and the flag are read right
                    // after it from the same parcel.
                    if ((0 != data.readInt())) {
                        _arg0 = MetadataRequestParcelable.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    boolean _arg2;
                    _arg2 = (0 != data.readInt());
                    String _result = this.sendMetadataRequest(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_unregisterMetadataCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    // The only input is wsRequestCode, so the implementation must find the
                    // registration by that value alone.
                    this.unregisterMetadataCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unlisted codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side marshaller used when the metadata service runs in another process.
         */
        private static class Proxy implements IMetadataService {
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
            public boolean isCompatible(int wsRequestCode, int apiVersion, String appPackage) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(wsRequestCode);
                    _data.writeInt(apiVersion);
                    _data.writeString(appPackage);
                    mRemote.transact(Stub.TRANSACTION_isCompatible, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    // Recycled in finally so the pooled parcels are returned even if transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void registerMetadataCallback(IMetadataCallback callback, int wsRequestCode, boolean forceGroundMode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Null is sent as a null binder, which the Stub passes through as a null
                    // callback.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    _data.writeInt(wsRequestCode);
                    _data.writeInt(((forceGroundMode) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_registerMetadataCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String sendMetadataRequest(MetadataRequestParcelable requestParcelable, int wsRequestCode, boolean forceGroundMode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Presence flag first: 1 followed by the request's own fields, or 0 alone for
                    // null.
                    if ((requestParcelable != null)) {
                        _data.writeInt(1);
                        requestParcelable.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(wsRequestCode);
                    // Written after the request body, so the Stub reaches these two ints only
                    // after CREATOR has read the whole request.
                    _data.writeInt(((forceGroundMode) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_sendMetadataRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void unregisterMetadataCallback(int wsRequestCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(wsRequestCode);
                    mRemote.transact(Stub.TRANSACTION_unregisterMetadataCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Offsets from FIRST_CALL_TRANSACTION (1), so sendMetadataRequest is code 3; both
         * processes must use the same order.
         */
        static final int TRANSACTION_isCompatible = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_registerMetadataCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_sendMetadataRequest = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_unregisterMetadataCallback = (IBinder.FIRST_CALL_TRANSACTION + 3);
    }

    public boolean isCompatible(int wsRequestCode, int apiVersion, String appPackage) throws RemoteException;

    public void registerMetadataCallback(IMetadataCallback callback, int wsRequestCode, boolean forceGroundMode) throws RemoteException;

    public String sendMetadataRequest(MetadataRequestParcelable requestParcelable, int wsRequestCode, boolean forceGroundMode) throws RemoteException;

    public void unregisterMetadataCallback(int wsRequestCode) throws RemoteException;
}
