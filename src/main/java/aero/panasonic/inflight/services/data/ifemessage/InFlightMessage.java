package aero.panasonic.inflight.services.data.ifemessage;

import aero.panasonic.inflight.services.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * InFlightMessage class represents an IFE (In-Flight Entertainment) message. A
 * message can be a request message, property sync message or an event message.
 * A Message has type, methodName, args, version, source and target fields. With
 * {@link #toJson()} message could be serialized to JSON in a proper IFE
 * message json structure.
 */
public class InFlightMessage {

    /**
     * Builds an IFE message from JSON; string keys that are missing become empty strings through
     * optString. A missing or non-object "args" leaves args null. A null jsonObj throws
     * NullPointerException.
     */
    private static final String TAG = InFlightMessage.class.getSimpleName();

    private String mType;
    private String version;
    private String methodName;
    private String source;
    private String target;
    private JSONObject args;


    public InFlightMessage() {
        target = "";
        source = "";
        methodName = "";
        version = "";
        mType = "";
        args = null;
    }

    public InFlightMessage(JSONObject jsonObj) {
        mType = jsonObj.optString("type");
        version = jsonObj.optString("version");
        // The key is all lower case, "methodname", and toJson writes the same key, so a serialized
        // message reads back with its method name.
        methodName = jsonObj.optString("methodname");
        source = jsonObj.optString("source");
        target = jsonObj.optString("target");
        args = jsonObj.optJSONObject("args");
    }


    /**
     * Factory method of InFlightMessage.
     *
     * @param jsonObj a JSON object that contains message data.
     * @return an InFlightMessage object (or subclass matching its type) that represents input parameters.
     */
    public static InFlightMessage toInFlightMessage(JSONObject jsonObj) {
        // This base instance is built only to read the type. For any type other than the three
        // below, it is returned as is.
        InFlightMessage tmpMessage = new InFlightMessage(jsonObj);
        switch (tmpMessage.getType()) {
            case REQUEST:
                return new MessageRequest(jsonObj);
            case PROPERTY_SYNC:
                return new MessagePropertySync(jsonObj);
            case EVENT:
                return new MessageEvent(jsonObj);
            default:
                return tmpMessage;
        }
    }


    public InFlightMessageType getType() {
        // The type is parsed from the stored string on every call; setType stores the string form.
        return InFlightMessageType.getMessageType(mType);
    }

    protected void setType(InFlightMessageType messageType) {
        mType = messageType.toString();
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * arguments that can be given to methodName.
     */

    public JSONObject getArgs() {
        return args;
    }

    public void setArgs(JSONObject args) {
        this.args = args;
    }

    /**
     * Serializes the message fields into a JSON object and returns it as a string.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", mType);
            jsonObject.put("version", version);
            jsonObject.put("methodname", methodName);
            jsonObject.put("source", source);
            jsonObject.put("target", target);
            // org.json drops a key whose value is null. A message without args, or with any field
            // set to null, is therefore written without that key.
            jsonObject.put("args", args);
        } catch (JSONException e) {
            // On failure, the fields put so far are still returned as a string.
            Log.exception(e);
        }

        return jsonObject.toString();
    }
}
