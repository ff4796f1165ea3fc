/*
 * Tracks one survey's position as the user answers it one question collection at a time. moveNext
 * advances only when every required question in the current collection has a saved answer, and it
 * pushes the index it leaves onto mVisitedQuestionStack. movePrevious pops that stack to go back.
 * saveAnswer writes into the current collection's questions, and moveNext and isNextAvailable test
 * those saved answers, so answers must be saved before moving on. Each result goes to the listener
 * passed into the call, not through a return value.
 */
package aero.panasonic.inflight.services.surveys.manager;

import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyDetails;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyQuestion;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyQuestionCollection;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveySavedAnswer;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.requestparcelable.AbstractAnswerParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.requestparcelable.SurveyRequestParcelable;
import aero.panasonic.inflight.services.surveys.request.SurveyGetNextRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyGetPreviousRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyIsNextRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyIsPreviousRequest;
import aero.panasonic.inflight.services.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * SequentialSurveyDetailsHolder is a survey holder specific to Sequential flow
 */
public class SequentialSurveyDetailsHolder extends SurveyDetailsHolder {
	private static final String TAG = SequentialSurveyDetailsHolder.class
			.getSimpleName();
	private SurveyDetails surveyDetails;
	/**
	 * Index into surveyDetails.getCollections(). It is -1 only until the constructor raises it to
	 * 0, and each move keeps currentCollection equal to the collection at this index.
	 */
	private Integer currentIndex=-1;
	private SurveyQuestionCollection currentCollection;
	/**
	 * With only the moves shown, this holds the indices 0 to currentIndex-1 in order, so a pop
	 * gives the collection just before the current one.
	 */
	protected Stack<Integer> mVisitedQuestionStack;
	private Integer startIndex=0;

	public SequentialSurveyDetailsHolder(SurveyDetails surveyDetails) {
		this.surveyDetails = surveyDetails;
		mVisitedQuestionStack = new Stack<Integer>();
		// Goes from -1 to 0, so the survey must have at least one collection for the get below to
		// succeed.
		currentIndex=currentIndex+1;
		currentCollection = this.surveyDetails.getCollections().get(currentIndex);
	}

	/**
	 * Returns the current question collection
	 */
	@Override
	public SurveyQuestionCollection getCurrentSurveyCollection() {
		Log.v(TAG, "getCurrentSurveyCollection: " + currentCollection);
		return currentCollection;
	}

	/**
	 * validates user answers of each collection in sequential flow after save
	 * answer
	 * 
	 * @param collection
	 */
	private boolean isCollectionComplete(SurveyQuestionCollection collection) {
		// Becomes true only when the loop reaches the last question without breaking. With three
		// questions where the second is required and unanswered, the loop breaks at questionCount
		// 1 and the method returns false. With every required question answered, it reaches
		// questionCount 2, which equals 3 - 1, and returns true. An empty collection never enters
		// the loop and returns false.
		boolean validSurvey = false;
		int questionCount = 0;
		for (SurveyQuestion question : collection.getQuestions()) {
			/*
			 * every required question must have an answer. Stop as soon as a
			 * required question without an answer is found.
			 */
			if (question.getRequired()) {
				if (question.getSavedAnswer() == null
						|| question.getSavedAnswer().isEmpty()) {
					break;
				}
			}
			// The last index is taken from currentCollection, not from the argument; the two agree
			// because both callers pass currentCollection.
			if (questionCount == currentCollection.getQuestions().size() - 1) {
				validSurvey = true;
			}
			++questionCount;
		}
		return validSurvey;
	}

	/**
	 * check if previous question is available
	 * 
	 * @param listener
	 */

	@Override
	protected void isPreviousAvailable(final SurveyIsPreviousRequest.PreviousAvailabilityStatusReceivedListener listener) {
		// True whenever currentIndex is above 0, which matches whether movePrevious has an index
		// to pop.
		if (ifValidIndex(surveyDetails.getCollections(), (currentIndex-1))) {
			listener.onPreviousAvailabilityStatusReceived(true);
		} else {
			listener.onPreviousAvailabilityStatusReceived(false);
		}
		
	}
	
	@Override
	protected void isNextAvailable(
			final SurveyIsNextRequest.NextAvailabilityStatusReceivedListener listener) {
		Log.v(TAG, "Is next Available: " + currentCollection.getQuestions());
		// A complete last collection still gives false, because no next index exists.
		if (ifValidIndex(surveyDetails.getCollections(), (currentIndex+1))) {
			if(isCollectionComplete(currentCollection)){
				  listener.onNextAvailabilityStatusReceived(true);
			}
			else{
				listener.onNextAvailabilityStatusReceived(false);
			}			
		} else {
			listener.onNextAvailabilityStatusReceived(false);
		}
	}

	/**
	 * Move to next question in the flow
	 * 
	 * @param listener
	 */
	@Override
	protected void moveNext(final SurveyGetNextRequest.NextQuestionReceivedListener listener) {
		Log.v(TAG, "moveNext.. " + currentIndex);
		if (ifValidIndex(surveyDetails.getCollections(), (currentIndex+1))) {
	          // An incomplete collection leaves the index and the stack unchanged and sends the
	          // same collection back, so a refused move shows up only as an unchanged index.
	          if(isCollectionComplete(currentCollection)){
	        	  currentIndex += 1;
					Log.v(TAG, " next  Available");
					Log.v(TAG, "Push to Stack.. "
							+ (currentIndex - 1));
					// Pushes the index just left; for example, moving from 2 to 3 pushes 2, which
					// movePrevious later pops.
					mVisitedQuestionStack.push((currentIndex - 1));
					currentCollection = surveyDetails.getCollections().get(
							currentIndex);
					listener.onNextQuestionReceived(currentIndex,
							currentCollection);
	          }
	          else{
	        	  Log.v(TAG, "Return same question");
	        	  currentCollection = surveyDetails.getCollections().get(currentIndex);
					listener.onNextQuestionReceived(currentIndex,
							currentCollection);
	          }
			
		} else {
			// Reached only from the last collection, and that collection's answers are not checked
			// before onSurveyComplete is sent.
			Log.v(TAG, "Survey Completed");
			listener.onSurveyComplete();
		}
	}

	/**
	 * Move to previous question in the flow
	 * 
	 * @param listener
	 */
	@Override
	protected void movePrevious(final SurveyGetPreviousRequest.PreviousQuestionReceivedListener listener) {
		// With nothing left to pop, -1 fails the check below. The listener then gets
		// onSurveyComplete and the position stays on the first collection.
		int previousIndex = mVisitedQuestionStack.empty() ? -1 : mVisitedQuestionStack.pop();
		Log.v(TAG, "Pop from Stack.. " + (previousIndex));

		if (ifValidIndex(surveyDetails.getCollections(), previousIndex)) {
			currentIndex = previousIndex;
			Log.v(TAG, "Index is: " + currentIndex);
			currentCollection = surveyDetails.getCollections().get(currentIndex);
			listener.onPreviousQuestionReceived(currentIndex,currentCollection);
		} else {
			listener.onSurveyComplete();
		}
	}


	@Override
	protected List<SurveyQuestion> getQuestions() {
		return currentCollection.getQuestions();
	}

	/**
	 * Save user provided answer
	 * 
	 * @param requestParcelable
	 */
	@Override
	protected void saveAnswer(SurveyRequestParcelable requestParcelable) {
		Log.v(TAG, "SaveAnswer: " + requestParcelable+",  question size: "+currentCollection.getQuestions().size());
		// Only the first question whose contains check matches the id receives the answer; when no
		// question matches, nothing is saved and nothing is reported.
		for (SurveyQuestion question : currentCollection.getQuestions()) {
			
			if(!question.contains(requestParcelable.getQuestionId())){
				continue;
			}
			SurveyQuestion que=question.getQuestion(requestParcelable.getQuestionId());
			// A new list is built on every save, so it replaces all earlier answers to that
			// question. An empty answer list leaves a required question counted as unanswered by
			// isCollectionComplete.
			List<SurveySavedAnswer>savedAnswers=new ArrayList<SurveySavedAnswer>();
			for(AbstractAnswerParcelable answerParcelable:requestParcelable.getAnswerParcelable()){
			savedAnswers.add(new SurveySavedAnswer(answerParcelable));
			
			}
			que.setSavedAnswer(savedAnswers);
			break;
		}	
	}

}
