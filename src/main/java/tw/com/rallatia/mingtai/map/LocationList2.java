package tw.com.rallatia.mingtai.map;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Vector;

/**
 * List of places handed to a map screen as an intent extra.
 */
public class LocationList2 implements Parcelable {

	private final Vector<PlaceInfo> locations;

	public LocationList2(Vector<PlaceInfo> locations) {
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
		dest.writeSerializable(locations);
	}

	public static final Parcelable.Creator<LocationList2> CREATOR = new Parcelable.Creator<LocationList2>() {
		@Override
		@SuppressWarnings("unchecked")
		public LocationList2 createFromParcel(Parcel source) {
			return new LocationList2((Vector<PlaceInfo>) source.readSerializable());
		}

		@Override
		public LocationList2[] newArray(int size) {
			return new LocationList2[size];
		}
	};
}
