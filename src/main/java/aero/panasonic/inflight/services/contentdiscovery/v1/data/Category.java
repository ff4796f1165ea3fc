/*
 * Builds a category node from JSON or BSON, resolving title, description and short description for
 * the requested language and collecting images, parent id, child ids and nested child categories.
 * In the BSON path each nested child is built recursively by the same constructor with this node
 * as parent, so one top-level value yields a whole tree; the JSON path hands children to a helper.
 * Images from both formats become ImageInfo entries typed 2 for posters and 1 for synopsis, which
 * getImagesbyType filters on. Lookup by name serves known keys from the parsed values and falls
 * back to the raw source object.
 */
package aero.panasonic.inflight.services.contentdiscovery.v1.data;

import aero.panasonic.inflight.services.contentdiscovery.v1.bson.BsonValue;
import aero.panasonic.inflight.services.image.v2.ImageInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a category
 *
 */
public class Category extends ContentDiscoveryData{
    /**
     * Maps each known field to its source key. getFieldbyName matches on the constant names such
     * as TITLE, not on these lowercase keys.
     */
    private enum JsonKey {
        ID("id"),
        TITLE("title"),
        DESCRIPTION("description"),
        SHORT_DESCRIPTION("short_description"),
        ATTRIBUTES("attributes"),
        IMAGES("images"),
        PARENT_ID("parent_id"),
        SUBCATEGORY_IDS("subcategory_ids"),
        MEDIA_URIS("media_uris"),
        SUB_CATEGORIES("sub_categories");

        private String name;

        JsonKey(String name){
            this.name = name;
        }

        public String getName(){
            return name;
        }
    }

    private static final String TAG = Category.class.getSimpleName();

	private String id;
	private String title;
	private String description;
	
	private String shortDescription;
	private JSONObject attributes;
	private List<ImageInfo> images;
	
	private String parentId;
	private List<String> subCategoryIds;
	private final Category parent;
	private List<Category> subcategories;

    private List<String> mediaUris;

    private JSONObject json;
    private BsonValue bson;

    public Category(JSONObject json, String selectedLang) {
        this(json, selectedLang, null);
        this.json = json;
    }
	
	public Category(JSONObject categoryJson, String selectedLang, Category parent) {
        super(DataType.TYPE_CATEGORY);
		json = categoryJson;
		this.parent = parent;
		id = categoryJson.optString(JsonKey.ID.getName());
        // Localized text is resolved once here for selectedLang, so the getters return a single
        // string; another language needs a new Category.
        title = Utils.JsonConverter.getLangValue(JsonKey.TITLE.getName(), categoryJson, selectedLang);
        description = Utils.JsonConverter.getLangValue(JsonKey.DESCRIPTION.getName(), categoryJson, selectedLang);
        shortDescription = Utils.JsonConverter.getLangValue(JsonKey.SHORT_DESCRIPTION.getName(), categoryJson, selectedLang);
		attributes = categoryJson.optJSONObject(Item.Field.ATTRIBUTES.getName());
		parentId = categoryJson.optString(JsonKey.PARENT_ID.getName());
		parseImages(categoryJson);
		// Child ids come from the explicit subcategory_ids array here, separately from the
		// sub_categories objects parsed below.
		subCategoryIds = Utils.JsonConverter.toStringList(categoryJson.optJSONArray(JsonKey.SUBCATEGORY_IDS.getName()));
        mediaUris = Utils.JsonConverter.toStringList(categoryJson.optJSONArray(JsonKey.MEDIA_URIS.getName()));
        subcategories = Utils.JsonConverter.createSubCategories(categoryJson.optJSONArray(JsonKey.SUB_CATEGORIES.getName()), this, TAG, selectedLang);
	}

    /**
     * In the BSON path, keys missing from the value leave their fields null. media_uris is not
     * read, so getMediaUris returns null for BSON-built categories.
     */
    Category(BsonValue bsonValue, String selectedLang, Category parent){
        super(DataType.TYPE_CATEGORY);
        bson = bsonValue;
        this.parent = parent;

        BsonValue value = bson.get(JsonKey.ID.getName());
        if(value != null){
            id = value.asString();
        }

        value = bson.get(JsonKey.TITLE.getName());
        if(value != null){
            title = Utils.BsonConverter.getTextValue(value, selectedLang);
        }

        value = bson.get(JsonKey.DESCRIPTION.getName());
        if(value != null){
            description = Utils.BsonConverter.getTextValue(value, selectedLang);
        }

        value = bson.get(JsonKey.SHORT_DESCRIPTION.getName());
        if(value != null){
            shortDescription = Utils.BsonConverter.getTextValue(value, selectedLang);
        }

        // Attributes are turned into JSON text and parsed back so both paths expose a JSONObject;
        // a parse failure is logged and leaves attributes null.
        value = bson.get(JsonKey.ATTRIBUTES.getName());
        if(value != null){
            try {
                attributes = new JSONObject(value.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        value = bson.get(JsonKey.PARENT_ID.getName());
        if(value != null){
            parentId = value.asString();
        }

        // The list is created before the loop because addBsonImages appends to it without a null
        // check.
        if(bson.get(Item.Field.IMAGES.getName()) != null){
            Collection<BsonValue> values = bson.get(Item.Field.IMAGES.getName()).values();
            if(values != null){
                images = new ArrayList<>();
                for(BsonValue img_value : values){
                    addBsonImages(img_value);
                }
            }
        }

        // Unlike the JSON path, child ids are taken from the parsed children, so both lists have
        // the same order and length. Each child is built with this as parent and the same
        // language.
        if(bson.get(JsonKey.SUB_CATEGORIES.getName()) != null){
            subCategoryIds = new ArrayList<>();
            subcategories = new ArrayList<>();
            Collection<BsonValue> subcat_values = bson.get(JsonKey.SUB_CATEGORIES.getName()).values();
            if(subcat_values != null){
                for(BsonValue subcat_value : subcat_values){
                    Category sub_category = new Category(subcat_value, selectedLang, this);

                    subcategories.add(sub_category);
                    subCategoryIds.add(sub_category.getId());
                }
            }
        }

    }
	
	/**
	 * Each array entry is a group with a type and an image_files array. Every file in a group gets
	 * type 2 when the group type is "posters" in any letter case, otherwise 1, so "synopsis" and
	 * unknown groups both map to 1. A JSONException stops the rest of that group and moves on to
	 * the next group.
	 */
	private void parseImages(JSONObject categoryJson) {
		JSONArray imageJsonArray = categoryJson.optJSONArray(Item.Field.IMAGES.getName());
		if (imageJsonArray != null) {
			images = new ArrayList<>();
			for (int i = 0; i < imageJsonArray.length(); i++) {
				try {
					JSONObject imgGroup = imageJsonArray.getJSONObject(i);
					String type = imgGroup.optString("type");
					
					JSONArray imgFiles = imgGroup.optJSONArray("image_files");
					
					if (imgFiles != null) {
						for(int j = 0; j < imgFiles.length(); j++) {
							JSONObject img_json = imgFiles.getJSONObject(j);
							ImageInfo imageInfo = new ImageInfo(img_json);
                            // 2 = poster image, 1 = synopsis image
                            imageInfo.setType(type.equalsIgnoreCase("posters") ? 2 : 1);
							images.add(imageInfo);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

    /**
     * BSON images use the key imageFiles and match the type case-sensitively. Groups other than
     * exactly "posters" or "synopsis" add nothing, unlike the JSON path. Width and height are read
     * as ints and passed as strings, e.g. 1280 becomes "1280".
     */
    private void addBsonImages(BsonValue bsonImage){
        BsonValue typeValue = bsonImage.get("type");
        if(typeValue == null){return;}
        String type = typeValue.asString();

        if(type == null){return;}

        if(type.equals("posters") || type.equals("synopsis")) {
            BsonValue imgFiles = bsonImage.get("imageFiles");
            if (imgFiles != null) {
                for (BsonValue imageFile : bsonImage.get("imageFiles").values()) {
                    String url = imageFile.get("url").asString();
                    int width = imageFile.get("width").asInt();
                    int height = imageFile.get("height").asInt();

                    if(type.equals("posters")) {
                        ImageInfo poster = new ImageInfo(url, Integer.toString(width),
                                Integer.toString(height), 2);
                        images.add(poster);
                    }
                    else if(type.equals("synopsis")){
                        ImageInfo synopsis = new ImageInfo(url, Integer.toString(width),
                                Integer.toString(height), 1);
                        images.add(synopsis);
                    }
                }
            }
        }
    }

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public String getDescription() {
		return description;
	}

	public String getParentId() {
		return parentId;
	}

    public List<String> getMediaUris() {
        return mediaUris;
    }

    public JSONObject getAttributes() {
		return attributes;
	}
	
	public List<ImageInfo> getImages() {
		return images;
	}
	
	/**
	 * Always returns a new list, empty when there are no images or none match; for example, type 2
	 * picks out the poster images.
	 */
	public List<ImageInfo> getImagesbyType(int type) {
		List<ImageInfo> typedImages = new ArrayList<>();
		
		if (this.images != null) {
			for (ImageInfo img : this.images) {
				if (img.getType() == type) {
                    typedImages.add(img);
                }
			}
		}
		
		return typedImages;
	}
	
	/**
	 * False both for a null list and for an empty one.
	 */
	public boolean hasSubcategory() {
		return subcategories == null ? false : subcategories.size() > 0;
	}

    public List<String> getSubCategoryIds() {
        return subCategoryIds;
    }

    public List<Category> getSubcategories() {
		return subcategories;
	}
	
	/**
	 * Creates the list on first use. subCategoryIds is not updated, so the two lists can differ
	 * afterwards.
	 */
	void addSubcategory(Category subcategory) {
        if (subcategories == null) {
            subcategories = new ArrayList<>();
        }
        subcategories.add(subcategory);
    }

    /**
     * Look up field for the Category
     * @param jsonKey key of the field
     * @return field for the category
     */
    private String getFieldByKey(JsonKey jsonKey){
        // Known keys return the parsed, language-resolved values, and ATTRIBUTES becomes its JSON
        // text or an empty string. IMAGES, SUBCATEGORY_IDS, MEDIA_URIS and SUB_CATEGORIES reach
        // the default branch and are read raw by their lowercase key.
        switch (jsonKey){
            case ID:
                return getId();

            case TITLE:
                return getTitle();

            case DESCRIPTION:
                return getDescription();

            case SHORT_DESCRIPTION:
                return getShortDescription();
            case ATTRIBUTES:
                return (getAttributes() != null) ? getAttributes().toString() : "";

            case PARENT_ID:
                return getParentId();
            default:
                return getRawField(jsonKey.getName());
        }
    }

    /**
     * Look up field with String for the Category
     * @param fieldName field name
     * @return field for the category
     */
    public String getFieldbyName(String fieldName){

        // valueOf needs the exact constant name. "TITLE" returns the localized title, while
        // "title" throws IllegalArgumentException and is read raw from the source, without
        // language selection.
        try {
            return getFieldByKey(JsonKey.valueOf(fieldName));
        }catch (IllegalArgumentException ex){
            return getRawField(fieldName);
        }
    }

    /**
     * Get field from the category's raw json or bson data. Look up field by normal string
     * @param fieldName field name
     * @return field for the category
     */
    private String getRawField(String fieldName){
        // The JSON source is preferred: a missing key gives an empty string there, null from BSON,
        // and null when neither source is set.
        if(json != null){
            return json.optString(fieldName);
        }else if(bson != null){
            BsonValue value = bson.get(fieldName);
            if(value != null){
                return value.asString();
            }
        }
        return null;
    }
}
