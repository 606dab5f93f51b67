package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Text helpers for values sent to the server and shown on screen. Each returns "" for null.
 */
public class TextUtil {

    /**
     * Persian and Arabic-Indic digits become ASCII ones, the Arabic yeh and kaf their Persian
     * forms, and the ends are trimmed.
     */
    public static String normalize(String text) {
        return normalizeDigits(text).replace('ي', 'ی').replace('ك', 'ک').trim();
    }

    public static String normalizeDigits(String text) {
        StringBuilder builder = new StringBuilder(nullToEmpty(text));
        for (int i = 0; i < builder.length(); i++) {
            char c = builder.charAt(i);
            if (c >= '۰' && c <= '۹') {
                builder.setCharAt(i, (char) ('0' + c - '۰'));
            } else if (c >= '٠' && c <= '٩') {
                builder.setCharAt(i, (char) ('0' + c - '٠'));
            }
        }
        return builder.toString();
    }

    public static String normalizeInput(String text) {
        return normalizeDigits(text).trim();
    }

    /** URL-encodes a query or form value as UTF-8. */
    public static String encode(String text) {
        try {
            return URLEncoder.encode(nullToEmpty(text), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return nullToEmpty(text);
        }
    }

    public static String formatPerno(String perno) {
        return nullToEmpty(perno).trim();
    }

    /** The one-way form of a password kept on the device: SHA-256 in hex. */
    public static String encrypt(String text) {
        try {
            StringBuilder builder = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(nullToEmpty(text).getBytes("UTF-8"))) {
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return "";
        }
    }

    public static String format(String text) {
        return nullToEmpty(text).trim();
    }

    /** Runs of spaces in a name become one. */
    public static String formatName(String name) {
        return format(name).replaceAll("\\s+", " ");
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /** A Base64 picture as a Bitmap, or null when it can't be read. */
    public static Bitmap decodeBitmap(String base64) {
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
