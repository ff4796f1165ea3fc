package aero.panasonic.inflight.services.contentdiscovery.v1;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.ContentDiscoveryData;
import aero.panasonic.inflight.services.service.DataError;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <b>Content Discovery Service API</b><br/>
 * <br/>
 * Application level service which is responsible for Content Discovery related requests. <br/>
 * Content is categorized to different types and <br/>
 * each Content Type is characterized by a set of Tags. <br/>
 * Tag Names have various Tag Values. <br/>
 * <br/>
 * This class cannot be instantiated directly; an instance is delivered to the
 * {@link IInFlightCallback} passed to {@link #initService(Context, IInFlightCallback, InFlight)}.
 */
public class ContentDiscovery {
  private static final String TAG = ContentDiscovery.class.getSimpleName();

  private ContentdiscoveryController controller;
  private SeatContentdiscoveryController seatController;

  /**
   * Version of Content Discovery
   */
  public static final String SDK_VERSION = "03.89.00.1";

  /**
   * Re-evaluated on every call, never cached. Seat mode needs both a seatback device and the seat
   * library to be present.
   */
  boolean isSeatMode() {
    return ServiceUtil.isOnSeatback()
        && SeatContentdiscoveryController.isLibraryPresent();
  }

  /**
   * An enumeration of possible error codes for Content Discovery <br/><br/>
   * Use the following methods to get usable information from SDK error code:
   * <ul>
   * <li> {@link Error#getValue()}: returns number associated with current error code</li>
   * <li> {@link Error#getErrorMessage(Error)}: returns meaningful description about the error code</li>
   * </ul>
   */
  public enum Error {
    ERROR_UNKNOWN(1000),
    ERROR_BAD_REQUEST(1001),
    ERROR_SERVICE_NOT_FOUND(1002),
    ERROR_INTERNAL_ERROR(1003),
    ERROR_BAD_RESPONSE(1004),
    ERROR_CONNECTION_ERROR(1005);

    private final int value;

    Error(int value) {
      this.value = value;
    }

    /**
     * Any DataError not listed below maps to ERROR_BAD_REQUEST.
     */
    static Error fromDataError(DataError dataError) {
      switch (dataError) {
        case DATA_ERROR_SERVICE_NOT_FOUND:
          return ERROR_SERVICE_NOT_FOUND;
        case DATA_ERROR_SERVER_ERROR:
          return ERROR_INTERNAL_ERROR;
        case DATA_ERROR_TIMEOUT:
        case DATA_ERROR_NETWORK_ERROR:
        case DATA_ERROR_NO_CONNECTION_ERROR:
          return ERROR_CONNECTION_ERROR;
        default:
          return ERROR_BAD_REQUEST;
      }
    }

    /**
     * The id is the enum ordinal, not getValue(). 0 gives ERROR_UNKNOWN, while 1000 or any
     * negative id throws ArrayIndexOutOfBoundsException.
     */
    public static Error getMetadataErrorById(int id) {
      Error[] error = values();
      return error[id];
    }

    /**
     * @return text message associated with current error code
     */
    public static String getErrorMessage(Error error) {
      switch (error) {
        case ERROR_UNKNOWN:
          return "general error";
        case ERROR_BAD_REQUEST:
          return "Bad request error. Request has missing or invalid parameter";
        case ERROR_SERVICE_NOT_FOUND:
          return "Service not found error.";
        case ERROR_INTERNAL_ERROR:
          return "Internal Error";
        case ERROR_BAD_RESPONSE:
          return "Bad response";
        case ERROR_CONNECTION_ERROR:
          return "Connection Error. Request has failed due to connection error.";
        default:
          return "Error code not found.";
      }
    }

    /**
     * @return number associated with current error code
     */
    public int getValue() {
      return this.value;
    }
  }

  /**
   * Listener for the results of a request
   */
  public interface Listener<T extends ContentDiscoveryData> {

    /**
     * This method delivers the received data
     *
     * @param data    list of requested items
     * @param request {@link RequestBase request}
     */
    public void onDataReceived(List<T> data, RequestBase request);

    /**
     * This method is called when error occurs
     *
     * @param cdError {@link Error error}
     * @param request {@link RequestBase request}
     */
    public void onError(Error cdError, RequestBase request);
  }

  /**
   * Exception class for integrator to wrap exceptions and map them to error codes
   */
  public static class Exception extends java.lang.Exception {

    final private Error mError;

    public Exception(Error error) {
      mError = error;
    }

    public Error getError() {
      return mError;
    }
  }

  /**
   * The data-service controller is always created, and it starts binding right away. The seat
   * controller exists only when isSeatMode() is true at construction.
   */
  private ContentDiscovery(final Context context) {
    controller = new ContentdiscoveryController(context);

    if (isSeatMode()) {
      seatController = new SeatContentdiscoveryController(context);
    }
  }

  public static void initService(final Context context,
                                 final IInFlightCallback initServiceCallback,
                                 InFlight inFlight) {
    final String serviceName = InFlightServices.CONTENT_DISCOVERY.getServiceName();
    // A null InFlight is replaced by a fresh default instance for the compatibility check.
    final InFlight inFlightOrDefault = inFlight == null ? new InFlight() : inFlight;
    // When the check fails, this returns before any controller is created or any service is bound.
    if (!inFlightOrDefault.checkCompatibility(context, serviceName, SDK_VERSION, initServiceCallback)) {
      return;
    }

    // The controllers keep and bind with the application context, not the caller's context.
    final ContentDiscovery contentDiscovery = new ContentDiscovery(context.getApplicationContext());
    // With a null callback the instance is still created and bound, but it is never handed to
    // anyone.
    if (contentDiscovery.initialized() && initServiceCallback != null) {
      initServiceCallback.onInitServiceComplete(contentDiscovery, serviceName);
    } else if (initServiceCallback != null) {
      contentDiscovery.controller.onStop();
      contentDiscovery.controller = null;
      if (contentDiscovery.seatController != null) {
        contentDiscovery.seatController.onStop();
        contentDiscovery.seatController = null;
      }
      initServiceCallback.onInitServiceFailed(serviceName, InFlight.Error.ERROR_SERVICE_INTERNAL);
    }
  }

  /**
   * In seat mode only the seat controller's state counts. The data-service controller always
   * reports true.
   */
  private boolean initialized() {
    if (isSeatMode()) {
      return seatController.initialized();
    }

    return controller.initialized();
  }

  /**
   * Besides a failed initService, this is the only place in this class that stops the
   * controllers, so the cleanup of a delivered instance depends on this object being finalized.
   */
  @Override
  protected void finalize() throws Throwable {
    super.finalize();
    Log.v(TAG, "finalize()");

    if (controller != null) {
      controller.onStop();
      controller = null;
    }

    if (isSeatMode() & seatController != null) {
      seatController.onStop();
      seatController = null;
    }
  }

  /**
   * This method should be used to initialize Content Discovery seat class
   * @param seatClass a string representing seat class
   */
  public void setSeatClass(final String seatClass) {
    // Both controllers get the value, because the search requests always use the data-service
    // controller, even in seat mode.
    controller.setSeatClass(seatClass);

    if (isSeatMode()) {
      if (seatController != null) {
        seatController.setSeatClass(seatClass);
      }
    }
  }

  /**
   * This method should be used to initialize Content Discovery language
   * @param languageCode a string representing language
   */
  public void setLanguage(final String languageCode) {
    // Applied to both controllers for the same reason as the seat class.
    controller.setLanguage(languageCode);

    if (isSeatMode()) {
      if (seatController != null) {
        seatController.setLanguage(languageCode);
      }
    }
  }

  /**
   * Get information about the bundle request
   *
   * @return {@link RequestBundle}
   */
  public RequestBundle getBundleRequest() {
    RequestBundle request;
    // In seat mode the request is bound to the seat controller; otherwise it goes through the IFE
    // data service.
    if (isSeatMode()) {
      request = new RequestBundle(seatController);
    } else {
      request = new RequestBundle(controller);
    }
    return request;
  }

  /**
   * Get information about the available Content Types
   *
   * @return {@link RequestContentType}
   */
  public RequestContentType getContentTypeRequest() {
    RequestContentType request;
    if (isSeatMode()) {
      request = new RequestContentType(seatController);
    } else {
      request = new RequestContentType(controller);
    }
    return request;
  }

  /**
   * Get information about the categories of each available Content Type
   *
   * @param rootContentType - Root Content Type
   * @return {@link RequestCategory}
   */
  public RequestCategory getCategoriesRequest(String rootContentType) {
    RequestCategory request = null ;

    if (isSeatMode()) {
      request = new RequestCategory(seatController, rootContentType);
    } else {
      request = new RequestCategory(controller, rootContentType);

    }
    return request;
  }

  /**
   * Get information about the languages that each content item can have
   *
   * @return {@link RequestLanguage}
   */
  public RequestLanguage getLanguagesRequest() {
    RequestLanguage request;
    if (isSeatMode()) {
      request = new RequestLanguage(seatController);
    } else {
      request = new RequestLanguage(controller);
    }
    return request;
  }

  /**
   * Get information about the available Tag Names for each Content Type
   *
   * @param contentType - Content Type to receive Tags for
   * @return {@link RequestTagName}
   */
  public RequestTagName getTagsRequest(String contentType) {
    RequestTagName request;
    if (isSeatMode()) {
      request = new RequestTagName(seatController, contentType);
    } else {
      request = new RequestTagName(controller, contentType);
    }
    return request;
  }

  /**
   * Get information about the available Tag Values for every Tag Name for each Content Type
   * (e.g. Genre, Producer, Actor, ...)
   *
   * @param contentType {@link #getTagsRequest(String)}
   * @return {@link RequestTag}
   */
  public RequestTag getTagValuesRequest(String contentType,
                                        Set<String> tagNames) {
    RequestTag request;
    if (isSeatMode()) {
      request = new RequestTag(seatController, contentType, tagNames);
    } else {
      request = new RequestTag(controller, contentType, tagNames);
    }
    return request;
  }

  /**
   * Get information of the content belonging to a particular Content Type with Tag Name
   * that has a particular Tag Value
   *
   * @param contentType      Content Type
   * @param tagNamesToValues TagName-TagValue map
   * @return {@link RequestItem}
   */
  public RequestItem getItemsByTagValueRequest(String contentType,
                                               Map<String, String> tagNamesToValues) {
    RequestItem request;
    if (isSeatMode()) {
      request = new RequestItem(seatController, contentType, tagNamesToValues);
    } else {
      request = new RequestItem(controller, contentType, tagNamesToValues);
    }
    return request;
  }

  /**
   * Get information about each content item
   *
   * @param contentUris - Set of Content URI to recieve information about
   * @return {@link RequestItemDetail}
   */
  public RequestItemDetail getItemsDetailsRequest(Set<String> contentUris) {

    RequestItemDetail request;
    if (isSeatMode()) {
      request = new RequestItemDetail(seatController, contentUris);
    } else {
      request = new RequestItemDetail(controller, contentUris);
    }
    return request;
  }

  /**
   * Search the content to find item that matches the provided fields
   *
   * @param fieldsToValue - mapping of field to value
   * @return {@link RequestSearchByField}
   */
  public RequestSearchByField searchByFieldRequest(Map<String, String> fieldsToValue) {
    // Always uses the data-service controller, regardless of seat mode.
    final RequestSearchByField request = new RequestSearchByField(controller, fieldsToValue);
    return request;
  }

  /**
   * Search the content to find an item matching the provided text
   *
   * @param text - text to search for
   * @return {@link RequestSearchByText}
   */
  public RequestSearchByText searchByTextRequest(String text) {
    // Like searchByFieldRequest, this never uses the seat controller.
    final RequestSearchByText request = new RequestSearchByText(controller, text);
    return request;
  }

}
