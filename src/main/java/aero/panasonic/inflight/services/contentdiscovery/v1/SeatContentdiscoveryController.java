package aero.panasonic.inflight.services.contentdiscovery.v1;

import aero.panasonic.inflight.services.contentdiscovery.v1.bson.BsonValue;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.ContentDiscoveryData;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.Item;
import aero.panasonic.inflight.services.data.iicore.datasource.IICoreConfigDataSource;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Controller backed by the native seat library. Work runs on a fixed pool of five threads, and
 * async results are posted through the client handler.
 */
class SeatContentdiscoveryController extends ContentdiscoveryControllerBase {

    private static final String TAG = SeatContentdiscoveryController.class.getSimpleName();
    private WeakReference<Context> contextRef;
    private Handler mClientHandler;
    private ExecutorService executor;

    static {
        // The JNI library is loaded only if the seat core library exists at one of the two paths.
        // Otherwise, calling any native method throws UnsatisfiedLinkError.
        if (isLibraryPresent())
            System.loadLibrary("contentdiscovery");
    }


    /**
     * True if the core library file exists at either path.
     */
    static public boolean isLibraryPresent() {
        boolean library_present = false;
        File oldPath = new File("/usr/local/lib/libcd_seat_core.so");
        File newPath = new File("/vendor/lib/libcd_seat_core.so");
        if (oldPath.exists() ||
                newPath.exists()) {
            library_present = true;
        }
        return library_present;
    }

    public SeatContentdiscoveryController(Context context) {
        this.contextRef = new WeakReference<>(context);
        // Five workers. Each blocking call holds one worker until the seat library returns.
        executor = Executors.newFixedThreadPool(5);

        // Callbacks run on the constructing thread's looper, or on the main looper if that thread
        // has none.
        mClientHandler = new Handler(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
        String seatClassTemp = IICoreConfigDataSource.getInstance(context).getCabinClass();

        if (seatClassTemp != null && !seatClassTemp.isEmpty()) {
            // Strips one leading and one trailing double quote, so "\"Economy\"" becomes
            // "Economy". A null or empty cabin class leaves seatClass unchanged.
            seatClass = seatClassTemp.replaceAll("^\"|\"$", "");
        }
    }


    @Override
    protected boolean initialized() {
        Log.d(TAG, "calling cdSdkInit");
        // Any non-null reply that parses as a BSON document counts as success. Its content is only
        // logged.
        byte[] data = cdSdkInit();
        if (data != null) {
            try {
                final BsonValue bson = BsonValue.makeDocument(data);
                Log.d(TAG, "cdSdkInit response: " + bson.toJson());
                return true;
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                return false;
            }
        }
        return false;
    }

    @Override
    protected void onStop() {
        // After this, the request methods can no longer be used, since executor and mClientHandler
        // are null. shutdown lets queued tasks finish but accepts no new ones.
        if (this.contextRef != null) {
            this.contextRef.clear();
            this.contextRef = null;
        }
        this.mClientHandler = null;
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    @Override
    protected <T extends ContentDiscoveryData> void executeRequest(RequestBase request) {
    }

    @Override
    protected <T extends ContentDiscoveryData> void cancel(RequestBase request) {

    }

    @Override
    protected ContentResolver getContentResolver() {
        return null;
    }

    // Runs the request on the executor and waits for its result
    <T extends ContentDiscoveryData> List<T> runRequestBlocking(final RequestBase request)
            throws ContentDiscovery.Exception {
        Log.d(TAG, "getResponse");
        // Capacity one is enough because each call adds exactly one result.
        final BlockingQueue<ContentResult> queue = new ArrayBlockingQueue<>(1);

        executor.execute(new Runnable() {
            @Override
            public void run() {
                ContentResult response = request.getResponsefromSeatLibrary();
                queue.add(response);
            }
        });

        try {
            // Waits with no timeout until the worker adds its result.
            ContentResult response = queue.take();
            if (response.data == null && response.error != null) {
                // A result becomes an exception only when data is null. A result carrying both
                // data and an error returns the data.
                throw new ContentDiscovery.Exception(response.error);
            }
            return response.data;
        } catch (InterruptedException e) {
            // An interrupt while waiting restores the interrupt flag and yields an empty list.
            Thread.currentThread().interrupt();
            return new ArrayList<>();
        }
    }

    // Runs the request on the executor and posts the result to the listener on the client handler
    <T extends ContentDiscoveryData> void deliverAsync(final ContentDiscovery.Listener<T> listener,
                                                       final RequestBase request) {
        final Handler handler = mClientHandler;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final ContentResult response = request.getResponsefromSeatLibrary();
                // The seat library is always called. The result is dropped when listener is null.
                if (listener != null && request != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                // Error takes precedence here: a non-null error goes to onError
                                // even when data is present.
                                if (response.error == null) {
                                    listener.onDataReceived(response.data, request);
                                } else {
                                    listener.onError(response.error, request);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    public List<Item> fetchItemSync(final RequestItem item) {
        Log.d(TAG, "getResponse");
        // The context is taken when the call is made; it is null if it has already been collected.
        final Context context = contextRef.get();

        final Future<ContentResult> future = executor.submit(new Callable<ContentResult>() {
            @Override
            public ContentResult call() {
                ContentDataSource dataSource = new ContentDataSource(context);
                return item.loadFromDatabase(dataSource);
            }
        });

        try {
            // Any error in the database result is ignored. Only response.data is returned.
            ContentResult response = future.get();
            return response.data;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new ArrayList<>();
        } catch (ExecutionException e) {
            Log.e(TAG, "loadFromDatabase failed", e);
            return new ArrayList<>();
        }
    }

    // Loads from the database on the executor, as fetchItemSync does, and posts the result to the
    // listener on the client handler, as deliverAsync does
    public void fetchItemAsync(final ContentDiscovery.Listener<Item> listener, final RequestItem item) {
        final Context context = contextRef.get();
        final Handler handler = mClientHandler;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final ContentResult response = item.loadFromDatabase(new ContentDataSource(context));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.error == null) {
                            listener.onDataReceived(response.data, item);
                        } else {
                            listener.onError(response.error, item);
                        }
                    }
                });
            }
        });
    }

    /**
     * Initializes Content Discovery SDK
     *
     * @return byte[]
     */
    private native byte[] cdSdkInit();

    /**
     * Gets the categories
     *
     * @param rootContentType root content type
     * @param imageTagValues  image tag values
     * @param tagValues       tag values
     * @return byte[]
     */
    public native byte[] getCategories(String rootContentType, String imageTagValues, String tagValues);

    /**
     * Gets items based on tag names and tag value codes
     *
     * @param rootContentType   root content type
     * @param pageNumber        page number
     * @param pageSize          page size
     * @param tagNames          array of tag names
     * @param tagValueCodeArray array of tag value codes
     * @return byte[]
     */
    public native byte[] getItemssbyTag(String rootContentType, String pageNumber, String pageSize, String[] tagNames, String[] tagValueCodeArray);

    /**
     * Gets item details based on content Uri
     *
     * @param contentUri content Uri
     * @return byte[]
     */
    public native byte[] getItemDetailbyContentUri(String contentUri);

    /**
     * Gets tag names based on content type and seat class
     *
     * @param rootContentType content type
     * @param seatClass       seat class
     * @return byte[]
     */
    public native byte[] getTagNames(String rootContentType, String seatClass);

    /**
     * Gets tags based on tag names
     *
     * @param tagNames array of tag names
     * @return byte[]
     */
    public native byte[] getTagsbyName(String[] tagNames);

    /**
     * Gets content types
     *
     * @param rootContentType root content type
     * @param imageTagValues  image tag values
     * @return byte[]
     */
    public native byte[] getContentTypes(String rootContentType, String imageTagValues);

    /**
     * Gets language list based on root content type and seat class
     *
     * @param rootContentType root content type
     * @param seatClass       seat class
     * @return byte[]
     */
    public native byte[] getLanguageList(String rootContentType, String seatClass);

}
