package standin;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the seat unit's local content store, the SQLite database content_discovery.db that
 * comes with the seat unit (the SDK's ContentDataSource opens it) and can't be had here. create()
 * writes it into the app's database folder from DATA: an object from table name to its rows, each
 * table having the columns its rows name.
 */
public final class SeatContentStore {

    static final String DATA = "stubs/data/seat/content_store.json";

    public static void create(Context context) throws Exception {
        JSONObject tables = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8));
        SQLiteDatabase db = context.openOrCreateDatabase("content_discovery.db", Context.MODE_PRIVATE, null);
        for (Iterator<String> names = tables.keys(); names.hasNext(); ) {
            String table = names.next();
            JSONArray rows = tables.getJSONArray(table);
            Set<String> columns = new LinkedHashSet<>();
            for (int i = 0; i < rows.length(); i++) {
                for (Iterator<String> keys = rows.getJSONObject(i).keys(); keys.hasNext(); ) {
                    columns.add(keys.next());
                }
            }
            db.execSQL("create table " + table + " (" + String.join(", ", columns) + ")");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                ContentValues values = new ContentValues();
                for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Object value = row.get(key);
                    if (value instanceof Integer || value instanceof Long) {
                        values.put(key, ((Number) value).longValue());
                    } else if (value instanceof Number) {
                        values.put(key, ((Number) value).doubleValue());
                    } else {
                        values.put(key, value.toString());
                    }
                }
                db.insert(table, null, values);
            }
        }
        db.setVersion(1);
        db.close();
    }
}
