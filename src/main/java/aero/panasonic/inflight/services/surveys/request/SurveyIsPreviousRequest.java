/*
 * Asks whether a previous survey question is available and passes the reply's is_available boolean
 * to a PreviousAvailabilityStatusReceivedListener. The constructor stores the survey ID and
 * registers the inner response listener with the JsonRequest base. The caller supplies its own
 * listener through the chained setter. An error key in the reply is reported as its code, or as
 * 4098 when the code is absent. getRequestPath appends nothing and returns an empty string.
 */
package aero.panasonic.inflight.services.surveys.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestListener;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;

import org.json.JSONObject;

public class SurveyIsPreviousRequest extends JsonRequest {

    private final static String TAG = SurveyIsPreviousRequest.class.getSimpleName();

    private int mSurveyId;

    /**
     * Null until setPreviousAvailabilityStatusReceivedListener is called; while it is null, both
     * inner callbacks return without effect.
     */
    private PreviousAvailabilityStatusReceivedListener previousAvailabilityListener;

    public interface PreviousAvailabilityStatusReceivedListener extends RequestListener {
        public void onPreviousAvailabilityStatusReceived(boolean previousAvailable);
    }

    private final JsonRequestListener responseListener = new JsonRequestListener() {
        @Override
        public void onDataReceived(Bundle arg0, JSONObject response) {
            if (previousAvailabilityListener != null) {
                if (response.has(SurveyRequestConstants.ERROR)) {
                    JSONObject errorJson = response.optJSONObject(SurveyRequestConstants.ERROR);
                    // The server's code is passed on only when the error is an object containing
                    // "code". Otherwise the reply is reported as 4098.
                    if (errorJson != null && errorJson.has("code")) {
                        onError(errorJson.optInt("code"));
                    } else {
                        onError(4098);
                    }

                } else {
                    try {
                        // getBoolean throws if "is_available" is missing or not boolean. That
                        // response is then logged and reported through onError with 4098.
                        boolean prevAvailable = response.getBoolean("is_available");
                        previousAvailabilityListener.onPreviousAvailabilityStatusReceived(prevAvailable);

                    } catch (Exception e) {

                        Log.exception(e);
                        onError(4098);
                    }
                }
            }
        }

        @Override
        public void onError(int errorCode) {
            if (previousAvailabilityListener != null)
                previousAvailabilityListener.onError(errorCode);
        }
    };


    public SurveyIsPreviousRequest(int surveyId) {
        mSurveyId = surveyId;
        setListener(responseListener);
    }

    @Override
    protected String getRequestPath() {
        // Builds no path segments and logs nothing, so the result is an empty string.
        StringBuilder urlBuilder = new StringBuilder();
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
     * Returns this for chaining after construction.
     */
    public SurveyIsPreviousRequest setPreviousAvailabilityStatusReceivedListener(PreviousAvailabilityStatusReceivedListener previousAvailabilityReceivedListener) {
        this.previousAvailabilityListener = previousAvailabilityReceivedListener;
        return this;
    }


}
