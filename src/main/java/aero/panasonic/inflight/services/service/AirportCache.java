/*
 * Keeps airport JSON records in a process-wide LRU cache keyed by the lowercased value of each
 * record's "icao" field. The singleton built by getInstance sizes the cache and starts a
 * background HandlerThread. addToCache posts a raw response string to that thread, whose handler
 * parses it as a JSON array and stores every element. getCachedResponses splits a comma-separated
 * code list into cached records and the codes still to fetch. parseResponse turns a batch server
 * response into the records not yet cached plus the codes left unanswered. Reads and writes of the
 * shared cache mostly synchronize on the cache object.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.LruCache;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AirportCache {
    private static String TAG = AirportCache.class.getSimpleName();
    /**
     * Created lazily in getInstance under the class lock, so concurrent first calls build one
     * instance.
     */
    private static AirportCache instance;
    /**
     * Started in the constructor; its handler exists only once the worker thread has prepared its
     * looper.
     */
    private CacheWorker worker = null;
    /**
     * Static so the static parse methods and the worker's handler can reach it. clearCache empties
     * it.
     */
    private static LruCache<String, JSONObject> cache;

    /**
     * Keys read from each server record; parseResponse copies the matching fields out under the
     * same literal names.
     */
    private static String RESPONSE_CODE_KEY = "response_code";
    private static String BODY = "body";
    private static String ICAO_KEY = "icao";
    private static String IATA_KEY = "iata";
    private static String AIRPORT_KEY = "airport";
    private static String CITY = "city";
    private static String COUNTRY = "country";
    private static String AIRPORT_NAME_KEY = "airport_name";


    /**
     * The cache is assigned before the worker starts, so any message the worker handles finds it
     * in place.
     */
    private AirportCache() {
        cache = new LruCache<String, JSONObject>(calculateCacheSize());
        worker = new CacheWorker();
        worker.start();
    }

    public static synchronized AirportCache getInstance() {
        if (instance == null) {
            instance = new AirportCache();
        }
        return instance;
    }

    /**
     * Runs on the worker thread. An element without "icao" throws JSONException, which ends the
     * loop; entries already stored stay cached. Returns an empty string in every case.
     */
    private static String parseAndCache(String response) {

        try {
            JSONArray jsonArray = new JSONArray(response);

            if (cache != null) {
                synchronized (cache) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsondata = jsonArray.getJSONObject(i);
                        // Lowercasing the key matches the lookups in contains and
                        // getCachedResponses. A later record with the same code replaces the
                        // earlier one.
                        cache.put(jsondata.getString(ICAO_KEY).toLowerCase(), jsondata);
                    }
                }
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return "";
    }

    /**
     * Expects a JSON array of objects, each with response_code and body. Returns slot 0 as a JSON
     * array string of new records and slot 1 as the icao list with answered codes removed. For
     * example, "KLAX,EGLL,KJFK" with an uncached 200 answer for EGLL gives slot 1 "KLAX,KJFK". A
     * JSONException stops parsing, but the records built so far are still returned.
     */
    public static String[] parseResponse(String response, String icao) {

        String[] responseStr = new String[2];

        // Wrap the icaoRespJSON array
        JSONArray icaoRespJsonArren = new JSONArray();

        try {
            Log.v(TAG, "Parsing response from server: ");
            JSONArray icaoResponsJSON = new JSONArray(response);

            for (int i = 0; i < icaoResponsJSON.length(); i++) {
                JSONObject jsonObject = icaoResponsJSON.getJSONObject(i);
                Object icaovalue = null;

                if (jsonObject.has(RESPONSE_CODE_KEY)) {
                    // Only a 200 entry can produce a record; any other code, 404 included, adds
                    // nothing and leaves its code in the remaining list.
                    if (jsonObject.getInt(RESPONSE_CODE_KEY) == 200) {

                        if (jsonObject.has(BODY) && !(jsonObject.get(BODY) == null)) {
                            JSONObject jj = jsonObject.getJSONObject(BODY);

                            // Cache miss then parse the JSON Object
                            if (jj.has(ICAO_KEY) && !(jj.get(ICAO_KEY) == null)
                                    && cache.get(jj.getString(ICAO_KEY).toLowerCase()) == null) {

                                // A code already in the cache is neither returned here nor removed
                                // from icao. This method never stores into the cache; only
                                // addToCache does that.
                                JSONObject airportJSON = new JSONObject();
                                airportJSON.put(RESPONSE_CODE_KEY, 200);
                                airportJSON.put("icao",
                                        jj.getString(ICAO_KEY));
                                // The code is removed whatever its case; the commas stay
                                // until the list is returned.
                                icao = icao.replaceAll("(?i)" + Pattern.quote(jj.getString(ICAO_KEY)), "");

                                // Each optional field is copied only when the body has it.
                                if (jj.has(IATA_KEY) && !(jj.get(IATA_KEY) == null)) {
                                    airportJSON.put("iata", jj.get(IATA_KEY));
                                }
                                if (jj.has(AIRPORT_KEY) && !(jj.get(AIRPORT_KEY) == null)) {
                                    airportJSON.put("airport", jj.get(AIRPORT_KEY));
                                }
                                if (jj.has(AIRPORT_NAME_KEY) && !(jj.get(AIRPORT_NAME_KEY) == null)) {
                                    airportJSON.put("airport_name", jj.get(AIRPORT_NAME_KEY));
                                }
                                if (jj.has(CITY) && !(jj.get(CITY) == null)) {
                                    airportJSON.put("city", jj.get(CITY));
                                }
                                if (jj.has(COUNTRY) && !(jj.get(COUNTRY) == null)) {
                                    airportJSON.put("country", jj.get(COUNTRY));
                                }

                                icaoRespJsonArren.put(airportJSON);

                            }
                        }
                    } else if (jsonObject.getInt(RESPONSE_CODE_KEY) == 404) {

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With no new records this is "[]", whereas getCachedResponses returns an empty string
        // when nothing matches.
        responseStr[0] = icaoRespJsonArren.toString();
        // Collapses the commas left by removals and trims one at either end. For example,
        // "EGLL,KJFK" with EGLL removed becomes ",KJFK", then "KJFK".
        responseStr[1] = icao.replaceAll(",+", ",").replaceAll("^,|,$", "");

        return responseStr;

    }

    /**
     * Without a sizeOf override, LruCache counts entries, so this caps the entry count at one
     * eighth of the heap limit in KiB. For example, a 256 MiB heap gives 262144 / 8 = 32768
     * entries.
     */
    private int calculateCacheSize() {
        final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024L);
        return cacheSize / 8;
    }

    /**
     * The code is lowercased but not trimmed, so " KLAX" does not match a cached "klax".
     */
    private boolean contains(String icao) {
        if (cache != null) {
            synchronized (cache) {
                if (cache.get(icao.toLowerCase()) != null) {
                    Log.v(TAG, "ICAO " + icao + " is available in memory cache");
                    return true;
                }
                Log.v(TAG, "ICAO " + icao + " is not available in cache");
            }
        }
        return false;
    }

    /**
     * For example, "KLAX,EGLL" with only egll cached returns slot 0 as a one-element array and
     * slot 1 as "KLAX".
     */
    public String[] getCachedResponses(String icao) {

        String[] values = icao.split("\\,");
        String[] response = new String[2];
        JSONArray jsonObject = new JSONArray();
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < values.length; i++) {
            if (contains(values[i])) {
                Log.v(TAG, "Getting response from the cache for icao: " + values[i]);
                if (cache != null) {
                    synchronized (cache) {
                        jsonObject.put(cache.get(values[i].toLowerCase()));
                    }
                }
            } else {
                sb.append(values[i] + ",");
            }
        }

        response[0] = jsonObject.length() > 0 ? jsonObject.toString() : "";
        // Drops the trailing comma appended after the last uncached code.
        response[1] = !sb.toString().isEmpty() ? sb.substring(0, sb.length() - 1) : sb.toString();

        Log.v(TAG, "Returning response from cache for request: " + icao + " is: " + response[0] + ", icao's not in cache are: " + response[1]);

        return response;
    }

    /**
     * Returns before parsing happens. sendAddToCache posts nothing while the worker's handler is
     * still null, which lasts until the worker thread has prepared its looper.
     */
    public void addToCache(String response) {
        worker.sendAddToCache(response);
    }

    public void clearCache() {
        Log.v(TAG, "Clearing cache: ");
        if (cache != null) {
            synchronized (cache) {
                // Empties the shared cache for every caller, since the cache is static.
                cache.evictAll();
            }
        }
    }

    private static class CacheWorker extends HandlerThread {
        private CacheHandler handler = null;

        public CacheWorker() {
            // The thread runs at background priority, so cache parsing competes less with the
            // caller's work.
            super(TAG + ".HandlerThread", Process.THREAD_PRIORITY_BACKGROUND);
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            // Built on the worker thread, so every message this handler receives is processed
            // there.
            handler = new CacheHandler(getLooper());

        }


        private void sendAddToCache(String data) {
            Bundle bundle = new Bundle();
            bundle.putString("data", data);
            Message msg = new Message();
            // The ordinal is decoded back into the enum by CacheHandler.handleMessage.
            msg.what = CacheHandler.CacheMessage.MsgAddToCache.ordinal();
            msg.setData(bundle);

            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
    }

    private static class CacheHandler extends Handler {
        public CacheHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A what outside the enum's range throws ArrayIndexOutOfBoundsException here.
            CacheMessage msgEnum = CacheMessage.values()[msg.what];
            Bundle bundle = msg.getData();

            switch (msgEnum) {
                case MsgAddToCache:
                    // Parsing and storing happen on this worker thread, off the caller's thread.
                    parseAndCache(bundle.getString("data"));
                    break;
                default:
                    break;
            }
        }


        private enum CacheMessage {
            MsgAddToCache
        }
    }
}
