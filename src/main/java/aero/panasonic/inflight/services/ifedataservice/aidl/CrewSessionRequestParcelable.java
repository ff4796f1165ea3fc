/*
 * Wraps a request type and a CrewSessionFilterParcelable into a single Parcelable. writeToParcel
 * writes the type and then the nested filter, whose own writeToParcel runs inside that call. The
 * Parcel constructor, reached through CREATOR, reads the two back in the same order.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

public class CrewSessionRequestParcelable implements Parcelable {

	private RequestType requestType;
	private CrewSessionFilterParcelable sessionFilterParcelable;

	public CrewSessionRequestParcelable(RequestType requestType,
			CrewSessionFilterParcelable sessionFilterParcelable) {
		this.requestType = requestType;
		this.sessionFilterParcelable = sessionFilterParcelable;
	}

	public CrewSessionRequestParcelable(Parcel in) {
		// The type is sent as its enum ordinal, not as the id that the other request classes use.
		// The order of the RequestType constants must therefore match on both sides: writing the
		// fourth constant sends 3, and values()[3] returns it.
		this.requestType = RequestType.values()[in.readInt()];
		// The filter class's loader is passed so that readParcelable can find that class's
		// CREATOR.
		this.sessionFilterParcelable = in
				.readParcelable(CrewSessionFilterParcelable.class
						.getClassLoader());
	}

	public static final Parcelable.Creator<CrewSessionRequestParcelable> CREATOR = new Parcelable.Creator<CrewSessionRequestParcelable>() {
		public CrewSessionRequestParcelable parseFromParcel(Parcel in) {
			return new CrewSessionRequestParcelable(in);
		}

		public CrewSessionRequestParcelable[] newRequestArray(int size) {
			return new CrewSessionRequestParcelable[size];
		}

		@Override
		public CrewSessionRequestParcelable[] newArray(int size) {
			return newRequestArray(size);
		}

		@Override
		public CrewSessionRequestParcelable createFromParcel(Parcel in) {
			return parseFromParcel(in);
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.requestType.ordinal());
		// writeParcelable records the filter's class name before its fields, and readParcelable
		// uses that name to choose the CREATOR.
		dest.writeParcelable(this.sessionFilterParcelable, 0);
	}

	public RequestType getRequestType() {
		return requestType;
	}

	public CrewSessionFilterParcelable getSessionFilterParcelable() {
		return sessionFilterParcelable;
	}

	@Override
	public String toString() {
		return "CrewSessionRequestParcelable {" + "requestType="
				+ getRequestType() + ", sessionRequestFilter="
				+ getSessionFilterParcelable() + "}";
	}
}
