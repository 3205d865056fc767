/*
 * Encrypts and decrypts byte arrays with AES through the Bouncy Castle provider held in PROVIDER.
 * Both directions turn the raw key bytes into a key with generateKey and then run a single doFinal
 * in ECB mode with PKCS7 padding. decrypt reverses encrypt only when it gets the same key bytes.
 */
package com.jalvirex.analytics.device;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtils {

    /**
     * Passed directly to Cipher.getInstance, so this provider resolves the PKCS7Padding
     * transformation rather than whatever the platform registers.
     */
    public static final Provider PROVIDER = new org.bouncycastle.jce.provider.BouncyCastleProvider();

    /**
     * Wraps the raw bytes as an AES key with no derivation; the length must be 16, 24 or 32 bytes,
     * or init throws InvalidKeyException.
     */
    public static Key generateKey(byte[] key) {
        Key keySpec = new SecretKeySpec(key, "AES");
        return keySpec;
    }

    /**
     * AES encrypt
     */
    public static byte[] encrypt(byte[] preSignData, byte[] key)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Key k = generateKey(key);
        Cipher c = Cipher.getInstance("AES/ECB/PKCS7Padding", PROVIDER);
        c.init(Cipher.ENCRYPT_MODE, k);
        // PKCS7 padding always adds 1 to 16 bytes: a 20-byte input gives 32 bytes of output, and a
        // 16-byte input also gives 32.
        byte[] encryptedData = c.doFinal(preSignData);
        return encryptedData;
    }

    public static byte[] decrypt(byte[] encryptedData, byte[] key)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Key k = generateKey(key);
        Cipher c = Cipher.getInstance("AES/ECB/PKCS7Padding", PROVIDER);
        c.init(Cipher.DECRYPT_MODE, k);
        // The input length must be a multiple of 16, otherwise doFinal throws
        // IllegalBlockSizeException.
        byte[] preSignData = c.doFinal(encryptedData);
        return preSignData;
    }
}
