/*
 * Serves the survey AIDL interface: each client call carries a reference id, and results go back
 * asynchronously to the ISurveysCallback registered under that id. Detail, summary and submit
 * calls build an HTTP StringRequest, tag it with a generated request id and submit it to the
 * surveys RequestQueue, while navigation calls go through the shared SurveyManager instead. Each
 * asynchronous method returns its request id at once, and the later success or error callback
 * carries that same id so the client can pair them. Details loaded by sendSurveyRequest are cached
 * in the manager, where navigation and submit calls later look surveys up by id.
 */
package aero.panasonic.inflight.services.surveys;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestQueue;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.ISurveysCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.ISurveysService;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyDetailsList;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyQuestionCollection;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveySummaryList;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.requestparcelable.SurveyRequestParcelable;
import aero.panasonic.inflight.services.surveys.manager.SurveyManager;
import aero.panasonic.inflight.services.surveys.request.SurveyDetailRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyGetNextRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyGetPreviousRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyIsNextRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyIsPreviousRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyRequestConstants;
import aero.panasonic.inflight.services.surveys.request.SurveySubmitRequest;
import aero.panasonic.inflight.services.surveys.request.SurveySummaryRequest;
import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.toolbox.StringRequest;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implementation of ISurveysService. Surveys service provides methods to interact with Surveys
 * functionalities like fetching summary on available surveys and details about requested surveys.
 * They can also be used to submit surveys , get the next question of an ongoing survey etc.
 */
public class SurveysService extends ISurveysService.Stub {
    private static final String TAG = SurveysService.class.getSimpleName();
    /**
     * These are prefixes for generated request ids: getRequestId appends a counter, so the id in a
     * reply shows which kind of call it answers.
     */
    private static final String SERVICE_TYPE_SURVEY_SUMMARY = "SURVEY_SUMMARY";
    private static final String SERVICE_TYPE_SURVEY_DETAIL = "SURVEY_DETAIL";
    private static final String SERVICE_TYPE_SURVEY_SUBMIT = "SURVEY_SUBMIT";
    private static final String SERVICE_TYPE_SURVEY_IS_PREVIOUS = "SERVICE_TYPE_SURVEY_IS_PREVIOUS";
    private static final String SERVICE_TYPE_SURVEY_IS_NEXT = "SERVICE_TYPE_SURVEY_IS_NEXT";
    private static final String SERVICE_TYPE_SURVEY_GET_PREVIOUS = "SERVICE_TYPE_SURVEY_GET_PREVIOUS";
    private static final String SERVICE_TYPE_SURVEY_GET_NEXT = "SERVICE_TYPE_SURVEY_GET_NEXT";
    /**
     * The single instance is created lazily, and the Context passed on the first getInstance call
     * is the one the request queue is built with.
     */
    private static SurveysService INSTANCE = null;
    private RequestQueue requestQueue;
    /**
     * Client callbacks are keyed by reference id and wrapped as a synchronized map, since binder
     * calls and request listeners may reach it from different threads. An entry is removed when
     * delivering a result to it throws RemoteException.
     */
    private Map<Integer, ISurveysCallback> callbackMap = Collections.synchronizedMap(new HashMap<Integer, ISurveysCallback>());
    private SurveyManager mSurveyManager;
    /**
     * Holds the last summary list received; each successful summary request overwrites it.
     */
    private SurveySummaryList mSurveySummaryList;
    /**
     * One counter is shared by every request type, so ids stay distinct across types, for example
     * SURVEY_DETAIL0 followed by SURVEY_SUMMARY1.
     */
    private volatile int reqeustId = 0;

    /**
     * Binds the queue to the surveys service and takes the manager singleton, which holds the
     * cached survey state that the navigation calls depend on.
     */
    private SurveysService(Context context) {
        requestQueue = RequestQueue.getInstance(context, InFlightServices.SURVEYS_SERVICE);
        mSurveyManager = SurveyManager.getInstance();
    }

    /**
     * Creates the instance on the first call only; later calls return that instance and ignore
     * their context argument.
     */
    public static SurveysService getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new SurveysService(context);

        }

        return INSTANCE;
    }


    /**
     * Accepts every client version; clientVersion is never checked.
     */
    @Override
    public boolean isCompatible(int clientVersion) throws RemoteException {
        return true;
    }

    /**
     * Stores the callback under refId, replacing any earlier one for that id, then reports
     * readiness at once inside this call. A null callback is stored as well, so later results for
     * that refId are skipped.
     */
    @Override
    public void registerSurveysCallback(final int refId, ISurveysCallback callback)
            throws RemoteException {
        callbackMap.put(refId, callback);
        if (callback != null) {
            callback.onSurveysServiceReady();
        }
    }

    /**
     * Fetches full details for the surveys whose ids are listed under SURVEYS_IDS, in the given
     * language and class, and returns the request id before any reply arrives.
     */
    @Override
    public String sendSurveyRequest(Bundle surveyListInfo, final int refId) throws RemoteException {
        Log.v(TAG, "sendSurveyRequest() of service  " + refId);

        String lang = surveyListInfo.getString(Constants.SURVEY_LANG);
        String surveyClass = surveyListInfo.getString(Constants.SURVEY_CLASS);

        final ArrayList<Integer> ids = surveyListInfo.getIntegerArrayList(Constants.SURVEYS_IDS);

        // The id is generated before the listener is built, so the listener's callbacks report the
        // same id the caller receives.
        final String reqId = getRequestId(SERVICE_TYPE_SURVEY_DETAIL);

        SurveyDetailRequest detailRequest = new SurveyDetailRequest(lang, ids, surveyClass);

        SurveyDetailRequest.SurveyDetailsReceivedListener surveyDetailsListener
                = new SurveyDetailRequest.SurveyDetailsReceivedListener() {
            public void onSurveyDetailsReceived(SurveyDetailsList surveyDetailsList) {

                // Caches the details in the manager before notifying the client, so a client that
                // reacts to this result by navigating or submitting finds the survey already
                // loaded.
                mSurveyManager.addAll(surveyDetailsList.getSurveyDetailsList());

                ISurveysCallback callback = callbackMap.get(refId);

                Bundle data = new Bundle();
                // The parcelable map form of the list goes to the client under the key data.
                data.putParcelable("data", surveyDetailsList.getParcelableMap());

                if (callback != null) {
                    try {
                        Log.v(TAG, "onSurveyDetailsReceived: " + refId);
                        callback.onSurveyRequestSuccess(reqId, data);
                    } catch (RemoteException e) {
                        // After a failed delivery the callback is dropped, so later results for
                        // this refId are skipped until the client registers again.
                        callbackMap.remove(refId);
                    }
                }
            }

            // Forwards the error type under the same request id; unlike the success path, a failed
            // delivery here is also logged before the callback is removed.
            public void onError(int errorType) {
                Log.v(TAG, "Error received: " + errorType);
                ISurveysCallback callback = callbackMap.get(refId);
                if (callback != null) {
                    try {
                        callback.onSurveyRequestError(reqId, errorType);
                    } catch (RemoteException e) {
                        Log.exception(e);
                        callbackMap.remove(refId);
                    }
                }
            }
        };

        detailRequest.setSurveyDetailsReceivedListener(surveyDetailsListener);

        StringRequest stringRequest = detailRequest.getRequest();
        // The Volley tag ties the queued request to the id that is returned to the client.
        stringRequest.setTag(reqId);

        //Print request before sending..
        JsonRequest.printRequest(stringRequest);

        Log.v(TAG, "Put it to Queue " + refId);
        requestQueue.submitRequest(stringRequest);

        // Returns without waiting; the result arrives later through the listener above.
        return reqId;
    }

    /**
     * Fetches survey summaries for a language and class. It follows the same flow as
     * sendSurveyRequest but takes no survey ids, and it keeps the result in mSurveySummaryList
     * rather than in the manager.
     */
    @Override
    public String sendSurveySummaryRequest(Bundle surveySummaryListInfo, final int refId)
            throws RemoteException {
        Log.v(TAG, "sendSurveySummaryRequest() of service  " + refId);

        String lang = surveySummaryListInfo.getString(Constants.SURVEY_LANG);
        String surveyClass = surveySummaryListInfo.getString(Constants.SURVEY_CLASS);

        final String reqId = getRequestId(SERVICE_TYPE_SURVEY_SUMMARY);

        SurveySummaryRequest summaryRequest = new SurveySummaryRequest(lang, surveyClass);

        SurveySummaryRequest.SurveySummaryReceivedListener surveySummaryListener
                = new SurveySummaryRequest.SurveySummaryReceivedListener() {
            public void onSurveySummaryReceived(SurveySummaryList surveySummaryList) {

                mSurveySummaryList = surveySummaryList;

                ISurveysCallback callback = callbackMap.get(refId);

                Bundle data = new Bundle();
                // The summary list itself is the parcelable sent under data.
                data.putParcelable("data", surveySummaryList);

                if (callback != null) {
                    try {
                        Log.v(TAG, "onSurveySummaryReceived: " + refId);
                        callback.onSurveyRequestSuccess(reqId, data);
                    } catch (RemoteException e) {
                        callbackMap.remove(refId);
                    }
                }
            }

            // Error path matching the detail request: the error type is reported under this call's
            // request id.
            public void onError(int errorType) {
                Log.v(TAG, "Error received: " + errorType);
                ISurveysCallback callback = callbackMap.get(refId);
                if (callback != null) {
                    try {
                        callback.onSurveyRequestError(reqId, errorType);
                    } catch (RemoteException e) {
                        Log.exception(e);
                        callbackMap.remove(refId);
                    }
                }
            }
        };

        summaryRequest.setSurveySummaryReceivedListener(surveySummaryListener);
        StringRequest stringRequest = summaryRequest.getRequest();
        stringRequest.setTag(reqId);

        //Print request before sending..
        JsonRequest.printRequest(stringRequest);

        Log.v(TAG, "Put it to Queue " + refId);
        requestQueue.submitRequest(stringRequest);

        return reqId;
    }


    /**
     * Answers synchronously from the manager; no request id or callback is involved.
     */
    @Override
    public SurveyQuestionCollection getQuestions(Bundle data, int refId) throws RemoteException {
        return mSurveyManager.getSurveyQuestionCollection(data, refId);
    }

    /**
     * Asks the manager whether the survey has a question after the current one. Nothing is put on
     * the request queue here, and the answer reaches the client as a boolean under data.
     */
    @Override
    public String isNextAvailable(Bundle data, final int refId) throws RemoteException {
        Log.v(TAG, "isNextAvailable(): " + refId);

        // A missing SURVEY_ID reads as 0, because Bundle.getInt returns 0 when the key is absent.
        int surveyId = data.getInt(SurveyManager.SURVEY_ID);

        final String reqId = getRequestId(SERVICE_TYPE_SURVEY_IS_NEXT);

        SurveyIsNextRequest.NextAvailabilityStatusReceivedListener isNextListener
                = new SurveyIsNextRequest.NextAvailabilityStatusReceivedListener() {
            public void onNextAvailabilityStatusReceived(boolean available) {
                Log.v(TAG, "onNextAvailabilityStatusReceived(): " + refId);

                ISurveysCallback callback = callbackMap.get(refId);

                Bundle data = new Bundle();
                data.putBoolean("data", available);

                if (callback != null) {
                    try {
                        Log.v(TAG, "onNextAvailabilityStatusReceived: " + available);
                        callback.onSurveyRequestSuccess(reqId, data);
                    } catch (RemoteException e) {
                        callbackMap.remove(refId);
                    }
                }
            }

            public void onError(int errorType) {
                Log.v(TAG, "Error received: " + errorType);
                ISurveysCallback callback = callbackMap.get(refId);
                if (callback != null) {
                    try {
                        callback.onSurveyRequestError(reqId, errorType);
                    } catch (RemoteException e) {
                        Log.exception(e);
                        callbackMap.remove(refId);
                    }
                }
            }
        };

        // The manager drives the listener, and every callback it triggers reports the reqId
        // returned here.
        mSurveyManager.isNextAvailable(surveyId, isNextListener);
        return reqId;
    }

    @Override
    public String isPreviousAvailable(Bundle data, final int refId) throws RemoteException {
        Log.v(TAG, "isPreviousAvailable(): " + refId);

        int surveyId = data.getInt(SurveyManager.SURVEY_ID);
        final String reqId = getRequestId(SERVICE_TYPE_SURVEY_IS_PREVIOUS);

        SurveyIsPreviousRequest.PreviousAvailabilityStatusReceivedListener previousListener
                = new SurveyIsPreviousRequest.PreviousAvailabilityStatusReceivedListener() {
            public void onPreviousAvailabilityStatusReceived(boolean available) {
                Log.v(TAG, "onPreviousAvailabilityStatusReceived(): " + refId);

                ISurveysCallback callback = callbackMap.get(refId);

                Bundle data = new Bundle();
                data.putBoolean("data", available);

                if (callback != null) {
                    try {
                        Log.v(TAG, "onPreviousAvailabilityStatusReceived: " + available);
                        callback.onSurveyRequestSuccess(reqId, data);
                    } catch (RemoteException e) {
                        callbackMap.remove(refId);
                    }
                }
            }

            public void onError(int errorType) {
                Log.v(TAG, "Error received: " + errorType);
                ISurveysCallback callback = callbackMap.get(refId);
                if (callback != null) {
                    try {
                        callback.onSurveyRequestError(reqId, errorType);
                    } catch (RemoteException e) {
                        Log.exception(e);
                        callbackMap.remove(refId);
                    }
                }
            }
        };

        mSurveyManager.isPreviousAvailable(surveyId, previousListener);
        return reqId;
    }

    @Override
    public String getNext(Bundle data, final int refId) throws RemoteException {
        Log.v(TAG, "getNext(): " + refId);

        int surveyId = data.getInt(SurveyManager.SURVEY_ID);
        final String reqId = getRequestId(SERVICE_TYPE_SURVEY_GET_NEXT);

        SurveyGetNextRequest.NextQuestionReceivedListener nextListener
                = new SurveyGetNextRequest.NextQuestionReceivedListener() {

            public void onNextQuestionReceived(int index, SurveyQuestionCollection surveyQuestionCollection) {
                Log.v(TAG, "onNextQuestionReceived(): " + refId);

                ISurveysCallback callback = callbackMap.get(refId);

                Bundle data = new Bundle();
                data.putParcelable("data", surveyQuestionCollection);
                // current_index carries the position the manager reports for the question being
                // sent.
                data.putInt("current_index", index);

                if (callback != null) {
                    try {
                        Log.v(TAG, "onNextQuestionReceived: " + surveyQuestionCollection.toJson());
                        callback.onSurveyRequestSuccess(reqId, data);
                    } catch (RemoteException e) {
                        callbackMap.remove(refId);
                    }
                }
            }

            public void onError(int errorType) {
                Log.v(TAG, "Error received: " + errorType);
                ISurveysCallback callback = callbackMap.get(refId);
                if (callback != null) {
                    try {
                        callback.onSurveyRequestError(reqId, errorType);
                    } catch (RemoteException e) {
                        Log.exception(e);
                        callbackMap.remove(refId);
                    }
                }
            }

            @Override
            public void onSurveyComplete() {
                Log.v(TAG, "onSurveyComplete(): " + refId);

                ISurveysCallback callback = callbackMap.get(refId);

                Bundle data = new Bundle();
                data.putBoolean("completed", true);

                if (callback != null) {
                    try {
                        Log.v(TAG, "onSurveyComplete: ");
                        callback.onSurveyRequestSuccess(reqId, data);
                    } catch (RemoteException e) {
                        callbackMap.remove(refId);
                    }
                }
            }
        };
        mSurveyManager.next(surveyId, nextListener);
        return reqId;
    }

    @Override
    public String getPrevious(Bundle data, final int refId) throws RemoteException {
        Log.v(TAG, "getPrevious(): " + refId);

        int surveyId = data.getInt(SurveyManager.SURVEY_ID);
        final String reqId = getRequestId(SERVICE_TYPE_SURVEY_GET_PREVIOUS);

        SurveyGetPreviousRequest.PreviousQuestionReceivedListener previousListener
                = new SurveyGetPreviousRequest.PreviousQuestionReceivedListener() {

            public void onPreviousQuestionReceived(Integer index, SurveyQuestionCollection surveyQuestionCollection) {
                Log.v(TAG, "onPreviousQuestionReceived(): " + refId);

                ISurveysCallback callback = callbackMap.get(refId);

                Bundle data = new Bundle();
                data.putParcelable("data", surveyQuestionCollection);
                // Here index is an Integer and putInt unboxes it, so the manager must pass a
                // non-null value.
                data.putInt("current_index", index);

                if (callback != null) {
                    try {
                        Log.v(TAG, "onPreviousQuestionReceived: " + surveyQuestionCollection.toJson());
                        callback.onSurveyRequestSuccess(reqId, data);
                    } catch (RemoteException e) {
                        callbackMap.remove(refId);
                    }
                }
            }

            public void onError(int errorType) {
                Log.v(TAG, "Error received: " + errorType);
                ISurveysCallback callback = callbackMap.get(refId);
                if (callback != null) {
                    try {
                        callback.onSurveyRequestError(reqId, errorType);
                    } catch (RemoteException e) {
                        Log.exception(e);
                        callbackMap.remove(refId);
                    }
                }
            }

            @Override
            public void onSurveyComplete() {
                Log.v(TAG, "onSurveyComplete(): " + refId);

                ISurveysCallback callback = callbackMap.get(refId);

                Bundle data = new Bundle();
                data.putBoolean("completed", true);

                if (callback != null) {
                    try {
                        Log.v(TAG, "onSurveyComplete: ");
                        callback.onSurveyRequestSuccess(reqId, data);
                    } catch (RemoteException e) {
                        callbackMap.remove(refId);
                    }
                }
            }
        };
        mSurveyManager.previous(surveyId, previousListener);
        return reqId;
    }

    @Override
    public void saveAnswers(SurveyRequestParcelable requestParcelable, final int refId) throws RemoteException {
        mSurveyManager.saveAnswer(requestParcelable);
    }

    @Override
    public String submitSurvey(Bundle data, final int refId) throws RemoteException {
        final String reqId = getRequestId(SERVICE_TYPE_SURVEY_SUBMIT);
        int surveyId = data.getInt(SurveyManager.SURVEY_ID);
        SurveySubmitRequest surveySubmitRequest
                = new SurveySubmitRequest(surveyId, mSurveyManager.getSurveyDetails(surveyId).getCurrentSurveyCollection());
        // The server's answer goes to the client under "data", or its error code.
        surveySubmitRequest.setListener(new JsonRequestListener() {
            @Override
            public void onDataReceived(Bundle headers, JSONObject response) {
                // A reply can carry an error object inside a normal response. That case is routed
                // to onError with the object's code, or 4098 when the object has no code, and the
                // success path is skipped.
                JSONObject error = response.optJSONObject(SurveyRequestConstants.ERROR);
                if (error != null) {
                    onError(error.optInt("code", 4098));
                    return;
                }
                ISurveysCallback callback = callbackMap.get(refId);
                Bundle data = new Bundle();
                // The whole JSON response is forwarded as a string rather than parsed into a
                // parcelable.
                data.putString(SurveyRequestConstants.DATA, response.toString());
                if (callback != null) {
                    try {
                        callback.onSurveyRequestSuccess(reqId, data);
                    } catch (RemoteException e) {
                        callbackMap.remove(refId);
                    }
                }
            }

            @Override
            public void onError(int errorType) {
                // Handles transport-level failures from the queue as well as the server errors
                // routed here from onDataReceived.
                Log.v(TAG, "Error received: " + errorType);
                ISurveysCallback callback = callbackMap.get(refId);
                if (callback != null) {
                    try {
                        callback.onSurveyRequestError(reqId, errorType);
                    } catch (RemoteException e) {
                        Log.exception(e);
                        callbackMap.remove(refId);
                    }
                }
            }
        });
        StringRequest stringRequest = surveySubmitRequest.getRequest();

        // The tag links the queued submit request to the id the client receives.
        stringRequest.setTag(reqId);

        //Print request before sending..
        JsonRequest.printRequest(stringRequest);

        Log.v(TAG, "Put it to Queue " + refId);
        requestQueue.submitRequest(stringRequest);
        return reqId;
    }


    /**
     * This method is synchronized because the read and increment of the counter must happen
     * together, and volatile alone does not make ++ atomic; otherwise two concurrent calls could
     * get the same number. For example, with the counter at 3,
     * getRequestId(SERVICE_TYPE_SURVEY_SUBMIT) returns SURVEY_SUBMIT3 and leaves the counter at 4.
     */
    private synchronized String getRequestId(String serviceType) {
        //should be concatenated by the service type....
        return serviceType + reqeustId++;
    }
}
