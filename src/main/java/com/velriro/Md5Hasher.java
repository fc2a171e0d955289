/*
 * Produces the 32-character lowercase hex MD5 of a string, or "not_supported" when MD5 is
 * unavailable.
 */
package com.velriro;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Hasher {

    public static String md5Hex(String message) {
        try {
            MessageDigest md =
                    MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset.
            return hex(md.digest(message.getBytes()));
        } catch (NoSuchAlgorithmException e) {
            VelriRoLogger.L("MF_SH_101");
            return "not_supported";
        }
    }

    private static String hex(byte[] array) {
        // Signum 1 reads the digest as positive. toString drops leading zeros, so the loop pads
        // back to 32 digits; "f3a" becomes 29 zeros followed by "f3a".
        BigInteger bi = new BigInteger(1,array);
        String hex = bi.toString(16);
        while(hex.length()<32){
            hex = '0'+ hex;
        }
        return hex;
    }
}
