/*
 * Requests the previous survey question and passes the parsed SurveyQuestionCollection to a
 * PreviousQuestionReceivedListener. The constructor stores the survey ID and registers the inner
 * response listener, which does nothing until a caller's listener is set. An error key in the
 * reply is reported as its code, or as 4098 when no code is present. Any other reply is parsed.
 * getRequestPath appends nothing and returns an empty string.
 */
package aero.panasonic.inflight.services.surveys.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestListener;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyQuestionCollection;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;

import org.json.JSONObject;

public class SurveyGetPreviousRequest extends JsonRequest {

    private final static String TAG = SurveyGetPreviousRequest.class.getSimpleName();

    private int mSurveyId;

    /**
     * Null until setPreviousQuestionReceivedListener is called; while it is null, the inner
     * callbacks ignore replies and errors.
     */
    private PreviousQuestionReceivedListener previousQuestionListener;

    public interface PreviousQuestionReceivedListener extends RequestListener {
        /**
         * The index parameter is a boxed Integer here, whereas the next-question listener takes an
         * int. The handler passes the literal 0, which is autoboxed.
         */
        public void onPreviousQuestionReceived(Integer index, SurveyQuestionCollection surveyQuestionCollection);
        /**
         * Part of the listener contract, though the response handler calls only
         * onPreviousQuestionReceived and onError.
         */
        public void onSurveyComplete();
    }

    private final JsonRequestListener responseListener = new JsonRequestListener() {
        @Override
        public void onDataReceived(Bundle arg0, JSONObject response) {
            if (previousQuestionListener != null) {
                if (response.has(SurveyRequestConstants.ERROR)) {
                    JSONObject errorJson = response.optJSONObject(SurveyRequestConstants.ERROR);
                    // Both checks are needed: optJSONObject yields null for a non-object error
                    // value, and "code" may be absent. Either case falls back to 4098.
                    if (errorJson != null && errorJson.has("code")) {
                        onError(errorJson.optInt("code"));
                    } else {
                        onError(4098);
                    }
                } else {
                    // Any exception thrown while parsing or inside the callback is logged and
                    // reported through onError with 4098.
                    try {
                        SurveyQuestionCollection questionCollection = new SurveyQuestionCollection(response);
                        // The index is the constant 0; it does not come from the reply.
                        previousQuestionListener.onPreviousQuestionReceived(0, questionCollection);
                    } catch (Exception e) {
                        Log.exception(e);
                        onError(4098);
                    }
                }
            }
        }

        @Override
        public void onError(int errorCode) {
            if (previousQuestionListener != null)
                previousQuestionListener.onError(errorCode);
        }
    };


    public SurveyGetPreviousRequest(int surveyId) {
        mSurveyId = surveyId;
        setListener(responseListener);
    }

    @Override
    protected String getRequestPath() {
        StringBuilder urlBuilder = new StringBuilder();
        Log.v(TAG, "The Request URL is: " + urlBuilder);
        return urlBuilder.toString();
    }


    /**
     * 0 is GET in Volley's method codes.
     */
    @Override
    public int getMethod() {
        return 0;
    }

    /**
     * Returns this for chaining.
     */
    public SurveyGetPreviousRequest setPreviousQuestionReceivedListener(PreviousQuestionReceivedListener previousQuestionReceivedListener) {
        this.previousQuestionListener = previousQuestionReceivedListener;
        return this;
    }

}
