/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS7 padding from the "BC" provider,
 * producing and reading Base64 text. Each overload chains down to the three-argument encrypt or
 * decrypt, which use a password string's bytes as the key and an IV string's bytes as the IV. The
 * MTKType overloads get that password from getMtkPass, and the one-argument overloads fix the type
 * to MTK256. Text must therefore be decrypted with the same type, or the same password and IV,
 * that encrypted it.
 */
package mma.security.component.cryptography.aes;

import android.annotation.SuppressLint;
import android.util.Base64;
import android.util.Xml;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import mma.security.component.cryptography.obj.MtkHelper;

class AESCrypt
{
    private static Cipher getCipher() throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException
    {
        return Cipher.getInstance("AES/CBC/PKCS7Padding", "BC");
    }

    /**
     * The password's bytes are used as the key with no derivation, so init only succeeds when they
     * number 16, 24 or 32; any other length throws InvalidKeyException.
     */
    private static SecretKeySpec getSecretKeySpec(String password) throws UnsupportedEncodingException
    {
        return new SecretKeySpec(password.getBytes(Xml.Encoding.UTF_8.name()), "AES");
    }

    @SuppressLint("InlinedApi")
    private static String getMtkPass(MTKType type) throws UnsupportedEncodingException
    {
        MtkHelper helpers = new MtkHelper();
        String MTK128 = helpers.getX1() + helpers.getX2() + helpers.getX3();
        String MTK192 = helpers.getY1() + helpers.getY2() + helpers.getY3() + helpers.getY4() + helpers.getY5();
        String MTK256 = helpers.getZ1() + helpers.getZ2() + helpers.getZ3() + helpers.getZ4() + helpers.getZ5() + helpers.getZ6() + helpers.getZ7();

        // All three candidates are built on every call before the switch picks one. A null type
        // throws NullPointerException at the switch, and default falls back to the MTK256 string.
        String mtk;
        switch (type)
        {
            case MTK128:
                mtk = MTK128;
                break;
            case MTK192:
                mtk = MTK192;
                break;
            case MTK256:
                mtk = MTK256;
                break;
            default:
                mtk = MTK256;
        }

        // The chosen string is Base64 text, and its decoded bytes, read back as a string, become
        // the password.
        return new String(Base64.decode(mtk, Base64.DEFAULT), Xml.Encoding.UTF_8.name());
    }

    static String encrypt(MTKType mtk, String message) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return encrypt(getMtkPass(mtk),message);
    }

    @SuppressLint("InlinedApi")
    static String encrypt(String password, String iv, String message) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = getCipher();
        // The IV must come to exactly 16 bytes, the AES block size, or init throws
        // InvalidAlgorithmParameterException.
        cipher.init(Cipher.ENCRYPT_MODE, getSecretKeySpec(password), new IvParameterSpec(iv.getBytes(Xml.Encoding.UTF_8.name())));
        // Android's DEFAULT flag wraps long output and ends it with a newline, and the
        // Base64.decode call in decrypt accepts that form.
        return Base64.encodeToString(cipher.doFinal(message.getBytes(Xml.Encoding.UTF_8.name())), Base64.DEFAULT);
    }

    static String encrypt(String password, String message) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The IV comes from a zero-filled 16-byte array, and decrypt(String, String) builds the
        // same one. Output from here therefore decrypts there, or through the three-argument call
        // given that IV.
        return encrypt(password,new String(new byte[16]),message);
    }

    static String encrypt(String message) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return encrypt(MTKType.MTK256,message);
    }

    static String decrypt(MTKType mtk, String message) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return decrypt(getMtkPass(mtk),message);
    }

    @SuppressLint("InlinedApi")
    static String decrypt(String password, String iv, String message) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = getCipher();
        SecretKeySpec keyspec = getSecretKeySpec(password);
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is outside
        // the declared exceptions.
        byte[] bytes = Base64.decode(message, Base64.DEFAULT);
        cipher.init(Cipher.DECRYPT_MODE, keyspec, new IvParameterSpec(iv.getBytes(Xml.Encoding.UTF_8.name())));
        // A wrong key, a wrong IV or altered ciphertext usually fails here with
        // BadPaddingException, because the PKCS7 padding does not check out.
        byte[] decryptedBytes = cipher.doFinal(bytes);
        return new String(decryptedBytes, Xml.Encoding.UTF_8.name());
    }

    static String decrypt(String password, String message) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return decrypt(password,new String(new byte[16]),message);
    }

    static String decrypt(String message) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return decrypt(MTKType.MTK256,message);
    }
}
