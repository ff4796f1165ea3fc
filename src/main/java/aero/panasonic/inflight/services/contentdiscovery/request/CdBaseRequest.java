package aero.panasonic.inflight.services.contentdiscovery.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Contains common implementation of building CD query string
 *
 */
public abstract class CdBaseRequest extends JsonRequest {

    /**
     * CD Parcel holding the request parameters
     */
    protected final ContentDiscoveryRequestParcelable parcel;

    /**
     * The parcel is kept, not copied. Its values are read only when headers and path are built.
     */
    CdBaseRequest(final ContentDiscoveryRequestParcelable parcel) {
        super();
        this.parcel = parcel;
    }

    /**
     * Returns the common header, i.e. lang
     */
    @Override
    public Map<String, String> getHeaders() {
        // Accept-language is the only header; its value comes from the parcel's lang.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Accept-language", parcel.getLang());
        return map;
    }

    /**
     * Appends "key=value" (preceded by the delimiter, if any) when the
     * value is not null or empty.
     * @return true if the parameter was appended
     */
    private boolean appendParam(final StringBuilder urlStr,
            final String key, final String value, String paramDelimiter) {

        if (null != value && !value.isEmpty()) {
            if (null != paramDelimiter) {
                urlStr.append(paramDelimiter);
            }
            urlStr.append(key);

            urlStr.append(CdRequestConstants.PARAM_SEAPRATOR);
            urlStr.append(Uri.encode(value, ","));
            return true;
        }
        return false;
    }

    /**
     * baseUrl must already end with '?'. Keys with null or empty values are skipped, and
     * parameters follow HashMap iteration order, which is not fixed. Example: {seat_class=F,
     * price=""} on "/x?" gives "/x?seat_class=F".
     */
    protected StringBuilder getPath(final HashMap<String, String> keys,
            final String baseUrl) {

        final StringBuilder url = new StringBuilder();
        url.append(baseUrl);
        boolean firstAppend = true;

        for (String key : keys.keySet()) {
            String value = keys.get(key);
            // firstAppend stays true until a parameter is actually written, so skipped keys never
            // leave a leading '&'.
            if (firstAppend) {
                if (appendParam(url, key, value, null)) {
                    firstAppend = false;
                }
            } else {
                appendParam(url, key, value, CdRequestConstants.PARAM_COMBINE);
            }
        }
        return url;
    }
}
