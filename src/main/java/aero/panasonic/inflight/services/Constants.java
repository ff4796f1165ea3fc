package aero.panasonic.inflight.services;

/**
 * Constant details used across all the services.
 */
public class Constants {

    /**
     * List of Constants used as Keys for various values present across services.
     */
    public static class Keys {

        /**
         * Key For Request Id for HTTP connection.
         */
        public static final String KEY_REQUEST_ID = "KEY_REQUEST_ID";

        /**
         * Key for Inputstream
         */
        public static final String KEY_DATA_RESPONSE="data_response";

        /**
         * Key for URL
         */
        public static final String KEY_URL = "KEY_URL";

        /**
         * Key For JSON response String
         */
        public static final String KEY_RESPONSE_JSON_STRING = "KEY_RESPONSE_JSON_STRING";

        /**
         * Key For Bitmap response
         */
        public static final String KEY_RESPONSE_BITMAP = "KEY_RESPONSE_BITMAP";

        /**
         * Key For Error Code
         */
        public static final String KEY_ERROR_CODE = "KEY_ERROR_CODE";

        /**
         * Key For Http Server Errors
         */
        public static final String KEY_ERROR = "error";

        /**
         * Key for a message value. Like KEY_ERROR and KEY_DATA, the lowercase string itself is the
         * key, so renaming the value changes every lookup that uses it.
         */
        public static final String KEY_MESSAGE = "message";

        /**
         * Key to read data from server
         */
        public static final String KEY_DATA = "data";

        /*
        * Key for a file path
        */
        public static final String KEY_FILE_PATH = "file_path";
    }
}
