/*
 * Builds a survey-summary request from a language and seat class and turns the JSON reply into a
 * SurveySummaryList for a SurveySummaryReceivedListener. The constructor stores both values and
 * registers the inner response listener. getRequestPath reads those values later to build the
 * query string. A reply with an error key is reported as its code, or as 4098 when the code is
 * absent. A reply that fails to parse is also reported as 4098.
 */
package aero.panasonic.inflight.services.surveys.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestListener;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveySummaryList;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveySummaryRequest extends JsonRequest {

    private final static String TAG = SurveySummaryRequest.class.getSimpleName();

    private String mSeatClass;
    private String mLanguage;
    /**
     * Null until setSurveySummaryReceivedListener is called; while it is null, both inner
     * callbacks do nothing.
     */
    private SurveySummaryReceivedListener summaryListener;

    public interface SurveySummaryReceivedListener extends RequestListener {
        public void onSurveySummaryReceived(SurveySummaryList surveySummaryList);
    }

    /**
     * Registered in the constructor, but it looks up summaryListener only when a reply arrives.
     * The listener can therefore be set after construction.
     */
    private final JsonRequestListener responseListener = new JsonRequestListener() {
        @Override
        public void onDataReceived(Bundle arg0, JSONObject response) {
            if (summaryListener != null) {
                // An error key takes precedence, so a reply carrying both an error and data is
                // reported only as an error.
                if (response.has(SurveyRequestConstants.ERROR)) {
                    JSONObject errorJson = response.optJSONObject(SurveyRequestConstants.ERROR);
                    // A code is read only from an error object that contains "code". A non-object
                    // error value or a missing code yields 4098.
                    if (errorJson != null && errorJson.has("code")) {
                        onError(errorJson.optInt("code"));
                    } else {
                        onError(4098);
                    }
                } else {
                    // A parse failure is logged and reported as 4098.
                    try {
                        SurveySummaryList surveySummaryList = new SurveySummaryList(response);
                        summaryListener.onSurveySummaryReceived(surveySummaryList);
                    } catch (JSONException e) {
                        Log.exception(e);
                        onError(4098);
                    }
                }

            }
        }

        @Override
        public void onError(int errorCode) {
            if (summaryListener != null) {
                summaryListener.onError(errorCode);
            }
        }
    };


    /**
     * Either argument may be null or empty; getRequestPath then leaves that parameter out.
     */
    public SurveySummaryRequest(String lang, String seatClass) {
        mLanguage = lang;
        mSeatClass = seatClass;
        setListener(responseListener);
    }

    @Override
    protected String getRequestPath() {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("/inflight/services/surveys/v1/survey_summary");


        // The "?" is appended before either parameter is checked. With lang "en" and class "Y",
        // the result is /inflight/services/surveys/v1/survey_summary?lang=en&class=Y.
        urlBuilder.append(SurveyRequestConstants.PARAM_DELIMITER);


        if (mLanguage != null && !mLanguage.isEmpty()) {
            urlBuilder.append("lang");
            urlBuilder.append(SurveyRequestConstants.PARAM_SEAPRATOR);
            urlBuilder.append(mLanguage);
        }

        // The "&" is written whenever a seat class is present, whether or not a language was
        // appended before it.
        if (mSeatClass != null && !mSeatClass.isEmpty()) {
            urlBuilder.append(SurveyRequestConstants.PARAM_COMBINE);
            urlBuilder.append("class");
            urlBuilder.append(SurveyRequestConstants.PARAM_SEAPRATOR);
            urlBuilder.append(mSeatClass);
        }

        Log.v(TAG, "The Request URL is: " + urlBuilder);

        return urlBuilder.toString();
    }


    /**
     * Returns this so it can be chained onto the constructor.
     */
    public SurveySummaryRequest setSurveySummaryReceivedListener(SurveySummaryReceivedListener surveySummaryReceivedListener) {
        this.summaryListener = surveySummaryReceivedListener;
        return this;
    }

}
