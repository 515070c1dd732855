package com.belvenor.crypto;

import android.util.Base64;

import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding under the 16 key bytes; every method returns null on any failure.
 */
public final class Cipher {
    /**
     * A new cipher on each call. A key that is not 16, 24 or 32 bytes, or bad padding such as a
     * wrong key usually gives, throws here; the callers turn that into null.
     */
    private static byte[] run(int mode, byte[] data, byte[] key) throws Exception {
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    /**
     * Encrypts data and returns it as Base64 text without line breaks.
     */
    public static final String encrypt(byte[] data, byte[] key) {
        try {
            // PKCS5 always adds 1 to 16 bytes, so 20 bytes of data become 32, then 44 Base64
            // characters.
            return Base64.encodeToString(run(javax.crypto.Cipher.ENCRYPT_MODE, data, key), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Decrypts Base64 text and returns the UTF-8 plain text.
     */
    public static final String decrypt(String text, byte[] key) {
        try {
            return new String(run(javax.crypto.Cipher.DECRYPT_MODE, Base64.decode(text, Base64.NO_WRAP), key), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Decrypts raw AES bytes.
     */
    public static final byte[] decryptBytes(byte[] data, byte[] key) {
        try {
            return run(javax.crypto.Cipher.DECRYPT_MODE, data, key);
        } catch (Exception e) {
            return null;
        }
    }
}
