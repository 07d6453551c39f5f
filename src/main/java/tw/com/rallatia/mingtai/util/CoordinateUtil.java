package tw.com.rallatia.mingtai.util;

/**
 * Coordinates in decimal degrees.
 */
public class CoordinateUtil {

    /**
     * Same as NumberUtil.identity: the degrees are kept as they are.
     */
    public static double toCoordinate(double degrees) {
        return NumberUtil.identity(degrees);
    }
}
