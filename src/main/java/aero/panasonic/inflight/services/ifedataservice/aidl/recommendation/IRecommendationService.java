/*
 * Defines the binder contract for the recommendation service. A caller gets an
 * IRecommendationService from asInterface, which is either the local Stub itself or a Proxy that
 * turns each call into a Parcel transaction. The Proxy writes the interface token and arguments in
 * a fixed order, sends them with one of four transaction codes, and then reads an exception header
 * and the result. Stub.onTransact reads the same layout, calls the abstract method the service
 * implements, and writes the reply. Registering, sending and unregistering all key on the same int
 * refId, while isCompatible takes only a version.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.recommendation;

import aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.requestparcelable.RecommendationRequestParcelable;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Handed out by IfeDataService for InFlightServices.RECOMMENDATION_V1_SERVICE;
 * implemented by recommendation.RecommendationsService.
 */
public interface IRecommendationService extends IInterface {
    /**
     * This is the server side: a service subclasses Stub and implements the four methods, and the
     * Binder framework delivers calls from other processes to onTransact.
     */
    public static abstract class Stub extends Binder implements IRecommendationService {
        /**
         * This string is the token each Proxy writes first, which onTransact checks with
         * enforceInterface. It is also the key attachInterface registers under, so both sides must
         * use exactly this value.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.IRecommendationService";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // This registration is what lets queryLocalInterface in asInterface find the Stub when
            // caller and service share a process, so such calls skip parceling entirely.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IRecommendationService interface,
         * generating a proxy if needed.
         */
        public static IRecommendationService asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy, so callers must check the result
            // before calling through it.
            if ((obj == null)) {
                return null;
            }
            // This finds the Stub only when it lives in the same process; across processes it
            // returns null and the code falls through to a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IRecommendationService))) {
                return ((IRecommendationService) iin);
            }
            // Each call builds a new Proxy, which holds nothing but the binder.
            return new IRecommendationService.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case must read arguments in exactly the order the matching Proxy method writes
            // them, because a Parcel carries values without names.
            switch (code) {
                // The framework's descriptor query carries no token, so it is answered before any
                // enforceInterface check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_isCompatible: {
                    // This throws SecurityException if the Parcel does not start with this
                    // interface's token, which rejects data sent for another interface.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    boolean _result = this.isCompatible(_arg0);
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false; the Proxy treats
                    // any non-zero value as true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_registerRecommendationCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    IRecommendationCallback _arg1;
                    // The callback arrives as a raw binder and is wrapped so the service can call
                    // back into the registering process.
                    _arg1 = IRecommendationCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerRecommendationCallback(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendRecommendationRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    RecommendationRequestParcelable _arg1;
                    // A leading int flags whether a request object follows. For example,
                    // sendRecommendationRequest(7, null) puts token, 7, 0 into the Parcel, and
                    // this branch then passes null to the implementation.
                    if ((0 != data.readInt())) {
                        _arg1 = RecommendationRequestParcelable.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    String _result = this.sendRecommendationRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_unregisterRecommendationCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unregisterRecommendationCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled here go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * This is the client side for a service in another process. Every method obtains two
         * Parcels, writes the token and arguments, transacts, checks for a remote exception, reads
         * any result and recycles the Parcels.
         */
        private static class Proxy implements IRecommendationService {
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
            public boolean isCompatible(int appVersionCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(appVersionCode);
                    // Flags 0 makes this a two-way call, so the thread waits for the service's
                    // reply; a dead service surfaces here as a RemoteException.
                    mRemote.transact(Stub.TRANSACTION_isCompatible, _data, _reply, 0);
                    // This must come before the result is read, because writeNoException put the
                    // exception header first; it rethrows an exception the service reported.
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void registerRecommendationCallback(int refId, IRecommendationCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    // A null callback is sent as a null binder instead of failing here.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerRecommendationCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String sendRecommendationRequest(int refId, RecommendationRequestParcelable requestParcelable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    // This mirrors the marker read in onTransact: it writes 1 followed by the
                    // request's own fields, or 0 alone for null.
                    if ((requestParcelable != null)) {
                        _data.writeInt(1);
                        requestParcelable.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_sendRecommendationRequest, _data, _reply, 0);
                    _reply.readException();
                    // The result may be null, since writeString and readString carry a null
                    // String.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void unregisterRecommendationCallback(int refId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_unregisterRecommendationCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Each code is FIRST_CALL_TRANSACTION plus a fixed index, so isCompatible is 1 and
         * unregisterRecommendationCallback is 4. The number alone picks the method on the wire, so
         * Stub and Proxy must agree on it.
         */
        static final int TRANSACTION_isCompatible = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_registerRecommendationCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_sendRecommendationRequest = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_unregisterRecommendationCallback = (IBinder.FIRST_CALL_TRANSACTION + 3);
    }

    public boolean isCompatible(int appVersionCode) throws RemoteException;

    public void registerRecommendationCallback(int refId, IRecommendationCallback callback) throws RemoteException;

    public String sendRecommendationRequest(int refId, RecommendationRequestParcelable requestParcelable) throws RemoteException;

    public void unregisterRecommendationCallback(int refId) throws RemoteException;
}
