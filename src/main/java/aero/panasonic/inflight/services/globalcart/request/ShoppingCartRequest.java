package aero.panasonic.inflight.services.globalcart.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.Utils;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Class for constructing and sending requests to get shopping cart data
 */
public abstract class ShoppingCartRequest extends JsonRequest {
    private String packageName;

    /**
     * Set package name of the application
     *
     * @param packageName Package name
     * @return ShoppingCartRequest
     */
    public ShoppingCartRequest setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // The base may return no map; a fresh one lets the put below proceed.
        if (headers == null) {
            headers = new HashMap<>();
        }
        try {
            headers.put("DID", Utils.computeMD5(Constants.getAndroidId() + packageName));
        } catch (NoSuchAlgorithmException e) {
            Log.exception(e);
        }
        return headers;
    }
}
