/*
 * Reads the seat's configuration from the IICore content provider through one shared IICoreQuery
 * and turns each raw string into a typed value. One process-wide instance is made by getInstance
 * and dropped by onDestroy. Each getter builds a fixed config URI, runs the query and, where
 * needed, strips braces and double quotes from the text. Only the seat display list is cached;
 * every other getter queries again on each call. Query and format errors are caught and mapped to
 * a default (empty string, -1, false, 'A' or null), apart from the cases noted at isAudioMaster
 * and getBroadcastMapChannel.
 */
package aero.panasonic.inflight.services.data.iicore.datasource;

import aero.panasonic.inflight.services.data.iicore.IICoreDataSource;
import aero.panasonic.inflight.services.data.iicore.cp.IICoreQuery;
import aero.panasonic.inflight.services.data.iicore.cp.IICoreQuery.ContextInvalidException;
import aero.panasonic.inflight.services.data.iicore.cp.IICoreQuery.DataInvalidException;
import aero.panasonic.inflight.services.data.iicore.cp.IICoreQuery.IICoreQueryFormatException;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.Utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import static aero.panasonic.inflight.services.data.iicore.cp.IICoreQuery.formatUri;

/**
 * Helper class to query IICore config
 */
public class IICoreConfigDataSource implements IICoreDataSource {

    private static final String TAG = IICoreConfigDataSource.class.getSimpleName();
    /**
     * Single shared instance, created on the first getInstance call and cleared by onDestroy.
     */
    private static IICoreConfigDataSource instance = null;
    /**
     * Holds its context only through a weak reference, so a query made after that context is
     * collected fails with ContextInvalidException.
     */
    private IICoreQuery query;

    /**
     * Cache for getIICoreConfig. Null means it has not been read yet; once filled, it is returned
     * as is, including the DEFAULT fallback.
     */
    private List<SeatDisplayLru> seatDisplayLrus;
    /**
     * Hardware id that isAudioMaster looks for as the first field of a device port mapping entry.
     */
    private int HARDWARE_ID_BOARD_MEDIA = 450;

    private IICoreConfigDataSource(Context context) {
        Log.v(TAG, "IICoreConfigDataSource()");
        query = new IICoreQuery(context);
    }

    /**
     * Synchronized so two threads cannot create two instances. The context is used only on the
     * first call; later calls get the existing instance and their context is ignored until
     * onDestroy resets it.
     */
    public static synchronized IICoreConfigDataSource getInstance(Context _context) {
        if (instance == null) {
            instance = new IICoreConfigDataSource(_context);
        }

        return instance;
    }

    /**
     * Builds the seat display list once. Each parsed entry is split on commas, and its first four
     * non-empty tokens, with braces and quotes removed, become type, subtype, ip and label in that
     * order. Example: the entry {1,2,"host","L1"} splits into {1 / 2 / "host" / "L1"} and yields
     * type 1, subtype 2, ip host, label L1.
     */
    public List<SeatDisplayLru> getIICoreConfig() {
        if (seatDisplayLrus == null) {
            // The list is assigned before the query, so a failed read is not retried on later
            // calls; the fallback below is cached instead.
            seatDisplayLrus = new ArrayList<SeatDisplayLru>();

            try {
                // The raw string from this fixed config URI goes to
                // IICoreConfigParser.parseConfig, and the resulting entries are handled one by one
                // below.
                List<String> config = IICoreConfigParser.parseConfig(query.queryString(IICoreQuery.formatUri("content://aero.panasonic.iicoreservice.iicoreProvider/config/Seat_Display_Lrus")));

                for (int i = 0; i < config.size(); i++) {

                    String[] parts = config.get(i).split(",");

                    SeatDisplayLru lru = new SeatDisplayLru();

                    // j is the part index to search from, and each call moves it on by one. The
                    // loop bound is the entry's character length, not the number of parts.
                    int j = 0;
                    String item = "";
                    // nextNonEmptyToken already scans to the end of the parts, so once it returns
                    // an empty string, later calls return empty too, and the loop ends only when j
                    // reaches the bound.
                    while (j < config.get(i).length()) {
                        item = nextNonEmptyToken(parts, j++);
                        if (!TextUtils.isEmpty(item)) {
                            break;
                        }
                    }
                    // A missing field stops the whole for loop. This partial entry is not added
                    // and any later entries are skipped, while entries already added stay.
                    if (TextUtils.isEmpty(item)) {
                        break;
                    }
                    // A non-numeric type or subtype throws java.lang.NumberFormatException, which
                    // the catch below handles.
                    lru.type = Integer.parseInt(item);

                    while (j < config.get(i).length()) {
                        item = nextNonEmptyToken(parts, j++);
                        if (!TextUtils.isEmpty(item)) {
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(item)) {
                        break;
                    }
                    lru.subtype = Integer.parseInt(item);

                    while (j < config.get(i).length()) {
                        item = nextNonEmptyToken(parts, j++);
                        if (!TextUtils.isEmpty(item)) {
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(item)) {
                        break;
                    }
                    lru.ip = item;

                    while (j < config.get(i).length()) {
                        item = nextNonEmptyToken(parts, j++);
                        if (!TextUtils.isEmpty(item)) {
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(item)) {
                        break;
                    }
                    lru.label = item;

                    seatDisplayLrus.add(lru);
                }
            } catch (IICoreQueryFormatException | NumberFormatException e) {
                // Reached on query failures or a non-numeric type or subtype; the list then holds
                // only the entries parsed before the failure, or none.
                Log.w(TAG, "getIICoreConfig() error: " + e.getLocalizedMessage());
            }

            // When no valid entry was read, a single DEFAULT entry carries this device's local
            // host address as its ip, so the returned list is never empty.
            if (seatDisplayLrus.isEmpty()) {
                String localIP = Utils.getLocalHostAddress();

                SeatDisplayLru lru = new SeatDisplayLru();
                lru.label = "DEFAULT";
                lru.ip = localIP;
                seatDisplayLrus.add(lru);
            }
        }

        return seatDisplayLrus;
    }

    /**
     * Scans the device port mapping entries in order and returns true as soon as one has 450 as
     * its first field. An entry with an empty first field ends the scan with false, even if a
     * later entry would match. A non-numeric first field throws NumberFormatException, which is
     * not caught here.
     */
    public boolean isAudioMaster() {
        try {
            List<String> config = IICoreConfigParser.parseConfig(query.queryString(IICoreQuery.formatUri("content://aero.panasonic.iicoreservice.iicoreProvider/config/Device_Port_Mapping")));
            for (int i = 0; i < config.size(); i++) {
                String hardwareId = firstValue(config.get(i));

                if (TextUtils.isEmpty(hardwareId)) {
                    return false;
                } else {
                    boolean isDualIICore = (Integer.parseInt(hardwareId) == HARDWARE_ID_BOARD_MEDIA);
                    if (isDualIICore) {
                        return isDualIICore;
                    }
                }
            }
            return false;
        } catch (ContextInvalidException e) {
            Log.e(TAG, "exception occurred while reading device port mapping. " + e.getMessage());
            return false;
        } catch (DataInvalidException e) {
            Log.e(TAG, "exception occurred while reading device port mapping. " + e.getMessage());
            return false;
        }
    }

    private String firstValue(String item) {

        // Example: an entry of the form {"450",... gives the part {"450" here, which the steps
        // below reduce to 450.
        String result = item.split(",")[0];

        if (TextUtils.isEmpty(result)) {
            return "";
        }

        result = result.replace("{", "");
        result = result.replace("}", "");
        result = result.replace("\"", "");
        // Trimmed after stripping, unlike nextNonEmptyToken, so spaces around the id do not break
        // parseInt in isAudioMaster.
        result = result.trim();

        return result;
    }

    /**
     * Returns the first part at or after _start that is still non-empty once braces and double
     * quotes are removed, or "" if there is none. It does not trim, so surrounding spaces stay.
     * Example: parts {"{", "", "\"7\""} searched from index 0 give 7, because "{" strips to empty
     * and "" is skipped.
     */
    private String nextNonEmptyToken(String[] _parts, int _start) {
        for (int i = _start; i < _parts.length; i++) {
            String result = _parts[i];
            if (TextUtils.isEmpty(result)) {
                continue;
            }
            result = result.replace("{", "");
            result = result.replace("}", "");
            result = result.replace("\"", "");

            if (TextUtils.isEmpty(result)) {
                continue;
            } else {
                return result;
            }
        }

        return "";
    }

    /**
     * Returns the third comma-separated field of the image broadcast setting, stripped of braces
     * and quotes and then parsed, or -1 if the query throws. Fewer than three fields, or a
     * non-numeric third field, throws an unchecked exception that is not caught here. Example:
     * {"a","b","5"} gives 5.
     */
    public int getBroadcastMapChannel() {

        int chn = -1;
        try {
            String valStr = query.queryString(IICoreQuery.formatUri("content://aero.panasonic.iicoreservice.iicoreProvider/config/Image_Broadcasts"));
            String[] vals = valStr.split(",");
            valStr = vals[2];
            valStr = valStr.replace("{", "");
            valStr = valStr.replace("}", "");
            valStr = valStr.replace("\"", "");

            chn = Integer.parseInt(valStr);

        } catch (IICoreQuery.ContextInvalidException e) {
            Log.exception(e);
        } catch (IICoreQuery.DataInvalidException e) {
            Log.exception(e);
        }
        return chn;
    }

    /**
     * Returns the provider string unchanged, quotes included, or "" when the query throws.
     */
    public String getCabinClass() {
        String cabinClass = "";
        try {

            cabinClass = query.queryString(IICoreQuery.formatUri("content://aero.panasonic.iicoreservice.iicoreProvider/config/Cabin_Class_Name"));

        } catch (IICoreQuery.ContextInvalidException e) {
            Log.exception(e);
        } catch (IICoreQuery.DataInvalidException e) {
            Log.exception(e);
        }
        return cabinClass;
    }

    /**
     * Same pattern as getCabinClass, for the aircraft type; the local variable name is reused.
     */
    public String getAirCraftType() {
        String cabinClass = "";
        try {

            cabinClass = query.queryString(IICoreQuery.formatUri("content://aero.panasonic.iicoreservice.iicoreProvider/config/Aircraft_Type"));

        } catch (IICoreQuery.ContextInvalidException e) {
            Log.exception(e);
        } catch (IICoreQuery.DataInvalidException e) {
            Log.exception(e);
        }
        return cabinClass;
    }

    /**
     * Removes every double quote, not just the surrounding pair; returns "" when the query fails.
     */
    public String getIfeAppServerHostName() {
        String hostName = "";
        try {
            hostName = query.queryString(IICoreQuery.formatUri("content://aero.panasonic.iicoreservice.iicoreProvider/config/IFE_AppServer_Hostname"));
            hostName = hostName.replaceAll("\"", "");
        } catch (IICoreQuery.ContextInvalidException e) {
            Log.exception(e);
        } catch (IICoreQuery.DataInvalidException e) {
            Log.exception(e);
        }
        return hostName;
    }

    /**
     * Quote handling and failure value are the same as in getIfeAppServerHostName.
     */
    public String getSeatNumber() {
        String seatNumber = "";
        try {

            seatNumber = query.queryString(IICoreQuery.formatUri("content://aero.panasonic.iicoreservice.iicoreProvider/config/Seat_Number"));
            seatNumber = seatNumber.replaceAll("\"", "");

        } catch (IICoreQuery.ContextInvalidException e) {
            Log.exception(e);
        } catch (IICoreQuery.DataInvalidException e) {
            Log.exception(e);
        }
        return seatNumber;
    }

    /**
     * The stored row is zero-based and one is added, so 0 gives row 1; -1 is returned on any
     * failure. The two subclasses are caught before their parent IICoreQueryFormatException, which
     * here handles a non-numeric value.
     */
    public int getSeatRow() {
        int seatRow = -1;
        try {
            seatRow = query.queryInteger(formatUri("content://aero.panasonic.iicoreservice.iicoreProvider/config/Seat_Row")) + 1;

        } catch (ContextInvalidException e) {
            Log.exception(e);
        } catch (DataInvalidException e) {
            Log.exception(e);
        } catch (IICoreQuery.IICoreQueryFormatException e) {
            e.printStackTrace();
        }

        return seatRow;
    }

    /**
     * Offsets 'A' by the stored seat index, so 0 gives 'A' and 2 gives 'C'. Any failure leaves
     * 'A'.
     */
    public char getSeatLabel() {
        char seatLabel = 'A';
        try {
            int seat = query.queryInteger(IICoreQuery.formatUri("content://aero.panasonic.iicoreservice.iicoreProvider/config/Seat_Seat"));
            seatLabel += (char) seat;
        } catch (ContextInvalidException e) {
            Log.exception(e);
        } catch (DataInvalidException e) {
            Log.exception(e);
        } catch (IICoreQuery.IICoreQueryFormatException e) {
            e.printStackTrace();
        }

        return seatLabel;
    }

    /**
     * queryBoolean treats any non-zero integer as true; returns false when the setting is missing
     * or not numeric.
     */
    public boolean getCameraAvailability() {
        boolean isCameraAvailable = false;
        try {
            isCameraAvailable = query.queryBoolean(IICoreQuery.formatUri("content://aero.panasonic.iicoreservice.iicoreProvider/config/Interactive_CIU_Camera_Available"));
        } catch (ContextInvalidException e) {
            Log.exception(e);
        } catch (DataInvalidException e) {
            Log.exception(e);
        } catch (IICoreQuery.IICoreQueryFormatException e) {
            e.printStackTrace();
        }

        return isCameraAvailable;
    }

    public boolean getCapsenseAvailability() {
        boolean isCapsenceAvailable = false;
        try {
            isCapsenceAvailable = query.queryBoolean(IICoreQuery.formatUri("content://aero.panasonic.iicoreservice.iicoreProvider/config/Capsense_Available"));
        } catch (ContextInvalidException e) {
            Log.exception(e);
        } catch (DataInvalidException e) {
            Log.exception(e);
        } catch (IICoreQuery.IICoreQueryFormatException e) {
            e.printStackTrace();
        }
        return isCapsenceAvailable;
    }

    /**
     * Returns null rather than a default when the value is unavailable, so callers must check for
     * it. A missing row (DataInvalidException) is only logged at debug level. The pairing getters
     * below follow the same pattern, each with its own key.
     */
    public Integer getPairingTimeout() {
        try {
            return query.queryInteger(formatUri("content://aero.panasonic.iicoreservice.iicoreProvider/config/Pairing_Service_Pairing_Timeout"));
        } catch (ContextInvalidException e) {
            Log.exception(e);
        } catch (DataInvalidException e) {
            Log.d(TAG, "Can't find Pairing_Service_Pairing_Timeout");
        } catch (IICoreQueryFormatException e) {
            Log.exception(e);
        }
        return null;
    }

    public Integer getPopupTimeout() {
        try {
            return query.queryInteger(formatUri("content://aero.panasonic.iicoreservice.iicoreProvider/config/Pairing_Service_Popup_Timeout"));
        } catch (ContextInvalidException e) {
            Log.exception(e);
        } catch (DataInvalidException e) {
            Log.d(TAG, "Can't find Pairing_Service_Popup_Timeout");
        } catch (IICoreQueryFormatException e) {
            Log.exception(e);
        }
        return null;
    }

    public Integer getSeatInitiatePairConfirmTimeout() {
        try {
            return query.queryInteger(formatUri("content://aero.panasonic.iicoreservice.iicoreProvider/config/Pairing_Service_Confirm_Seat_Init_Pair_Timeout"));
        } catch (ContextInvalidException e) {
            Log.exception(e);
        } catch (DataInvalidException e) {
            Log.d(TAG, "Can't find Pairing_Service_Confirm_Seat_Init_Pair_Timeout");
        } catch (IICoreQueryFormatException e) {
            Log.exception(e);
        }
        return null;
    }

    public Integer getPedInitiatePairConfirmTimeout() {
        try {
            return query.queryInteger(formatUri("content://aero.panasonic.iicoreservice.iicoreProvider/config/Pairing_Service_Confirm_Ped_Init_Pair_Timeout"));
        } catch (ContextInvalidException e) {
            Log.exception(e);
        } catch (DataInvalidException e) {
            Log.d(TAG, "Can't find Ped_Initiate_Pair_Confirm_Timout");
        } catch (IICoreQueryFormatException e) {
            Log.exception(e);
        }
        return null;
    }

    public Integer getUnpairOnReboot() {
        try {
            return query.queryInteger(formatUri("content://aero.panasonic.iicoreservice.iicoreProvider/config/Pairing_Service_Unpair_On_Reboot"));
        } catch (ContextInvalidException e) {
            Log.exception(e);
        } catch (DataInvalidException e) {
            Log.d(TAG, "Can't find Pairing_Service_Unpair_On_Reboot");
        } catch (IICoreQueryFormatException e) {
            Log.exception(e);
        }
        return null;
    }

    public Integer getBypassQueue() {
        try {
            return query.queryInteger(formatUri("content://aero.panasonic.iicoreservice.iicoreProvider/config/Pairing_Service_Bypass_MediaQueue"));
        } catch (ContextInvalidException e) {
            Log.exception(e);
        } catch (DataInvalidException e) {
            Log.d(TAG, "Can't find Pairing_Service_Bypass_MediaQueue");
        } catch (IICoreQueryFormatException e) {
            Log.exception(e);
        }
        return null;
    }

    public Integer getDualMasterMode() {
        try {
            return query.queryInteger(formatUri("content://aero.panasonic.iicoreservice.iicoreProvider/config/Pairing_Service_Dual_Master_Mode"));
        } catch (ContextInvalidException e) {
            Log.exception(e);
        } catch (DataInvalidException e) {
            Log.d(TAG, "Can't find Pairing_Service_Dual_Master_Mode");
        } catch (IICoreQueryFormatException e) {
            Log.exception(e);
        }
        return null;
    }

    public Integer getPaxProfileEnabled() {
        try {
            return query.queryInteger(formatUri("content://aero.panasonic.iicoreservice.iicoreProvider/config/Pairing_Service_Pax_Profile_Enabled"));
        } catch (ContextInvalidException e) {
            Log.exception(e);
        } catch (DataInvalidException e) {
            Log.d(TAG, "Can't find Pairing_Service_Pax_Profile_Enabled");
        } catch (IICoreQueryFormatException e) {
            Log.exception(e);
        }
        return null;
    }

    public Integer getPairingEmbeddedGUIEnabled() {
        try {
            return query.queryInteger(formatUri("content://aero.panasonic.iicoreservice.iicoreProvider/config/Pairing_Service_Enable_Embedded_Pairing_Gui"));
        } catch (ContextInvalidException e) {
            Log.exception(e);
        } catch (DataInvalidException e) {
            Log.d(TAG, "Can't find Pairing_Service_Enable_Embedded_Pairing_Gui");
        } catch (IICoreQueryFormatException e) {
            Log.exception(e);
        }
        return null;
    }

    public Integer getPairingServiceInteractiveInterface() {
        try {
            return query.queryInteger(formatUri("content://aero.panasonic.iicoreservice.iicoreProvider/config/Pairing_Service_Interactive_Interface"));
        } catch (ContextInvalidException e) {
            Log.exception(e);
        } catch (DataInvalidException e) {
            Log.d(TAG, "Can't find Pairing_Service_Interactive_Interface");
        } catch (IICoreQueryFormatException e) {
            Log.exception(e);
        }
        return null;
    }

    /**
     * Clears the cached display list and the singleton, so the next getInstance builds a fresh
     * instance with a new context. A reference held elsewhere still works and rebuilds its list on
     * its next getIICoreConfig call.
     */
    public void onDestroy() {
        this.seatDisplayLrus = null;
        instance = null;
    }


}
