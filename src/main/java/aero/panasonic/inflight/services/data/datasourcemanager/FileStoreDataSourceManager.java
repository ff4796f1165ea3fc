package aero.panasonic.inflight.services.data.datasourcemanager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FileStoreDataSourceManager responsible for managing/providing access to the file store data source.
 * It is a singleton class.
 * We can get access to the file store data source by calling getInstance() of the FileStoreDataSourceManager.
 */
public class FileStoreDataSourceManager {
    private static FileStoreDataSourceManager instance = null;

    private FileStoreDataSourceManager() {}

    /**
     * getInstance method
     * @return The instance of the file store data source is returned
     */
    public static FileStoreDataSourceManager getInstance() {
        // Created lazily on the first call; every later call returns that same object.
        if (instance == null) {
            instance = new FileStoreDataSourceManager();
        }
        return instance;
    }

    /**
     * Get Image method
     * @param src Absolute file path of the image
     * @return Image object with height, width and bitmap respectively
     * @throws IOException
     */
    public Image getImage(String src) throws IOException {
        // Constructing the Image opens the file and reads its bounds, so a missing file throws
        // IOException before any pixel decoding.
        Image image = new Image(src);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // ARGB_8888 uses 4 bytes per pixel, so a 100x50 image needs 20,000 bytes.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // decodeFile returns null if the file cannot be decoded, leaving width and height from the
        // bounds pass.
        image.bitmap = BitmapFactory.decodeFile(src, options);
        return image;
    }

    /**
     * Get Image Info Method, responsible for retrieving the width and height of the particular
     * image given its absolute file path.
     * @param src Absolute file path of the image
     * @return Image object
     * @throws IOException
     */
    public Image getImageInfo(String src) throws IOException {
        // Reads bounds only; the bitmap stays null.
        Image image = new Image(src);
        return image;
    }

    public class Image {
        private int width;
        private int height;
        private String src;
        private Bitmap bitmap;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getSrc() {
            return src;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Image(String src) throws IOException {
            FileInputStream stream = new FileInputStream(src);

            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decoding fills outWidth and outHeight without allocating pixels; both
            // are -1 when the stream is not a decodable image.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(stream, null, options);

            width = options.outWidth;
            height = options.outHeight;
            this.src = src;
            stream.close();
        }

        /**
         * Only size and path are written; the bitmap is never included.
         */
        public JSONObject toJsonObject() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("width", width);
            jsonObject.put("height", height);
            jsonObject.put("src", src);
            return jsonObject;
        }
    }

}
