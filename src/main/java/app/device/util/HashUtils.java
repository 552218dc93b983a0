/*
 * Computes a fixed-length text fingerprint of a string by running SHA-256 over its UTF-8 bytes and
 * writing two hex digits per byte.
 */
package app.device.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    /**
     * The SHA-256 digest of the string's UTF-8 bytes, as lower-case hex.
     */
    public static String hash(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // With a Byte argument, %x treats a negative byte as unsigned and %02 pads it, so
                // -1 gives "ff" and 10 gives "0a"; the 32 digest bytes therefore always give 64
                // characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
