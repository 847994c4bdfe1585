/*
 * Encrypts text with AES in CBC mode and returns Base64, so the binary output fits in a text
 * field.
 */
package com.ilongyuan.encryption;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionTool {
    /**
     * AES-128 key and IV the data server decrypts uploads with.
     */
    public static final String KEY = "w3L7tZ0qP5xR9mC2";
    public static final String IV = "b8N1vK4sD6hF0jQ3";

    /**
     * AES/CBC/PKCS5Padding of the UTF-8 text, in Base64 without line breaks.
     */
    public static String aesEncryptStringWithBase64(String text, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The UTF-8 bytes of the key and IV are used as they are. An IV that is not 16 bytes,
            // or a key that is not 16, 24 or 32 bytes, makes init throw.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            // PKCS5 pads up to the next 16-byte block, so 20 bytes of text give 32 bytes and 44
            // Base64 characters.
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Checked crypto failures leave as an unchecked exception, so callers need no catch.
            throw new IllegalStateException(e);
        }
    }
}
