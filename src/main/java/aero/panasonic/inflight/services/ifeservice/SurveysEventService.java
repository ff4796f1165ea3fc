package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.data.fs.volley.RequestQueue;
import aero.panasonic.inflight.services.ifeservice.aidl.surveys.ISurveyEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.surveys.ISurveysEventService;
import aero.panasonic.inflight.services.security.PrivilegeChecker;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Message;
import android.os.RemoteException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * AIDL service for survey events, used as a single instance. Every call first checks the calling
 * package. Register and unregister only change callbackMap; subscribe and unsubscribe are passed
 * to the handler as messages.
 */
public class SurveysEventService extends ISurveysEventService.Stub {

    private static SurveysEventService INSTANCE = null;

    private EventMessageHandler mHandler = null;
    /**
     * This is static and is set by the constructor, so it holds the context from the first
     * getInstance call.
     */
    private static Context mContext = null;

    /** logging. */
    private static final String TAG =
            SurveysEventService.class.getSimpleName();


    private PrivilegeChecker mPrivilegeChecker;
    private PackageManager mPackageManager;

    /**
     * Maps a client refId to the callback given at registration; there is at most one callback per
     * refId.
     */
    private Map<Integer, ISurveyEventCallback> callbackMap =
            Collections.synchronizedMap(new HashMap<Integer, ISurveyEventCallback>());
    private RequestQueue requestQueue;

    private volatile int reqeustId = 0;

    /**
     * Constructor is defined as private as its single instance pattern class. It should be
     * instanciated with getInstance.
     *
     * @param context Context value needed for creating the instance
     * @param handler Event message Handler value needed for initializing the class variable
     */
    private SurveysEventService(final Context context, final EventMessageHandler handler) {
        requestQueue = RequestQueue.getInstance(context, InFlightServices.SURVEYS_SERVICE);
        mContext = context;
        mHandler = handler;
        mPrivilegeChecker = new PrivilegeChecker(mContext);
        mPackageManager = mContext.getPackageManager();

    }

    /**
     * Get instance to SurveysEventService
     *
     * @param context       to get the application context
     * @param handler        to postMessage to this handler thread
     *
     * @return Object to SurveysEventService
     */
    public static SurveysEventService getInstance(final Context context,
                                               final EventMessageHandler handler) {
        Log.v(TAG, "System event service getInstance");
        // This check is not synchronized. After the first call creates the instance, later calls
        // ignore their context, but their handler replaces the earlier one: each bind of
        // IfeService makes a new handler, and after the service was destroyed and created again
        // only the newest one reaches a running event proxy.
        if (INSTANCE == null) {
            INSTANCE = new SurveysEventService(context, handler);
        }
        INSTANCE.mHandler = handler;

        Log.v(TAG, "Returning Instance: " + INSTANCE);
        return INSTANCE;
    }

    /**
     * This method will be invoked when calls via aidl are rejected due to security misconfiguration.
     *
     * @param packageName the request received package name.
     */
    private void onIfeServiceAccessRejected(final String packageName) {
        // Rejection is only logged. The AIDL method then returns normally, so the client receives
        // no error.
        Log.e(TAG, "aidl call refused for " + packageName);
    }

    @Override
    public void registerSurveyEventController(final int refId,
                                        final ISurveyEventCallback suveyEventCallback)
            throws RemoteException {

        // Binder.getCallingUid is the uid of the process making this binder call, and its package
        // name decides access.
        if (!mPrivilegeChecker
                .checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
            onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
            return;
        }

        // A null callback is ignored. Registering the same refId again replaces the earlier
        // callback.
        if (suveyEventCallback != null) {
            callbackMap.put(refId, suveyEventCallback);
        }
    }

    @Override
    public void subscribeSurveyEvent(final int refId,
                                        final ISurveyEventCallback suveyEventCallback)
            throws RemoteException {

        if (!mPrivilegeChecker
                .checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
            onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
            return;
        }

        Log.d(TAG, "Received subscribe call for Survey Event Suscription");
        Log.v(TAG, "Thread count: " + Thread.activeCount());

        Message msg = new Message();
        // subscribe survey event message
        msg.what = 18001;
        msg.arg1 = refId;
        // msg.obj carries the callback stored at registration for refId, not the argument. It is
        // null if refId was never registered or was unregistered.
        msg.obj = this.callbackMap.get(refId);
        // The service's survey list holds the subscribers that survey events are sent to.
        if (IfeService.getSurveyEventCallbackList() != null) {
            IfeService.getSurveyEventCallbackList().setCallback(refId, (ISurveyEventCallback) msg.obj);
        }

        // Without a handler the request is dropped silently.
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void unsubscribeSurveyEvent(final int refId,
                                        final ISurveyEventCallback suveyEventCallback)
            throws RemoteException {

        if (!mPrivilegeChecker
                .checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
            onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
            return;
        }

        Log.d(TAG, "Received subscribe call for Survey Event Suscription");
        Log.v(TAG, "Thread count: " + Thread.activeCount());

        Message msg = new Message();
        // unsubscribe survey event message
        msg.what = 18002;
        msg.arg1 = refId;
        // Like subscribe, this sends the callback stored for refId, which may be null.
        msg.obj = this.callbackMap.get(refId);
        if (IfeService.getSurveyEventCallbackList() != null) {
            IfeService.getSurveyEventCallbackList().setCallback(refId, null);
        }

        if(mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void unregisterSurveyEventController(final int refId)
            throws RemoteException {

        if (!mPrivilegeChecker
                .checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
            onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
            return;
        }

        if (callbackMap != null) {
            // Only the callback is removed and no unsubscribe message is sent. Later subscribe
            // calls for this refId will carry a null callback.
            callbackMap.remove(Integer.valueOf(refId));
        }
    }
}
