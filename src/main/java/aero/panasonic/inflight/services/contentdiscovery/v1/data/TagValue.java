/*
 * Holds one tag value: its id, localized name and description, item count, content types and
 * images. It is built either through the package-private constructor, which
 * Utils.BsonConverter.createTagfromBson calls with fields it has already decoded from BSON, or
 * from a JSON object for a chosen language. Localized text goes through
 * Utils.JsonConverter.getLangValue, which picks the array entry whose "lang" matches
 * case-insensitively. The getters return the stored references as they are.
 */
package aero.panasonic.inflight.services.contentdiscovery.v1.data;

import aero.panasonic.inflight.services.image.v2.ImageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TagValue extends ContentDiscoveryData {

    private String tagId;
    private String value;
    private String description;
    /**
     * Boxed, but both constructors set it from an int, so it is never null here; a JSON object
     * without item_count gives 0 through optInt.
     */
    private Integer count;
    private List<ContentType> contentTypes;
  private List<ImageInfo> images;

    /**
     * Constructor from values.
     *
     * @param id           id
     * @param value        value
     * @param description  description
     * @param count        item count
     * @param contentTypes content types
     * @param images       images
     */
    TagValue(final String id, final String value,
             final String description, final int count, final List<ContentType> contentTypes, final List<ImageInfo> images) {
        super(DataType.TYPE_TAG_VALUE);
        this.tagId = id;
        this.value = value;
        this.description = description;
        this.count = count;
        this.contentTypes = contentTypes;
        this.images = images;
    }

    /**
     * Constructor from JSONObject.
     *
     * @param jsonObject json object
     * @param language   language
     */
    public TagValue(final JSONObject jsonObject, final String language) {
        super(DataType.TYPE_TAG_VALUE);
        // optString gives "" rather than null when "id" is absent.
        this.tagId = jsonObject.optString(TagValueKey.ID.getName());
        // Null when the "name" array is missing, and "" when no entry's lang equals language
        // ignoring case; for example, language "eng" matches an entry with lang "ENG".
        this.value = Utils.JsonConverter.getLangValue(TagValueKey.VALUE.getName(), jsonObject, language);
        this.description = Utils.JsonConverter.getLangValue(TagValueKey.DESCRIPTION.getName(), jsonObject, language);
        this.count = jsonObject.optInt(TagValueKey.ITEM_COUNT.getName());
        JSONArray contentTypesArray = jsonObject.optJSONArray(TagValueKey.CONTENT_TYPES.getName());
        // The list is created before the null check, so a JSON object without content_types still
        // yields an empty list, not null.
        contentTypes = new ArrayList<>();
        if (contentTypesArray != null) {
            if (contentTypesArray.length() > 0) {
                for (int i = 0; i < contentTypesArray.length(); i++) {
                    JSONObject contentType = contentTypesArray.optJSONObject(i);
                    ContentType ct = new ContentType(contentType);
                    contentTypes.add(ct);
                }
            }
        }
        JSONArray imageArray = jsonObject.optJSONArray(TagValueKey.IMAGES.getName());
        // Like contentTypes, this list is empty rather than null when "images" is absent; each
        // element is handed to ImageInfo's JSON constructor.
        images = new ArrayList<>();
        if (imageArray != null) {
            if (imageArray.length() > 0) {
                for (int i = 0; i < imageArray.length(); i++) {
                    JSONObject imageInfo = imageArray.optJSONObject(i);
                    ImageInfo ct = new ImageInfo(imageInfo);
                    images.add(ct);
                }
            }
        }
    }


    /**
     * returns id.
     *
     * @return id
     */
    public String getId() {
        return tagId;
    }

    /**
     * returns value.
     *
     * @return value
     */
    public String getValue() {
        return value;
    }

    /**
     * returns description.
     *
     * @return description
     */
    public String getDescription() {
        return description;
    }

    /**
     * returns item count.
     *
     * @return count
     */
    public Integer getCount() {
        return count;
    }

    /**
     * returns content type.
     *
     * @return List<ContentType>
     */
    public List<ContentType> getContentTypes() {
        return contentTypes;
    }

    /**
     * returns images.
     *
     * @return List<ImageInfo>
     */
    public List<ImageInfo> getImages() {
        return images;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public String toString() {
        // Each non-null field is appended as key=value; for example
        // "id=7;value=Drama;count=3;content_types=[...];". The images list is never printed.
        StringBuilder output = new StringBuilder();
        if (tagId != null) {
            output.append("id" + "=" + tagId + ";");
        }
        if (value != null) {
            output.append("value" + "=" + value + ";");
        }
        if (description != null) {
            output.append("description" + "=" + description + ";");
        }
        if (count != null) {
            output.append("count" + "=" + count + ";");
        }
        if (contentTypes != null) {
            output.append("content_types" + "=" + contentTypes + ";");
        }
        return output.toString();
    }

    /**
     * definition of keys in JSONObject of TagValue.
     */
    private enum TagValueKey {
        ID("id"),
        /**
         * The tag value's text is stored under the JSON key "name", not "value".
         */
        VALUE("name"),
        DESCRIPTION("description"),
        ITEM_COUNT("item_count"),
        CONTENT_TYPES("content_types"),
    IMAGES("images");

        private String name;

        TagValueKey(final String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
