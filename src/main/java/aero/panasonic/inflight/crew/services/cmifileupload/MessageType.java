package aero.panasonic.inflight.crew.services.cmifileupload;

/**
 * Message types exchanged with the upload server, identified by their ordinal.
 *
 */

enum MessageType {
    REQUEST_HEADER, UPLOAD_RESPONSE_MESSAGE, PACKET_HEADER, EOF_PACKET_HEADER, STATUS_MESSAGE;

    public static MessageType getMessageTypeById(int msgId) {
        // Ids outside 0 to 4 throw ArrayIndexOutOfBoundsException. Reordering the constants
        // changes every id.
        return values()[msgId];
    }

    public int getMessageId() {
        return ordinal();
    }
}
