/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS7 padding, using the "BC" provider,
 * and carries ciphertext as Base64 text. The key is the UTF-8 bytes of the key string, and both
 * directions use the same 16-byte zero IV, so text from encrypt decrypts with the same key. Every
 * call builds its own Cipher, so calls share no cipher state.
 */
package tw.com.rallatia.mingtai.wsdl.util;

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

import mma.security.component.cryptography.base64.Base64Crypt;

/**
 * <b>[明台功能]</b>AES加解密工具類別
 */
public class AESUtils {

    /**
     * 解密
     *
     * @param key   加解密用key
     * @param ctext 要解密的加密過的字串
     * @return 解密後的字串內容
     * @throws UnsupportedEncodingException
     * @throws InvalidAlgorithmParameterException
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static String decrypt(String key, String ctext)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = getCipher();
        SecretKeySpec keyspec = getSecretKeySpec(key);
        // The decoded bytes must be a multiple of 16 long, or doFinal throws
        // IllegalBlockSizeException.
        byte[] rawCipherTextData = Base64Crypt.decode(ctext);

        // The IV has to equal the one used in encrypt or the first block decrypts wrong.
        cipher.init(Cipher.DECRYPT_MODE, keyspec, new IvParameterSpec(new byte[16]));
        // A wrong key or damaged data usually ends in BadPaddingException here.
        byte[] decryptedData = cipher.doFinal(rawCipherTextData);
        return new String(decryptedData, "UTF8");
    }

    /**
     * 加密
     *
     * @param key   加解密用key
     * @param plain 要加密的字串
     * @return 加密後的字串內容
     * @throws UnsupportedEncodingException
     * @throws InvalidAlgorithmParameterException
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static String encrypt(String key, String plain)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
            BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = getCipher();
        SecretKeySpec keyspec = getSecretKeySpec(key);
        cipher.init(Cipher.ENCRYPT_MODE, keyspec, new IvParameterSpec(new byte[16]));
        // Padding rounds up to the next multiple of 16 bytes: 13 bytes of input give 16, and
        // exactly 16 give 32.
        byte[] encryptedBytes = cipher.doFinal(plain.getBytes("UTF8"));
        return Base64Crypt.encode(encryptedBytes);
    }

    /**
     * 取得加密Cipher物件
     */
    private static Cipher getCipher() throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException {
        // The "BC" provider must be registered, or this throws NoSuchProviderException.
        return Cipher.getInstance("AES/CBC/PKCS7Padding", "BC");
    }

    /**
     * 取得加密金鑰物件
     */
    private static SecretKeySpec getSecretKeySpec(final String key) throws UnsupportedEncodingException {
        // The UTF-8 byte length must be 16, 24 or 32, or cipher init throws InvalidKeyException;
        // WebHelper's 16-character keys give AES-128.
        return new SecretKeySpec(key.getBytes("UTF8"), "AES");
    }

}
