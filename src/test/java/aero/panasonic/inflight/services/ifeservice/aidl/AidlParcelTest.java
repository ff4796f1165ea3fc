/*
 * Checks that three AIDL interfaces carry their arguments and results through a real Parcel. Each
 * hand-written Stub is wrapped by remote() in a plain Binder, so asInterface returns a Proxy that
 * marshals every call. The wrapper's onTransact hands the parcel back to the stub, which
 * unmarshals it and runs the anonymous implementation. That implementation records what arrived in
 * a captured list or array for the assertions. The tests cover a list of parcelable subclasses, an
 * int, boolean and String replies, a callback binder passed as an argument, and a Bundle.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

import aero.panasonic.inflight.services.ifedataservice.aidl.IMetadataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.optimizedmetadata.IMetadataService;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.ISurveysCallback;
import aero.panasonic.inflight.services.ifeservice.FlightDataPAEventDetail;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Calls go through Stub.asInterface on a binder that is not the stub itself, so they take the
 * Proxy, cross a real Parcel and come out of the Stub's onTransact.
 */
@RunWith(RobolectricTestRunner.class)
public class AidlParcelTest {

    /** A binder with no local interface that hands every transaction to the stub. */
    private static IBinder remote(final Binder stub) {
        // The anonymous Binder never calls attachInterface, so queryLocalInterface finds nothing
        // and asInterface must build a Proxy; passing the stub itself would make asInterface
        // return the stub and no Parcel would be written.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Going through the stub's public transact keeps its own dispatch by transaction
                // code, and the boolean it returns tells the caller whether the code was
                // recognised.
                return stub.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void systemEventCallbackCarriesEventDetailList() throws RemoteException {
        // Anonymous classes can only capture effectively final locals, so a list and a one-element
        // array serve as mutable holders the callbacks write into.
        final List<EventDetail> received = new ArrayList<>();
        // -1 marks that onPaStatusChanged has not run yet.
        final int[] paStatus = {-1};
        ISystemEventCallback.Stub stub = new ISystemEventCallback.Stub() {
            @Override
            public void onSystemEvent(List<EventDetail> eventData) {
                received.addAll(eventData);
            }

            @Override
            public void onSubscribeDone() {
            }

            @Override
            public void onUnsubscribeDone() {
            }

            @Override
            public void onPaStatusChanged(int zonalPaStatus) {
                paStatus[0] = zonalPaStatus;
            }

            @Override
            public void onDecompressionStatusChanged(boolean state) {
            }
        };

        ISystemEventCallback proxy = ISystemEventCallback.Stub.asInterface(remote(stub));
        // If asInterface had returned the stub, every later call would be a plain method call and
        // the test would prove nothing about parceling.
        assertNotSame(stub, proxy);
        EventDetail sent = FlightDataPAEventDetail.getFlightDataPAEventDetail(FlightDataPAEventDetail.STATE_AUDIO);
        // A singleton list of one event detail is written by the Proxy and rebuilt on the stub
        // side.
        proxy.onSystemEvent(Collections.singletonList(sent));
        proxy.onPaStatusChanged(FlightDataPAEventDetail.STATE_VIDEO);

        assertEquals(1, received.size());
        // The received element is expected to be a different object, so it was rebuilt from the
        // parcel and not handed over by reference.
        assertNotSame(sent, received.get(0));
        assertEquals(SystemV1Events.PA, received.get(0).myEventId);
        // The cast requires unmarshalling to recreate the FlightDataPAEventDetail subclass, not
        // just a bare EventDetail; otherwise this throws ClassCastException.
        assertEquals(FlightDataPAEventDetail.STATE_AUDIO, ((FlightDataPAEventDetail) received.get(0)).getState());
        assertEquals(FlightDataPAEventDetail.STATE_VIDEO, paStatus[0]);
    }

    @Test
    public void metadataServiceReturnsValuesAndPassesCallback() throws RemoteException {
        final IMetadataCallback[] registered = new IMetadataCallback[1];
        IMetadataService.Stub stub = new IMetadataService.Stub() {
            @Override
            public boolean isCompatible(int wsRequestCode, int apiVersion, String appPackage) {
                // True only for version 3 with package "app", so the two checks below expect true
                // and then false.
                return apiVersion == 3 && "app".equals(appPackage);
            }

            @Override
            public void registerMetadataCallback(IMetadataCallback callback, int wsRequestCode, boolean forceGroundMode) {
                registered[0] = callback;
            }

            @Override
            public String sendMetadataRequest(MetadataRequestParcelable requestParcelable, int wsRequestCode,
                    boolean forceGroundMode) {
                // Packing all three arguments into the reply lets one assertion check that the
                // request type, the code and the flag all crossed.
                return requestParcelable.getRequestType() + "/" + wsRequestCode + "/" + forceGroundMode;
            }

            @Override
            public void unregisterMetadataCallback(int wsRequestCode) {
            }
        };
        IMetadataCallback callback = new IMetadataCallback.Stub() {
            @Override
            public void onMetadataSuccess(String requestId, Bundle response) {
            }

            @Override
            public void onMetadataError(String requestId, int errorCode, String errorMessage) {
            }
        };

        IMetadataService proxy = IMetadataService.Stub.asInterface(remote(stub));
        assertNotSame(stub, proxy);
        assertTrue(proxy.isCompatible(1, 3, "app"));
        assertFalse(proxy.isCompatible(1, 2, "app"));
        // Traced: the parcelable is built from the type's id, and getRequestType on the far side
        // must give back a value printing as REQUEST_MEDIA_METADATA, then "/" + 7 + "/" + true.
        assertEquals("REQUEST_MEDIA_METADATA/7/true", proxy.sendMetadataRequest(
                new MetadataRequestParcelable(RequestType.REQUEST_MEDIA_METADATA.getRequestTypeId()), 7, true));
        proxy.registerMetadataCallback(callback, 7, false);
        // Interfaces passed in a parcel are compared by their binder; the assertion requires the
        // very binder of the local callback to arrive, not a wrapper around a copy.
        assertSame(callback.asBinder(), registered[0].asBinder());
    }

    @Test
    public void surveysCallbackCarriesTheResponseBundle() throws RemoteException {
        final List<String> received = new ArrayList<>();
        ISurveysCallback.Stub stub = new ISurveysCallback.Stub() {
            @Override
            public void onSurveysServiceReady() {
            }

            @Override
            public void onSurveyRequestSuccess(String reqId, Bundle responseData) {
                // Joining the id and the Bundle's "data" entry lets one list element check both
                // arguments.
                received.add(reqId + "/" + responseData.getString("data"));
            }

            @Override
            public void onSurveyRequestError(String reqId, int errorCode) {
            }
        };
        Bundle response = new Bundle();
        response.putString("data", "survey 1");

        // No reference to the proxy is kept, since the callback has no return value to check.
        ISurveysCallback.Stub.asInterface(remote(stub)).onSurveyRequestSuccess("survey-1", response);

        assertEquals(Collections.singletonList("survey-1/survey 1"), received);
    }
}
