package aero.panasonic.inflight.services.utils;

import aero.panasonic.inflight.services.data.iicore.cp.IICoreData;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServiceUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Stands in for the seat unit's IICore provider: only its presence matters. */
    public static class EmptyProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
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

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void notOnSeatbackWithoutTheIICoreProvider() {
        assertFalse(ServiceUtil.isOnSeatback(context));
        assertFalse(ServiceUtil.isOnSeatback());
        assertFalse(ServiceUtil.isOnSeatback(null));
    }

    @Test
    public void onSeatbackOnceTheIICoreProviderIsRegistered() {
        Robolectric.buildContentProvider(EmptyProvider.class).create(IICoreData.IICORE_PROVIDER_NAME);

        assertTrue(ServiceUtil.isOnSeatback(context));
        assertTrue(ServiceUtil.isOnSeatback());
    }
}
