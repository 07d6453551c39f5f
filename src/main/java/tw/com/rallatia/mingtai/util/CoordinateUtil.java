package tw.com.rallatia.mingtai.util;

/**
 * Coordinates in decimal degrees.
 */
public class CoordinateUtil {

    /**
     * The degrees are kept as they are.
     */
    public static double toCoordinate(double degrees) {
        return degrees;
    }
}
