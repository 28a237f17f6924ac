/*
 * Provides RSA encryption and decryption with a Base64 X.509 public key, plus an HmacMD5 helper
 * and lowercase hex encoding. Both RSA methods split the data into fixed-size chunks, run one
 * doFinal per chunk on the same Cipher and join the outputs. The chunk sizes fit a 1024-bit key.
 */
package com.sdk.charge.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    /**
     * Takes Base64 ciphertext and a Base64 X.509 public key and returns the recovered bytes as
     * UTF-8 text. Every checked JCA failure, such as a bad key or bad padding, goes to the caller.
     */
    public static String rsaDecrypt(String content, String publicKey) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] publicKeyBytes = Base64.decode(publicKey, Base64.NO_WRAP);
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey keyPublic = keyFactory.generatePublic(x509EncodedKeySpec);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyPublic);
        // 128 bytes is one ciphertext block for a 1024-bit key. A 256-byte input is therefore
        // decrypted as two blocks, at offsets 0 and 128.
        int MAX_ENCRYPT_BLOCK = 128;
        byte[] data = Base64.decode(content, Base64.NO_WRAP);
        int inputLen = data.length;
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段解密
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                cache = cipher.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(data, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            // The offset is recomputed from the block count. The loop stops once the offset
            // reaches the input length, so empty input gives an empty string.
            offSet = i * MAX_ENCRYPT_BLOCK;
        }
        byte[] decryptedData = out.toByteArray();
        out.close();
        return new String(decryptedData, Charset.forName("UTF-8"));
    }

    public static byte[] hmacMd5(byte[] msg, String akSk)
            throws InvalidKeyException, NoSuchAlgorithmException {
        // getBytes uses the platform default charset, which is UTF-8 on Android, to turn the key
        // string into raw HMAC key bytes.
        SecretKeySpec keySpec = new SecretKeySpec(akSk.getBytes(), "HmacMD5");
        Mac mac = Mac.getInstance(keySpec.getAlgorithm());
        mac.init(keySpec);
        return mac.doFinal(msg);
    }

    /**
     * Gives two lowercase hex digits per byte, so {0x0A, -1} becomes "0aff". Masking with 0xFF
     * maps negative bytes into 0..255, and the padding below 16 keeps every byte at two digits.
     */
    public static String toHex(byte[] data) {
        final StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            int v = b & 0xFF;
            if (v < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString();
    }

    public static String rsaEncrypt(String content, String publicKey) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] data = content.getBytes("UTF-8");
        byte[] publicKeyBytes = Base64.decode(publicKey, Base64.NO_WRAP);
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey keyPublic = keyFactory.generatePublic(x509EncodedKeySpec);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keyPublic);
        // PKCS#1 v1.5 padding costs 11 bytes, so a 1024-bit key takes at most 128 - 11 = 117 bytes
        // per block. A 250-byte UTF-8 input splits into chunks of 117, 117 and 16, giving 3 x 128
        // = 384 ciphertext bytes before Base64.
        int MAX_ENCRYPT_BLOCK = 117;
        int inputLen = data.length;
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段加密
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                cache = cipher.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(data, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * MAX_ENCRYPT_BLOCK;
        }
        byte[] encryptedData = out.toByteArray();
        out.close();
        return Base64.encodeToString(encryptedData, Base64.NO_WRAP);
    }
}
