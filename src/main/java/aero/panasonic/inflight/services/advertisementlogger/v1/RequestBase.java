/*
 * Common base for controller requests. It keeps the request's type, id and listener, and defines
 * the callbacks the handler thread invokes with results.
 */
package aero.panasonic.inflight.services.advertisementlogger.v1;

import aero.panasonic.inflight.services.ifedataservice.aidl.adlogger.AdLoggerRequestParcelable;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;

import java.lang.ref.WeakReference;

abstract class RequestBase<ListenerType extends AdvertisementLogger.Listener> {
    private static final String TAG = RequestBase.class.getSimpleName();

    protected String mRequestId;

    private ListenerType listener;
    protected RequestType mRequestType;
    protected String contentType;
    /**
     * Weak, so a parked request does not keep its controller alive. If the controller has been
     * collected, executeAsync drops the request without notice.
     */
    private WeakReference<AdLoggerController> controllerRef;

    RequestBase(AdLoggerController controller, RequestType requestType, ListenerType listener) {
        controllerRef = new WeakReference<AdLoggerController>(controller);
        mRequestType = requestType;
        this.listener = listener;
    }

    void setRequestId(String requestId) {
        mRequestId = requestId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * Execute request asynchronously.
     */
    public void executeAsync() {
        // Parked requests are sent again through here when the service connects, re-entering the
        // controller's normal send path.
        AdLoggerController controller = controllerRef.get();
        if (null != controller) {
            controller.sendRequest(this);
        }
    }

    abstract void onError(int errorId, String errorMsg);

    abstract void onResponse(Bundle response);

    abstract AdLoggerRequestParcelable toParcelable();
}
