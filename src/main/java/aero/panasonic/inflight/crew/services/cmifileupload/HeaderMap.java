package aero.panasonic.inflight.crew.services.cmifileupload;

import java.util.HashMap;

/**
 * HeaderMap is a hash map which is used to store the header information of CMI Request.
 */

@SuppressWarnings("serial")
class HeaderMap extends HashMap<String, Object> {
    /**
     * Values are mixed types that UploadSocketThread casts by key to MessageType, Integer or
     * ByteBuffer.
     */
    private static final String TAG = HeaderMap.class.getSimpleName();
}
