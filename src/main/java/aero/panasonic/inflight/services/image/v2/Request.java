package aero.panasonic.inflight.services.image.v2;

import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;
import aero.panasonic.inflight.services.metadata.FlightIdentifierAttrs;
import aero.panasonic.inflight.services.service.IfeFileProvider;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Request class provides an image request abstraction. The idea is to define most of the
 * functionality of all the requests in the class.
 * <p>
 * <p>To send a request through a controller, client should create a new instance of
 * RequestImage</p>
 */
abstract class Request<FilterType extends FilterBase, ListenerType extends ImageFetcher.Listener> {

  private static final String TAG = Request.class.getSimpleName();

  protected ListenerType mClientListener;
  protected Handler mClientHandler;
  protected ImageFetcherController mController;

  protected String mRequestId;

  protected RequestType mRequestType;
  protected FilterType mFilter;

  // Variable to detect if this request is in progress. A request still in progress is canceled
  // before it is submitted again.
  protected boolean mRequestInProgress = false;

  // Flag used to force the request to be canceled.
  protected boolean mCanceling = false;

  // unique identifier of the current thread requesting these images
  protected long mCurrentThreadId = -1;

  Request(ImageFetcherController controller, RequestType requestType, FilterType filter,
      final ListenerType listener) {
    mController = controller;
    mRequestType = requestType;
    mClientListener = listener;
    mFilter = filter;
  }

  /**
   * Resubmitting an in-progress request cancels it first so at most one service call is
   * outstanding per request.
   */
  void executeAsync() {
    Log.v(TAG, "executeAsync()");
    if (mRequestInProgress) {
      this.cancel();
    }

    // Callbacks are posted to the submitting thread's looper, or to the main looper if that thread
    // has none. The handler is rebuilt only when the submitting thread changes.
    if (Thread.currentThread().getId() != mCurrentThreadId) {
      mClientHandler =
          new Handler(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
      mCurrentThreadId = Thread.currentThread().getId();
    }

    mRequestInProgress = true;
    mController.submitRequest(this);
  }

  /**
   * Get the id associated with the request recently sent to service, so it is possible to link
   * server ids with local ones.
   *
   * @return Request Id
   */
  String getRequestId() {
    return mRequestId;
  }

  /**
   * Set the id associated with the request recently sent to service.
   *
   * @param id String with the request id
   */
  void setRequestId(String id) {
    mRequestId = id;
  }

  /**
   * Cancels this request if it is in progress.
   */
  public void cancel() {
    Log.v(TAG, "cancel()");
    // Only an in-progress request is canceled. The flag is cleared even when the controller sends
    // nothing because it is disconnected.
    if (mRequestInProgress) {
      Log.v("RequestBase", "Canceling request: " + this.mRequestId);

      mController.cancelRequest(this);
      mRequestInProgress = false;
    }
  }

  //=================================================================================
  // RequestThread Delivery:
  // Implement specific functionality to deliver the meta data, final classes should implement this
  //=================================================================================

  void deliverResponse(Bundle response) {
    // Base version does nothing; subclasses deliver the response to their listener.
    Log.v(TAG, "onMetadataSuccess()");
    // this will be overridden by derived classes
    return;
  }

  void deliverError(final ImageFetcher.Error error) {
    Log.v(TAG, "onMetadataError()");

    // Cleared before posting so the listener may resubmit from onImageError.
    mRequestInProgress = false;

    post(new Runnable() {
      @Override
      public void run() {
        // The listener may be null after finalize.
        if (mClientListener != null) {
          mClientListener.onImageError(error);
        }
      }
    });
  }

  protected MetadataRequestParcelable toParcelable() {
    return new MetadataRequestParcelable(mRequestType.getRequestTypeId(), mFilter.toParcelable());
  }

  /**
   * mClientHandler is set by executeAsync, so posting requires a prior submit.
   */
  protected void post(Runnable r) {
    if (r != null) {
      mClientHandler.post(r);
    }
  }

  protected String getResponseString(Bundle response) {
    // The service returns a content URI under "data_response", and the text is read through the
    // content resolver.
    String responseUri = response.getString("data_response");
    String result = IfeFileProvider.getResponseString(mController.getContentResolver(), responseUri);

    return result;
  }

  void setCanceling(boolean value) {
    mCanceling = value;
  }

  boolean isCanceling() {
    return mCanceling;
  }

  @Override
  protected void finalize() throws Throwable {
    super.finalize();
    mClientListener = null;
  }

  /**
   * Identity equality: two requests for the same URI stay distinct when messages and pending
   * requests are matched.
   */
  @Override
  public boolean equals(Object o) {
    return this == o;
  }

  /**
   * Stored on the filter.
   */
  public void setFlightIdentifierAttris(FlightIdentifierAttrs flightIdentifierAttrs) {
    mFilter.setFlightIdentifierAttris(flightIdentifierAttrs);
  }

  public void setLanguage(String languageCode) {
    mFilter.setLanguage(languageCode);
  }

  public void setRequestedFields(String requestedFields) {
    mFilter.setRequestedFields(requestedFields);
  }
}
