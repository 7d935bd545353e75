/*
 * Encrypts strings with AES in CBC mode with PKCS5 padding and returns the ciphertext as uppercase
 * hex. encryptToHex encodes the value as UTF-8, encrypt runs it through a cipher that createCipher
 * builds, and toHex writes two characters per byte.
 */
package app.util2;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    public static String encryptToHex(String key, String iv, String value) throws UnsupportedEncodingException, InvalidKeyException, InvalidAlgorithmParameterException, BadPaddingException, NoSuchAlgorithmException, IllegalBlockSizeException, NoSuchPaddingException {
        return toHex(encrypt(key, iv, value.getBytes("UTF-8")));
    }

    /**
     * A null array gives an empty string; otherwise the buffer is sized for exactly two characters
     * per byte.
     */
    public static String toHex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(data.length * 2);
        for (int i = 0; i < data.length; i++) {
            appendHex(sb, data[i]);
        }
        return sb.toString();
    }

    public static void appendHex(StringBuffer sb, byte b) {
        String HEX = "0123456789ABCDEF";
        // The mask undoes sign extension: for byte -1, b >> 4 is -1, masked to 15, so both digits
        // are F and "FF" is appended.
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    public static byte[] encrypt(String key, String iv, byte[] plainBytes) throws InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException {
        Cipher cipher = createCipher(key, iv, Cipher.ENCRYPT_MODE);
        // PKCS5 padding rounds up to the next 16-byte block, so 5 input bytes give 16 output bytes
        // and 16 give 32.
        return cipher.doFinal(plainBytes);
    }

    public static Cipher createCipher(String key, String iv, int mode) throws UnsupportedEncodingException, InvalidKeyException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchPaddingException {
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes("UTF-8"));
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Key and IV are the raw UTF-8 bytes of the strings; AES accepts 16, 24 or 32 key bytes
        // and a 16-byte IV, and other lengths make init throw.
        cipher.init(mode, skeySpec, ivParameterSpec);
        return cipher;
    }
}
