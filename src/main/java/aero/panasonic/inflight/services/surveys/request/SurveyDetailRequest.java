/*
 * Builds a survey-questions request and turns its JSON reply into a SurveyDetailsList for a
 * caller's listener. The constructor stores the language, survey IDs and seat class and registers
 * the inner response listener with the JsonRequest base. getRequestPath later turns those stored
 * values into a query string. A reply with an error key, or one that fails to parse, goes through
 * the inner onError, which forwards a code to the same caller's listener.
 */
package aero.panasonic.inflight.services.surveys.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestListener;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyDetailsList;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyDetailRequest extends JsonRequest {

    private final static String TAG = SurveyDetailRequest.class.getSimpleName();

    private List<Integer> surveyIds;
    private String mSeatClass;
    private String mLanguage;
    /**
     * Null until setSurveyDetailsReceivedListener is called; while it is null, both response
     * callbacks do nothing.
     */
    private SurveyDetailsReceivedListener surveyDetailsListener;

    public interface SurveyDetailsReceivedListener extends RequestListener {
        public void onSurveyDetailsReceived(SurveyDetailsList surveyDetails);
    }

    /**
     * Registered in the constructor, but it reads surveyDetailsListener only when a reply arrives.
     * A listener set after construction and before the reply still gets the result.
     */
    private final JsonRequestListener responseListener = new JsonRequestListener() {
        @Override
        public void onDataReceived(Bundle arg0, JSONObject response) {
            Log.v(TAG, "onDataReceived: " + response.toString());

            if (surveyDetailsListener != null) {
                // An error key takes precedence over any data in the same reply, so no
                // SurveyDetailsList is built for it.
                if (response.has(SurveyRequestConstants.ERROR)) {

                    JSONObject errorJson = response.optJSONObject(SurveyRequestConstants.ERROR);
                    // An error object that has no "code" is reported as 4098. An error value
                    // that is not an object is reported as 4098.
                    if(errorJson != null) {
                        onError(errorJson.optInt("code", 4098));
                    } else {
                        onError(4098);
                    }
                } else {
                    try {
                        // A parse failure is logged and reported as 4098.
                        SurveyDetailsList surveyDetailsList = new SurveyDetailsList(response);
                        surveyDetailsListener.onSurveyDetailsReceived(surveyDetailsList);

                    } catch (JSONException e) {
                        Log.exception(e);
                        onError(4098);
                    }
                }

            }
        }

        @Override
        public void onError(int errorCode) {
            if (surveyDetailsListener != null) {
                surveyDetailsListener.onError(errorCode);
            }
        }
    };


    /**
     * The list reference is stored, not copied, and getRequestPath reads it later. Changes the
     * caller makes to the list in between show up in the path.
     */
    public SurveyDetailRequest(String lang, ArrayList<Integer> serveyId2,String seatClass) {
        mLanguage = lang;
        surveyIds = serveyId2;
        mSeatClass = seatClass;
        setListener(responseListener);
    }

    @Override
    protected String getRequestPath() {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("/inflight/services/surveys/v1/survey_questions");

        urlBuilder.append(SurveyRequestConstants.PARAM_DELIMITER);


        // IDs are joined with PARAM_COMMA, with none before the first. For example, IDs 3, 7 and
        // 12 with lang "en" and class "Y" give
        // /inflight/services/surveys/v1/survey_questions?id=3,7,12&lang=en&class=Y.
        if (surveyIds != null && !surveyIds.isEmpty()) {
            urlBuilder.append("id");
            urlBuilder.append(SurveyRequestConstants.PARAM_SEAPRATOR);


            int i = 0;
            for (Integer surveyId : surveyIds) {
                if (i != 0) {
                    urlBuilder.append(SurveyRequestConstants.PARAM_COMMA);
                }
                urlBuilder.append(surveyId);
                i++;

            }
        }

        if (mLanguage != null && !mLanguage.isEmpty()) {
            urlBuilder.append(SurveyRequestConstants.PARAM_COMBINE);
            urlBuilder.append("lang");
            urlBuilder.append(SurveyRequestConstants.PARAM_SEAPRATOR);
            urlBuilder.append(mLanguage);
        }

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
     * Method code 0, which Volley's Request.Method defines as GET.
     */
    @Override
    public int getMethod() {
        return 0;
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public SurveyDetailRequest setSurveyDetailsReceivedListener(SurveyDetailsReceivedListener surveyDetailsReceivedListener) {
        this.surveyDetailsListener = surveyDetailsReceivedListener;
        return this;
    }

}
