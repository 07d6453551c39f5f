/*
 * Returns its argument unchanged, with no rounding or conversion.
 */
package tw.com.rallatia.mingtai.util;

public class NumberUtil {

    public static double identity(double x) {
        return x;
    }
}
