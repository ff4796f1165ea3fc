/*
 * Round-trips a Bookmark built from JSON in two ways: through a file with saveBookmark and the
 * path constructor, and through toJsonString. Both copies must equal the original and keep the
 * parent URI, the sub-item index and the last-updated time. A path with no file yields a bookmark
 * that is not available.
 */
package aero.panasonic.inflight.services.common.v2;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savedToAFileAndToJsonAndReadBack() throws Exception {
        Bookmark bookmark = new Bookmark(new JSONObject("{\"media_uri\":\"/media/1001\",\"parent_media_uri\":\"/media/1000\","
                + "\"sub_item\":2,\"elapsed_time\":61000,\"last_updated\":1700000000000,"
                + "\"subtitle_language\":\"fra\",\"soundtrack_language\":\"eng\"}"));
        String path = folder.newFile("bookmark").getPath();

        bookmark.saveBookmark(path);
        Bookmark fromFile = new Bookmark(path);
        Bookmark fromJson = new Bookmark(new JSONObject(bookmark.toJsonString()));

        for (Bookmark read : new Bookmark[] {fromFile, fromJson}) {
            assertTrue(read.isAvailable());
            // Relies on Bookmark.equals to compare all the stored fields at once.
            assertEquals(bookmark, read);
            assertEquals("/media/1000", read.getParentMediaUri());
            assertEquals(2, read.getSubMediaItemIndex());
            // The L suffix is needed because 1700000000000 is beyond the int range.
            assertEquals(1700000000000L, read.getLastUpdated());
        }
        assertFalse(new Bookmark(folder.getRoot().getPath() + "/missing").isAvailable());
    }
}
