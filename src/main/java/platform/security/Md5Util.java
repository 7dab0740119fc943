/*
 * MD5-hashes a byte array and renders bytes as hex text, optionally in uppercase and with a
 * separator after each byte.
 */
package platform.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String md5Hex(byte[] data, boolean isUpper) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(data);
            return toHex(md5.digest(), "", isUpper);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static String toHex(byte[] buf, String separator, boolean isUpper) {
        final StringBuilder sb = new StringBuilder();
        for (byte aBuf : buf) {
            // Masking with 0xFF turns a negative byte such as -1 into 255 ("ff") instead of a
            // sign-extended value. A single-digit result gets a leading "0", so every byte takes
            // two characters.
            String h = Integer.toHexString(aBuf & 0xFF);
            if (isUpper) {
                h = h.toUpperCase();
            }
            if (h.length() == 1) {
                sb.append("0");
            }

            // The separator is appended after every byte, including the last one.
            sb.append(h).append(separator);
        }
        return sb.toString();
    }
}
