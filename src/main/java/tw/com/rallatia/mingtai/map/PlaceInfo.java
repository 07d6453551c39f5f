/*
 * Holds one place's display texts and its position as decimal-degree strings, and is Serializable
 * so it can go through Java serialization.
 */
package tw.com.rallatia.mingtai.map;

import java.io.Serializable;

public class PlaceInfo implements Serializable {
    private String name;
    private String phone;
    private String address;
    private String note;
    private String latitude;
    private String longitude;
    public PlaceInfo(String name, String phone, String address, String note, String latitude, String longitude) {
        this.name = name;
        this.phone = phone;
        this.address = address;
        this.note = note;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getNote() {
        return note;
    }

    public int getLatitude() {
        // Converts degrees to integer microdegrees, so "25.5" gives 25500000; null or empty gives
        // 0, and text that is not a number throws NumberFormatException.
        return null != latitude && !latitude.equals("") ? (int)(Double.valueOf(latitude).doubleValue() * 1E6) : 0;
    }

    public int getLongitude() {
        return null != longitude && !longitude.equals("") ? (int)(Double.valueOf(longitude).doubleValue() * 1E6) : 0;
    }
}
