/*
 * Maps crew order event names sent by the server to enum constants, and constants to integer ids
 * and back. The static block fills EVENT_MAP with every constant but INVALID, so any unknown
 * server string resolves to INVALID. Ids come from ordinal(), and getCrewEventsById reverses them
 * with a hard-coded switch, so both depend on declaration order.
 */
package aero.panasonic.inflight.crew.services.creworder.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public enum CrewEvents {

    ORDER_STATUS_CHANGE("core.cmi.shopping.orders.status_change"),
    NEW_ORDER_ADDED("core.cmi.shopping.orders.new_order"),
    ORDER_UPDATED("core.cmi.shopping.orders.update"),
    /**
     * INVALID is kept out of EVENT_MAP, so getServerEventSet never contains its name.
     */
    INVALID("");

    static Map<String,CrewEvents> EVENT_MAP = new HashMap<String, CrewEvents>();

    static{

        //update event map when adding new event.
        EVENT_MAP.put(ORDER_STATUS_CHANGE.mEventName, ORDER_STATUS_CHANGE);
        EVENT_MAP.put(NEW_ORDER_ADDED.mEventName, NEW_ORDER_ADDED);
        EVENT_MAP.put(ORDER_UPDATED.mEventName, ORDER_UPDATED);
    }

    public static Set<String> getServerEventSet(){
        // keySet() is a view backed by EVENT_MAP, not a copy.
        return EVENT_MAP.keySet();
    }

    private String mEventName;

    private CrewEvents(String eventName) {
        this.mEventName = eventName;
    }

    @Override
    public String toString() {
        return mEventName;
    }

    /**
     * Get Crew Order Event By String coming from Server.
     */
    public static CrewEvents getCrewOrderEventByServerEvent(String serverEvent) {

        // HashMap.get returns null for a string with no entry, which turns into INVALID below.
        CrewEvents event =  EVENT_MAP.get(serverEvent);

        if(null !=event) {
            return event;
        }else{
            return INVALID;
        }
    }

    /**
     * Get Crew Order Event Id by Enum.
     */
    public static int getCrewEventsId(CrewEvents crewEvent){
        // The id is the declaration position, so ORDER_UPDATED gives 2; reordering the constants
        // changes every id.
        return crewEvent.ordinal();
    }

    /**
     * Get Crew Order Event by service id.
     */
    public static CrewEvents getCrewEventsById(int crewEventId){

        // The cases must match the ordinals above; INVALID's ordinal 3 lands in default and still
        // returns INVALID.
        switch (crewEventId){
            case 0:
                return ORDER_STATUS_CHANGE;
            case 1:
                return NEW_ORDER_ADDED;
            case 2:
                return ORDER_UPDATED;
            default:
                return INVALID;
        }
    }
}
