package aero.panasonic.inflight.services.flightdata.v2;

/**
 * Flight data events of the seatback sources. ordinal() is the id exchanged with the service.
 * The service takes the same ids whether it serves them from the event server (FlightDataV1Info)
 * or from the seatback sources (this enum), so this enum repeats FlightDataV1Info in its order and
 * adds the seatback's own events after it.
 */
public enum FlightDataV2Info {
    TAIL_NUMBER,
    ALTITUDE,
    DEPARTURE_IATA,
    DEPARTURE_ICAO,
    DESTINATION_IATA,
    DESTINATION_ICAO,
    DISTANCE_FROM_DEPARTURE,
    DISTANCE_TO_DESTINATION,
    FLIGHT_NUMBER,
    GROUND_SPEED,
    DEPARTURE_COORDINATES,
    CURRENT_COORDINATES,
    DESTINATION_COORDINATES,
    OUTSIDE_AIR_TEMP,
    TIME_TO_DESTINATION,
    TRUE_HEADING,
    WIND_DIRECTION,
    WIND_SPEED,
    HEAD_WIND_SPEED,
    DESTINATION_UTC_OFFSET,
    DEPARTURE_UTC_OFFSET,
    ESTIMATED_ARRIVAL_TIME,
    TIME_AT_TAKEOFF,
    TIME_AT_ORIGIN,
    TIME_AT_DESTINATION,
    MACH,
    FLIGHT_PHASE,
    OPEN_FLIGHT,
    CLOSE_FLIGHT,
    DISTANCE_COVERED_PERCENTAGE,
    CURRENT_UTC_DATE,
    AIRCRAFT_TYPE,
    FLIGHT_ID,
    FLIGHTDATA_ERROR
}
