package aero.panasonic.inflight.services.data.iicore.cp;

import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.lang.ref.WeakReference;

/**
 *
 * Helper class to query Content Provider
 *
 */
public class IICoreQuery {

    private static final String TAG = IICoreQuery.class.getSimpleName();
    /**
     * Held weakly so this helper never keeps the Context alive. Once it is collected, every query
     * throws ContextInvalidException.
     */
    private WeakReference<Context> contextRef;

    /**
     * Exception type for Content Provider query format related issue
     */
    public static class IICoreQueryFormatException extends Exception {

        public IICoreQueryFormatException(String message) {
            super(message);
        }
    }

    /**
     * The message is this class's canonical name. Callers catch it before DataInvalidException or
     * the base type.
     */
    public static class ContextInvalidException extends IICoreQueryFormatException {

        public ContextInvalidException() {
            super(ContextInvalidException.class.getCanonicalName());
        }
    }

    public static class DataInvalidException extends IICoreQueryFormatException {

        public DataInvalidException() {
            super(DataInvalidException.class.getCanonicalName());
        }

        public DataInvalidException(String message) {
            super(message);
        }
    }

    /**
     * Within this class the name hides java.lang.NumberFormatException. That is why the catch
     * blocks spell out java.lang to catch the unchecked one and rethrow it as this checked type.
     */
    public static class NumberFormatException extends IICoreQueryFormatException {

        public NumberFormatException(String message) {
            super(message);
        }
    }

    public IICoreQuery(Context context) {
        Log.v(TAG, "IICoreQuery()");
        contextRef = new WeakReference<>(context);
    }

    /**
     * Format a uri to query content provider. Used for query data for dynamic id
     *
     * @param _base uri base
     * @param _id   id added to the end
     * @return a new uri with base and id
     */
    public static Uri formatUri(String _base, int _id) {
        return Uri.parse(_base + "/" + _id);
    }

    /**
     * Format a uri to query content provider. Used for query data for static id
     *
     * @param _full uri full
     * @return the parsed uri
     */
    public static Uri formatUri(String _full) {
        return Uri.parse(_full);
    }

    /**
     * query content provider with specific uri and return values as integer
     *
     * @param _contentUri content provider uri
     * @return integer values
     * @throws IICoreQueryFormatException
     */
    public int[] queryIntegers(Uri _contentUri) throws IICoreQueryFormatException {
        Log.v(TAG, "queryIntegers() " + _contentUri.toString());

        // Expects one string like "[1, 0, 2]". The brackets are removed and the rest is split on
        // commas, giving {1, 0, 2}.
        String[] ret = queryStringArray(_contentUri);
        // A null result means reading the row failed inside queryStringArray. An empty array
        // cannot occur, because split always returns at least one element.
        if (ret == null || ret.length == 0) {
            throw new DataInvalidException("invalid return value from content provider query");
        }

        int[] arr = new int[ret.length];
        try {
            for (int n = 0; n < ret.length; n++) {
                // trim is needed because splitting "1, 0" leaves " 0".
                arr[n] = Integer.parseInt(ret[n].trim());
            }
        } catch (java.lang.NumberFormatException e) {
            throw new NumberFormatException(e.getLocalizedMessage());
        }

        return arr;
    }

    /**
     * The value is parsed without trimming, so surrounding spaces fail. A null or empty string
     * from queryString also fails here as NumberFormatException.
     */
    public int queryInteger(Uri _contentUri) throws IICoreQueryFormatException {
        Log.v(TAG, "queryInteger() " + _contentUri.toString());

        String result = queryString(_contentUri);

        int value = 0;

        try {
            value = Integer.parseInt(result);
        } catch (java.lang.NumberFormatException e) {
            throw new NumberFormatException(e.getLocalizedMessage());
        }
        return value;
    }

    /**
     * query content provider with specific uri and return values as Boolean
     *
     * @param _contentUri content provider uri
     * @return boolean's object
     * @throws IICoreQueryFormatException
     */
    public boolean[] queryBooleans(Uri _contentUri) throws IICoreQueryFormatException {
        Log.v(TAG, "queryBooleans() " + _contentUri.toString());

        String[] ret = queryStringArray(_contentUri);
        if (ret == null || ret.length == 0) {
            throw new DataInvalidException("invalid return value from content provider query");
        }

        boolean[] arr = new boolean[ret.length];
        try {
            for (int n = 0; n < ret.length; n++) {
                // Any nonzero integer is true. Text such as "true" fails to parse.
                arr[n] = Integer.parseInt(ret[n].trim()) != 0;
            }
        } catch (java.lang.NumberFormatException e) {
            throw new NumberFormatException(e.getLocalizedMessage());
        }
        return arr;
    }

    public boolean queryBoolean(Uri _contentUri) throws IICoreQueryFormatException {
        Log.v(TAG, "queryBoolean() " + _contentUri.toString());
        String result = queryString(_contentUri);
        Log.v(TAG, result);

        int value = 0;

        try {
            value = Integer.parseInt(result);
        } catch (java.lang.NumberFormatException e) {
            throw new NumberFormatException(e.getLocalizedMessage());
        }

        return (value != 0);
    }

    /**
     * Reads only the "value" column of the first row, ordered by "id". Unlike queryString it does
     * not check the row count. An empty cursor or any other read failure is logged and returns
     * null.
     */
    private String[] queryStringArray(Uri _contentUri) throws ContextInvalidException, DataInvalidException {
        Log.v(TAG, "queryStringArray() " + _contentUri);
        if (contextRef.get() == null) {
            throw new ContextInvalidException();
        }
        // A null projection returns all columns, so "value" is found by name.
        Cursor cursor = contextRef.get().getContentResolver().query(_contentUri, null, null, null, "id");

        if (cursor == null) {
            throw new DataInvalidException();
        }

        String ret = null;
        try {
            cursor.moveToFirst();
            ret = (cursor.getString(cursor.getColumnIndex("value")));
            Log.v(TAG, "queryStringArray() " + ret);

            // strip the surrounding brackets before splitting
            ret = ret.replaceAll("\\[", "");
            ret = ret.replaceAll("\\]", "");
            // Example: "[]" becomes "" and splits to {""}, which then fails integer parsing in the
            // callers.
            return ret.split(",");
        } catch (Exception e) {
            Log.e(TAG, "Exception occurred while quering string array: " + e.getMessage());
            return null;
        } finally {
            // Runs on both the return and the exception path, so the cursor is always released.
            if (cursor != null && !cursor.isClosed()) {
                Log.v(TAG, "close cursor");
                cursor.close();
            }
        }
    }

    /**
     * Query the Content Provider with specific uri and return values as string
     *
     * @param _contentUri Content Provider uri
     * @return string value of the Content Provider query
     * @throws ContextInvalidException the context is no longer available
     * @throws DataInvalidException    the query returned no cursor or no rows
     */
    public String queryString(Uri _contentUri) throws ContextInvalidException, DataInvalidException {
        Log.v(TAG, "queryString() " + _contentUri);
        if (contextRef.get() == null) {
            throw new ContextInvalidException();
        }
        Cursor cursor = contextRef.get().getContentResolver().query(_contentUri, null, null, null, "id");

        // A cursor with no rows is treated like a missing cursor. It is closed here because the
        // finally block below does not cover this early exit.
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null && !cursor.isClosed()) {
                Log.v(TAG, "close cursor");
                cursor.close();
            }
            throw new DataInvalidException();
        }

        // If reading the row fails, the exception is logged and the caller gets "" rather than an
        // exception.
        String ret = "";
        try {
            cursor.moveToFirst();
            ret = cursor.getString(cursor.getColumnIndex("value"));
            Log.v(TAG, "queryString() " + ret);
        } catch (Exception e) {
            Log.e(TAG, "Exception occurred while quering string array: " + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                Log.v(TAG, "close cursor");
                cursor.close();
            }
        }
        return ret;
    }
}
