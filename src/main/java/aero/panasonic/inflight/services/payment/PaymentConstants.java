/*
 * Integer status codes reported by the payment service, grouped in one nested class. Within each
 * commented group the codes share their upper byte and count up from 1 in the low byte: 0x01xx for
 * acquisition, 0x02xx for authorisation, 0x03xx for swipe and 0x09xx for native-call errors.
 * Lifecycle results use 0x02 and 0x03, and the ref-id error uses 0x01, so those values overlap
 * only the low bytes of the grouped codes, not the codes themselves.
 */
package aero.panasonic.inflight.services.payment;

public class PaymentConstants {

    /**
     * Status codes of the payment service
     */
    public static class StatusCode{

        /**
         * Stands outside every group, and no other code in this class has the value 1.
         */
        public static final int ERROR_REF_ID_ALREADY_EXIST            = 0x00000001;

        /**
         * Result codes
         */
        public static final int PAYMENT_ON_RESUME                 = 0x00000002;
        public static final int PAYMENT_ON_PAUSE                  = 0x00000003;

        /**
         * Acquisition result codes
         */
        // user cancelled the form
        public static final int SUBMIT_FORM_CANCELED              = 0x00000101;
        /**
         * CANCELED and CANCEL_FAILED report the outcome of a cancel, separate from the user
         * leaving the form.
         */
        public static final int CANCELED                          = 0x00000102;
        public static final int CANCEL_FAILED                     = 0x00000103;

        /**
         * Auth result codes
         */
        public static final int AUTH_RESULT_DEFERRED              = 0x00000201;
        public static final int AUTH_RESULT_APPROVED              = 0x00000202;
        public static final int AUTH_RESULT_DECLINED              = 0x00000203;
        public static final int AUTH_RESULT_EXCEEDED              = 0x00000204;
        public static final int AUTH_RESULT_FAILED                = 0x00000205;

        /**
         * Swipe result codes
         */
        public static final int SWIPE_VALID                       = 0x00000301;
        public static final int SWIPE_REJECTED                    = 0x00000302;
        public static final int SWIPE_ERROR                       = 0x00000303;
        public static final int SWIPE_CANCELLED                   = 0x00000304;

        /**
         * Errors codes of calls on Native Payment service
         */

        public static final int NATIVE_ERROR_ENABLE_ACQUISITION   = 0x00000901;
        public static final int NATIVE_ERROR_DISABLE_ACQUISITION  = 0x00000902;
        public static final int NATIVE_ERROR_CANCEL               = 0x00000903;
        public static final int NATIVE_ERROR_AUTHORIZE            = 0x00000904;
    }
}
