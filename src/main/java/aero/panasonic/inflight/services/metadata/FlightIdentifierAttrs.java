/*
 * Carries the values that identify one flight: travel date, origin and destination codes, tail
 * number, flight number, and flight type and sub-type. The date can be given as a string or as a
 * Date, which is formatted to an eight-digit yyyyMMdd string. isAvailable then tells whether the
 * four core fields are all present.
 */
package aero.panasonic.inflight.services.metadata;

import aero.panasonic.inflight.services.utils.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Attributes that identify a flight.
 */
public class FlightIdentifierAttrs {
    private static final String TAG = FlightIdentifierAttrs.class.getSimpleName();
    // these values default to empty strings
    private String travelDate = "";

    /**
     * the origin metadata
     */
    private String origin = "";
    private String destination = "";

    /**
     * The tail number of the aircraft
     */
    private String aircraftTailNumber = "";

    /**
     * Flight number, type and sub-type are not required by isAvailable; sub-type is set only
     * through setAircraftSubType and is left out of toString.
     */
    private String aircraftFlightNumber = "";
    private String aircraftFlightType = "";
    private String aircraftFlightSubType = "";

    /**
     * Constructor for the FlightIdentifierAttrs class
     *
     * @param date:       date of the trip
     * @param origin:     code for the origin airport
     * @param dest:       code for the destination airport
     * @param tailNumber: aircraft tail number
     */
    public FlightIdentifierAttrs(String date, String origin, String dest, String tailNumber, String flightNumber, String type) {
        // The date string is stored as given, with no format check; a null here makes isAvailable
        // return false.
        this.travelDate = date;

        this.origin = origin;
        this.destination = dest;

        this.aircraftTailNumber = tailNumber;
        this.aircraftFlightNumber = flightNumber;
        this.aircraftFlightType = type;
    }

    /**
     * A null Date leaves travelDate at its empty default, because setTravelDate(Date) ignores
     * null; neither constructor sets the sub-type.
     */
    public FlightIdentifierAttrs(Date date, String origin, String dest, String tailNumber, String flightNumber, String type) {
        this.setTravelDate(date);

        this.origin = origin;
        this.destination = dest;

        this.aircraftTailNumber = tailNumber;
        this.aircraftFlightNumber = flightNumber;
        this.aircraftFlightType = type;
    }

    public boolean isAvailable() {
        boolean available = false;

        // True only when date, origin, destination and tail number are each non-null and
        // non-empty; flight number and type are not checked.
        available = this.travelDate != null && !this.travelDate.equals("") &&
                            this.origin != null && !this.origin.equals("") &&
                            this.destination != null && !this.destination.equals("") &&
                            this.aircraftTailNumber != null && !this.aircraftTailNumber.equals("");
        return available;
    }

    public String getTravelDate() {
        return travelDate;
    }

    public void setTravelDate(String travelDate) {
        this.travelDate = travelDate;
    }

    /**
     * Formats with the US locale so the digits are ASCII, giving 4 year, 2 month and 2 day digits;
     * a null date keeps the current value.
     */
    public void setTravelDate(Date sDate) {
        if (sDate != null) {
            this.travelDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(sDate);
            Log.v(TAG, "TravelDate: " + travelDate);
        }
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getAircraftTailNumber() {
        return aircraftTailNumber;
    }

    public void setAircraftTailNumber(String aircraftTailNumber) {

        this.aircraftTailNumber = aircraftTailNumber;
    }

    public String getAircraftFlightNumber() {
        return aircraftFlightNumber;
    }

    public void setAircraftFlightNumber(String aircraftFlightNumber) {

        this.aircraftFlightNumber = aircraftFlightNumber;
    }

    /**
     * Sets the value returned by getAircraftFlightType.
     */
    public void setAircraftType(String aircraftFlightType) {
        this.aircraftFlightType = aircraftFlightType;
    }

    public String getAircraftFlightType() {
        return aircraftFlightType;
    }


    public void setAircraftSubType(String aircraftFlightSubType) {
        this.aircraftFlightSubType = aircraftFlightSubType;
    }

    public String getAircraftFlightSubType() {
        return aircraftFlightSubType;
    }

    @Override
    public String toString() {
        // Prints six of the seven fields in declaration order, without the sub-type.
        return "FlightIdentifierAttrs{" +
                this.travelDate + ", " +
                this.origin + ", " +
                this.destination + ", " +
                this.aircraftTailNumber + ", " +
                this.aircraftFlightNumber + ", " +
                this.aircraftFlightType + "}";
    }


}
