/*
 * Routes client survey requests onto one background HandlerThread, where each request calls the
 * matching SurveyDetailsHolder method. The singleton keeps a map from survey id to holder, filled
 * by addAll and addSurveyDetails. next, previous, isNextAvailable, isPreviousAvailable and
 * saveAnswer look up the holder, wrap it with a listener or an answer in a SurveyRequest, and post
 * it as a Message. Every request runs on that one thread in the order posted, so a saveAnswer
 * posted before next is applied before next checks completeness. Listener callbacks arrive on that
 * thread.
 */
package aero.panasonic.inflight.services.surveys.manager;

import aero.panasonic.inflight.services.data.fs.volley.RequestListener;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyDetails;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyQuestionCollection;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.requestparcelable.SurveyRequestParcelable;
import aero.panasonic.inflight.services.surveys.request.SurveyGetNextRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyGetPreviousRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyIsNextRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyIsPreviousRequest;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SurveyManager {
	/**
	 * getSurvey matches flows with equalsIgnoreCase, so lowercasing this value does not change
	 * which flows match.
	 */
	public static final String SEQUENTIAL = "SEQUENTIAL".toLowerCase();
	/**
	 * Used as the Bundle key for the survey id in getSurveyQuestionCollection.
	 */
	public static final String SURVEY_ID = "SURVEY_ID".toLowerCase();
	public static final String COLLECTION_ID = "COLLECTION_ID".toLowerCase();
	public static final String QUESTION_ID = "QUESTION_ID".toLowerCase();
	public static final String SUB_QUESTION_ID = "QUESTION_ID".toLowerCase();
	private static final String TAG = SurveyManager.class.getSimpleName();

	/**
	 * One queued request: the holder to act on, plus either a listener for navigation and
	 * availability checks or an answer parcelable for saveAnswer; the one not used is null.
	 */
	public static class SurveyRequest {
		private SurveyDetailsHolder surveyDetailsHolder;
		private RequestListener requestListener;
		private SurveyRequestParcelable requestParcelable;

		SurveyRequest(SurveyDetailsHolder surveyDetailsHolder,
				RequestListener requestListener,
				SurveyRequestParcelable requestParcelable) {
			this.requestListener = requestListener;
			this.surveyDetailsHolder = surveyDetailsHolder;
			this.requestParcelable = requestParcelable;
		}

		protected SurveyDetailsHolder getSurveyDetailsHolder() {
			return surveyDetailsHolder;
		}

		protected RequestListener getRequestListener() {
			return requestListener;
		}

		protected SurveyRequestParcelable getRequestParcelable() {
			return requestParcelable;
		}
	}

	private static class RequestThread extends HandlerThread {

		private RequestHandler handler;
		/**
		 * Holds messages posted while handler is still null. The list is its own lock, taken both
		 * by posting threads and by this thread.
		 */
		private List<Message> pendingMessages = new ArrayList<Message>();

		public RequestThread() {
			super(TAG);
		}

		@Override
		protected void onLooperPrepared() {
			super.onLooperPrepared();
			synchronized (pendingMessages) {
				// RequestHandler's no-argument constructor binds to the looper of the thread that
				// runs it, so it must be built here, on this thread, once the looper is prepared.
				handler = new RequestHandler();
				// The lock is held for the whole replay, so a dispatchMessage from another thread
				// waits and cannot get ahead of older buffered messages. The nested
				// dispatchMessage calls re-enter the same lock.
				while (!pendingMessages.isEmpty()) {
					dispatchMessage(pendingMessages.remove(0));
				}
			}
		}

		/**
		 * This method is used to hold all messages which are sent to HandlerThread before it actually starts
		 * @param message
		 */
		private void dispatchMessage(Message message) {
			synchronized (pendingMessages) {
				// Until onLooperPrepared has run, messages are kept in arrival order instead of
				// being lost.
				if (handler == null) {
					pendingMessages.add(message);
					return;
				}
				handler.sendMessage(message);
			}
		}

		/**
		 * creates Message with switch Message_What to send is next available Request
		 */
		protected void sendIsNextAvailableRequest(final SurveyRequest obj) {
			Log.v(TAG, "sendIsNextAvailable() " + obj.toString());
			Bundle data = new Bundle();
			Message msg = new Message();
			msg.obj = obj;
			// The what code chooses the holder method in handleMessage, and the listener in obj
			// must be the type that case casts to.
			msg.what = Message_IsNextAvailable;
			msg.setData(data);
			Log.v(TAG, "Send message");
			dispatchMessage(msg);
		}

		protected void sendIsPreviousAvailableRequest(final SurveyRequest obj) {
			Log.v(TAG, "sendIsPreviousAvailable() " + obj.toString());
			Bundle data = new Bundle();
			Message msg = new Message();
			msg.obj = obj;
			msg.what = Message_IsPreviousAvailable;
			msg.setData(data);
			Log.v(TAG, "Send message");
			dispatchMessage(msg);
		}

		/**
		 * creates Message with switch Message_What to send next Survey Request
		 */
		protected void sendNextRequest(final SurveyRequest obj) {
			Log.v(TAG, "sendNextSurveyRequest() " + obj.toString());
			Bundle data = new Bundle();
			Message msg = new Message();
			msg.obj = obj;
			msg.what = Message_NextSurvey;
			msg.setData(data);
			Log.v(TAG, "Send message");
			dispatchMessage(msg);
		}

		/**
		 * creates Message with switch Message_What to send previous Survey
		 * Request
		 */
		protected void sendPreviousRequest(final SurveyRequest obj) {
			Log.v(TAG, "sendPreviousSurveyRequest() " + obj.toString());
			Bundle data = new Bundle();
			Message msg = new Message();
			msg.obj = obj;
			msg.what = Message_PreviousSurvey;
			msg.setData(data);
			dispatchMessage(msg);
		}

		/**
		 * creates Message with switch Message_What to send save answer Request
		 * 
		 * @param obj
		 */
		public void sendSaveAnswerRequest(final SurveyRequest obj) {
			Log.v(TAG, "sendSaveAnswerRequest() " + obj);
			Bundle data = new Bundle();
			Message msg = new Message();
			msg.obj = obj;
			// Save requests carry no listener, so nothing reports back when the answer is stored.
			msg.what = Message_SaveAnswer;
			msg.setData(data);
			dispatchMessage(msg);
		}
	}

	private static class RequestHandler extends Handler {

		public RequestHandler() {
		}

		/**
		 * Handles message being received based on Message What
		 * 
		 * @param msg
		 */
		@Override
		public void handleMessage(Message msg) {
			Log.v(TAG, "handleMessage() " + msg.toString());

			SurveyRequest surveyRequest = (SurveyRequest) msg.obj;
			// A message with no SurveyRequest is ignored, as is any what code without a case.
			if (surveyRequest == null) {
				return;
			}
			switch (msg.what) {

			case Message_NextSurvey:
				// Each case needs both a holder and its payload; if either is null, the request is
				// dropped and no listener is told.
				if (surveyRequest.getSurveyDetailsHolder() != null
						&& surveyRequest.getRequestListener() != null) {
					// The cast holds because next() alone posts Message_NextSurvey, and it always
					// supplies a NextQuestionReceivedListener.
					surveyRequest.getSurveyDetailsHolder().moveNext(
							(SurveyGetNextRequest.NextQuestionReceivedListener) surveyRequest
									.getRequestListener());
				}
				break;

			case Message_PreviousSurvey:
				if (surveyRequest.getSurveyDetailsHolder() != null
						&& surveyRequest.getRequestListener() != null) {
					surveyRequest.getSurveyDetailsHolder()
							.movePrevious(
									(SurveyGetPreviousRequest.PreviousQuestionReceivedListener) surveyRequest
											.getRequestListener());
				}
				break;

			case Message_IsNextAvailable:
				if (surveyRequest.getSurveyDetailsHolder() != null
						&& surveyRequest.getRequestListener() != null) {
					Log.v(TAG, "Is Next available:");
					surveyRequest
							.getSurveyDetailsHolder()
							.isNextAvailable(
									(SurveyIsNextRequest.NextAvailabilityStatusReceivedListener) surveyRequest
											.getRequestListener());
				}
				break;

			case Message_IsPreviousAvailable:
				if (surveyRequest.getSurveyDetailsHolder() != null
						&& surveyRequest.getRequestListener() != null) {
					surveyRequest
							.getSurveyDetailsHolder()
							.isPreviousAvailable(
									(SurveyIsPreviousRequest.PreviousAvailabilityStatusReceivedListener) surveyRequest
											.getRequestListener());
				}
				break;

			case Message_SaveAnswer:
				if (surveyRequest.getSurveyDetailsHolder() != null
						&& surveyRequest.getRequestParcelable() != null) {
					surveyRequest
							.getSurveyDetailsHolder()
							.saveAnswer(surveyRequest.getRequestParcelable());
				}
				break;

			case Message_RequestError:
				Log.v(TAG, "Notify the client of error");
				// Only an arg1 of -1 reaches the listener, and arg2 is passed on as the error
				// value.
				if (msg.arg1 == -1) {
					if (surveyRequest.getRequestListener() != null) {
						surveyRequest.getRequestListener().onError(msg.arg2);
					}
				}
				break;
			}

		}

	}

	/**
	 * 
	 * Message Constants used by message handler.
	 */
	private static final int Message_NextSurvey = 0x01;
	private static final int Message_PreviousSurvey = 0x02;
	private static final int Message_IsNextAvailable = 0x03;
	private static final int Message_IsPreviousAvailable = 0x04;
	private static final int Message_SaveAnswer = 0x05;
	private static final int Message_RequestError = 0x06;

	/**
	 * Read and written on the callers' threads. Queued requests carry the holder itself, so the
	 * request thread never reads this map.
	 */
	private Map<Integer, SurveyDetailsHolder> surveyDetailsHolders;
	/**
	 * Null after onStop, which turns every later request into a no-op.
	 */
	private RequestThread requestThread;
	private static SurveyManager instance = null;

	/**
	 * Returns the single instance of SurveyManager
	 */
	public static synchronized SurveyManager getInstance() {
		// Synchronized so that concurrent first calls build only one manager and start only one
		// request thread.
		if (instance == null) {
			instance = new SurveyManager();
		}
		return instance;
	}

	/**
	 * creates instance of SurveyManager
	 */
	private SurveyManager() {
		// ConcurrentHashMap rejects null values, so addAll leaves out surveys without a holder.
		surveyDetailsHolders = new ConcurrentHashMap<Integer, SurveyDetailsHolder>();
		requestThread = new RequestThread();
		requestThread.start();
	}

	/**
	 * Adds multiple SurveyDetails to the Manager
	 */
	public void addAll(Map<Integer, SurveyDetails> surveyDetailsMap) {
		Iterator<Integer> itr = surveyDetailsMap.keySet().iterator();
		while (itr.hasNext()) {
			// A survey whose flow getSurvey does not recognise gets no holder and is skipped. An
			// id that is already present gets a fresh holder on the first collection, which loses
			// its position and back stack.
			int surveyId = itr.next();
			SurveyDetailsHolder holder = SurveyDetailsHolder.getSurvey(surveyDetailsMap.get(surveyId));
			if (holder != null) {
				surveyDetailsHolders.put(surveyId, holder);
			}
		}
	}

	/**
	 * Adds Survey details to the Manager
	 * 
	 * @param surveyId
	 * @param surveyDetails
	 */
	public void addSurveyDetails(Integer surveyId, SurveyDetails surveyDetails) {
		// Follows the same rules as addAll for one survey: an unrecognised flow is skipped, and a
		// repeated id restarts the survey at its first collection.
		SurveyDetailsHolder holder = SurveyDetailsHolder.getSurvey(surveyDetails);
		if (holder != null) {
			surveyDetailsHolders.put(surveyId, holder);
		}
	}

	/**
	 * Returns Instance of SurveyDetailsHolder
	 * 
	 * @param surveyId
	 */
	public SurveyDetailsHolder getSurveyDetails(int surveyId) {
		// Returns null for an id that was never added or whose flow got no holder.
		return surveyDetailsHolders.get(surveyId);
	}
	
	public SurveyQuestionCollection getSurveyQuestionCollection(
			Bundle params, int type) {
		SurveyQuestionCollection collection = null;
		// Runs at once on the caller's thread instead of being queued, so it reads whichever
		// collection the request thread has reached so far. Bundle.getInt returns 0 when SURVEY_ID
		// is absent, so a missing key looks up survey 0.
		if (params != null
				&& surveyDetailsHolders.containsKey(params
						.getInt(SURVEY_ID))) {
			collection = surveyDetailsHolders.get(params
					.getInt(SURVEY_ID))
					.getCurrentSurveyCollection();
		}
		return collection;
	}

	/**
	 * checks if next question is available for sequential implementation
	 * 
	 * @param surveyID
	 * @param listener
	 */
	public void isNextAvailable(final int surveyID,
			final SurveyIsNextRequest.NextAvailabilityStatusReceivedListener listener) {
		// An unknown survey id or a stopped manager drops the request, and the listener is never
		// called.
		if (surveyDetailsHolders.containsKey(surveyID)) {
			if (requestThread != null) {
				requestThread
						.sendIsNextAvailableRequest(new SurveyRequest(
								surveyDetailsHolders.get(surveyID), listener,
								null));
			}
		}
	}

	/**
	 * checks if previous question is available for sequential implementation
	 * 
	 * @param surveyID
	 * @param listener
	 */
	public void isPreviousAvailable(final int surveyID,
			final SurveyIsPreviousRequest.PreviousAvailabilityStatusReceivedListener listener) {
		if (surveyDetailsHolders.containsKey(surveyID)) {
			if (requestThread != null) {
				requestThread.sendIsPreviousAvailableRequest(new SurveyRequest(
						surveyDetailsHolders.get(surveyID), listener, null));
			}
		}
	}

	/** Move to next question in flow
	 * 
	 * @param surveyID
	 * @param listener
	 */
	public void next(int surveyID, final SurveyGetNextRequest.NextQuestionReceivedListener listener) {
		if (surveyDetailsHolders.containsKey(surveyID)) {
			if (requestThread != null) {
				requestThread.sendNextRequest(new SurveyRequest(
						surveyDetailsHolders.get(surveyID), listener, null));
			}
		}
	}

	/**
	 * Move to previous question in the flow
	 * 
	 * @param surveyID
	 * @param listener
	 */
	public void previous(int surveyID,
			final SurveyGetPreviousRequest.PreviousQuestionReceivedListener listener) {
		if (surveyDetailsHolders.containsKey(surveyID)) {
			if (requestThread != null) {
				requestThread
						.sendPreviousRequest(new SurveyRequest(
								surveyDetailsHolders.get(surveyID), listener,
								null));
			}
		}
	}

	/**
	 * Saves user provided answer
	 * 
	 * @param requestParcelable
	 */
	public void saveAnswer(final SurveyRequestParcelable requestParcelable) {
		// The survey id inside the parcelable selects the holder. With no listener, an unknown id
		// or a stopped manager loses the answer without any report.
		if (surveyDetailsHolders.containsKey(requestParcelable.getSurveyId())) {
			if (requestThread != null) {
				requestThread.sendSaveAnswerRequest(new SurveyRequest(
						surveyDetailsHolders.get(requestParcelable
								.getSurveyId()), null, requestParcelable));
			}
		}
	}

	@Override
	protected void finalize() throws Throwable {
		// Stops the worker thread when the manager is garbage-collected.
		onStop();
		super.finalize();
	}

	/**
	 * stops the SurveyManager thread
	 */
	private void onStop() {
		if(requestThread!=null){
		// Looper quit ends the loop without running messages still queued, so requests that were
		// posted but not yet handled are dropped.
		requestThread.quit();
		}
		requestThread = null;
	}

}
