/*
 * Computes a CRC32 of a string as a long, and hex digests: MD5 of a file or string, or any
 * MessageDigest algorithm over bytes. fileMd5, digest and md5 catch failures and return an empty
 * string.
 */
package app.util2;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.zip.CRC32;

/**
 * md5相关工具
 */
public class Md5Utils {
    /**
     * 计算字符串 CRC32 值
     *
     * @param text
     * @return
     */
    public static long crc32(String text) {
        CRC32 crc = new CRC32();
        // getBytes() uses the default charset, unlike md5, which uses UTF-8; the result is the
        // unsigned CRC, from 0 to 4294967295.
        crc.update(text.getBytes());
        return crc.getValue();
    }

    public static String fileMd5(File file) {
        if (file == null) {
            return "";
        }
        FileInputStream fis = null;
        byte[] buffer = new byte[8192];
        MessageDigest md;
        byte[] sig = null;
        int read;
        try {
            md = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            // The file is read in 8 KB chunks, so it is never held whole in memory; read returns
            // -1 at the end, which stops the loop.
            while ((read = fis.read(buffer)) > 0) {
                md.update(buffer, 0, read);
            }
            sig = md.digest();
        } catch (Exception e) {
            LogUtils.e("MD5Utils", "Unable to compute MD5 of \"" + file + "\"", e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ignore) {
                }
            }
        }
        return (sig != null) ? toHex(sig) : "";
    }

    public static String toHex(byte[] sig) {
        StringBuilder hex = new StringBuilder(sig.length << 1);
        for (byte s : sig) {
            hex.append(Character.forDigit((s >> 4) & 0xf, 16));
            hex.append(Character.forDigit(s & 0xf, 16));
        }
        // forDigit yields lowercase letters, uppercased here so the output matches digest; e.g.
        // byte 0xAB gives "AB", and a 16-byte MD5 gives 32 characters.
        return hex.toString().toUpperCase(Locale.US);
    }

    public static String digest(byte[] bytes, String mode) {
        try {
            MessageDigest digest = MessageDigest.getInstance(mode);
            byte[] digestResult = digest.digest(bytes);
            StringBuilder sb = new StringBuilder(digestResult.length * 2);
            for (byte b : digestResult) {
                int i = b & 0xff;
                // Integer.toHexString drops leading zeros, so values below 0x10 get a 0 first:
                // 0x05 becomes "05", keeping two digits per byte.
                if (i < 0x10) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(i));
            }

            return sb.toString().toUpperCase(Locale.US);
        } catch (Exception e) {
            // An unknown algorithm name or null bytes also give an empty string.
            return "";
        }
    }

    public static String md5(String text) {
        try {
            // A null text throws inside the try and is logged, giving "".
            return digest(text.getBytes("UTF-8"), "MD5");
        } catch (Exception e) {
            LogUtils.e("MD5Utils", "Unable to compute MD5 of \"" + text + "\"", e);
            return "";
        }
    }
}
