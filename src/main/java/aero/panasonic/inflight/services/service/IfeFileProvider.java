package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.Cache;
import com.android.volley.toolbox.HttpHeaderParser;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * The response cache of the SDK's Volley queues on a seat unit, kept in this process's memory.
 * On a seat unit a cached response reaches the client as its key, the request URL, and the
 * client reads the body back with getResponseString.
 */
public class IfeFileProvider implements Cache {

    private static final String TAG = IfeFileProvider.class.getSimpleName();

    private static final IfeFileProvider instance = new IfeFileProvider();

    private final Map<String, Entry> entries = new HashMap<>();

    private IfeFileProvider() {
    }

    public static IfeFileProvider getInstance() {
        return instance;
    }

    /**
     * The key of a GET response is its URL, the cache key Volley gives a GET request.
     */
    public static Uri parseKey(String url) {
        return Uri.parse(url);
    }

    /**
     * Returns the cached body for a key from parseKey. Anything else is a body already and comes
     * back unchanged, as does a key whose entry is gone. The entries live in this process, so the
     * resolver is not needed to read them.
     */
    public static String getResponseString(ContentResolver contentResolver, String response) {
        if (response == null) {
            return null;
        }
        Entry entry = instance.get(response);
        if (entry == null || entry.data == null) {
            return response;
        }
        try {
            return new String(entry.data, HttpHeaderParser.parseCharset(entry.responseHeaders));
        } catch (UnsupportedEncodingException e) {
            Log.exception(e);
            return new String(entry.data);
        }
    }

    @Override
    public synchronized Entry get(String key) {
        return entries.get(key);
    }

    @Override
    public synchronized void put(String key, Entry entry) {
        Log.v(TAG, "put(): " + key);
        entries.put(key, entry);
    }

    @Override
    public void initialize() {
    }

    @Override
    public synchronized void invalidate(String key, boolean fullExpire) {
        Entry entry = entries.get(key);
        if (entry != null) {
            entry.softTtl = 0;
            if (fullExpire) {
                entry.ttl = 0;
            }
        }
    }

    @Override
    public synchronized void remove(String key) {
        entries.remove(key);
    }

    @Override
    public synchronized void clear() {
        entries.clear();
    }
}
