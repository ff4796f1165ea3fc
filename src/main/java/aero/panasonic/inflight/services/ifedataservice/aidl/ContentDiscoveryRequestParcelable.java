package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Class ContentDiscoveryRequestParcelable.
 */
public class ContentDiscoveryRequestParcelable implements Parcelable {

	/**
	 * Requests travel between processes as a flat parcel. The request type is sent as its numeric
	 * id, so it must be non-null before writeToParcel runs, or the write throws
	 * NullPointerException.
	 */
	private RequestType requestType;


	private String seatClass;
	private String contentName;
	private String rootCategory;
	private String format;
	private String lang;
	private String requestedFields;
	private String imageSizeSelector;
	private String imageResolution;
	private String contentType;
	private String tags;
	private String orderBy;
	private String sortOrder;
	private String offset;
	private int startOffset;
	private int pageSize;
	private int matchType;
	private String contentUriList;
	private String price;
	private String tagNames;
	private String text;
	private String searchFilter;

	/**
	 * Instantiates a new content discovery request parcelable.
	 *
	 * @param requestType
	 *            the request type
	 * @param seatClass
	 *            the seat class
	 */
	public ContentDiscoveryRequestParcelable(RequestType requestType,
			String seatClass) {
		this.requestType = requestType;
		this.seatClass = seatClass;
		this.contentName = "";
		this.rootCategory = "";
		this.format = "";
		this.requestedFields = "";
		this.imageSizeSelector = "";
		this.imageResolution = "";
		this.contentType = "";
		this.lang = "";
		this.tags = "";
		this.orderBy = "";
		this.sortOrder = "";
		// -1 marks the three int options as not set. Strings use the empty string for the same
		// purpose, so every field this constructor fills starts non-null.
		this.startOffset = -1;
		this.pageSize = -1;
		this.matchType = -1;
		this.contentUriList = "";
		this.price = "";
		this.tagNames = "";
		this.text = "";
		this.searchFilter = "";
	}

	/**
	 * Instantiates a new content discovery request parcelable.
	 *
	 * @param in
	 *            the in
	 */
	public ContentDiscoveryRequestParcelable(Parcel in) {
		// No defaults are applied first; every value comes from readFromParcel.
		readFromParcel(in);
	}

	/**
	 * Android looks up this static field by name to rebuild instances on the receiving side. Only
	 * createFromParcel and newArray are required; the other two methods are helpers they delegate
	 * to.
	 */
	public static final Parcelable.Creator<ContentDiscoveryRequestParcelable> CREATOR = new Parcelable.Creator<ContentDiscoveryRequestParcelable>() {
		public ContentDiscoveryRequestParcelable parseFromParcel(Parcel in) {
			return new ContentDiscoveryRequestParcelable(in);
		}

		public ContentDiscoveryRequestParcelable[] newRequestArray(int size) {
			return new ContentDiscoveryRequestParcelable[size];
		}

		@Override
		public ContentDiscoveryRequestParcelable[] newArray(int size) {
			return newRequestArray(size);
		}

		@Override
		public ContentDiscoveryRequestParcelable createFromParcel(Parcel in) {
			return parseFromParcel(in);
		}
	};

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written into the parcel.
		return 0;
	}

	/**
	 * Read from parcel.
	 *
	 * @param in
	 *            the in
	 */
	public void readFromParcel(Parcel in) {
		// Reads must follow writeToParcel exactly: one int id, twelve strings, three ints, then
		// five strings. Changing the order, count or type of a field on one side only shifts every
		// value after it. Note that lang comes after contentType here, not in declaration order.
		requestType = RequestType.getRequestTypeById(in.readInt());
		seatClass = in.readString();
		this.contentName = in.readString();
		this.rootCategory = in.readString();
		this.format = in.readString();
		this.requestedFields = in.readString();
		this.imageSizeSelector = in.readString();
		this.imageResolution = in.readString();
		this.contentType = in.readString();
		this.lang = in.readString();
		this.tags = in.readString();
		this.orderBy = in.readString();
		this.sortOrder = in.readString();
		this.startOffset = in.readInt();
		this.pageSize = in.readInt();
		this.matchType = in.readInt();
		this.contentUriList = in.readString();
		this.price = in.readString();
		this.tagNames = in.readString();
		this.text = in.readString();
		this.searchFilter = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// getRequestTypeId pairs with getRequestTypeById on the read side, so the id, not the enum
		// ordinal, is the value on the wire.
		dest.writeInt(requestType.getRequestTypeId());
		dest.writeString(seatClass);
		dest.writeString(this.contentName);
		dest.writeString(this.rootCategory);
		dest.writeString(this.format);
		dest.writeString(this.requestedFields);
		dest.writeString(this.imageSizeSelector);
		dest.writeString(this.imageResolution);
		dest.writeString(this.contentType);
		dest.writeString(this.lang);
		dest.writeString(this.tags);
		dest.writeString(this.orderBy);
		dest.writeString(this.sortOrder);
		// The -1 markers are sent as they are, so the receiver sees -1 for an option that was
		// never set.
		dest.writeInt(this.startOffset);
		dest.writeInt(this.pageSize);
		dest.writeInt(this.matchType);
		dest.writeString(this.contentUriList);
		dest.writeString(this.price);
		dest.writeString(this.tagNames);
		dest.writeString(this.text);
		dest.writeString(this.searchFilter);
	}

	/**
	 * Gets the request type.
	 *
	 * @return the request type
	 */
	public RequestType getRequestType() {
		return requestType;
	}

	/**
	 * Sets the request type.
	 *
	 * @param requestType
	 *            the new request type
	 */
	public void setRequestType(RequestType requestType) {
		this.requestType = requestType;
	}

	/**
	 * Gets the seat class.
	 *
	 * @return the seat class
	 */
	public String getSeatClass() {
		return seatClass;
	}

	/**
	 * Sets the seat class.
	 *
	 * @param seatClass
	 *            the new seat class
	 */
	public void setSeatClass(String seatClass) {
		this.seatClass = seatClass;
	}

	@Override
	public String toString() {
		return "ContentDiscoveryRequestParcelable [seatClass=" + seatClass
				+ "]";
	}

	/**
	 * Sets the content name.
	 *
	 * @param contentName
	 *            the new content name
	 */
	public void setContentName(String contentName) {
		// Setters accept null, and the parcel carries null through. The receiver can therefore see
		// null where the constructor would have put an empty string.
		this.contentName = contentName;
	}

	/**
	 * Sets the root category.
	 *
	 * @param rootCategory
	 *            the new root category
	 */
	public void setRootCategory(String rootCategory) {
		this.rootCategory = rootCategory;
	}

	/**
	 * Sets the format.
	 *
	 * @param format
	 *            the new format
	 */
	public void setFormat(String format) {
		this.format = format;
	}

	/**
	 * Sets the requested fields.
	 *
	 * @param requestedFields
	 *            the new requested fields
	 */
	public void setRequestedFields(String requestedFields) {
		this.requestedFields = requestedFields;
	}

	/**
	 * Sets the image size selector.
	 *
	 * @param imageSizeSelector
	 *            the new image size selector
	 */
	public void setImageSizeSelector(String imageSizeSelector) {
		this.imageSizeSelector = imageSizeSelector;
	}

	/**
	 * Sets the image resolution.
	 *
	 * @param imageResolution
	 *            the new image resolution
	 */
	public void setImageResolution(String imageResolution) {
		this.imageResolution = imageResolution;
	}

	/**
	 * Sets the content type.
	 *
	 * @param contentType
	 *            the new content type
	 */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * Sets the lang.
	 *
	 * @param lang
	 *            the new lang
	 */
	public void setLang(String lang) {
		this.lang = lang;
	}

	/**
	 * Sets the tags.
	 *
	 * @param tags
	 *            the new tags
	 */
	public void setTags(String tags) {
		this.tags = tags;
	}

	/**
	 * Sets the order by.
	 *
	 * @param orderBy
	 *            the new order by
	 */
	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	/**
	 * Sets the sort order.
	 *
	 * @param sortOrder
	 *            the new sort order
	 */
	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	/**
	 * Sets the start offset.
	 *
	 * @param startOffset the new start offset
	 */
	public void setStartOffset(int startOffset) {
		this.startOffset = startOffset;
	}

	/**
	 * Sets the page size.
	 *
	 * @param pageSize
	 *            the new page size
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * Sets the match type.
	 *
	 * @param matchType
	 *            the new match type
	 */
	public void setMatchType(int matchType) {
		this.matchType = matchType;
	}

	/**
	 * Sets the content uri list.
	 *
	 * @param contentUriList
	 *            the new content uri list
	 */
	public void setContentUriList(String contentUriList) {
		this.contentUriList = contentUriList;
	}

	/**
	 * Sets the price.
	 *
	 * @param price
	 *            the new price
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * Sets the tag names.
	 *
	 * @param tagNames
	 *            the new tag names
	 */
	public void setTagNames(String tagNames) {
		this.tagNames = tagNames;
	}

	/**
	 * Sets the text.
	 *
	 * @param text
	 *            the new text
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Sets the search filter.
	 *
	 * @param searchFilter
	 *            the new search filter
	 */
	public void setSearchFilter(String searchFilter) {
		this.searchFilter = searchFilter;
	}

	/**
	 * Gets the content name.
	 *
	 * @return the content name
	 */
	public String getContentName() {
		return contentName;
	}

	/**
	 * Gets the root category.
	 *
	 * @return the root category
	 */
	public String getRootCategory() {
		return rootCategory;
	}

	/**
	 * Gets the format.
	 *
	 * @return the format
	 */
	public String getFormat() {
		return format;
	}

	/**
	 * Gets the lang.
	 *
	 * @return the lang
	 */
	public String getLang() {
		return lang;
	}

	/**
	 * Gets the requested fields.
	 *
	 * @return the requested fields
	 */
	public String getRequestedFields() {
		return requestedFields;
	}

	/**
	 * Gets the image size selector.
	 *
	 * @return the image size selector
	 */
	public String getImageSizeSelector() {
		return imageSizeSelector;
	}

	/**
	 * Gets the image resolution.
	 *
	 * @return the image resolution
	 */
	public String getImageResolution() {
		return imageResolution;
	}

	/**
	 * Gets the content type.
	 *
	 * @return the content type
	 */
	public String getContentType() {
		return contentType;
	}

	/**
	 * Gets the tags.
	 *
	 * @return the tags
	 */
	public String getTags() {
		return tags;
	}

	/**
	 * Gets the order by.
	 *
	 * @return the order by
	 */
	public String getOrderBy() {
		return orderBy;
	}

	/**
	 * Gets the sort order.
	 *
	 * @return the sort order
	 */
	public String getSortOrder() {
		return sortOrder;
	}

	/**
	 * Gets the offset.
	 *
	 * @return the offset
	 */
	public String getOffset() {
		return offset;
	}

	/**
	 * Gets the start offset.
	 *
	 * @return the start offset
	 */
	public int getStartOffset() {
		return startOffset;
	}

	/**
	 * Gets the page size.
	 *
	 * @return the page size
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * Gets the content uri list.
	 *
	 * @return the content uri list
	 */
	public String getContentUriList() {
		return contentUriList;
	}

	/**
	 * Gets the price.
	 *
	 * @return the price
	 */
	public String getPrice() {
		return price;
	}

	/**
	 * Gets the tag names.
	 *
	 * @return the tag names
	 */
	public String getTagNames() {
		return tagNames;
	}

	/**
	 * Gets the search filter.
	 *
	 * @return the search filter
	 */
	public String getSearchFilter() {
		return searchFilter;
	}

}
