/*
 * Exposes AESCrypt through public calls that return an empty string on any exception, and derives
 * a 32-character key from four identifiers. GetAES256Key pads and slices the inputs, hashes them
 * with SHA-256 and thins the hex digest. It then Base64-encodes the result through Base64Util and
 * cuts a fixed window, so equal inputs always give the same key.
 */
package mma.security.component.cryptography.aes;

import java.security.MessageDigest;

import mma.security.component.cryptography.base64.Base64Util;

/**
 * 提供普通的AES算法加密解密(Android版)
 *
 */
public class AESUtil {
    /**
     * AES加密
     * @param value 要加密的字符串
     * @return 加密后的字符串
     */
    public static String AESEncode(String value) {
        String result = "";
        try {
            result = AESCrypt.encrypt(value);
       } catch (Exception e) {
       }
        return result;
    }

    /**
     * AES加密
     * @param value 要加密的字符串
     * @param key 256bit密钥
     * @return 加密后的字符串
     */
    public static String AESEncode(String key, String value) {
        String result = "";
        try {
            // A 32-character key from GetAES256Key is ASCII Base64 text, so it gives 32 key bytes
            // and therefore AES-256.
            result = AESCrypt.encrypt(key, value);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * AES解密
     * @param value 要解密的字符串
     * @return 解密后的字符串
     */
    public static String AESDecode(String value) {
        String result = "";
        try {
            result = AESCrypt.decrypt(value);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * AES解密
     * @param key 256bit密钥
     * @param value 要解密的字符串
     * @return 解密后的字符串
     */
    public static String AESDecode(String key, String value) {
        String result = "";
        try {
            result = AESCrypt.decrypt(key, value);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 获取长度为32位的密钥
     * @param groupCode 组编号
     * @param tenantCode 租户编号
     * @param roomCode 房间编号
     * @param moldName 段名
     * @return 256bit密钥
     */
    public static String GetAES256Key(String groupCode, String tenantCode, String roomCode, String moldName) {
        // The star padding keeps each substring in range. groupCode supplies its characters 2-11
        // and roomCode its characters 3-10, with stars filling in when an input is short; for
        // example, groupCode "AB" contributes ten stars.
        String oldKey = String.format("%s************", groupCode).substring(2, 12) +
                        tenantCode +
                        String.format("%s***********", roomCode).substring(3, 11) +
                        moldName;

        try {
            // 使用sha256计算摘要
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] result = md.digest(oldKey.getBytes("UTF-8"));
            // SHA-256 yields 32 bytes, so oldKey becomes 64 uppercase hex characters. If the
            // digest throws, the unhashed concatenation is used instead.
            oldKey = byte2Hex(result);
        } catch (Exception ex) {
        }

        char[] keys = oldKey.toCharArray();
        String newKey = "";
        // Indices divisible by 3 are dropped and those at remainder 1 are lowercased, so 42 of the
        // 64 hex characters remain; for example, "ABCDEF" yields "bCeF".
        for (int i = 0; i < keys.length; i++) {
            if (i % 3 == 0) {
                continue;
            }

            if (i % 3 == 1) {
                newKey += ("" + keys[i]).toLowerCase();
            } else if (i % 3 == 2) {
                newKey += ("" + keys[i]);
            }
        }

        // 42 ASCII characters encode to 56 Base64 characters plus a trailing newline. Characters
        // 10-41 therefore come from the encoding itself, and the stars are not reached when
        // hashing succeeded.
        return String.format("%s**********", Base64Util.Convert2Base64(newKey)).substring(10, 42);
    }

    /**
     * Each byte is masked to 0-255 and padded to two digits, so 0x0A becomes "0a" and then "0A"
     * after the uppercasing.
     */
    private static String byte2Hex(byte[] bytes) {
        String strHex = "";
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                strHex += ("0" + hex);
            } else {
                strHex += (hex);
            }
        }

        return strHex.toUpperCase();
    }
}
