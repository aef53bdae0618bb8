/*
 * RSA helpers that take keys as Base64 strings. The four cipher methods decode the key, build an
 * X.509 public or PKCS#8 private key, and run RSA/ECB/PKCS1Padding over the input in fixed-size
 * chunks, joining the output of every chunk. Encryption uses MAX_ENCRYPT_BLOCK and decryption uses
 * MAX_DECRYPT_BLOCK, and together these fit a 1024-bit key. Key generation, key extraction,
 * signing and verification forward to JniLib1555051300.
 */
package com.ellatra.sdkmanager.utils;

import com.bangcle.andJni.JniLib1555051300;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;

import javax.crypto.Cipher;

public class RSAUtils {

    public static final String KEY_ALGORITHM = "RSA";
    public static final String SIGNATURE_ALGORITHM = "MD5withRSA";

    private static final String PUBLIC_KEY_TYPE = "RSAPublicKey";
    private static final String PRIVATE_KEY_TYPE = "RSAPrivateKey";

    /**
     * 加密时，明文字符串大小不能超过117byte，否则需要分段
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;
    /**
     * 解密时，密文byte数组大小不能超过128byte，否则需要分段
     */
    private static final int MAX_DECRYPT_BLOCK = 128;

    /**
     * Reverses encryptByPublicKey. privateKey must be Base64 of PKCS#8 bytes, and the ciphertext
     * must consist of whole 128-byte blocks, since every chunk is decrypted as one complete RSA
     * block.
     */
    public static byte[] decryptByPrivateKey(final byte[] encryptedData, final String privateKey) throws Exception {
        byte[] keyBytes = Base64Utils.decode(privateKey);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        PrivateKey key = KeyFactory.getInstance(KEY_ALGORITHM).generatePrivate(keySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        int inputLen = encryptedData.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offset = 0;
        while (true) {
            int remaining = inputLen - offset;
            if (remaining <= 0) {
                break;
            }
            // Each doFinal is a separate RSA operation. For example, 384 bytes are decrypted at
            // offsets 0, 128 and 256, and then remaining is 0 and the loop stops.
            byte[] block = cipher.doFinal(encryptedData, offset, Math.min(MAX_DECRYPT_BLOCK, remaining));
            out.write(block, 0, block.length);
            // The offset grows by the full block size even after a short final chunk; remaining
            // then falls to zero or below, which ends the loop.
            offset += MAX_DECRYPT_BLOCK;
        }
        // Empty input skips the loop and returns an empty array.
        byte[] decryptedData = out.toByteArray();
        out.close();
        return decryptedData;
    }

    /**
     * Mirror of decryptByPrivateKey for data encrypted with the private key; publicKey is Base64
     * of X.509 key bytes.
     */
    public static byte[] decryptByPublicKey(final byte[] encryptedData, final String publicKey) throws Exception {
        byte[] keyBytes = Base64Utils.decode(publicKey);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        PublicKey key = KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        int inputLen = encryptedData.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offset = 0;
        while (true) {
            int remaining = inputLen - offset;
            if (remaining <= 0) {
                break;
            }
            byte[] block = cipher.doFinal(encryptedData, offset, Math.min(MAX_DECRYPT_BLOCK, remaining));
            out.write(block, 0, block.length);
            offset += MAX_DECRYPT_BLOCK;
        }
        byte[] decryptedData = out.toByteArray();
        out.close();
        return decryptedData;
    }

    /**
     * Same chunking as encryptByPublicKey, but keyed with a PKCS#8 private key; decryptByPublicKey
     * reverses its output.
     */
    public static byte[] encryptByPrivateKey(final byte[] clearData, final String privateKey) throws Exception {
        byte[] keyBytes = Base64Utils.decode(privateKey);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        PrivateKey key = KeyFactory.getInstance(KEY_ALGORITHM).generatePrivate(keySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        int inputLen = clearData.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offset = 0;
        while (true) {
            int remaining = inputLen - offset;
            if (remaining <= 0) {
                break;
            }
            byte[] block = cipher.doFinal(clearData, offset, Math.min(MAX_ENCRYPT_BLOCK, remaining));
            out.write(block, 0, block.length);
            offset += MAX_ENCRYPT_BLOCK;
        }
        byte[] encryptedData = out.toByteArray();
        out.close();
        return encryptedData;
    }

    /**
     * publicKey is Base64 of X.509 key bytes. With a 1024-bit key, each chunk of up to 117 clear
     * bytes becomes one 128-byte block after PKCS#1 padding.
     */
    public static byte[] encryptByPublicKey(final byte[] clearData, final String publicKey) throws Exception {
        byte[] keyBytes = Base64Utils.decode(publicKey);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        PublicKey key = KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        int inputLen = clearData.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offset = 0;
        while (true) {
            int remaining = inputLen - offset;
            if (remaining <= 0) {
                break;
            }
            // For example, 300 clear bytes are taken as chunks of 117, 117 and 66, which gives 384
            // output bytes with a 1024-bit key; empty input gives an empty array.
            byte[] block = cipher.doFinal(clearData, offset, Math.min(MAX_ENCRYPT_BLOCK, remaining));
            out.write(block, 0, block.length);
            offset += MAX_ENCRYPT_BLOCK;
        }
        byte[] encryptedData = out.toByteArray();
        out.close();
        return encryptedData;
    }

    public static Map<String, Object> genKeyPair() throws Exception {
        // The raw Map is returned as Map<String, Object> without a type check, so a wrong entry
        // type shows up only when a value is read.
        return (Map) JniLib1555051300.cL(25);
    }

    public static String getPrivateKey(Map<String, Object> keyPair) throws Exception {
        return (String) JniLib1555051300.cL(keyPair, 26);
    }

    public static String getPublicKey(Map<String, Object> keyPair) throws Exception {
        return (String) JniLib1555051300.cL(keyPair, 27);
    }

    public static String sign(final byte[] clearData, final String privateKey) throws Exception {
        return (String) JniLib1555051300.cL(clearData, privateKey, 28);
    }

    public static boolean verify(final byte[] clearData, final String publicKey, final String signStr) throws Exception {
        return JniLib1555051300.cZ(clearData, publicKey, signStr, 29);
    }

}
