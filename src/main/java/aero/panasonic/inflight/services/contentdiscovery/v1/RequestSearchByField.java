/*
 * Describes a search for items that match tag filters and field filters, with optional content
 * type, match type, paging and image options. Callers create it with the tag filters, adjust it
 * through the setters and run it through RequestBase, which calls toParcelable to build the query
 * as a REQUEST_CD_BUNDLE request.
 */
package aero.panasonic.inflight.services.contentdiscovery.v1;

import aero.panasonic.inflight.services.common.v2.MatchType;
import aero.panasonic.inflight.services.common.v2.PagingOption;
import aero.panasonic.inflight.services.contentdiscovery.v1.bson.BsonValue;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.Item;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.SearchFilter;
import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.utils.RequestType;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class RequestSearchByField extends RequestBase<Item> {

    private String contentType;
    private MatchType matchType;
    /**
     * Field filters keyed by SearchFilter; they are serialized apart from the string tag filters
     * and sent in the parcelable's search-filter slot.
     */
    private Map<SearchFilter, String> filterFields;
    private Set<String> requestedFields;
    private Set<Integer> imageSizeSelectors;
    private Set<String> imageResolutions;
    private PagingOption paging;
    /**
     * Tag name to tag value pairs, fixed at construction and sent as the parcelable's tags.
     */
    private Map<String, String> tagFilters;

    RequestSearchByField(ContentdiscoveryControllerBase controller, Map<String, String> tagFilters) {
        super(controller);
        this.tagFilters = tagFilters;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setMatchType(MatchType matchType) {
        this.matchType = matchType;
    }

    public void setSeatClass(String seatClass) {
        this.mSeatClass = seatClass;
    }

    public void setFilterFields(Map<SearchFilter, String> filterFields) {
        this.filterFields = filterFields;
    }

    public void setRequestedFields(Set<String> requestedFields) {
        this.requestedFields = requestedFields;
    }

    public void setImageSizeSelectors(Set<Integer> imageSizeSelectors) {
        this.imageSizeSelectors = imageSizeSelectors;
    }

    public void setImageResolutions(Set<String> imageResolutions) {
        this.imageResolutions = imageResolutions;
    }

    /**
     * The setter stores the reference, and the offset and page size are read from it only when
     * toParcelable runs, so changes made to the PagingOption before then are carried over.
     */
    public void setPagination(PagingOption paging) {
        this.paging = paging;
    }

    @Override
    public List<Item> executeSync() throws ContentDiscovery.Exception {
        return super.executeSync();
    }

    @Override
    public void executeAsync(ContentDiscovery.Listener<Item> listener) {
        super.executeAsync(listener);
    }

    @Override
    protected ContentDiscoveryRequestParcelable toParcelable() {
        // Field searches use the same REQUEST_CD_BUNDLE type as RequestSearchByText; here no text
        // is set, and the filters fill the tags and search-filter slots instead.
        ContentDiscoveryRequestParcelable contentDiscoveryRequestParcelable = new ContentDiscoveryRequestParcelable(RequestType.REQUEST_CD_BUNDLE, this.mSeatClass);
        contentDiscoveryRequestParcelable.setContentType(this.contentType);
        // Serialized by RequestBase's hashMapAsString, the string-keyed counterpart of the
        // searchFilterhashMapAsString call below.
        contentDiscoveryRequestParcelable.setTags(this.hashMapAsString(this.tagFilters));
        // matchType and paging are optional; left unset, the parcelable keeps its -1 values. The
        // match type travels as its ordinal, so reordering the MatchType constants changes what
        // the receiver sees.
        if (this.matchType != null) {
            contentDiscoveryRequestParcelable.setMatchType(this.matchType.ordinal());
        }
        contentDiscoveryRequestParcelable.setSearchFilter(this.searchFilterhashMapAsString(this.filterFields));
        if (this.paging != null) {
            // Both paging values are copied together, so a PagingOption always supplies the offset
            // and the page size as a pair.
            contentDiscoveryRequestParcelable.setStartOffset(this.paging.getStartOffset());
            contentDiscoveryRequestParcelable.setPageSize(this.paging.getPageSize());
        }
        // The remaining option sets are flattened to strings by the RequestBase helpers just
        // before sending.
        contentDiscoveryRequestParcelable.setRequestedFields(this.stringSetAsString(this.requestedFields));
        contentDiscoveryRequestParcelable.setImageSizeSelector(this.integerSetAsString(this.imageSizeSelectors));
        contentDiscoveryRequestParcelable.setImageResolution(this.stringSetAsString(this.imageResolutions));
        return contentDiscoveryRequestParcelable;
    }

    @Override
    protected List<Item> parseJsonObject(JSONObject dataJson) {
        return null;
    }

    @Override
    protected byte[] getBsonData() {
        return new byte[0];
    }

    @Override
    protected ContentResult parseBsonData(BsonValue bsonValue, String lang) {
        return null;
    }
}
