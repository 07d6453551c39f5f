/*
 * Carries a Vector of PlaceInfo through a Parcel. writeToParcel stores the whole vector as one
 * Serializable value, and CREATOR reads it back and casts it.
 */
package tw.com.rallatia.mingtai.map;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Vector;

/**
 * List of places handed to a map screen as an intent extra.
 */
public class MapLocationList implements Parcelable {

	private final Vector<PlaceInfo> locations;

	/**
	 * The caller's vector is stored as is, so the caller's later changes show through
	 * getLocations.
	 */
	public MapLocationList(Vector<PlaceInfo> locations) {
		this.locations = locations;
	}

	public Vector<PlaceInfo> getLocations() {
		return locations;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Serializing succeeds only if every element in the vector is Serializable.
		dest.writeSerializable(locations);
	}

	public static final Parcelable.Creator<MapLocationList> CREATOR = new Parcelable.Creator<MapLocationList>() {
		@Override
		@SuppressWarnings("unchecked")
		public MapLocationList createFromParcel(Parcel source) {
			// The cast is unchecked, so a wrong element type shows up only when an element is
			// used.
			return new MapLocationList((Vector<PlaceInfo>) source.readSerializable());
		}

		@Override
		public MapLocationList[] newArray(int size) {
			return new MapLocationList[size];
		}
	};
}
