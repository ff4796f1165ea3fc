/*
 * Holds route filter values (language, flight number, and departure and arrival IATA codes) and
 * flattens them to a Parcel as four strings in a fixed order. RoutesInfoRequestParcelable holds
 * one of these, writes it with writeParcelable and rebuilds it through CREATOR.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class RoutesFilterParcelable implements Parcelable {

    /**
     * Both constructors overwrite all four defaults, so the defaults hold only until construction
     * ends.
     */
    private String mLanguage = "";
    private String flightNumber = "";
    private String departureIata ="";
    private String arrivalIata ="";

    public RoutesFilterParcelable(Parcel parcel) {
        this.readFromParcel(parcel);
    }

    /**
     * Values are stored as given, so null arguments stay null and are written to the parcel as
     * null strings.
     */
    public RoutesFilterParcelable(String lang, String flightNumber, String departureIata, String arrivalIata) {
        mLanguage = lang;
        this.flightNumber = flightNumber;
        this.departureIata = departureIata;
        this.arrivalIata = arrivalIata;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the four strings in the same order writeToParcel writes them. If only one side is
     * reordered the fields get mixed, for example a departure code could land in flightNumber.
     */
    public void readFromParcel(Parcel parcel) {
        mLanguage = parcel.readString();
        flightNumber = parcel.readString();
        departureIata = parcel.readString();
        arrivalIata = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mLanguage);
        parcel.writeString(flightNumber);
        parcel.writeString(departureIata);
        parcel.writeString(arrivalIata);
    }

    /**
     * Parcel.readParcelable finds this CREATOR when RoutesInfoRequestParcelable reads its filter,
     * and uses it to rebuild the filter from the four strings.
     */
    public static final Parcelable.Creator<RoutesFilterParcelable> CREATOR = new Parcelable.Creator<RoutesFilterParcelable>() {

        @Override
        public RoutesFilterParcelable createFromParcel(Parcel source) {
            return new RoutesFilterParcelable(source);
        }

        @Override
        public RoutesFilterParcelable[] newArray(int size) {
            return new RoutesFilterParcelable[size];
        }
    };

    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(String lang) {
        this.mLanguage = lang;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightnumber) {
        this.flightNumber = flightnumber;
    }

    public String getDepartureIata() {
        return departureIata;
    }

    public void setDepartureIata(String departureIata) {
        this.departureIata = departureIata;

    }

    public String getArrivalIata() {
        return arrivalIata;
    }

    public void setArrivalIata(String arrivalIata) {
        this.arrivalIata = arrivalIata;
    }

    @Override
    public String toString() {
        return "RoutesFilterParcelable [Language =" + mLanguage
                + ", FlightNumber = " + flightNumber+ ", Departure Iata = "+ departureIata + ", Arrival Iata = "+ arrivalIata + "]";
    }


}
