/*
 * Thin wrappers over the JDK Base64 codec: encode returns the encoded bytes as text in the named
 * charset, and decode returns raw bytes.
 */
package platform.security;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

public class Base64Util {
    public static String encode(byte[] data, String charset) throws UnsupportedEncodingException {
        return new String(Base64.getEncoder().encode(data), charset);
    }

    public static byte[] decode(byte[] data) {
        return Base64.getDecoder().decode(data);
    }
}
