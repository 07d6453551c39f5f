/*
 * Builds the nearby-stronghold query for one service type from a longitude and latitude, and
 * reuses the inherited list parsing and paging.
 */
package tw.com.rallatia.mingtai.fc.service.stronghold;

import android.content.Context;

/**
 * 查詢附近特約點xml
 *
 */
public class NearbyStrongholdParser extends StrongholdListParser {
	private String longitude;
	private String latitude;

	public NearbyStrongholdParser(Context context,String type) {
		super(context, type);
	}

	/**
	 * Formats each double with String.valueOf, so 121.5 becomes "121.5", and stores both
	 * coordinates as strings.
	 */
	public void setLocation(double longitude, double latitude) {
		setCoordinates(String.valueOf(longitude), String.valueOf(latitude));
	}

	public void setCoordinates(String longitude, String latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	@Override
	protected String getURL() {

		// Returns an empty string instead of a query until both coordinates are set and non-empty.
		if (longitude == null || longitude.equals("")) {
			return "";
		}
		if (latitude == null || latitude.equals("")) {
			return "";
		}

		return "strongholdList.do?bank=8&strongholdType="+serviceType+"&rsData=nearByStronghold&lo=" + longitude
				+ "&la=" + latitude;
	}

}
