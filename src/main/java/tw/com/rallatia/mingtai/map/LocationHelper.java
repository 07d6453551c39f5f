/*
 * Picks a last-known device location and helps the user turn location on. getBestLastLocation
 * reads the cached network and GPS fixes of the enabled providers. When both exist, it lets
 * chooseBetterLocation weigh them by age, accuracy and provider, with isSameProvider as the
 * provider test. checkGpsEnabled shows a dialog when GPS is off, and its positive button leads to
 * openLocationSettings.
 */
package tw.com.rallatia.mingtai.map;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.drateto.android.phone.app.tab.AnimatorRootChildMap;

public class LocationHelper {

    /**
     * Returns null when no enabled provider has a cached fix, or when any call in the try block
     * throws, because the catch discards the exception.
     */
    public static Location getBestLastLocation(Context context) {
        Location bestLastLocation = null;

        try {
            LocationManager locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);

            Location networkLocation = null;

            if (locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

                networkLocation = locationManager
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            Location gpsLocation = null;

            if (locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                gpsLocation = locationManager
                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }

            // The GPS fix goes in as the candidate and the network fix as the current best, so a
            // null network fix makes chooseBetterLocation return the GPS fix as it is.
            if (gpsLocation != null) {
                bestLastLocation = chooseBetterLocation(gpsLocation, networkLocation);
            } else if (networkLocation != null) {
                bestLastLocation = networkLocation;
            }
        } catch (Exception e) {
        }

        return bestLastLocation;
    }

    /**
     * Returns whichever of the two fixes to keep; location must not be null, since its time and
     * accuracy are read without a check.
     */
    public static Location chooseBetterLocation(Location location,
                                                Location currentBestLocation) {
        if (currentBestLocation == null) {
            // A new location is always better than no location
            return location;
        }

        // Check whether the new location fix is newer or older
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        // Two minutes, 120000 ms, settles the choice on age alone: a fix 3 minutes newer wins, and
        // one 3 minutes older loses, whatever their accuracy.
        boolean isSignificantlyNewer = timeDelta > (1000 * 60 * 2);
        boolean isSignificantlyOlder = timeDelta < -(1000 * 60 * 2);
        boolean isNewer = timeDelta > 0;

        if (isSignificantlyNewer) {
            return location;
        } else if (isSignificantlyOlder) {
            return currentBestLocation;
        }

        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation
                .getAccuracy());
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;
        boolean isLessAccurate = accuracyDelta > 0;

        // Check if the old and new location are from the same provider
        boolean isFromSameProvider = isSameProvider(location.getProvider(),
                currentBestLocation.getProvider());

        // Inside the two-minute window the new fix wins if it is more accurate, or newer and not
        // less accurate, or newer, from the same provider and at most 200 m worse. For example, a
        // fix 30 s newer and 150 m worse wins only when both come from the same provider.
        if (isMoreAccurate) {
            return location;
        } else if (isNewer && !isLessAccurate) {
            return location;
        } else if (isNewer && !isSignificantlyLessAccurate
                && isFromSameProvider) {
            return location;
        }

        return currentBestLocation;
    }

    /**
     * Two null names count as equal; a null name and a non-null name do not.
     */
    public static boolean isSameProvider(String provider1, String provider2) {
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    public static boolean checkGpsEnabled(final Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);

        boolean gpsExists = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

        boolean isNetworkEnabled = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // The dialog is shown and false is returned at once, without waiting for the user's
        // choice, so a later call is needed to see the new GPS state.
        if (!gpsExists) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    context);
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setTitle("訊息");
            alertDialogBuilder
                    .setMessage("是否要打開GPS定位服務?");
            alertDialogBuilder.setPositiveButton("確定",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            LocationHelper.openLocationSettings(context);

                        }
                    });

            alertDialogBuilder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
            alertDialogBuilder.show();

            return false;
        } else {
            return true;
        }

    }

    /**
     * The cast throws ClassCastException unless context is an AnimatorRootChildMap, whose
     * startActivityBySystem opens the location settings screen.
     */
    public static void openLocationSettings(Context context) {
        Intent intent = new Intent(
                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        ((AnimatorRootChildMap) context).startActivityBySystem(intent);
    }

}
