/*
 * Static helpers for hashing, symmetric encryption and Base64 image encoding. md5 turns a string
 * into a hex digest. encrypt and decrypt run AES in CBC mode with PKCS5 padding and derive their
 * key bytes the same way from a seed, so decrypt reverses encrypt for the same seed, with
 * ciphertext passed as Base64 text. encodeImageToString decodes a file into a bitmap and hands it
 * to encodeToBase64, which compresses it into a single-line Base64 string.
 */
package com.ellator.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Cryptographer {
    private static final String MD5_ALGORITHM = "MD5";
    private static final String AES_ALGORITHM = "AES";
    private static final String AES_ENCRYPTION = "AES/CBC/PKCS5Padding";

    private Cryptographer() {
    }

    @Nullable
    public static String md5(String string) {
        try {
            MessageDigest digest = MessageDigest.getInstance(MD5_ALGORITHM);
            // getBytes() without a charset uses the platform default, so non-ASCII input hashes
            // differently wherever that default differs.
            digest.update(string.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuilder hexString = new StringBuilder();
            // MD5 yields 16 bytes, so the result is 32 lowercase hex characters.
            int length = messageDigest.length;

            for (int i = 0; i < length; ++i) {
                String h;
                // left-pad each byte to two hex digits
                for (h = Integer.toHexString(messageDigest[i] & 0xff); h.length() < 2; h = String.format("0%s", h)) {
                }

                hexString.append(h);
            }

            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // An unavailable algorithm yields an empty string rather than null.
            return "";
        }
    }

    public static String encrypt(String cleartext, String seed) throws Exception {
        Cipher cipher = Cipher.getInstance(AES_ENCRYPTION);
        // key and IV are the first 16 bytes of the seed, zero-padded
        byte[] keyBytes = new byte[16];
        // The seed is read as UTF-8, and bytes past the sixteenth are ignored, so seeds sharing
        // their first 16 bytes encrypt identically.
        byte[] seedBytes = seed.getBytes("UTF-8");
        int length = seedBytes.length;
        System.arraycopy(seedBytes, 0, keyBytes, 0, length <= 16 ? length : 16);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, AES_ALGORITHM), new IvParameterSpec(keyBytes));
        // Base64.DEFAULT output contains line breaks, and decrypt's decoding accepts them.
        return Base64.encodeToString(cipher.doFinal(cleartext.getBytes("UTF-8")), Base64.DEFAULT);
    }

    @Nullable
    public static String decrypt(String encrypted, String seed) throws Exception {
        // Null input returns null before the seed is touched, so in that case the seed may be null
        // too.
        if (encrypted == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance(AES_ENCRYPTION);
        byte[] keyBytes = new byte[16];
        byte[] seedBytes = seed.getBytes("UTF-8");
        int length = seedBytes.length;
        System.arraycopy(seedBytes, 0, keyBytes, 0, length <= 16 ? length : 16);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, AES_ALGORITHM), new IvParameterSpec(keyBytes));
        // doFinal can throw when the data was not produced with the same seed, so callers must
        // handle the declared Exception.
        byte[] result = cipher.doFinal(base64(encrypted));
        return new String(result, "UTF-8");
    }

    private static byte[] base64(String str) {
        return Base64.decode(str.getBytes(), Base64.DEFAULT);
    }

    @NonNull
    public static String encodeImageToString(File file) {
        // Returns an empty string for a null file or for one that BitmapFactory cannot decode.
        if (file == null) {
            return "";
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return "";
        }

        // Re-encodes the image as JPEG at maximum quality (100), whatever format the file had.
        String imageString = encodeToBase64(bitmap, Bitmap.CompressFormat.JPEG, 100);

        return imageString;
    }

    public static String encodeToBase64(Bitmap image, Bitmap.CompressFormat compressFormat, int quality) {
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        image.compress(compressFormat, quality, byteArrayOS);
        return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT).replace("\n", "");//remove line breaks
    }
}
