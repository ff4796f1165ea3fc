/*
 * Watches the IICore content provider and forwards each changed URI to a single listener. The
 * constructor registers this one observer on a row URI for each id in dataIds and an event URI for
 * each id in eventIds, and every notification then reaches onChange, which passes the URI on.
 * Nothing is forwarded until setListener has run. onDestroy removes all registrations at once and
 * should run when the owner goes away.
 */
package aero.panasonic.inflight.services.data.iicore.cp;

import aero.panasonic.inflight.services.utils.Log;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class IICoreObserver extends ContentObserver {

    private static final String TAG = IICoreObserver.class.getSimpleName();
    /**
     * Weak reference, so this observer does not keep the Context alive; once the Context has been
     * collected, onDestroy finds no resolver and unregisters nothing.
     */
    WeakReference<Context> contextRef;
    /**
     * Null until setListener runs. Until then, or after the listener has been collected, onChange
     * only logs the change and drops it.
     */
    WeakReference<IICoreListener> listenerRef;

    /**
     * Filled once by the static blocks and only read afterwards. HashSet iteration order is
     * unspecified, so registration and replay do not follow id order.
     */
    private static final Set<Integer> dataIds;
    private static final Set<Integer> eventIds;

    static
    {
        dataIds = new HashSet<Integer>();
        dataIds.add(IICoreData.DECOMPRESSION);
        dataIds.add(IICoreData.X2_PA_STATE);
        dataIds.add(IICoreData.FLTDATA_ALTITUDE);
        dataIds.add(IICoreData.FLTDATA_GMT);
        dataIds.add(IICoreData.FLTDATA_DATE);
        dataIds.add(IICoreData.GMT_OFFSET_DEPARTURE);
        dataIds.add(IICoreData.GMT_OFFSET_DESTINATION);
        dataIds.add(IICoreData.FLTDATA_DESTINATION_BAGGAGE_ID);
        dataIds.add(IICoreData.FLTDATA_DESTINATION_ID);
        dataIds.add(IICoreData.FLTDATA_DISTANCE_TRAVELED);
        dataIds.add(IICoreData.FLTDATA_DISTANCE_TO_DESTINATION);
        dataIds.add(IICoreData.FLTDATA_DISTANCE_FROM_ORIGIN);
        dataIds.add(IICoreData.FLTDATA_ESTIMATED_ARRIVAL_TIME);
        dataIds.add(IICoreData.FLTDATA_MACH);
        dataIds.add(IICoreData.FLTDATA_TIME_AT_DESTINATION);
        dataIds.add(IICoreData.FLTDATA_TIME_AT_ORIGIN);
        dataIds.add(IICoreData.FLTDATA_FLIGHT_NUMBER);
        dataIds.add(IICoreData.FLIGHT_PHASE);
        dataIds.add(IICoreData.OPEN_FLIGHT);
        dataIds.add(IICoreData.FLTDATA_GROUND_SPEED);
        dataIds.add(IICoreData.FLTDATA_HEAD_WIND_SPEED);
        dataIds.add(IICoreData.FLTDATA_DEPARTURE_BAGGAGE_ID);
        dataIds.add(IICoreData.FLTDATA_DEPARTURE_ID);
        dataIds.add(IICoreData.FLTDATA_OUTSIDE_AIR_TEMP);
        dataIds.add(IICoreData.AIRFRAME_TAIL_NUMBER);
        dataIds.add(IICoreData.FLTDATA_TIME_AT_TAKEOFF);
        dataIds.add(IICoreData.FLTDATA_TIME_TO_DESTINATION);
        dataIds.add(IICoreData.FLTDATA_TRUE_HEADING);
        dataIds.add(IICoreData.FLTDATA_WIND_DIRECTION);
        dataIds.add(IICoreData.FLTDATA_WIND_SPEED);
        dataIds.add(IICoreData.FLTDATA_PRESENT_POSITION_LATITUDE);
        dataIds.add(IICoreData.FLTDATA_PRESENT_POSITION_LONGITUDE);
        dataIds.add(IICoreData.FLTDATA_DESTINATION_LATITUDE);
        dataIds.add(IICoreData.FLTDATA_DESTINATION_LONGITUDE);
        dataIds.add(IICoreData.FLTDATA_DEPARTURE_LATITUDE);
        dataIds.add(IICoreData.FLTDATA_DEPARTURE_LONGITUDE);
    }

    static
    {
        eventIds = new HashSet<Integer>();
        // Event ids are a separate numbering, not IICoreData constants. They are watched under the
        // event path but are never replayed by setListener.
        eventIds.add(1040);
        eventIds.add(848);
        eventIds.add(864);
    }

    public IICoreObserver(Handler handler, Context context)
    {
        super(handler);
        Log.v(TAG,"IICoreObserver()");
        contextRef = new WeakReference<Context>(context);
        // With a null context nothing is registered, but the object is still built and setListener
        // can still replay.
        if (context != null)
        {
            ContentResolver cr = context.getContentResolver();
            for (Integer id:dataIds)
            {
                // notifyForDescendants is false, so only the exact row URI fires, for example the
                // one ending in data/36 for FLTDATA_ALTITUDE, and not deeper paths.
                cr.registerContentObserver(Uri.parse(IICoreData.IICORE_URI +"/"+id), false, this);
            }
            for (Integer id:eventIds)
            {
                // Same authority as IICORE_PROVIDER_NAME, written out as a literal, with the path
                // event in place of data.
                cr.registerContentObserver(Uri.parse("content://aero.panasonic.iicoreservice.iicoreProvider/event" +"/"+id), false, this);
            }
        }
    }

    public void onDestroy()
    {
        if (contextRef.get() != null)
        {
            // A single unregister call removes this observer from every URI it was registered on.
            contextRef.get().getContentResolver().unregisterContentObserver(this);
        }
    }

    @Override
    public void onChange(boolean selfChange)
    {
        // The listener then receives a null uri and cannot tell which row changed.
        onChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri)
    {
        Log.v(TAG, "onChange() " + ((uri != null) ? uri.toString() : null));
        if (this.listenerRef != null && this.listenerRef.get() != null)
            this.listenerRef.get().onChange(uri);
    }

    /**
     * Replays a change for every data id through the observer's handler, so the replay runs after
     * the caller has finished setting up, like any other change. This lets a new listener read
     * current values without waiting for the next update. Event ids are not replayed. A null
     * listener receives nothing.
     */
    public void setListener(IICoreListener listener)
    {
        this.listenerRef = new WeakReference<IICoreListener>(listener);
        if (this.listenerRef.get() != null)
        {
            for (Integer id : dataIds)
            {
                dispatchChange(true, IICoreQuery.formatUri(IICoreData.IICORE_URI, id));
            }
        }
    }

    @Override
    public boolean deliverSelfNotifications() {
        // Returning true makes the resolver still deliver changes that this observer itself
        // reports, instead of skipping it.
        return true;
    }
}
