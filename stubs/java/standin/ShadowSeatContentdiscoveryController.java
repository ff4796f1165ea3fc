/*
 * Every native method rereads the JSON file at DATA on each call and answers with its result
 * wrapped as {"data": ...}, encoded as a BSON document. Item queries keep the entries whose
 * content_type starts with the given type and whose seat_class list holds the seat class, compared
 * without case; a null seat class keeps every item. document() calls itself for nested objects and
 * writes arrays as documents keyed "0", "1" and so on. Any value it does not recognize, such as
 * JSON null, is written as BSON null.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the seat unit's content discovery library (libcontentdiscovery on libcd_seat_core),
 * which can't be had here: a Robolectric shadow of SeatContentdiscoveryController's native methods
 * and of isLibraryPresent, which finds the library installed (tests register it with
 * @Config(shadows)). Each native method answers a BSON document {"data": ...} laid out as
 * the server's JSON answer to the same request, computed from DATA: "categories",
 * "items" (each with its "tags" and the "seat_class" list it is offered in), "tag_values" by tag
 * name, "languages", and "init", which cdSdkInit answers. The arguments are read as the SDK's
 * requests pass them.
 */
@Implements(className = "aero.panasonic.inflight.services.contentdiscovery.v1.SeatContentdiscoveryController",
        isInAndroidSdk = false)
public class ShadowSeatContentdiscoveryController {

    static final String DATA = "stubs/data/seat/content_discovery.json";

    private static JSONObject data() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8));
    }

    private interface Filter {
        boolean keep(JSONObject entry) throws JSONException;
    }

    private static JSONArray select(JSONArray entries, Filter filter) throws JSONException {
        JSONArray kept = new JSONArray();
        for (int i = 0; i < entries.length(); i++) {
            if (filter.keep(entries.getJSONObject(i))) {
                kept.put(entries.getJSONObject(i));
            }
        }
        return kept;
    }

    private static boolean offered(JSONObject item, String seatClass) throws JSONException {
        JSONArray classes = item.getJSONArray("seat_class");
        for (int i = 0; seatClass != null && i < classes.length(); i++) {
            if (classes.getString(i).equalsIgnoreCase(seatClass)) {
                return true;
            }
        }
        return seatClass == null;
    }

    private static JSONArray items(String contentType, String seatClass) throws Exception {
        return select(data().getJSONArray("items"), item -> item.getString("content_type").startsWith(contentType)
                && offered(item, seatClass));
    }

    /** The library is installed where its stand-in has its data. */
    @Implementation
    protected static boolean isLibraryPresent() {
        return Files.isRegularFile(Paths.get(DATA));
    }

    @Implementation
    protected byte[] cdSdkInit() throws Exception {
        return document(data().getJSONObject("init"));
    }

    @Implementation
    protected byte[] getCategories(String contentName, String categoryRoot, String languageCode) throws Exception {
        return answer(select(data().getJSONArray("categories"),
                category -> categoryRoot == null || categoryRoot.isEmpty()
                        || categoryRoot.equals(category.getString("category_root"))));
    }

    @Implementation
    protected byte[] getItemssbyTag(String contentType, String languageCode, String seatClass, String[] tagNames,
            String[] tagValues) throws Exception {
        return answer(select(items(contentType, seatClass), item -> {
            for (int i = 0; i < tagNames.length; i++) {
                if (!tagValues[i].equals(item.getJSONObject("tags").optString(tagNames[i], null))) {
                    return false;
                }
            }
            return true;
        }));
    }

    @Implementation
    protected byte[] getItemDetailbyContentUri(String contentUri) throws Exception {
        return answer(select(data().getJSONArray("items"), item -> item.getString("content_uri").equals(contentUri)));
    }

    @Implementation
    protected byte[] getTagNames(String contentType, String seatClass) throws Exception {
        Set<String> names = new LinkedHashSet<>();
        JSONArray items = items(contentType, seatClass);
        for (int i = 0; i < items.length(); i++) {
            for (Iterator<String> tags = items.getJSONObject(i).getJSONObject("tags").keys(); tags.hasNext(); ) {
                names.add(tags.next());
            }
        }
        return answer(new JSONObject().put("tag_list", new JSONArray(names)));
    }

    @Implementation
    protected byte[] getTagsbyName(String[] tagNames) throws Exception {
        JSONObject all = data().getJSONObject("tag_values");
        JSONObject values = new JSONObject();
        for (String name : tagNames) {
            if (all.has(name)) {
                values.put(name, all.get(name));
            }
        }
        return answer(new JSONObject().put("tag_value_list", values));
    }

    /** The content types under contentName and how many items of each the seat class is offered. */
    @Implementation
    protected byte[] getContentTypes(String contentName, String seatClass) throws Exception {
        Map<String, Integer> counts = new LinkedHashMap<>();
        JSONArray items = items(contentName + ".", seatClass);
        for (int i = 0; i < items.length(); i++) {
            counts.merge(items.getJSONObject(i).getString("content_type"), 1, Integer::sum);
        }
        JSONArray types = new JSONArray();
        for (Map.Entry<String, Integer> count : counts.entrySet()) {
            types.put(new JSONObject().put("type", count.getKey()).put("item_count", count.getValue()));
        }
        JSONObject content = new JSONObject().put("content_name", contentName).put("content_types", types);
        return answer(new JSONObject().put("contents", new JSONArray().put(content)));
    }

    @Implementation
    protected byte[] getLanguageList(String rootContentType, String seatClass) throws Exception {
        return answer(data().getJSONArray("languages"));
    }

    private static byte[] answer(Object data) throws JSONException {
        return document(new JSONObject().put("data", data));
    }

    /** BSON: int32 length, elements (type byte, key, 0, value), 0; all numbers little-endian. */
    private static byte[] document(JSONObject object) throws JSONException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = object.get(key);
            byte[] bytes;
            int type;
            if (value instanceof JSONObject) {
                type = 0x03;
                bytes = document((JSONObject) value);
            } else if (value instanceof JSONArray) {
                JSONObject indexed = new JSONObject();
                for (int i = 0; i < ((JSONArray) value).length(); i++) {
                    indexed.put(String.valueOf(i), ((JSONArray) value).get(i));
                }
                type = 0x04;
                bytes = document(indexed);
            } else if (value instanceof String) {
                byte[] text = ((String) value).getBytes(StandardCharsets.UTF_8);
                type = 0x02;
                bytes = little(4 + text.length + 1).putInt(text.length + 1).put(text).put((byte) 0).array();
            } else if (value instanceof Integer) {
                type = 0x10;
                bytes = little(4).putInt((Integer) value).array();
            } else if (value instanceof Long) {
                type = 0x12;
                bytes = little(8).putLong((Long) value).array();
            } else if (value instanceof Number) {
                type = 0x01;
                bytes = little(8).putDouble(((Number) value).doubleValue()).array();
            } else if (value instanceof Boolean) {
                type = 0x08;
                bytes = new byte[] {(byte) ((Boolean) value ? 1 : 0)};
            } else {
                type = 0x0A;
                bytes = new byte[0];
            }
            body.write(type);
            body.writeBytes(key.getBytes(StandardCharsets.UTF_8));
            body.write(0);
            body.writeBytes(bytes);
        }
        body.write(0);
        return little(4 + body.size()).putInt(4 + body.size()).put(body.toByteArray()).array();
    }

    private static ByteBuffer little(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }
}
