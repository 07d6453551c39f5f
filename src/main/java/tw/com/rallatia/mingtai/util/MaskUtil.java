/*
 * Masks an ID after trimming it. IDs of 8 or more characters keep the first three characters and
 * everything from index 7 on, with four asterisks in between, so ABCDEFGHIJ becomes ABC****HIJ.
 * Shorter IDs come back trimmed but unmasked, and blank input gives an empty string.
 */
package tw.com.rallatia.mingtai.util;

public class MaskUtil {

    public static enum MaskType {
        ID,
    }

    public static String mask(MaskType type, String oid) {
        String masked = "";

        String trimmed = oid.trim();

        int length = trimmed.length();
        if (length != 0) {

            switch (type) {
                case ID:
                    if (length >= 8) {
                        String left = trimmed.substring(0, 3);
                        String right = trimmed.substring(7);

                        masked = left + "****" + right;
                    } else {
                        masked = trimmed;
                    }
                    break;
                default:
                    masked = "";
            }
        }

        return masked;
    }
}
