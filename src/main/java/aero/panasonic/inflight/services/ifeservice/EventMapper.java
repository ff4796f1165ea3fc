package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.crew.services.creworder.v1.CrewEvents;
import aero.panasonic.inflight.services.flightdata.FlightDataV1Info;
import aero.panasonic.inflight.services.ifeservice.internal.EPGEvent;
import aero.panasonic.inflight.services.ifeservice.internal.ExConnectEvent;
import aero.panasonic.inflight.services.ifeservice.internal.ShoppingEventType;
import aero.panasonic.inflight.services.seatpairing.SeatEvents;
import aero.panasonic.inflight.services.surveys.SurveyEvents;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Set;

/**
 * Class responsible for mapping event names between PAC and client.
 *
 */
class EventMapper {
    /**
     * These maps are static and filled only by the constructor, so every instance shares them.
     * Until one EventMapper is built, lookups return "" or null. Building another one puts the
     * same values again.
     */
    private static EnumMap<SystemV1Events, String> systemEventNames = new EnumMap<>(SystemV1Events.class);
    private static EnumMap<FlightDataV1Info, String> flightDataNames = new EnumMap<>(FlightDataV1Info.class);
    private static EnumMap<SeatEvents, String> seatEventNames = new EnumMap<>(SeatEvents.class);
    private static EnumMap<SurveyEvents, String> surveyEventNames = new EnumMap<>(SurveyEvents.class);


    /**
     * Constructor responsible for mapping client event name to PAC event name
     */
    EventMapper() {
        // Each PAC name here must stay unique across all maps, because resolveEventType and the
        // find methods search by value.
        systemEventNames.put(SystemV1Events.PA, "core.flightdata.td_id_x2_pa_state");
        systemEventNames.put(SystemV1Events.DECOMPRESSION,"core.flightdata.td_id_decompression");
        systemEventNames.put(SystemV1Events.LOCAL_NETWORK_AVAILABILITY, "local.network.available");
        systemEventNames.put(SystemV1Events.NO_OP,"core.event_server.nop");
        systemEventNames.put(SystemV1Events.WEIGHT_ON_WHEELS, "core.flightdata.td_id_weight_on_wheels");

        flightDataNames.put(FlightDataV1Info.TAIL_NUMBER, "core.flightdata.tail_number");
        flightDataNames.put(FlightDataV1Info.ALTITUDE, "core.flightdata.altitude_feet");
        flightDataNames.put(FlightDataV1Info.DEPARTURE_IATA, "core.flightdata.departure_iata");
        flightDataNames.put(FlightDataV1Info.DEPARTURE_ICAO, "core.flightdata.departure_icao");
        flightDataNames.put(FlightDataV1Info.DESTINATION_IATA, "core.flightdata.destination_iata");
        flightDataNames.put(FlightDataV1Info.DESTINATION_ICAO, "core.flightdata.destination_icao");
        flightDataNames.put(FlightDataV1Info.DISTANCE_FROM_DEPARTURE, "core.flightdata.distance_from_departure_nautical_miles");
        flightDataNames.put(FlightDataV1Info.DISTANCE_TO_DESTINATION, "core.flightdata.distance_to_destination_nautical_miles");
        flightDataNames.put(FlightDataV1Info.FLIGHT_NUMBER, "core.flightdata.flight_number");
        flightDataNames.put(FlightDataV1Info.GROUND_SPEED, "core.flightdata.ground_speed_knots");
        flightDataNames.put(FlightDataV1Info.DEPARTURE_COORDINATES, "core.flightdata.departure_coordinates");
        flightDataNames.put(FlightDataV1Info.CURRENT_COORDINATES, "core.flightdata.current_coordinates");
        flightDataNames.put(FlightDataV1Info.DESTINATION_COORDINATES, "core.flightdata.destination_coordinates");
        flightDataNames.put(FlightDataV1Info.OUTSIDE_AIR_TEMP, "core.flightdata.outside_air_temp_celsius");
        flightDataNames.put(FlightDataV1Info.TIME_TO_DESTINATION, "core.flightdata.time_to_destination_minutes");
        flightDataNames.put(FlightDataV1Info.TRUE_HEADING, "core.flightdata.true_heading_degree");
        flightDataNames.put(FlightDataV1Info.WIND_DIRECTION, "core.flightdata.wind_direction_degree");
        flightDataNames.put(FlightDataV1Info.WIND_SPEED, "core.flightdata.wind_speed_knots");
        flightDataNames.put(FlightDataV1Info.HEAD_WIND_SPEED, "core.flightdata.head_wind_speed_knots");
        flightDataNames.put(FlightDataV1Info.DESTINATION_UTC_OFFSET, "core.flightdata.destination_utc_offset_minutes");
        flightDataNames.put(FlightDataV1Info.DEPARTURE_UTC_OFFSET, "core.flightdata.departure_utc_offset_minutes");
        flightDataNames.put(FlightDataV1Info.ESTIMATED_ARRIVAL_TIME, "core.flightdata.estimated_arrival_time_utc");
        flightDataNames.put(FlightDataV1Info.TIME_AT_TAKEOFF, "core.flightdata.takeoff_time_utc");
        flightDataNames.put(FlightDataV1Info.TIME_AT_ORIGIN, "core.flightdata.time_at_origin");
        flightDataNames.put(FlightDataV1Info.TIME_AT_DESTINATION, "core.flightdata.time_at_destination");
        flightDataNames.put(FlightDataV1Info.MACH, "core.flightdata.flight_speed_mach");
        flightDataNames.put(FlightDataV1Info.FLIGHT_PHASE, "core.flightdata.flight_phase");
        flightDataNames.put(FlightDataV1Info.OPEN_FLIGHT, "core.route_control.open_flight_complete");
        flightDataNames.put(FlightDataV1Info.CLOSE_FLIGHT, "core.route_control.close_flight_complete");
        flightDataNames.put(FlightDataV1Info.DISTANCE_COVERED_PERCENTAGE, "core.flightdata.distance_covered_percentage");
        flightDataNames.put(FlightDataV1Info.CURRENT_UTC_DATE, "core.flightdata.current_utc_date");
        flightDataNames.put(FlightDataV1Info.AIRCRAFT_TYPE, "core.flightdata.aircraft_type");

        // This is the only seat mapping, and getSeatEventName falls back to the same string. So
        // every SeatEvents constant yields "core.remote_comm.message".
        seatEventNames.put(SeatEvents.S_SEAT_EVENTS_NOTIFY, "core.remote_comm.message");
        surveyEventNames.put(SurveyEvents.SHOW, "core.surveys.show");
    }

    /**
     * Returns the EventType for the given event PAC name.
     *
     * @param eventName PAC event name
     * @return EventType, or null if the name is not known
     */
    EventType resolveEventType(String eventName) {
        // The order matters because the first match wins. The map lookups are case-sensitive,
        // while the fixed names below match ignoring case. A null name passes the first three
        // checks and then throws a NullPointerException.
        if (systemEventNames.containsValue(eventName)) {
            return EventType.SYSTEM;
        } else if (flightDataNames.containsValue(eventName) || "core.flightdata.current_utc_time".equalsIgnoreCase(eventName)) {
            return EventType.FLIGHT_DATA;
        } else if (seatEventNames.containsValue(eventName)) {
            return EventType.SEAT_PAIRING;
        } else if (eventName.equalsIgnoreCase("core.maps.map_update")) {
            return EventType.BROADCAST_MAPS;
        } else if (eventName.equalsIgnoreCase("core.service_control.service_change")) {
            return EventType.SYSTEM_SERVICE;
        } else if (eventName.equalsIgnoreCase("core.logging.set")) {
            return EventType.PAC_INTERNAL;
        } else if (eventName.equalsIgnoreCase("cmi.shopping.inventory.item_adjustment")) {
            return EventType.INVT_ADJST;
        } else if (eventName.equalsIgnoreCase("cmi.service_discovery.service_state_change")) {
            return EventType.SERVICE_DISCOVERY;
        } else if (eventName.equalsIgnoreCase("core.lms.package_load_status")) {
            return EventType.CMNT_ACTIVATION;
        } else if (eventName.equalsIgnoreCase("core.flightdata.td_id_ltn_last_update_time")) {
            return EventType.LTN_UPDATE;
        } else if (eventName.equalsIgnoreCase("core.extv_metadata.stations_changed")) {
            return EventType.STN_LISTING_CHANGED;
        } else if (eventName.equalsIgnoreCase("core.connecting_gate.data_update") || eventName.equalsIgnoreCase("core.connecting_gate.data_clear")) {
            return EventType.CG_UPDATE;
        } else if (ShoppingEventType.getServerEventSet().contains(eventName)) {
            return EventType.SHOPPING_AVAILABILITY;
        } else if (ExConnectEvent.getServerEventSet().contains(eventName)) {
            return EventType.EX_CONNECT;
        } else if (surveyEventNames.containsValue(eventName)) {
            return EventType.SURVEYS;
        } else if (CrewEvents.getServerEventSet().contains(eventName)){
            return EventType.CREW_ORDER;
        } else if (EPGEvent.getServerEventSet().contains(eventName)) {
            return EventType.EPG;
        }
        // Unknown names give null, so callers must check for it.
        return null;
    }

    /**
     * Returns the PAC internal system event name for the given SystemV1Events value.
     *
     * @param systemEvents {@link SystemV1Events}
     * @return PAC event name as String
     */
    String getSystemEventName(SystemV1Events systemEvents) {
        // A constant with no mapping, or null, gives "" rather than null.
        if (systemEventNames.containsKey(systemEvents)) {
            return systemEventNames.get(systemEvents);
        }
        return "";
    }

    /**
     * Returns a list of subscribed system event names as String, empty if the list is empty
     *
     * @return list of events
     */
    List<String> getSystemEventNames(List<Integer> eventList){
        List<String> eventNames = new ArrayList<>();
        for (Integer event : eventList) {
            // Each entry is an ordinal index into values(). An index past the end is skipped, a
            // negative one throws, and a null element throws when unboxed. Duplicates are kept,
            // and an unmapped constant adds "".
            if(event < SystemV1Events.values().length) {
                eventNames.add(getSystemEventName(SystemV1Events.values()[event]));
            }
        }
        return eventNames;
    }

    /**
     * Returns the flight data name for the given FlightDataV1Info value.
     *
     * @param flightDataV1Info {@link FlightDataV1Info}
     * @return flight data event name as String
     */
    String getFlightDataInfoName(FlightDataV1Info flightDataV1Info) {
        if (flightDataNames.containsKey(flightDataV1Info)) {
            return flightDataNames.get(flightDataV1Info);
        }
        return "";
    }

    /**
     * Returns a list of subscribed flight data names as String
     *
     * @return list of events
     */
    List<String> getFlightDataInfoNames(List<Integer> eventList){
        List<String> eventNames = new ArrayList<>();
        for(Integer event: eventList){
            // CURRENT_UTC_DATE expands to two names. Its index gives
            // ["core.flightdata.current_utc_date", "core.flightdata.current_utc_time"].
            if(event < FlightDataV1Info.values().length) {
                eventNames.add(getFlightDataInfoName(FlightDataV1Info.values()[event]));
                if (FlightDataV1Info.values()[event] == FlightDataV1Info.CURRENT_UTC_DATE) {
                    eventNames.add("core.flightdata.current_utc_time");
                }
            }
        }

        return eventNames;
    }

    /**
     * Returns the PAC broadcast  event name used for map update events.
     *
     * @return PAC event name as String
     */
    String getMapUpdateEvent() {
        // This and the other fixed-name getters must return exactly the names tested in
        // resolveEventType. If they differ, incoming events of that kind resolve to null.
        return "core.maps.map_update";
    }

    /**
     * Returns the PAC event name used for service change events.
     *
     * @return PAC event name as String
     */
    String getServiceChangeEvent() {
        return "core.service_control.service_change";
    }

    /**
     * Returns the PAC internal event name used for the logging set event.
     *
     * @return PAC internal event name as String
     */
    String getLoggingSetEvent() {
        return "core.logging.set";
    }

    /**
     * Returns the broadcasted CMI item adjustment event name.
     *
     * @return Event name as String
     */
    String getItemAdjustmentEvent() {
        return "cmi.shopping.inventory.item_adjustment";
    }

    /**
     * Returns the broadcasted service state change event name
     *
     * @return service state change event name.
     */
    String getServiceStateChangeEvent() {
        return "cmi.service_discovery.service_state_change";
    }

    /**
     * Gets the package load status event from PAC
     *
     * @return PAC event name.
     */
    String getPackageLoadStatusEvent() {
        return "core.lms.package_load_status";
    }

    /**
     * Gets the PAC event name for the LTN last update time
     *
     * @return PAC event name
     */
    String getLastUpdateTimeEvent(){
        return "core.flightdata.td_id_ltn_last_update_time";
    }

    /**
     * Returns the server event name for the given shopping event type.
     *
     * @param eventType ShoppingEventType
     * @return full server event name as a string.
     */
    String getShoppingEventName(ShoppingEventType eventType) {
        // A null eventType throws a NullPointerException here and in the two getters below.
        return eventType.getServerEvent();
    }

    /**
     * Returns the server event name for the given Ex connect event.
     *
     * @param eventType ExConnectEvent
     * @return full server event name as a string
     */
    String getExConnectEventName(ExConnectEvent eventType) {
        return eventType.getServerEvent();
    }

    String getEpgEventName(EPGEvent eventType) {
        return eventType.getServerEvent();
    }

    String getStationsChangedEvent() {
        return "core.extv_metadata.stations_changed";
    }
    /**
     * This event is received when a connecting gate is updated.
     *
     * @return PAC event name as String
     */

    String getConnectingGateUpdateEvent() {
        return "core.connecting_gate.data_update";
    }

    /**
     * This event is received when all the data of the connecting gate is empty
     *
     * @return PAC event name as String
     */
    String getConnectingGateClearEvent() {
        return "core.connecting_gate.data_clear";
    }

    /**
     * Returns the PAC event name(same in both) for the given CrewEvent value.
     *
     * @param crewEvents {@link CrewEvents}
     * @return PAC event name as String
     */
    String getCrewEventName(CrewEvents crewEvents) {
        return crewEvents.toString();
    }

    /**
     * Returns a list of subscribed crew order event names as String, empty if the list is empty
     *
     * @return list of events
     */
    List<String> getCrewEventNames(List<CrewEvents> crewEventList){
        List<String> eventNames = new ArrayList<>();
        for(CrewEvents event: crewEventList){
            // A null element throws a NullPointerException in getCrewEventName.
            eventNames.add(getCrewEventName(event));
        }

        return eventNames;
    }

    /**
     * Gets the SystemV1Event out of the event name
     *
     * @param eventName event name as String
     * @return matched SystemV1Event, returns null if no matching found.
     */
    SystemV1Events findSystemEvent(String eventName) {
        Set<SystemV1Events> keys = systemEventNames.keySet();
        for (SystemV1Events key: keys) {
            // The match is exact and case-sensitive, unlike resolveEventType. The keys iterate in
            // ordinal order, and a null name gives null.
            if (systemEventNames.get(key).equals(eventName)) {
                return key;
            }
        }
        return null;
    }

    /**
     * Returns the survey related event name for the given SurveyEvents value.
     *
     * @param surveyEvent {@link SurveyEvents}
     * @return surveys related event name as String
     */
    String getSurveyEventName(SurveyEvents surveyEvent) {
        if (surveyEventNames.containsKey(surveyEvent)) {
            return surveyEventNames.get(surveyEvent);
        }
        return "";
    }

    /**
     * Returns a list of subscribed surveys related event names as String
     *
     * @return list of events
     */
    List<String> getSurveyEventNames(List<Integer> eventList){
        List<String> eventNames = new ArrayList<>();
        for(Integer event: eventList){
            if(event < SurveyEvents.values().length) {
                eventNames.add(getSurveyEventName(SurveyEvents.values()[event]));
            }
        }

        return eventNames;
    }

    /**
     * Gets the FlightDataV1Info out of the event name
     *
     * @param eventName event name as String
     * @return matched FlightDataV1Info, returns null if no matching found.
     */
    FlightDataV1Info findFlightDataInfo(String eventName) {
        Set<FlightDataV1Info> keys = flightDataNames.keySet();
        for (FlightDataV1Info key: keys) {
            // The current_utc_time check runs on the first key whose value does not match, so it
            // ignores case. A null name throws there, unless the map is still empty.
            if (flightDataNames.get(key).equals(eventName)) {
                return key;
            } else if (eventName.equalsIgnoreCase("core.flightdata.current_utc_time")) {
                return FlightDataV1Info.CURRENT_UTC_DATE;
            }
        }
        return null;
    }

    /**
     * Returns the seat pairing related event names for the given SeatEvents value.
     *
     * @param seatEvent {@link SeatEvents}
     * @return seat pairing related event name as String
     */
    String getSeatEventName(SeatEvents seatEvent) {
        if (seatEventNames.containsKey(seatEvent)) {
            return seatEventNames.get(seatEvent);
        }
        // This fallback is the same name as the only mapped value, so the result never depends on
        // the argument.
        return "core.remote_comm.message";
    }

    /**
     * Returns a list of subscribed seat pairing related event names, empty if the list is empty
     *
     * @return list of events
     */
    List<String> getSeatEventNames(List<Integer> eventList){
        List<String> eventNames = new ArrayList<>();
        for(Integer event: eventList){
            if(event < SeatEvents.values().length) {
                eventNames.add(getSeatEventName(SeatEvents.values()[event]));
            }
        }

        return eventNames;
    }

    /**
     * Gets the SeatEvents out of the event name
     *
     * @param eventName event name as String
     * @return matched SeatEvents, returns SeatEvents.S_SEAT_EVENTS_NOTIFY if no matching found.
     */
    SeatEvents findSeatEvent(String eventName) {
        Set<SeatEvents> keys = seatEventNames.keySet();
        for (SeatEvents key: keys) {
            if (seatEventNames.get(key).equals(eventName)) {
                return key;
            }
        }
        // This never returns null. An unmatched or null name maps to S_SEAT_EVENTS_NOTIFY.
        return SeatEvents.S_SEAT_EVENTS_NOTIFY;
    }
}
