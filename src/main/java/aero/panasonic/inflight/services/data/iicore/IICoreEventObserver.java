/*
 * Receives change notifications from the IICore content provider and forwards them as typed
 * callbacks to whichever listeners are registered. The IICoreObserver reports each changed URI to
 * iiCoreListener, and the static UriMatcher splits it into data changes and events by path. Data
 * changes are turned back into queries against a data source, chosen by the numeric last path
 * segment. Some indices are combined, such as a date built from two queries or latitude and
 * longitude read as a pair. A query format error is caught in onChange and passed to the system
 * listener's onError.
 */
package aero.panasonic.inflight.services.data.iicore;

import aero.panasonic.inflight.services.data.iicore.cp.IICoreListener;
import aero.panasonic.inflight.services.data.iicore.cp.IICoreObserver;
import aero.panasonic.inflight.services.data.iicore.cp.IICoreQuery;
import aero.panasonic.inflight.services.data.iicore.datasource.IICoreFlightdataDataSource;
import aero.panasonic.inflight.services.data.iicore.datasource.IICoreServiceLightDataSource;
import aero.panasonic.inflight.services.data.iicore.datasource.IICoreSettingDataSource;
import aero.panasonic.inflight.services.data.iicore.datasource.IICoreSystemDataSource;
import aero.panasonic.inflight.services.data.iicore.internal.PAEventManager;
import aero.panasonic.inflight.services.data.listener.FlightDataEventListener;
import aero.panasonic.inflight.services.data.listener.IfeEventObserver;
import aero.panasonic.inflight.services.data.listener.MetadataListener;
import aero.panasonic.inflight.services.data.listener.Servicelights.ServiceLightEventListener;
import aero.panasonic.inflight.services.data.listener.SystemEventListener;
import aero.panasonic.inflight.services.data.listener.settings.SettingsEventListener;
import aero.panasonic.inflight.services.flightdata.v2.FlightDataV2Info;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;
import android.os.Handler;

public class IICoreEventObserver implements IfeEventObserver {

    private static final String TAG = IICoreEventObserver.class.getSimpleName();

    /**
     * URI matcher for IICore ContentProvider notifications.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Both patterns use "#", so a matched URI always ends in a numeric segment, which is what
        // lets the notify methods parse it with Integer.parseInt; any other path gets
        // UriMatcher.NO_MATCH and falls to the default case.
        uriMatcher.addURI("aero.panasonic.iicoreservice.iicoreProvider", "data/#", 0xf02);
        uriMatcher.addURI("aero.panasonic.iicoreservice.iicoreProvider", "event/#", 0xf12);
    }

    private final Context mContext;
    /**
     * Set to null in onDestroy so that a second onDestroy call skips it.
     */
    private IICoreObserver iiCoreObserver;

    /**
     * Listeners are assigned only through the setters below and may be null; each notify path
     * checks only the listeners it needs before using them.
     */
    private SystemEventListener systemEventListener;
    private ServiceLightEventListener serviceLightEventListener;
    private SettingsEventListener settingsEventListener;
    private FlightDataEventListener flightDataEventListener;
    /**
     * Receives the raw PA state from query index 16 and reports changes through the callback given
     * in the constructor.
     */
    private PAEventManager paEventManager;


    public IICoreEventObserver(Context context) {
        Log.v(TAG, "IICoreEventObserver()");

        iiCoreObserver = new IICoreObserver(new Handler(), context);
        mContext = context;

        // iiCoreListener is a field initializer, so it is already assigned here even though it is
        // declared further down, because instance initializers run before the constructor body.
        iiCoreObserver.setListener(iiCoreListener);

        // The callback forwards the state to whatever systemEventListener holds at the time it
        // fires, not the listener present at construction.
        paEventManager = new PAEventManager(new PAEventManager.OnPaStateChangListener() {
            @Override
            public void onPaStateChanged(int state) {
                systemEventListener.onPaStatusChanged(state);
            }
        });
    }

    /**
     * Tears down the observer and PA manager and drops the system and flight data listeners; the
     * service light and settings listeners keep their references.
     */
    @Override
    public void onDestroy() {
        Log.v(TAG, "onDestroy()");
        if (iiCoreObserver != null) {
            iiCoreObserver.onDestroy();
            iiCoreObserver = null;
        }
        if (systemEventListener != null) {
            systemEventListener = null;
        }
        if (flightDataEventListener != null) {
            flightDataEventListener = null;
        }
        if (paEventManager != null) {
            paEventManager.onDestroy();
            paEventManager = null;
        }
    }


    /**
     * This listener gates all data-change handling in notifyIICoreDataChanged and is the only
     * receiver of errors from notifyError.
     */
    @Override
    public void setSystemEventListener(SystemEventListener systemEventListener) {
        Log.v(TAG, "setSystemEventListener() " + (systemEventListener != null));
        this.systemEventListener = systemEventListener;
    }

    /**
     * Metadata is not served through this observer; any call throws, including one passing null.
     */
    @Override
    public void setMetadataListener(MetadataListener metadataListener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setSettingsEventListener(SettingsEventListener settingsEventListener) {
        Log.v(TAG, "setSettingsEventListener() " + (settingsEventListener != null));
        this.settingsEventListener = settingsEventListener;
    }

    /**
     * notifyIICoreDataChanged calls this listener without checking it, so it has to be set
     * whenever a system listener is set and flight data indices can change.
     */
    @Override
    public void setFlightDataEventListener(FlightDataEventListener flightDataEventListener) {
        this.flightDataEventListener = flightDataEventListener;
    }

    @Override
    public void setServiceLightsEventListener(ServiceLightEventListener serviceLightEventListener) {
        Log.v(TAG, "setServiceLightsEventListener() " + (serviceLightEventListener != null));
        this.serviceLightEventListener = serviceLightEventListener;
    }

    /**
     * IICoreService listener. Forwards IICoreService changes to the registered listeners.
     */
    private IICoreListener iiCoreListener = new IICoreListener() {
        // Runs for every URI the IICoreObserver reports; a format error from either notify method
        // ends up as a logged exception plus an onError call instead of propagating.
        @Override
        public void onChange(Uri uri) {
            Log.v(TAG, "onChange() " + uri.toString());
            try {
                // Only codes 0xf02 (data/#) and 0xf12 (event/#) are added to the matcher, so those
                // two cases are the ones that lead to a notification.
                switch (uriMatcher.match(uri)) {
                    case 0xf01:
                        break;
                    case 0xf02:
                        notifyIICoreDataChanged(uri);
                        break;
                    case 0xf11:
                        break;
                    case 0xf12:
                        notifyIICoreEvent(uri);
                        break;
                    default:
                        Log.w(TAG, "No match: " + uri);
                        break;
                }
            } catch (IICoreQuery.IICoreQueryFormatException e) {
                Log.exception(e);
                // Goes through notifyError, so the error is dropped silently if no system listener
                // is set.
                notifyError(e.getLocalizedMessage());
            }
        }
    };

    /**
     * Notifies event listener of data update.
     *
     * @param uri changed data URI; its last path segment is the query index
     * @throws IICoreQuery.IICoreQueryFormatException
     */
    private void notifyIICoreDataChanged(Uri uri) throws IICoreQuery.IICoreQueryFormatException {
        Log.v(TAG, "notifyIICoreDataChanged() " + uri);

        // Without a system listener, no data change is reported at all, including flight data,
        // even if a flight data listener is set.
        if (systemEventListener == null) {
            Log.w(TAG, "system event listener is null. return");
            return;
        }

        // The last segment is the IICore query index; an index that matches no case below is
        // ignored without logging.
        final int queryIndex = Integer.parseInt(uri.getLastPathSegment());
        switch (queryIndex) {
            // A fresh data source is built per notification and its value is read at that moment,
            // not taken from the URI.
            case 0:
                IICoreSystemDataSource iiCoreSystemDataSource = new IICoreSystemDataSource(mContext);
                systemEventListener.onDecompressionStatusChanged(iiCoreSystemDataSource.getDecompressionStatus());
                break;

            // The PA state is not sent straight to the listener; PAEventManager receives it and
            // reports through the constructor's callback.
            case 16:
                iiCoreSystemDataSource = new IICoreSystemDataSource(mContext);
                paEventManager.setPaState(iiCoreSystemDataSource.getPaState());
                break;

            // current UTC date: combined from UTC time (31) and date (34)
            case 0x01f:
            // Either half changing triggers a re-read of both queries, 31 and 34; toFlightDataInfo
            // maps both indices to CURRENT_UTC_DATE, so the listener sees one kind of update.
            case 0x022:
                IICoreFlightdataDataSource iiCoreFlightdataDataSource = new IICoreFlightdataDataSource(mContext);
                String dataDateString1 = iiCoreFlightdataDataSource.queryFromIIcoreQuery(31);
                // Nothing is reported unless query 31 returns exactly 4 characters and query 34
                // returns exactly 8; a null or any other length skips the update quietly.
                if (dataDateString1 !=null && dataDateString1.length() == 4) {
                    iiCoreFlightdataDataSource = new IICoreFlightdataDataSource(mContext);
                    String dataDateString2 = iiCoreFlightdataDataSource.queryFromIIcoreQuery(34);
                    if (dataDateString2 !=null && dataDateString2.length() == 8) {
                        // The first two characters of the 8-character value are dropped and the
                        // 4-character value is appended, giving 10 characters: "ABCDEFGH" and
                        // "WXYZ" give "CDEFGHWXYZ".
                        String combinedUtcDate = dataDateString2.substring(2) + dataDateString1;
                        flightDataEventListener.onFlightDataInfoUpdate(toFlightDataInfo(queryIndex), combinedUtcDate);
                    }
                }
                break;

            // current coordinates
            case 0x025:
            // Either of queries 37 and 38 changing re-reads both and sends them as
            // "latitude,longitude" under CURRENT_COORDINATES.
            case 0x026:
                iiCoreFlightdataDataSource = new IICoreFlightdataDataSource(mContext);
                String latitude = iiCoreFlightdataDataSource.queryFromIIcoreQuery(37);
                iiCoreFlightdataDataSource = new IICoreFlightdataDataSource(mContext);
                String longitude = iiCoreFlightdataDataSource.queryFromIIcoreQuery(38);
                // Plain string concatenation with no checks, so a null query result appears as the
                // text "null" in the sent value.
                String currentCoordinates = latitude + "," + longitude;
                flightDataEventListener.onFlightDataInfoUpdate(toFlightDataInfo(queryIndex), currentCoordinates);
                break;

            // destination coordinates
            case 0x027:
            // Same pairing for destination: queries 39 and 40 joined with a comma under
            // DESTINATION_COORDINATES.
            case 0x028:
                iiCoreFlightdataDataSource = new IICoreFlightdataDataSource(mContext);
                latitude = iiCoreFlightdataDataSource.queryFromIIcoreQuery(39);
                iiCoreFlightdataDataSource = new IICoreFlightdataDataSource(mContext);
                longitude = iiCoreFlightdataDataSource.queryFromIIcoreQuery(40);
                String destinationCoordinates = latitude + "," + longitude;
                flightDataEventListener.onFlightDataInfoUpdate(toFlightDataInfo(queryIndex), destinationCoordinates);
                break;
            // departure coordinates
            case 0x0b3:
            // Same pairing for departure: queries 179 and 180 joined with a comma under
            // DEPARTURE_COORDINATES.
            case 0x0b4:
                iiCoreFlightdataDataSource = new IICoreFlightdataDataSource(mContext);
                latitude = iiCoreFlightdataDataSource.queryFromIIcoreQuery(179);
                iiCoreFlightdataDataSource = new IICoreFlightdataDataSource(mContext);
                longitude = iiCoreFlightdataDataSource.queryFromIIcoreQuery(180);
                String departureCoordinates = latitude + "," + longitude;
                flightDataEventListener.onFlightDataInfoUpdate(toFlightDataInfo(queryIndex), departureCoordinates);
                break;

            case 64:
            case 44:
            case 47:
            case 43:
            case 46:
            case 42:
            case 52:
            case 158:
            case 159:
            case 36:
            case 30:
            case 32:
            case 29:
            case 25:
            case 33:
            case 28:
            case 229:
            case 35:
            case 26:
            case 126:
            case 171:
            case 172:
            case 173:
            case 176:
            case 177:
            case 178:
                // Each of these indices has its own entry in toFlightDataInfo, so the raw query
                // result is passed through unchanged under that type.
                iiCoreFlightdataDataSource = new IICoreFlightdataDataSource(mContext);
                String data = iiCoreFlightdataDataSource.queryFromIIcoreQuery(queryIndex);
                flightDataEventListener.onFlightDataInfoUpdate(toFlightDataInfo(queryIndex), data);
                break;
        }
    }

    /**
     * Notifies event listener of IICore event.
     *
     * @param uri event URI; its last path segment is the event index
     * @throws IICoreQuery.IICoreQueryFormatException
     */
    private void notifyIICoreEvent(Uri uri) throws IICoreQuery.IICoreQueryFormatException {
        Log.v(TAG, "notifyIICoreEvent() " + uri);

        // Both listeners must be set before any event is handled, even one that uses only one of
        // them, such as a reading light change.
        if (serviceLightEventListener == null) {
            return;
        }
        if (settingsEventListener == null) {
            return;
        }
        // Both data sources are built before the index is checked, so they are created even for an
        // event index that matches no case.
        final IICoreServiceLightDataSource iiCoreServiceLightDataSource = new IICoreServiceLightDataSource(mContext);
        final IICoreSettingDataSource iiCoreSettingDataSource = new IICoreSettingDataSource(mContext);
        // An index that matches none of the three cases is ignored.
        int eventIndex = Integer.parseInt(uri.getLastPathSegment());
        switch (eventIndex) {
            case 848:
                serviceLightEventListener.onPesReadingLightChanged(iiCoreServiceLightDataSource.getReadingLight());
                break;

            case 864:
                serviceLightEventListener.onPesAttendantCallChanged(iiCoreServiceLightDataSource.getAttendantCall());
                break;

            case 1040:
                // The value reported is derived only from the second entry of the returned LED
                // status array.
                int data[] = iiCoreSettingDataSource.getCapsenceLedStatus();
                // This is true only when the second value is exactly 1, so the array must hold at
                // least two values.
                boolean aboveOn = data[1] == 1;
                settingsEventListener.onCapsenseStateChanged(aboveOn);
                break;
        }
    }

    /**
     * Notifies event listener of error.
     *
     * @param errorReason error description passed to the listener
     */
    private void notifyError(String errorReason) {
        Log.v(TAG, "notifyError()");
        // Errors arriving while no system listener is set are only logged by the caller and
        // otherwise lost.
        if (systemEventListener != null) {
            systemEventListener.onError(errorReason);
        }
    }

    /**
     * Converts an IICore query index to FlightDataV2Info.
     *
     * @param flightDataInfoIndex IICore query index
     * @return Converted flight data info enum.
     */
    static FlightDataV2Info toFlightDataInfo(int flightDataInfoIndex) {
        // Maps IICore query indices to FlightDataV2Info; it is package-private and static, so it
        // can be called without an observer instance.
        FlightDataV2Info flightDataV2Info;

        switch (flightDataInfoIndex) {
            case 64:
                flightDataV2Info = FlightDataV2Info.FLIGHT_PHASE;
                break;

            case 44:
                flightDataV2Info = FlightDataV2Info.FLIGHT_NUMBER;
                break;

            case 47:
                flightDataV2Info = FlightDataV2Info.DEPARTURE_IATA;
                break;

            case 43:
                flightDataV2Info = FlightDataV2Info.DEPARTURE_ICAO;
                break;

            case 46:
                flightDataV2Info = FlightDataV2Info.DESTINATION_IATA;
                break;

            case 42:
                flightDataV2Info = FlightDataV2Info.DESTINATION_ICAO;
                break;

            case 52:
                flightDataV2Info = FlightDataV2Info.TAIL_NUMBER;
                break;

            case 158:
                flightDataV2Info = FlightDataV2Info.DEPARTURE_UTC_OFFSET;
                break;

            case 159:
                flightDataV2Info = FlightDataV2Info.DESTINATION_UTC_OFFSET;
                break;

            case 126:
                flightDataV2Info = FlightDataV2Info.OPEN_FLIGHT;
                break;

            // Paired queries share one type, so the caller can pass whichever index changed and
            // get the same result, for example 31 or 34 both give CURRENT_UTC_DATE.
            case 31:
            case 34:
                flightDataV2Info = FlightDataV2Info.CURRENT_UTC_DATE;
                break;

            case 37:
            case 38:
                flightDataV2Info = FlightDataV2Info.CURRENT_COORDINATES;
                break;

            case 39:
            case 40:
                flightDataV2Info = FlightDataV2Info.DESTINATION_COORDINATES;
                break;

            case 179:
            case 180:
                flightDataV2Info = FlightDataV2Info.DEPARTURE_COORDINATES;
                break;

            case 36:
                flightDataV2Info = FlightDataV2Info.ALTITUDE;
                break;

            case 30:
                flightDataV2Info = FlightDataV2Info.TRUE_HEADING;
                break;

            case 32:
                flightDataV2Info = FlightDataV2Info.OUTSIDE_AIR_TEMP;
                break;

            case 29:
                flightDataV2Info = FlightDataV2Info.MACH;
                break;

            case 25:
                flightDataV2Info = FlightDataV2Info.GROUND_SPEED;
                break;

            case 33:
                flightDataV2Info = FlightDataV2Info.HEAD_WIND_SPEED;
                break;

            case 28:
                flightDataV2Info = FlightDataV2Info.WIND_SPEED;
                break;

            case 229:
                flightDataV2Info = FlightDataV2Info.WIND_DIRECTION;
                break;

            case 35:
                flightDataV2Info = FlightDataV2Info.DISTANCE_TO_DESTINATION;
                break;

            case 26:
                flightDataV2Info = FlightDataV2Info.TIME_TO_DESTINATION;
                break;

            case 171:
                flightDataV2Info = FlightDataV2Info.TIME_AT_ORIGIN;
                break;

            case 172:
                flightDataV2Info = FlightDataV2Info.TIME_AT_DESTINATION;
                break;

            case 173:
                flightDataV2Info = FlightDataV2Info.DISTANCE_FROM_DEPARTURE;
                break;

            case 176:
                flightDataV2Info = FlightDataV2Info.DISTANCE_COVERED_PERCENTAGE;
                break;

            case 177:
                flightDataV2Info = FlightDataV2Info.ESTIMATED_ARRIVAL_TIME;
                break;

            case 178:
                flightDataV2Info = FlightDataV2Info.TIME_AT_TAKEOFF;
                break;

            // Any index not listed above, such as 0 or 16, yields FLIGHTDATA_ERROR instead of
            // throwing.
            default:
                flightDataV2Info = FlightDataV2Info.FLIGHTDATA_ERROR;
        }

        return flightDataV2Info;
    }

}
