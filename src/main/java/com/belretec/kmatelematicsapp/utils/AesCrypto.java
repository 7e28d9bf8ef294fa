/*
 * Encrypts strings with AES in CBC mode with PKCS5 padding and returns the ciphertext as lowercase
 * hex, and decrypt reverses this. Both directions build the key from the string the engine data
 * manager supplies and use the same fixed IV, so decrypt recovers only text that encrypt produced
 * under the same key. The key is fetched on first use and then held in a static field for all
 * later calls.
 */
package com.belretec.kmatelematicsapp.utils;

import com.belretec.kmatelematicsapp.engine.EngineDataManager;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding encryption utility with hex-encoded output.
 * Uses the key that the engine gives, kept for the process, and a zeroed 16-byte IV.
 */
public class AesCrypto {

    /**
     * Shared by both directions and never changed, so equal plaintexts under one key give equal
     * hex output.
     */
    private static final byte[] IV = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private static String ALGORITHM = "AES";
    private static String cachedKey = null;

    private static String getAesKey() {
        // The key is fetched only while the field is null, so a key change in the engine after
        // first use is not picked up.
        if (cachedKey == null) {
            cachedKey = EngineDataManager.getInstance().getAesKey();
        }
        return cachedKey;
    }

    public static String encrypt(String plainText) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Null or empty input returns null instead of a ciphertext.
        if (plainText == null || plainText.isEmpty()) {
            return null;
        }
        // Key bytes use the default charset, and AES accepts only 16, 24 or 32 of them; any other
        // length makes init throw InvalidKeyException.
        SecretKeySpec keySpec = new SecretKeySpec(getAesKey().getBytes(), ALGORITHM);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(IV));
        byte[] encrypted = cipher.doFinal(plainText.getBytes());
        if (encrypted == null || encrypted.length <= 0) {
            return null;
        }
        return toHex(encrypted);
    }

    private static String toHex(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        StringBuffer hex = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 255 maps a negative byte into 0-255, and keeping the last two
            // characters pads to two digits: byte -1 gives "ff", byte 10 gives "0a".
            String padded = "0" + Integer.toHexString(bytes[i] & 255);
            hex.append(padded.substring(padded.length() - 2));
        }
        return hex.toString();
    }

    public static String decrypt(String hexEncrypted) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (hexEncrypted == null) {
            return null;
        }
        SecretKeySpec keySpec = new SecretKeySpec(getAesKey().getBytes(), ALGORITHM);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(IV));
        byte[] decrypted = cipher.doFinal(hexToBytes(hexEncrypted));
        if (decrypted == null || decrypted.length <= 0) {
            return null;
        }
        return new String(decrypted);
    }

    private static byte[] hexToBytes(String hex) {
        // An empty string gives null instead of an empty array.
        if (hex.length() == 0) {
            return null;
        }
        // An odd length drops the last digit, so "abc" yields the single byte 0xab.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // A pair that is not hex makes parseInt throw NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, (i * 2) + 2), 16);
        }
        return bytes;
    }
}
