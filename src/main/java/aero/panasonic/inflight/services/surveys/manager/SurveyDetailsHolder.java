package aero.panasonic.inflight.services.surveys.manager;

import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyDetails;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyQuestion;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyQuestionCollection;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.requestparcelable.SurveyRequestParcelable;
import aero.panasonic.inflight.services.surveys.request.SurveyGetNextRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyGetPreviousRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyIsNextRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyIsPreviousRequest;

import java.util.List;

/**
 * 
 * Base class which has the all methods which needs to be implemented for all
 * survey flows
 * 
 *
 */
public abstract class SurveyDetailsHolder {
	private static final String TAG = SurveyDetailsHolder.class.getSimpleName();

	/**
	 * Flow names are compared ignoring case. Any flow other than sequential yields null, so
	 * callers must cope with a missing holder.
	 */
	public static SurveyDetailsHolder getSurvey(final SurveyDetails surveyDetails){
		if (surveyDetails.getFlow().equalsIgnoreCase(SurveyManager.SEQUENTIAL)) {
			return new SequentialSurveyDetailsHolder(surveyDetails);
		}
		return null;
	}



	protected SurveyDetailsHolder() {
	}

	/**
	 * Returns the current question collection
	 */
	public abstract SurveyQuestionCollection getCurrentSurveyCollection();

	/**
	 * check if question is available for moving back
	 * 
	 * @param listener
	 */
	protected abstract void isPreviousAvailable(
			SurveyIsPreviousRequest.PreviousAvailabilityStatusReceivedListener listener);

	/**
	 * check if next question is available
	 * 
	 * @param listener
	 */
	protected abstract void isNextAvailable(
			SurveyIsNextRequest.NextAvailabilityStatusReceivedListener listener);

	/**
	 * Move to next question in flow
	 * 
	 * @param listener
	 */
	protected abstract void moveNext(SurveyGetNextRequest.NextQuestionReceivedListener listener);

	/**
	 * Move to previous question in the flow
	 * 
	 * @param listener
	 */
	protected abstract void movePrevious(
			SurveyGetPreviousRequest.PreviousQuestionReceivedListener listener);

	/**
	 * Returns list of questions
	 */
	protected abstract List<SurveyQuestion> getQuestions();

	/**
	 * Valid means 0 <= index < size. For a list of 3, indices 0 to 2 pass, while -1 and 3 fail.
	 */
	protected boolean ifValidIndex(List collection, int index) {
		boolean valid = false;
		if (index < 0 || index >= collection.size()) {
			valid = false;
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Save user provided answer
	 * 
	 * @param requestParcelable
	 */
	protected abstract void saveAnswer(SurveyRequestParcelable requestParcelable);

}
