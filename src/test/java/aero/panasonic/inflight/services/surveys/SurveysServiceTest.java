/*
 * Drives the surveys data service through its AIDL interface, reached through DataServiceBinding
 * with "catalog" while an HTTPS server serves stubs/data. Most requests return a request id right
 * away and answer later through the registered ISurveysCallback, which queues id/payload pairs.
 * answer() idles the main looper, polls that queue and checks the id. The navigation tests load a
 * survey's details first, then save answers and move between question collections by id. Client id
 * 7 is used for registration and every call.
 */
package aero.panasonic.inflight.services.surveys;

import aero.panasonic.inflight.services.DataServiceBinding;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.ISurveysCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.ISurveysService;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyDetails;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyDetailsList;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyQuestionCollection;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveySummaryList;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.requestparcelable.AbstractAnswerParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.requestparcelable.SurveyRequestParcelable;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.OnboardHttpsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SurveysServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private OnboardHttpsServer server;
    private DataServiceBinding data;
    private ISurveysService service;

    /** Each answer: [request id, Bundle or error code]. */
    private final BlockingQueue<Object[]> answers = new LinkedBlockingQueue<>();

    /**
     * A binder Stub so the service can call back; an error queues its int code where a success
     * queues the Bundle.
     */
    private final ISurveysCallback callback = new ISurveysCallback.Stub() {
        @Override
        public void onSurveysServiceReady() {
        }

        @Override
        public void onSurveyRequestSuccess(String requestId, Bundle data) {
            answers.add(new Object[] {requestId, data});
        }

        @Override
        public void onSurveyRequestError(String requestId, int errorCode) {
            answers.add(new Object[] {requestId, errorCode});
        }
    };

    @Before
    public void register() throws Exception {
        // The server must be up before binding; the service interface comes from the binding and
        // the callback is registered under client id 7.
        server = OnboardHttpsServer.start(443, Paths.get("stubs/data"));
        data = new DataServiceBinding(context, "catalog");
        service = ISurveysService.Stub.asInterface(data.requestService("SURVEYS_SERVICE"));
        service.registerSurveysCallback(7, callback);
    }

    @After
    public void stopServer() {
        // The binding is released before the server it reaches is stopped.
        data.unbind();
        server.stop();
    }

    private Object answer(String requestId) throws InterruptedException {
        // Up to 300 rounds of idling plus a 50 ms poll, at least 15 seconds, before giving up with
        // null; a mismatched id fails the assertion.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Object[] answer = answers.poll(50, TimeUnit.MILLISECONDS);
            if (answer != null) {
                assertEquals(requestId, answer[0]);
                return answer[1];
            }
        }
        return null;
    }

    private static Bundle request(String surveyClass, Integer... ids) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.SURVEY_LANG, "en");
        bundle.putString(Constants.SURVEY_CLASS, surveyClass);
        // A summary request passes no ids, so the list is empty.
        bundle.putIntegerArrayList(Constants.SURVEYS_IDS, new ArrayList<>(Arrays.asList(ids)));
        return bundle;
    }

    private static Bundle survey(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("survey_id", id);
        return bundle;
    }

    private Map<Integer, SurveyDetails> details(String surveyClass, Integer... ids) throws Exception {
        Bundle data = (Bundle) answer(service.sendSurveyRequest(request(surveyClass, ids), 7));
        // Details arrive under "data" as a ParcelableMap keyed by survey id.
        return ((SurveyDetailsList.ParcelableMap) data.getParcelable("data")).getSurveyDetailsMap();
    }

    /** The collection id the navigation answer holds, or "completed". */
    private Object collection(String requestId) throws Exception {
        Bundle data = (Bundle) answer(requestId);
        // A navigation answer flagged "completed" carries no collection; otherwise the collection
        // id comes from "data".
        return data.getBoolean("completed") ? "completed"
                : ((SurveyQuestionCollection) data.getParcelable("data")).getQuestionCollectionId();
    }

    private boolean available(String requestId) throws Exception {
        return ((Bundle) answer(requestId)).getBoolean("data");
    }

    /**
     * Saves one answer labelled "chosen" to a single question; no answer is queued for it, so
     * nothing is awaited here.
     */
    private void save(int collectionId, int questionId, int answerId) throws Exception {
        service.saveAnswers(new SurveyRequestParcelable(1, collectionId, questionId,
                Collections.singletonList(new AbstractAnswerParcelable(answerId, "chosen"))), 7);
    }

    @Test
    public void summariesForLanguageAndClass() throws Exception {
        // Class "economy" in "en" with no ids yields one summary, titled "Cabin comfort".
        Bundle data = (Bundle) answer(service.sendSurveySummaryRequest(request("economy"), 7));
        SurveySummaryList summaries = data.getParcelable("data");
        assertEquals(1, summaries.getSurveySummaryList().size());
        assertEquals("Cabin comfort", summaries.getSurveySummaryList().get(0).getTitle());
    }

    @Test
    public void detailsHoldTheQuestions() throws Exception {
        assertEquals(3, details("economy", 1).get(1).getCollections().size());
        // getQuestions returns synchronously: the current collection 10 with its 2 questions.
        SurveyQuestionCollection first = service.getQuestions(survey(1), 7);
        assertEquals(10, first.getQuestionCollectionId());
        assertEquals(2, first.getQuestions().size());
    }

    @Test
    public void nextAndPreviousFollowTheAnswers() throws Exception {
        details("economy", 1);
        // Next stays unavailable until question 100 of collection 10 is answered; then next moves
        // to 11 and previous back to 10.
        assertEquals(false, available(service.isNextAvailable(survey(1), 7)));
        save(10, 100, 1);
        assertEquals(true, available(service.isNextAvailable(survey(1), 7)));
        assertEquals(11, collection(service.getNext(survey(1), 7)));
        assertEquals(true, available(service.isPreviousAvailable(survey(1), 7)));
        assertEquals(10, collection(service.getPrevious(survey(1), 7)));
    }

    @Test
    public void submitSendsTheAnswers() throws Exception {
        details("economy", 1);
        save(10, 100, 2);
        save(10, 102, 6);
        // The answers are saved on the survey manager's thread; a check queued after them waits for them.
        assertTrue(available(service.isNextAvailable(survey(1), 7)));
        // The answer is a JSON string. Question 100's answer 2 is the first response, and answer 6
        // for question 102 is the only answer of the second response's first sub-question.
        Bundle data = (Bundle) answer(service.submitSurvey(survey(1), 7));
        JSONObject response = new JSONObject(data.getString("data")).getJSONArray("responses").getJSONObject(0)
                .getJSONObject("data");
        assertEquals(1, response.getInt("surveyId"));
        assertEquals(2, response.getJSONArray("response").getJSONObject(0).getJSONArray("answers")
                .getJSONObject(0).getInt("answer_id"));
        JSONArray subAnswers = response.getJSONArray("response").getJSONObject(1).getJSONArray("sub_questions")
                .getJSONObject(0).getJSONArray("answers");
        assertEquals(1, subAnswers.length());
        assertEquals(6, subAnswers.getJSONObject(0).getInt("answer_id"));
    }

    @Test
    public void previousIsAvailableUpToTheStartAndStopsThere() throws Exception {
        details("economy", 1);
        save(10, 100, 1);
        collection(service.getNext(survey(1), 7));
        save(11, 110, 3);
        // After answering 100 and 110 the survey walks 10, 11, 12, then back 11 and 10.
        assertEquals(12, collection(service.getNext(survey(1), 7)));
        assertEquals(true, available(service.isPreviousAvailable(survey(1), 7)));
        assertEquals(11, collection(service.getPrevious(survey(1), 7)));
        assertEquals(10, collection(service.getPrevious(survey(1), 7)));
        assertEquals(false, available(service.isPreviousAvailable(survey(1), 7)));

        // At the start getPrevious answers "completed" without moving: the current collection
        // stays 10, and next still reaches 11.
        assertEquals("completed", collection(service.getPrevious(survey(1), 7)));
        assertEquals(10, service.getQuestions(survey(1), 7).getQuestionCollectionId());
        assertEquals(11, collection(service.getNext(survey(1), 7)));
    }

    @Test
    public void aSurveyOfAnotherFlowLeavesTheOthersAnswered() throws Exception {
        // The details map keeps the requested order 2, 1; survey 2 has no current questions, while
        // survey 1 starts at collection 10.
        assertEquals(Arrays.asList(2, 1), new ArrayList<>(details("business", 2, 1).keySet()));
        assertNull(service.getQuestions(survey(2), 7));
        assertEquals(10, service.getQuestions(survey(1), 7).getQuestionCollectionId());
    }
}
