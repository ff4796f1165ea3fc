package aero.panasonic.inflight.services.image.v2;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Provides support for receiving images contained in metadata.
 * <br>
 * This class performs following functions:<br>
 * <ul> <li>IFE Metadata service availability checking.</li>
 * <li>IFE Metadata service initialization.</li> <li>Provides an API for the client app to get
 * images.</li>
 * </ul>
 */
public class ImageFetcher {

  protected ImageFetcherController mController;

  /**
   * Error codes that define image fetcher service errors.
   */
  public enum Error {
    /**
     * General server side error.
     */
    ERROR_SERVER_ERROR,

    /**
     * Service not found
     */
    ERROR_SERVICE_NOT_FOUND,
    /**
     * Metadata resource is not found, please check your request.
     */
    ERROR_IMAGE_NOT_FOUND;

    /**
     * Return an english text message for error code passed as parameter.
     *
     * @param error Error code.
     * @return String of error message.
     */
    public static String getErrorMessage(Error error) {
      String message;
      // Switching on a null error throws NullPointerException; default is only reached by a
      // constant added without a case.
      switch (error) {
        case ERROR_SERVER_ERROR:
          message = "General server side error.";
          break;
        case ERROR_SERVICE_NOT_FOUND:
          message = "Service not found";
          break;
        case ERROR_IMAGE_NOT_FOUND:
          message = "Metadata resource is not found, please check your request.";
          break;
        default:
          message = "Error code not found.";
          break;
      }
      return message;
    }

    /**
     * Inverse of getErrorId: the id is the ordinal, so reordering the constants changes which
     * error an id maps to. An id outside 0..2 throws ArrayIndexOutOfBoundsException.
     */
    public static Error getMetadataErrorById(int id) {
      return Error.values()[id];
    }

    /**
     * The ordinal is what travels through the message Bundle as "ERROR_ID" and is decoded by
     * getMetadataErrorById.
     */
    public int getErrorId() {
      return this.ordinal();
    }
  }

  /**
   * Basic listener which gives information about erroneous image fetched.
   */
  public interface Listener {

    void onImageError(final Error error);
  }

  /**
   * Listener which gives information about requested image and its content in the form of bitmap.
   */
  public interface onImageReceivedListener extends Listener {

    void onImageReceived(Bitmap bitmap, RequestImage request);
  }

  ImageFetcher(Context context) {
    mController = new ImageFetcherController(context);
  }

  /**
   * Initialize the image fetcher service.
   *
   * @param context Context from the application provides application environment need for
   * initialization
   * @param callback (@see aero.panasonic.inflight.services.IInFlightCallback IInFlightCallback)
   * callback interface used to return service initialization result
   * @param inFlight InFlight instance used for the compatibility check; a new one is created if null
   */
  public static void initService(Context context, IInFlightCallback callback, InFlight inFlight) {
    final String serviceName = InFlightServices.IMAGE_FETCHER_SERVICE.getServiceName();
    // A null inFlight is replaced so the compatibility check always has an instance.
    if (inFlight == null) {
      inFlight = new InFlight();
    }
    // If the service is not compatible, no fetcher is built and the callback is not called from
    // here.
    if (!inFlight.checkCompatibility(context, serviceName, "03.89.00.1", callback)) {
      return;
    }

    // The application context is used so the fetcher does not keep a shorter-lived context alive.
    ImageFetcher imageFetcher = new ImageFetcher(context.getApplicationContext());
    if (callback != null) {
      callback.onInitServiceComplete(imageFetcher, serviceName);
    }
  }

  /**
   * Lets client app create a request for an image by image URI.
   *
   * @param imageInfo [in] image info received from Metadata API.
   * @param listener [in] Response listener, which provides the returned image.
   * @return null if flight identifier attributes are required but not set, otherwise the
   * RequestImage instance.
   */

  public RequestImage getImageByImageInfo(ImageInfo imageInfo, ImageFetcher.onImageReceivedListener listener) {
    // imageInfo must not be null. Returns null when the controller requires flight attributes and
    // none are set.
    return mController.createImageRequest(imageInfo.getUrl(), listener);
  }
}
