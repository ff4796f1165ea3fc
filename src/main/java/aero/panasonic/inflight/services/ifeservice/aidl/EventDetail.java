package aero.panasonic.inflight.services.ifeservice.aidl;

import aero.panasonic.inflight.services.systemevents.SystemV1Events;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * EventDetail class
 * <p>
 * This is a base class for all the detailed classes
 * </p>
 * */
abstract public class EventDetail implements Parcelable, Serializable {

    private static final long serialVersionUID = 2099410515554448454L;
    
    /** Unique ID for each event */
    public SystemV1Events myEventId  = null;
    
    public static final Parcelable.Creator<EventDetail> CREATOR
            = new Parcelable.Creator<EventDetail>() {
        
        /** Create the object from the Parcel input */
        @Override
        public EventDetail createFromParcel(Parcel source) {
            return (EventDetail) source.readSerializable();
        }

        /** Create EventDetail array */
        @Override
        public EventDetail[] newArray(int size) {
            return new EventDetail[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
