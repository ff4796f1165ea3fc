package aero.panasonic.inflight.services.contentdiscovery.v1.data;

/**
 * Content object for Content Object Data to get its data type
 *
 */
public class ContentDiscoveryData {
    /**
     * Fixed per subclass at construction, so callers can branch on getDataType() before casting.
     */
    public enum DataType{
        TYPE_NONE,
        TYPE_BUNDLE,
        TYPE_CATEGORY,
        TYPE_TYPELIST,
        TYPE_ITEM,
        TYPE_LANGUAGE,
        TYPE_TAG,
        TYPE_TAG_NAME,
        TYPE_TAG_VALUE
    }

    private final DataType dataType;

    public ContentDiscoveryData(DataType dataType){
        this.dataType = dataType;
    }

    public DataType getDataType(){
        return dataType;
    }
}
