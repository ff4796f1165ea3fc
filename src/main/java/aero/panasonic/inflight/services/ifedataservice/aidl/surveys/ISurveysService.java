/*
 * Defines the binder contract for the surveys service, which has eleven calls: a compatibility
 * check, callback registration keyed by refId, and nine survey calls that each take an optional
 * Bundle or SurveyRequestParcelable followed by the refId. asInterface gives callers the local
 * Stub in the same process, or a Proxy otherwise. The Proxy writes the token, a presence marker,
 * the object and then the refId, and Stub.onTransact reads them back in that order before calling
 * the service's implementation. Most calls return a String, and getQuestions returns a
 * SurveyQuestionCollection or null. saveAnswers and registerSurveysCallback return nothing, but
 * they still wait for the reply so remote exceptions reach the caller.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.surveys;

import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyQuestionCollection;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.requestparcelable.SurveyRequestParcelable;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Handed out by IfeDataService for InFlightServices.SURVEYS_SERVICE; implemented by
 * surveys.SurveysService. Note the (Bundle, refId) argument order.
 */
public interface ISurveysService extends IInterface {
    /**
     * This is the server side: the surveys service subclasses Stub and implements the eleven
     * methods, and calls from other processes reach them through onTransact.
     */
    public static abstract class Stub extends Binder implements ISurveysService {
        /**
         * This string is the token every request starts with and the key for attachInterface;
         * Proxy and Stub share this one constant.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.surveys.ISurveysService";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Because of this registration, asInterface in the service's own process returns the
            // Stub itself, and calls become plain method calls with Bundles passed by reference
            // instead of copied through a Parcel.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ISurveysService interface,
         * generating a proxy if needed.
         */
        public static ISurveysService asInterface(IBinder obj) {
            // A null binder gives null rather than a Proxy, so callers must check the result
            // before use.
            if ((obj == null)) {
                return null;
            }
            // This finds the Stub only when it lives in this process; otherwise it returns null,
            // and a Proxy wraps the binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ISurveysService))) {
                return ((ISurveysService) iin);
            }
            return new ISurveysService.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case reads exactly what the matching Proxy method writes, in the same order.
            // Parcel values carry no names, so a swapped read would take the marker as the refId
            // or the reverse.
            switch (code) {
                // The framework's descriptor query carries no token, so it is answered without
                // enforceInterface.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_isCompatible: {
                    // This throws SecurityException for any Parcel whose first value is not this
                    // interface's token.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    boolean _result = this.isCompatible(_arg0);
                    reply.writeNoException();
                    // The boolean goes back as 1 or 0, and the Proxy maps any non-zero value to
                    // true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_registerSurveysCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    ISurveysCallback _arg1;
                    // The callback is a binder from the caller's process, wrapped so the service
                    // can call into it later.
                    _arg1 = ISurveysCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerSurveysCallback(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendSurveyRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0;
                    // A leading int says whether a Bundle follows. For example,
                    // sendSurveyRequest(null, 5) puts token, 0, 5 into the Parcel: this branch
                    // leaves the Bundle null, and the readInt below gets 5.
                    if ((0 != data.readInt())) {
                        _arg0 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    // refId is read only after the Bundle, because the Proxy writes it after the
                    // Bundle's contents.
                    _arg1 = data.readInt();
                    String _result = this.sendSurveyRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // This case has the same layout as sendSurveyRequest; only the code and the called
                // method differ.
                case TRANSACTION_sendSurveySummaryRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    String _result = this.sendSurveySummaryRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // This is the only call whose result is a parcelable rather than a String, so the
                // reply needs its own null marker.
                case TRANSACTION_getQuestions: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    SurveyQuestionCollection _result = this.getQuestions(_arg0, _arg1);
                    reply.writeNoException();
                    // A null collection is sent as a single 0; otherwise a 1 is followed by the
                    // collection's fields, which the Proxy reads back the same way.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel that the object is
                        // being written as a return value.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // isNextAvailable, isPreviousAvailable, getNext and getPrevious share one shape:
                // an optional Bundle, then refId, with a String returned.
                case TRANSACTION_isNextAvailable: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    String _result = this.isNextAvailable(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_isPreviousAvailable: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    String _result = this.isPreviousAvailable(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getNext: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    String _result = this.getNext(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getPrevious: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    String _result = this.getPrevious(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // This reads a SurveyRequestParcelable rather than a Bundle, but uses the same 0/1
                // marker with the refId after it.
                case TRANSACTION_saveAnswers: {
                    data.enforceInterface(DESCRIPTOR);
                    SurveyRequestParcelable _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = SurveyRequestParcelable.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    this.saveAnswers(_arg0, _arg1);
                    // The reply for this void call holds only the exception header, which still
                    // lets the Proxy's readException rethrow a failure.
                    reply.writeNoException();
                    return true;
                }
                // submitSurvey uses the same Bundle-then-refId layout and String reply as the
                // other survey calls.
                case TRANSACTION_submitSurvey: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    String _result = this.submitSurvey(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            // Codes not listed here go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * This is the client side for a service in another process. Each method obtains two
         * Parcels, writes the token and arguments, transacts, checks for a remote exception, reads
         * any result and recycles the Parcels; it holds no state besides the remote binder.
         */
        private static class Proxy implements ISurveysService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * This returns the same DESCRIPTOR string the Stub writes back for
             * INTERFACE_TRANSACTION.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean isCompatible(int clientVersion) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    // The token must come first, because enforceInterface in onTransact reads it
                    // before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(clientVersion);
                    // Flags 0 makes the call wait for the service's reply; a dead service process
                    // surfaces here as a RemoteException.
                    mRemote.transact(Stub.TRANSACTION_isCompatible, _data, _reply, 0);
                    // This must come before readInt, because writeNoException put the exception
                    // header ahead of the result; it rethrows an exception the service wrote
                    // there.
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    // Recycling in finally returns both Parcels to the pool even when transact or
                    // readException throws, and neither may be touched afterwards.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void registerSurveysCallback(int refId, ISurveysCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    // A null callback is sent as a null binder instead of failing here.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerSurveysCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String sendSurveyRequest(Bundle surveyListInfo, int refId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // This uses the same marker scheme as onTransact: 1 followed by the Bundle's
                    // contents, or 0 alone for null.
                    if ((surveyListInfo != null)) {
                        _data.writeInt(1);
                        surveyListInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // refId goes after the Bundle to match the read order in onTransact.
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_sendSurveyRequest, _data, _reply, 0);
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
            public String sendSurveySummaryRequest(Bundle surveySummaryListInfo, int refId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((surveySummaryListInfo != null)) {
                        _data.writeInt(1);
                        surveySummaryListInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_sendSurveySummaryRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public SurveyQuestionCollection getQuestions(Bundle data, int refId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                SurveyQuestionCollection _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((data != null)) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_getQuestions, _data, _reply, 0);
                    _reply.readException();
                    // A 0 means the service returned null; a 1 means the collection's fields
                    // follow and are rebuilt through its CREATOR.
                    if ((0 != _reply.readInt())) {
                        _result = SurveyQuestionCollection.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String isNextAvailable(Bundle data, int refId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((data != null)) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_isNextAvailable, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String isPreviousAvailable(Bundle data, int refId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((data != null)) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_isPreviousAvailable, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getNext(Bundle data, int refId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((data != null)) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_getNext, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getPrevious(Bundle data, int refId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((data != null)) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_getPrevious, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void saveAnswers(SurveyRequestParcelable requestParcelable, int refId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // This uses the same marker scheme, with a SurveyRequestParcelable in place of
                    // a Bundle.
                    if ((requestParcelable != null)) {
                        _data.writeInt(1);
                        requestParcelable.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // refId again follows the object, matching the read order in onTransact.
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_saveAnswers, _data, _reply, 0);
                    // There is no result to read, but this still rethrows an exception the service
                    // reported.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String submitSurvey(Bundle data, int refId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((data != null)) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_submitSurvey, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Codes are FIRST_CALL_TRANSACTION plus an index, so isCompatible is 1, getQuestions is 5
         * and submitSurvey is 11. The number alone selects the method on the wire, so Stub and
         * Proxy must share these values, and an added method needs an unused index.
         */
        static final int TRANSACTION_isCompatible = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_registerSurveysCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_sendSurveyRequest = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_sendSurveySummaryRequest = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getQuestions = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_isNextAvailable = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_isPreviousAvailable = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getNext = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_getPrevious = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_saveAnswers = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_submitSurvey = (IBinder.FIRST_CALL_TRANSACTION + 10);
    }

    /**
     * This is the only survey-side call without a refId.
     */
    public boolean isCompatible(int clientVersion) throws RemoteException;

    public void registerSurveysCallback(int refId, ISurveysCallback callback) throws RemoteException;

    /**
     * This is the first of nine methods whose object argument comes before refId.
     */
    public String sendSurveyRequest(Bundle surveyListInfo, int refId) throws RemoteException;

    public String sendSurveySummaryRequest(Bundle surveySummaryListInfo, int refId) throws RemoteException;

    /**
     * A null return reaches the caller as null through the 0 marker rather than as an empty
     * collection.
     */
    public SurveyQuestionCollection getQuestions(Bundle data, int refId) throws RemoteException;

    public String isNextAvailable(Bundle data, int refId) throws RemoteException;

    public String isPreviousAvailable(Bundle data, int refId) throws RemoteException;

    public String getNext(Bundle data, int refId) throws RemoteException;

    public String getPrevious(Bundle data, int refId) throws RemoteException;

    /**
     * This is the only survey call taking a SurveyRequestParcelable, and the only one with neither
     * a result nor a callback argument.
     */
    public void saveAnswers(SurveyRequestParcelable requestParcelable, int refId) throws RemoteException;

    public String submitSurvey(Bundle data, int refId) throws RemoteException;
}
