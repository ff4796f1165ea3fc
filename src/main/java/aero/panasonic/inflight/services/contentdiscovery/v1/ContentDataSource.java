package aero.panasonic.inflight.services.contentdiscovery.v1;

import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The seat unit's local content store. Its tables (media, categorymedia, v_media, aggregates,
 * media_labels, v_soundtracks, v_subtitles) come with the seat unit; this class only opens it.
 */
class ContentDataSource extends SQLiteOpenHelper {

    private static final String TAG = ContentDataSource.class.getSimpleName();

    private static final String DATABASE_NAME = "content_discovery.db";
    private static final int DATABASE_VERSION = 1;

    ContentDataSource(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.v(TAG, "onCreate()");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.v(TAG, "onUpgrade() " + oldVersion + " -> " + newVersion);
    }

    void openDatabase() {
        getReadableDatabase();
    }

    void closeDatabase() {
        close();
    }
}
