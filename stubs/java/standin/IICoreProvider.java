package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the seat unit's IICore content provider (authority
 * aero.panasonic.iicoreservice.iicoreProvider), which the seat unit's system runs and which can't
 * be had here. Its presence is what makes a device a seat unit for the SDK.
 *
 * Rows: data/ID, event/ID and config/NAME, each with the columns id and value. Their values come
 * from DATA, an object from row path to value text (e.g. "data/16": "[1, 0]"). A query of a row's
 * URI answers that row, or no row when the path has none. update(uri, {value}) sets the row's value
 * and notifies the observers of the URI, as the provider does when the device changes a value.
 */
public class IICoreProvider extends ContentProvider {

    public static final String AUTHORITY = "aero.panasonic.iicoreservice.iicoreProvider";
    static final String DATA = "stubs/data/seat/iicore.json";

    private final Map<String, String> values = new ConcurrentHashMap<>();

    /** Registers the provider under its authority, as the seat unit's system does. */
    public static IICoreProvider register() {
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        return Robolectric.buildContentProvider(IICoreProvider.class).create(info).get();
    }

    /** Sets a row's value through the resolver, as the device does: e.g. set("data/16", "[1]"). */
    public void set(String row, String value) {
        ContentValues update = new ContentValues();
        update.put("value", value);
        getContext().getContentResolver().update(Uri.parse("content://" + AUTHORITY + "/" + row), update, null, null);
    }

    @Override
    public boolean onCreate() {
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8));
            for (Iterator<String> rows = data.keys(); rows.hasNext(); ) {
                String row = rows.next();
                values.put(row, data.getString(row));
            }
            return true;
        } catch (Exception e) {
            throw new IllegalStateException("IICore data " + DATA, e);
        }
    }

    private static String row(Uri uri) {
        return uri.getPath().substring(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"id", "value"});
        String value = values.get(row(uri));
        if (value != null) {
            cursor.addRow(new Object[] {uri.getLastPathSegment(), value});
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues update, String selection, String[] selectionArgs) {
        values.put(row(uri), update.getAsString("value"));
        getContext().getContentResolver().notifyChange(uri, null);
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
