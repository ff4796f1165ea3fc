package aero.panasonic.inflight.services.contentdiscovery.v1;

import aero.panasonic.inflight.services.contentdiscovery.v1.bson.BsonValue;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.Category;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.Item;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.Tag;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.TagName;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ParserFactoryTest {

    private static final String CATEGORIES = "{\"data\":["
            + "{\"id\":\"11\",\"title\":[{\"lang\":\"eng\",\"value\":\"Drama\"}],\"subcategory_ids\":[\"12\"]},"
            + "{\"id\":\"10\",\"title\":[{\"lang\":\"eng\",\"value\":\"Movies\"}],\"subcategory_ids\":[\"11\"]},"
            + "{\"id\":\"12\",\"title\":[{\"lang\":\"eng\",\"value\":\"Crime\"}]},"
            + "{\"id\":\"20\",\"title\":[{\"lang\":\"fra\",\"value\":\"Musique\"},{\"lang\":\"eng\",\"value\":\"Music\"}]}]}";

    private static final String TAGS = "{\"data\":{\"tag_value_list\":{\"year\":["
            + "{\"id\":\"2001\",\"name\":[{\"lang\":\"eng\",\"value\":\"2001\"}],\"item_count\":3},"
            + "{\"id\":\"2003\",\"name\":[{\"lang\":\"eng\",\"value\":\"2003\"}],\"item_count\":1}]}}}";

    private static BsonValue bson(String json) throws Exception {
        ByteBuffer buffer = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);
        BsonValue.JSONObjectToBson(new JSONObject(json), buffer);
        return BsonValue.makeDocument(Arrays.copyOf(buffer.array(), buffer.position()));
    }

    @Test
    public void jsonFlatCategoriesBecomeTreesUnderTheirRoots() throws Exception {
        List<Category> roots = JsonParserFactory.getInstance()
                .parseCategories(new JSONObject(CATEGORIES).getJSONArray("data"), "eng");

        assertEquals(2, roots.size());
        assertEquals("Movies", roots.get(0).getTitle());
        assertEquals("Music", roots.get(1).getTitle());
        Category drama = roots.get(0).getSubcategories().get(0);
        assertEquals("Drama", drama.getTitle());
        assertEquals("Crime", drama.getSubcategories().get(0).getTitle());
    }

    @Test
    public void jsonAndBsonTagValuesAreGroupedByTagName() throws Exception {
        List<Tag> fromJson = JsonParserFactory.getInstance()
                .parseTags(new JSONObject(TAGS).getJSONObject("data").getJSONObject("tag_value_list"), "eng");
        ContentResult<Tag> fromBson = BsonParserFactory.getInstance().parseTags(bson(TAGS), "eng");

        assertNull(fromBson.error);
        for (List<Tag> tags : Arrays.asList(fromJson, fromBson.data)) {
            assertEquals(1, tags.size());
            assertEquals("year", tags.get(0).getTagName().getName());
            assertEquals("2003", tags.get(0).getTagValues().get(1).getValue());
            assertEquals(Integer.valueOf(3), tags.get(0).getTagValues().get(0).getCount());
        }
    }

    @Test
    public void bsonDocumentsGiveDataOrBadResponse() throws Exception {
        ContentResult<Item> items = BsonParserFactory.getInstance().parseItems(bson("{\"data\":["
                + "{\"content_uri\":\"/media/1001\",\"title\":[{\"lang\":\"eng\",\"value\":\"The Long Harbour\"}],\"year\":2001}]}"), "eng");
        ContentResult<Category> categories = BsonParserFactory.getInstance().parseCategories(bson(CATEGORIES), "fra");
        ContentResult<TagName> tagNames = BsonParserFactory.getInstance().parseTagNames(bson("{\"data\":{\"tag_list\":[\"year\",\"rating\"]}}"));

        assertEquals("The Long Harbour", items.data.get(0).getTitle());
        assertEquals(Integer.valueOf(2001), items.data.get(0).getYear());
        assertEquals("Musique", categories.data.get(3).getTitle());
        assertEquals("rating", tagNames.data.get(1).getName());
        assertEquals(ContentDiscovery.Error.ERROR_BAD_RESPONSE,
                BsonParserFactory.getInstance().parseBundles(bson("{\"bundles\":[]}"), "eng").error);
    }
}
