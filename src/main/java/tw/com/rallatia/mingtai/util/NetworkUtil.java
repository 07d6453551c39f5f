package tw.com.rallatia.mingtai.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Network state and the identifiers of this device that go into requests and keys.
 */
public class NetworkUtil {

    /**
     * True when there is an active network that is connected and available.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.isAvailable();
    }

    /**
     * Device id used in key derivation; the same value as the pseudo-unique id sent as DeviceID.
     */
    public static String getDeviceId(Context context) {
        return getUniquePseudoId(context);
    }

    /**
     * Pseudo-unique id built from Build fields only, so it is the same on every call, run and
     * process of this device.
     */
    public static String getUniquePseudoId(Context context) {
        String fields = Build.BOARD + "/" + Build.BRAND + "/" + Build.DEVICE + "/" + Build.MANUFACTURER
                + "/" + Build.MODEL + "/" + Build.PRODUCT;
        return UUID.nameUUIDFromBytes(fields.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /**
     * Model name of the device.
     */
    public static String getDeviceType() {
        return Build.MODEL;
    }

    /**
     * The device type, escaped for use in a URL query.
     */
    public static String getNetworkToken() {
        return Uri.encode(getDeviceType());
    }
}
