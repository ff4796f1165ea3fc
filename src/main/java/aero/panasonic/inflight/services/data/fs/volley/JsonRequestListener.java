package aero.panasonic.inflight.services.data.fs.volley;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * Receives the result of a JsonRequest.
 */
public interface JsonRequestListener extends RequestListener {

    /**
     * @param headers the response headers, one string per name
     * @param data    the response body
     */
    void onDataReceived(Bundle headers, JSONObject data);
}
