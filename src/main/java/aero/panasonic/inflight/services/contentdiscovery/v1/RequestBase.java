package aero.panasonic.inflight.services.contentdiscovery.v1;

import aero.panasonic.inflight.services.contentdiscovery.v1.bson.BsonValue;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.ContentDiscoveryData;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.SearchFilter;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.Utils;
import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.service.IfeFileProvider;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RequestBase Abstract base request
 */
public abstract class RequestBase<T extends ContentDiscoveryData> {

    private static final String TAG = RequestBase.class.getSimpleName();

    protected ContentdiscoveryControllerBase mController;
    protected ContentDiscovery.Listener mClientListener;
    protected boolean mRequestInProgress;

    /**
     * -1 matches no thread (thread ids are positive), so the first dispatch always creates
     * mClientHandler.
     */
    protected long mCurrentThreadId = -1;
    protected Handler mClientHandler;

    public String mLangCode;
    public String mSeatClass;

    private String requestId;
    private boolean mCanceling;

    /**
     * Constructs and initializes a request base.
     *
     * @param controller The controller to use for this request
     */
    RequestBase(ContentdiscoveryControllerBase controller) {
        // Language and seat class are read from the controller once, here; later changes on the
        // controller do not reach an existing request.
        mController = controller;
        mLangCode = controller.getLanguage();
        mSeatClass = controller.getSeatClass();
        mRequestInProgress = false;
    }

    /**
     * Joins entries with "," in the set's iteration order, e.g. {"title","genre"} may give
     * "title,genre". A null or empty set gives "".
     */
    protected static String stringSetAsString(Set<String> slist) {
        String result = "";

        if (slist != null && !slist.isEmpty()) {
            boolean first = true;
            for (String field : slist) {
                if (!first) {
                    result += ",";
                }
                result += field;
                first = false;
            }
        }
        return result;
    }

    /**
     * Same as stringSetAsString but keeps array order, e.g. ["title","genre"] gives "title,genre".
     * A null or empty array gives "".
     */
    protected static String stringArrayAsString(String[] slist) {
        String result = "";

        if (slist != null && slist.length != 0) {
            boolean first = true;
            for (String field : slist) {
                if (!first) {
                    result += ",";
                }
                result += field;
                first = false;
            }
        }
        return result;
    }

    /**
     * Builds "key=value" pairs joined by "&" without any encoding, e.g. {genre=drama, year=2001}
     * gives "genre=drama&year=2001" in map iteration order. A null value is written as "null".
     */
    protected static String hashMapAsString(Map<String, String> map) {
        String result = "";

        if (map != null && !map.isEmpty()) {
            Set<String> keys = map.keySet();
            boolean first = true;
            for (String key : keys) {
                if (!first) {
                    result += "&";
                }
                result += key;
                result += "=";
                result += map.get(key);
                first = false;
            }
        }
        return result;
    }

    /**
     * Same format as hashMapAsString, using each filter's getName() as the key.
     */
    protected static String searchFilterhashMapAsString(Map<SearchFilter, String> map) {
        String result = "";

        if (map != null && !map.isEmpty()) {
            Set<SearchFilter> keys = map.keySet();
            boolean first = true;
            for (SearchFilter key : keys) {
                if (!first) {
                    result += "&";
                }
                result += key.getName();
                result += "=";
                result += map.get(key);
                first = false;
            }
        }
        return result;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        mController = null;
        mClientListener = null;
    }

    /**
     * Executes the request synchronously. This call will block.
     *
     * @return the received data object
     * @throws ContentDiscovery.Exception if an error occurs.
     */

    protected List<T> executeSync() throws ContentDiscovery.Exception {
        // Routes by controller kind. Any other controller returns null instead of throwing.
        if (mController instanceof ContentdiscoveryController)
            return executeBlocking();
        else if (mController instanceof SeatContentdiscoveryController)
            return ((SeatContentdiscoveryController) mController).runRequestBlocking(this);

        return null;
    }

    @NonNull
    private List<T> executeBlocking() throws ContentDiscovery.Exception {
        // A one-slot array lets the anonymous listener hand the error back to this method.
        final ContentDiscovery.Error[] errorResult = new ContentDiscovery.Error[1];
        // Holds the single response until take() collects it. Both callbacks put exactly one
        // object.
        final BlockingQueue<Object> queue = new ArrayBlockingQueue<Object>(1);

        // Request and wait for a response
        executeAsync(new ContentDiscovery.Listener<T>() {
            @Override
            public void onError(ContentDiscovery.Error error, RequestBase request) {
                errorResult[0] = error;
                // A TYPE_NONE marker wakes take() on error; the real error travels in errorResult.
                queue.add(new ContentDiscoveryData(ContentDiscoveryData.DataType.TYPE_NONE));
            }

            @Override
            public void onDataReceived(List<T> data, RequestBase request) {
                if (data == null) {
                    onError(ContentDiscovery.Error.ERROR_BAD_RESPONSE, request);
                    return;
                }
                queue.add(data);
            }
        });

        List<T> result = null;
        // Blocks until a callback has been posted to mClientHandler and run. mClientHandler uses
        // this thread's Looper, so a thread whose Looper must run that callback must not call
        // this, or take() never returns.
        try {
            result = (List<T>) queue.take();
        } catch (InterruptedException e) {
            // An interrupt leaves result null, which ends in the exception below.
            Log.exception(e);
        } catch (Exception e) {
            Log.exception(e);
        }

        // Throw an exception if an error occurred during the request
        if (result == null || ((result instanceof ContentDiscoveryData) && ((ContentDiscoveryData) result.get(0)).getDataType() == ContentDiscoveryData.DataType.TYPE_NONE)) {
            // errorResult[0] is null when no onError ran, for example after an interrupt.
            throw new ContentDiscovery.Exception(errorResult[0]);
        }

        // Extract the result
        return result;
    }

    /**
     * Executes the request asynchronously. This call will returned instantly.
     *
     * @param listener The listener that handles the results of this request
     */
    protected void executeAsync(ContentDiscovery.Listener<T> listener) {
        Log.v(TAG, "executeAsync()");
        if (mController instanceof ContentdiscoveryController)
            dispatchRequest(listener);
        else if (mController instanceof SeatContentdiscoveryController)
            ((SeatContentdiscoveryController) mController).deliverAsync(listener, this);
    }

    private void dispatchRequest(ContentDiscovery.Listener<T> listener) {
        // One request per instance: dispatching again cancels the one still running.
        if (mRequestInProgress) {
            cancel();
        }

        mClientListener = listener;

        // The handler is rebuilt only when the calling thread changes, so callbacks go to the
        // thread of the latest dispatch.
        if (Thread.currentThread().getId() != mCurrentThreadId) {
            // Ensure we have a handler for the current calling thread;
            // a thread without a Looper falls back to the main thread's Looper
            mClientHandler = new Handler((Looper.myLooper() != null) ? Looper.myLooper() : Looper.getMainLooper());
            mCurrentThreadId = Thread.currentThread().getId();
        }

        // Marked before handing over to the controller. The success, error and cancel paths clear
        // it.
        mRequestInProgress = true;

        mController.executeRequest(this);
    }

    abstract ContentDiscoveryRequestParcelable toParcelable();

    /**
     * The bundle carries a uri under "data_response", and the JSON is read through
     * IfeFileProvider. Malformed JSON is reported as ERROR_BAD_RESPONSE.
     */
    protected void onResponseReceived(Bundle response) {
        try {
            JSONObject dataJson = new JSONObject(getResponseString(response));

            if (dataJson == null) {
                onResponseError(ContentDiscovery.Error.ERROR_BAD_REQUEST);
                return;
            }

            // Subclasses return null when expected keys are missing, and that null is delivered as
            // a success; executeSync turns it into ERROR_BAD_RESPONSE.
            List<T> data = parseJsonObject(dataJson);

            onResponseSuccess(data);

        } catch (JSONException e) {
            Log.d(TAG, "wrong json format");
            Log.exception(e);
            onResponseError(ContentDiscovery.Error.ERROR_BAD_RESPONSE);
        }
    }

    protected abstract List<T> parseJsonObject(JSONObject dataJson) throws JSONException;

    protected String integerSetAsString(Set<Integer> slist) {
        String result = "";

        if (slist != null && !slist.isEmpty()) {
            for (Integer field : slist) {
                result += Integer.toString(field);
                result += ",";
            }
            result = result.substring(0, result.length() - 1);
        }

        return result;
    }


    /**
     * Posts the error back to the client's listener and mark the current request as finished.
     *
     * @param errorCode the error as reported by main service
     */
    protected void onResponseError(final ContentDiscovery.Error errorCode) {
        Log.v(TAG, "onResponseError()");
        // Cleared at once on the calling thread. The listener runs later on mClientHandler and is
        // read at run time, so a listener set by a newer dispatch receives this result.
        mRequestInProgress = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (mClientListener != null) {
                    mClientListener.onError(errorCode, RequestBase.this);
                }
            }
        });
    }

    /**
     * Posts the results back to the client's listener and mark the current request as finished.
     *
     * @param data
     */
    protected void onResponseSuccess(final List<T> data) {
        Log.v(TAG, "onResponseSuccess()");
        mRequestInProgress = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (mClientListener != null)
                    mClientListener.onDataReceived(data, RequestBase.this);
            }
        });
    }

    /**
     * Cancels a request. It is recommended to call this method if the result of a given request
     * will not be used anymore by the client.
     * Note that canceling a request that is no longer in progress has no effect (it just fails
     * silently).
     */
    public void cancel() {
        // Only a request in progress is passed to the controller. Otherwise nothing happens.
        Log.v(TAG, "cancel()");
        if (mRequestInProgress) {
            Log.v("RequestBase", "Canceling request: " + requestId);
            mController.cancel(this);
            mRequestInProgress = false;
        }
    }

    /**
     * Needs mClientHandler, which only dispatchRequest creates.
     */
    private void post(Runnable request) {
        if (request != null)
            mClientHandler.post(request);
    }

    protected String getResponseString(Bundle response) {
        String responseUri = response.getString("data_response");
        Log.d(TAG, "response=" + response);
        String responseString = IfeFileProvider.getResponseString(mController.getContentResolver(), responseUri);
        return responseString;
    }

    String getRequestId() {
        return requestId;
    }

    void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Set from outside and exposed through isCanceling(). Nothing in this class acts on it.
     */
    public void setRequestCancelling(boolean requestCancelling) {
        mCanceling = requestCancelling;
    }

    boolean isCanceling() {
        return mCanceling;
    }

    protected abstract byte[] getBsonData();

    protected abstract ContentResult parseBsonData(BsonValue bsonDocument, String langCode);

    /**
     * This is the BSON path. Null bytes, an exception from getBsonData, a null document or any
     * exception during parsing all return a ContentResult with ERROR_BAD_RESPONSE. Timings go to
     * the log and to Utils.
     */
    protected ContentResult getResponsefromSeatLibrary() {
        long startTime = System.currentTimeMillis();
        Log.d(this.getClass().getSimpleName(), "log time 2=" + startTime);
        byte[] rawBson = null;
        try {
            rawBson = getBsonData();
        } catch (Exception e) {
            Log.exception(e);
        }

        long getBsonTime = System.currentTimeMillis();
        Log.d(this.getClass().getSimpleName(), "log time 3=" + getBsonTime + ";  getBson cost " + (getBsonTime - startTime) + " ms");
        Utils.logGetBsonTime((getBsonTime - startTime));

        if (rawBson != null) {
            // Whole KiB by integer division, e.g. 1500 bytes logs "1 k".
            Log.d(this.getClass().getSimpleName(), "real size= "+rawBson.length/1024+" k");
            try {
                BsonValue bsonDocument = BsonValue.makeDocument(rawBson);
                if (bsonDocument != null) {
                    ContentResult cr = parseBsonData(bsonDocument, mLangCode);
                    long parseBsonTime = System.currentTimeMillis();
                    Log.d(this.getClass().getSimpleName(), "log time 4=" + parseBsonTime + ";  parseBson cost " + (parseBsonTime - getBsonTime) + " ms");
                    Utils.logParseBsonTime((parseBsonTime - getBsonTime));
                    return cr;
                }
            } catch (Exception e) {
                Log.exception(e);
            }
        }

        ContentResult<T> result = new ContentResult<>();
        result.error = ContentDiscovery.Error.ERROR_BAD_RESPONSE;

        return result;
    }
}
