package aero.panasonic.inflight.services.contentdiscovery.v1.data;

import java.util.List;

/**
 * Represents a tag name with its tag values
 */
public class Tag extends ContentDiscoveryData {
    private TagName tagName;
    private List<TagValue> tagValues;

    public Tag(TagName tagName, List<TagValue> tagValues) {
        super(DataType.TYPE_TAG);
        this.tagName = tagName;
        this.tagValues = tagValues;
    }

    /**
     * Getter for tag name
     * @return tag name
     */
    public TagName getTagName() {
        return tagName;
    }

    /**
     * Getter for tag values
     * @return tag values
     */
    public List<TagValue> getTagValues() {
        return tagValues;
    }
}
