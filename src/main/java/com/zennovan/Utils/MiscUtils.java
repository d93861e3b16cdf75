/*
 * Static helpers with no shared state beyond the app context and its preferences. They cover text
 * checks, locale, device id, Java-serialized objects in private files, QR bitmaps and an SMS
 * intent.
 */
package com.zennovan.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zennovan.app.AppContext;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

public class MiscUtils {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$");
    // Mainland China mobile numbers: 11 digits starting with 13-19, e.g. 13812345678.
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final int QR_SIZE = 400;

    public static boolean isEmail(String text) {
        // Input is trimmed first, so surrounding spaces still pass.
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    public static boolean isMobileNO(String text) {
        return text != null && MOBILE.matcher(text.trim()).matches();
    }

    public static boolean isAllNumber(String text) {
        // Not trimmed, and it needs at least one digit, so "" and " 12" are false. In Java, \d
        // matches only ASCII 0-9 by default.
        return text != null && text.matches("\\d+");
    }

    public static boolean isEmptyOrBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isZn() {
        // Any Chinese locale counts, whatever its region.
        return Locale.getDefault().getLanguage().startsWith("zh");
    }

    public static String getCurrentFormattedTime(SimpleDateFormat format) {
        return format.format(new Date());
    }

    /** ANDROID_ID, or when the device gives none, a random id kept in the app's preferences. */
    public static String getDeviceId() {
        Context context = AppContext.getContext();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null or empty on some devices, which triggers the fallback.
        if (TextUtils.isEmpty(id)) {
            id = AppContext.loginPrefs.getString("device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                // commit writes synchronously, so later calls read back the same UUID instead of
                // making a new one.
                AppContext.loginPrefs.edit().putString("device_id", id).commit();
            }
        }
        return id;
    }

    /** The object stored in the app's private file of that name, or null if missing or unreadable. */
    public static Object readObject(String fileName, Context context) {
        try {
            // A missing file, an I/O error or a class that no longer matches all end in the catch
            // and give null.
            ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveObject(Object object, String fileName, Context context) {
        try {
            // MODE_PRIVATE replaces any existing file. Failures are only logged, so the caller
            // cannot tell whether the write succeeded.
            ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
            try {
                out.writeObject(object);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Bitmap createQrCode(String text) {
        try {
            // Asks for 400x400 pixels. The UTF-8 hint lets non-ASCII text be encoded.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major indexing: module (x, y) lands at y * width + x, black where set.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Opens the SMS composer with the text, addressed to all the numbers. */
    public static void sendGroupSMS(Context context, String text, List<String> numbers) {
        // Numbers are joined with ';', so ["123", "456"] becomes "smsto:123;456". The "sms_body"
        // extra prefills the message.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + TextUtils.join(";", numbers)));
        intent.putExtra("sms_body", text);
        if (!(context instanceof Activity)) {
            // Android requires NEW_TASK when an activity is started from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
