/*
 * Provides string and image encoding helpers: AES/CBC encryption and decryption to and from
 * Base64, SHA-256 and MD5 hex digests, JPEG-to-Base64 image encoding, and HMAC-SHA1 signing.
 * encrypt and decrypt derive the same 16-byte key from a key string, so decrypt reverses encrypt
 * when both get the same key. The HMAC helpers mix a reversed dynamic string into the signed data,
 * and the custom-key variant picks that string at random on each call.
 */
package com.vl.coaching.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.google.common.hash.Hashing;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Cryptographer {

    private static final String MD5_ALGORITHM = "MD5";
    private static final String AES_ALGORITHM = "AES";
    private static final String AES_ENCRYPTION = "AES/CBC/PKCS5Padding";

    private Cryptographer() {
        // Must remain empty
    }

    /**
     * This method will encrypt message to a Base64 encoded string
     */
    static String encrypt(final String message, final String key) throws Exception {
        Cipher cipher = Cipher.getInstance(AES_ENCRYPTION);
        // The key string's UTF-8 bytes are cut or zero-padded to 16 bytes; a 5-byte key fills the
        // first five and leaves eleven zeros, while a 20-byte key keeps only its first 16.
        byte[] keyBytes = new byte[16];
        byte[] b = key.getBytes("UTF-8");
        int len = b.length, len2 = keyBytes.length;
        if (len > len2) {
            len = len2;
        }
        System.arraycopy(b, 0, keyBytes, 0, len);
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, AES_ALGORITHM);
        // The same 16 bytes serve as both AES key and IV, so equal message and key always yield
        // equal output.
        IvParameterSpec ivSpec = new IvParameterSpec(keyBytes);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

        byte[] results = cipher.doFinal(message.getBytes("UTF-8"));
        // DEFAULT flags insert line breaks into long output; base64() in decrypt decodes them
        // back.
        return Base64.encodeToString(results, Base64.DEFAULT);
    }

    /**
     * Returns the UTF-8 SHA-256 digest as 64 lowercase hex characters through Guava's HashCode.
     */
    public static String sha256(String s) {
        return Hashing.sha256()
                .hashString(s, StandardCharsets.UTF_8)
                .toString();
    }

    /**
     * This method will decrypt a Base64 encoded string to the original message
     */
    static String decrypt(final String message, final String key) throws Exception {
        Cipher cipher = Cipher.getInstance(AES_ENCRYPTION);
        // Key bytes are derived exactly as in encrypt; any other derivation makes doFinal fail on
        // padding or return other bytes.
        byte[] keyBytes = new byte[16];
        byte[] b = key.getBytes("UTF-8");
        int len = b.length, len2 = keyBytes.length;
        if (len > len2) {
            len = len2;
        }
        System.arraycopy(b, 0, keyBytes, 0, len);

        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, AES_ALGORITHM);
        IvParameterSpec ivSpec = new IvParameterSpec(keyBytes);

        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        byte[] results = cipher.doFinal(base64(message));
        return new String(results, "UTF-8");
    }

    public static byte[] base64(final String string) {
        // The string is turned to bytes with the platform default charset before Base64 decoding.
        return android.util.Base64.decode(string.getBytes(), android.util.Base64.DEFAULT);
    }

    public static String md5(final String s) {

        try {
            MessageDigest digest = MessageDigest.getInstance(MD5_ALGORITHM);
            // Hashes the string's bytes in the platform default charset.
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();

            final StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF reads the byte as unsigned, so -1 becomes "ff", and the
                // padding loop turns 0x0a's "a" into "0a", keeping 32 hex characters.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable, giving an empty string in place of a digest.
        return "";
    }


    /**
     * Returns an empty string for a null file or one BitmapFactory cannot decode, otherwise the
     * image as JPEG at quality 100 in Base64.
     */
    public static String encodeImageToString(File file){
        String encodedImage = "";
        if (file == null){
            return encodedImage;
        }

        Bitmap compressBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

        if (compressBitmap == null){
            return encodedImage;
        }

        return encodeToBase64(compressBitmap, Bitmap.CompressFormat.JPEG, 100);
    }

    public static String encodeToBase64(Bitmap image, Bitmap.CompressFormat compressFormat, int quality) {
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        image.compress(compressFormat, quality, byteArrayOS);
        // Line breaks from DEFAULT encoding are stripped so the result is a single line.
        return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT).replace("\n","");
    }

    public static String HmacSHA1withCutomKey(String Staticdata) throws InvalidKeyException, NoSuchAlgorithmException {
        // The dynamic key is the first 8 characters of a random UUID, so two calls with the same
        // data give different signatures.
        return HmacSHA1(Staticdata,UUID.randomUUID().toString().substring(0,8));
    }


    /**
     * The MAC key is the key argument, and the signed data is the reversed dynamic key followed by
     * it; key "ab" with dynamickey "123" signs "321ab".
     */
    public static String HmacSHA1(String key,String dynamickey) throws NoSuchAlgorithmException, InvalidKeyException {
        StringBuilder builder = new StringBuilder(dynamickey);
        String data = builder.reverse().toString();
        data+=key;
        SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        // NO_WRAP keeps the 28-character Base64 form of the 20-byte SHA-1 MAC on one line.
        return Base64.encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)),Base64.NO_WRAP);
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);

        Formatter formatter = new Formatter(sb);
        for (byte b : bytes) {
            // Formatter prints a negative byte as unsigned, so -1 gives "ff" and every byte gives
            // exactly two digits.
            formatter.format("%02x", b);
        }

        return sb.toString();
    }

}
