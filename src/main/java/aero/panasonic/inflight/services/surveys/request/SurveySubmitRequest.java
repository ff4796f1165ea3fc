/*
 * Posts a survey's responses as JSON to the survey_response path. The constructor only stores the
 * survey ID and the question collection. Unlike the other survey requests, it registers no
 * listener itself, so reply handling depends on a listener the caller passes to setListener.
 * getBody asks getPayload for the JSON text and encodes it as UTF-8. getMethod returns 1, which is
 * POST in Volley's method codes.
 */
package aero.panasonic.inflight.services.surveys.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyQuestionCollection;
import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveySubmitRequest extends JsonRequest {

    private final static String TAG = SurveySubmitRequest.class.getSimpleName();

    private final int mSurveyId;
    /**
     * Read only when the body is built, through toPostJson.
     */
    private final SurveyQuestionCollection questionCollection;


    /**
     * @param surveyId           The Survey ID of the survey being submitted.
     * @param surveyQuestionCollection The questions and the user's responses.
     */
    public SurveySubmitRequest(int surveyId, SurveyQuestionCollection surveyQuestionCollection) {
        mSurveyId = surveyId;
        this.questionCollection = surveyQuestionCollection;
    }

    /**
     * Only delegates to the base class. The return type stays JsonRequest, so chaining from it
     * loses the SurveySubmitRequest type.
     */
    @Override
    public JsonRequest setListener(final JsonRequestListener listener) {
        return super.setListener(listener);
    }

    @Override
    protected String getRequestPath() {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("/inflight/services/surveys/v1/survey_response");
        Log.v(TAG, "The Request URL is: " + urlBuilder);
        return urlBuilder.toString();
    }

    /**
     * Produces {"data": {"surveyId": id, "response": ...}}, where the response value is whatever
     * questionCollection.toPostJson() returns. If a JSONException occurs, it is logged and
     * postString keeps the value it was initialized with.
     */
    private String getPayload() {

        String postString = "";

        try {

            JSONObject postObject = new JSONObject();
            JSONObject postDataObject = new JSONObject();
            postDataObject.put("surveyId", mSurveyId);
            postDataObject.put("response", questionCollection.toPostJson());
            postObject.put(SurveyRequestConstants.DATA, postDataObject);


            postString = postObject.toString();
        } catch (JSONException e) {
            Log.e(TAG, "Exception " + e.toString());
        }

        return postString;
    }


    /**
     * getPayload runs twice, once for the log line and once for the returned bytes, so the JSON is
     * rebuilt on each call. If UTF-8 encoding throws, the exception is logged and null is
     * returned.
     */
    @Override
    public byte[] getBody() {
        try {
            Log.v(TAG, "Post Params " + this.getPayload().toString().getBytes("UTF-8"));
            return this.getPayload().toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException uee) {
            Log.exception(uee);
        }

        return null;
    }


    @Override
    public int getMethod() {
        // 1 selects POST in Volley's method codes.
        return 1;
    }

    /**
     * This override and getRequest both return the base class's result unchanged.
     */
    @Override
    public Map<String, String> getHeaders() {
        return super.getHeaders();
    }

    @Override
    public StringRequest getRequest() {
        return super.getRequest();
    }


}
