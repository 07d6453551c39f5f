/*
 * Encodes bytes to standard Base64 with "=" padding and CRLF line breaks, and decodes such text
 * back, all by hand. Encoding packs each 3 bytes into 24 bits and emits four 6-bit indexes into
 * charTab. Decoding maps each character back through decode(char) and rebuilds up to three bytes
 * per four-character group.
 */
package mma.security.component.cryptography.base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

@Deprecated
public class Base64Crypt {

    public static String encode(byte[] bytes) {
        return encode(bytes, 0, bytes.length, null).toString();
    }


    /**
     * Appends to result when one is given; otherwise it starts a buffer sized from the whole
     * array. Only bytes[offset, offset+count) are encoded.
     */
    static StringBuffer encode(byte[] bytes, int offset, int count, StringBuffer result) {
        if (result == null) {
            result = new StringBuffer(bytes.length * 3 / 2);
        }
        int lineCounter = 0;
        int last6bits;
        int i = offset;
        // e is the last index that can start a full triple, so the loop handles whole groups only;
        // for count 5 it runs once and leaves 2 bytes. For example, "Man" packs to 0x4D616E and
        // splits into 19, 22, 5, 46, giving "TWFu".
        for (int e = offset + count - 3; i <= e; ) {
            int carry24bits = ((bytes[i] & 0xff) << 16) | ((bytes[i + 1] & 0xff) << 8) | (bytes[i + 2] & 0xff);
            last6bits = (carry24bits >> 18) & 0x3f;
            result.append(charTab[last6bits]);
            last6bits = (carry24bits >> 12) & 0x3f;
            result.append(charTab[last6bits]);
            last6bits = (carry24bits >> 6) & 0x3f;
            result.append(charTab[last6bits]);
            last6bits = carry24bits & 0x3f;
            result.append(charTab[last6bits]);
            i += 3;
            // line break after every 15 groups
            if (lineCounter >= 14) {
                result.append("\r\n");
                lineCounter = 0;
            } else {
                lineCounter++;
            }
        }
        // Two leftover bytes give three characters plus "=", and one leftover byte gives two
        // characters plus "=="; with no leftovers, nothing is added.
        if (i == offset + count - 2) {
            int carry24bits = ((bytes[i] & 0xff) << 16) | ((bytes[i + 1] & 0xff) << 8);
            last6bits = (carry24bits >> 18) & 0x3f;
            result.append(charTab[last6bits]);
            last6bits = (carry24bits >> 12) & 0x3f;
            result.append(charTab[last6bits]);
            last6bits = (carry24bits >> 6) & 0x3f;
            result.append(charTab[last6bits]);
            result.append("=");
        } else if (i == offset + count - 1) {
            int carry24bits = ((bytes[i] & 0xff) << 16);
            last6bits = (carry24bits >> 18) & 0x3f;
            result.append(charTab[last6bits]);
            last6bits = (carry24bits >> 12) & 0x3f;
            result.append(charTab[last6bits]);
            result.append("==");
        }

        return result;
    }

    public static byte[] decode(String string) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        try {
            decode(string, byteArrayOutputStream);
        } catch (IOException e) {
            throw new RuntimeException();
        }

        return byteArrayOutputStream.toByteArray();
    }


    static void decode(String string, OutputStream out) throws IOException {
        int e = string.length();

        int i = 0;

        int last;

        // Each group needs four characters with no whitespace inside it. If fewer than four remain
        // after skipping, StringIndexOutOfBoundsException is thrown.
        while (true) {
            // skip whitespace and line breaks between groups
            while (i < e && string.charAt(i) <= ' ') {
                ++i;
            }

            if (i == e) {
                return;
            }

            // "=" decodes to 0, so padding adds only zero bits. For "TWE=", the values 19, 22, 4
            // and 0 give bytes 77 and 97 ("Ma") before the fourth "=" stops decoding.
            int carry = (decode(string.charAt(i)) << 18)
                    + (decode(string.charAt(i + 1)) << 12)
                    + (decode(string.charAt(i + 2)) << 6)
                    + decode(string.charAt(i + 3));
            last = carry >> 16 & 255;
            out.write(last);
            // Padding ends decoding outright, so anything after a padded group is ignored.
            if (string.charAt(i + 2) == '=') {
                return;
            }

            last = carry >> 8 & 255;
            out.write(last);
            if (string.charAt(i + 3) == '=') {
                return;
            }

            last = carry & 255;
            out.write(last);

            i += 4;
        }

    }

    /**
     * Inverts charTab by range arithmetic; for example, 'c' gives 99 - 97 + 26 = 28. Any character
     * outside the alphabet and "=" throws RuntimeException.
     */
    private static int decode(char b) {
        int last;
        if (b >= 'A' && b <= 'Z') {
            last = b - 65;
        } else if (b >= 'a' && b <= 'z') {
            last = b - 97 + 26;
        } else if (b >= '0' && b <= '9') {
            last = b - 48 + 26 + 26;
        } else {
            switch (b) {
                case '+':
                    last = 62;
                    break;
                case '/':
                    last = 63;
                    break;
                case '=':
                    last = 0;
                    break;
                default:
                    throw new RuntimeException("unexpected code: " + b);
            }
        }

        return last;
    }

    static final char[] charTab = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

}
