package aero.panasonic.inflight.services.data.fs.volley;

/**
 * Failure callback shared by the listeners of the SDK's JSON requests.
 */
public interface RequestListener {

    /**
     * @param errorCode the HTTP status of a failed response, or a DataError id when no response
     *                  came, or the code the server put in its "error" object
     */
    void onError(int errorCode);
}
