package aero.panasonic.inflight.services.contentdiscovery.v1.data;

/**
 * Represents tag name
 */
public class TagName extends ContentDiscoveryData{
    private String name;

    /**
     * Tagged as TYPE_TAG_NAME; the name is stored as given.
     */
    public TagName(String name){
        super(DataType.TYPE_TAG_NAME);
        this.name = name;
    }

    /**
     * Getter for tag name
     * @return tag name
     */
    public String getName(){
        return name;
    }
}
