/*
 * Holds a root content name with its list of content types. It is built either through the
 * package-private constructor, which Utils.BsonConverter.createTypelistfromBson uses, or straight
 * from a JSON object carrying "content_name" and a "content_types" array.
 */
package aero.panasonic.inflight.services.contentdiscovery.v1.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TypeList extends ContentDiscoveryData {

    private String contentName;
    private List<ContentType> contentTypes;


    TypeList(final String contentName, final List<ContentType> contentTypes) {
        super(DataType.TYPE_TYPELIST);
        this.contentName = contentName;
        this.contentTypes = contentTypes;
    }
    /**
     * Constructor from JSONObject.
     *
     * @param jsonObject json object
     */
    public TypeList(final JSONObject jsonObject) {
        super(DataType.TYPE_TYPELIST);
        // optString makes this "" when "content_name" is absent.
        this.contentName = jsonObject.optString("content_name");
        contentTypes = new ArrayList<>();
        JSONArray contentTypesArray = jsonObject.optJSONArray("content_types");
        if (contentTypesArray != null) {
            for (int i = 0; i < contentTypesArray.length(); i++) {
                try {
                    JSONObject contentType = contentTypesArray.getJSONObject(i);
                    ContentType ct = new ContentType(contentType);
                    contentTypes.add(ct);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @return Root content type
     */
    public String getRootContentType() {
        return contentName;
    }

    /**
     * @return content types
     */
    public List<ContentType> getContentTypes() {
        return contentTypes;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public String toString() {
        StringBuilder output = new StringBuilder();
        // Only the content types are printed, one per line, and the root name is left out. The
        // JSON constructor always sets a list here, while the package-private one stores the list
        // it is given.
        for (ContentType contentType : contentTypes) {
            output.append(contentType.toString());
            output.append("\n");
        }
        return output.toString();
    }
}
