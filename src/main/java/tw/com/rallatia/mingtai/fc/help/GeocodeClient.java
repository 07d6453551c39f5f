/*
 * Reverse-geocodes a latitude and longitude with the Google Geocoding web service and extracts a
 * readable address. fetchGeocode blocks the calling thread on an HTTP GET, reads the whole body as
 * UTF-8 and parses it as JSON. getFormattedAddress then takes the first result's
 * formatted_address. Network, read and JSON errors end in an empty JSONObject or an empty string
 * rather than an exception.
 */
package tw.com.rallatia.mingtai.fc.help;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeocodeClient {

    /**
     * get formatted address
     */
    public static String getFormattedAddress(JSONObject geo) {
        String addr = "";
        try {
            JSONArray results = (JSONArray) geo.get("results");
            // A missing results key or an empty results array throws JSONException, leaving addr
            // as "".
            addr = results.getJSONObject(0).getString("formatted_address");
        } catch (JSONException e) {
        }
        return addr;
    }

    /**
     * fetch geocode of location in json format
     */
    public static JSONObject fetchGeocode(double lat, double lng) {
        // For lat 25.04 and lng 121.5 the query becomes latlng=25.04,121.5, with results requested
        // in Traditional Chinese.
        String url = "http://maps.googleapis.com/maps/api/geocode/json?latlng="
                + String.valueOf(lat) + "," + String.valueOf(lng)
                + "&sensor=false&language=zh-TW";
        HttpGet httpGet = new HttpGet(url);
        HttpClient client = new DefaultHttpClient();
        StringBuilder builder = new StringBuilder();
        HttpResponse response;

        Reader r = null;
        try {
            response = client.execute(httpGet);
            HttpEntity entity = response.getEntity();
            InputStream content = entity.getContent();
            r = new InputStreamReader(content, "UTF-8");
            char[] buf = new char[1024];
            int n = 0;
            // Copies the body in 1024-char chunks until end of stream; on an I/O error the builder
            // keeps whatever was read so far.
            while ((n = r.read(buf)) != -1) {
                builder.append(buf, 0, n);
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } finally {
            if (r != null) {
                try {
                    r.close();
                } catch (IOException e) {
                }
            }
        }

        // An empty or partial body fails to parse, so the caller then gets this empty object, and
        // getFormattedAddress on it returns "".
        JSONObject result = new JSONObject();
        try {
            result = new JSONObject(builder.toString());
        } catch (JSONException e) {
        }
        return result;
    }
}
