/*
 * Static helpers that keep no state between calls. They cover a table-driven Base64 decoder used
 * by StringDecryptor, EXIF orientation correction of bitmaps through a Glide BitmapPool, a date
 * stamp, a version-code lookup, file read, write and delete under a directory path, a JSON field
 * lookup and URL encoding.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import app.codec.Base64Tables;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import app.text.StringDecryptor;

public class AppUtils {

    // Table values: -1 marks a character to skip, -2 the padding character; other negatives are invalid.
    public static byte[] decodeBase64(String str, int flag) {
        byte[] input = str.getBytes();
        int length = input.length;
        // Four characters give at most three bytes, so this is an upper bound; "TQ==" gets
        // capacity 3 but yields one byte, and the array is trimmed at the end.
        int capacity = (length * 3) / 4;
        byte[] output = new byte[capacity];
        int[] alphabet = ((flag & Base64.URL_SAFE) == 0 ? Base64Tables.standard : Base64Tables.urlSafe);
        int pos = 0;
        int state = 0;
        int value = 0;
        int op = 0;
        while (pos < length) {
            // Decode whole groups of four characters while none of them is skipped or padding
            if (state == 0) {
                // The OR of four table values is negative if any of them is negative, so this fast
                // loop stops at the first group holding a skip, padding or invalid character and
                // hands it to the state machine.
                while (pos + 4 <= length
                        && (value = alphabet[input[pos] & 0xff] << 18
                        | alphabet[input[pos + 1] & 0xff] << 12
                        | alphabet[input[pos + 2] & 0xff] << 6
                        | alphabet[input[pos + 3] & 0xff]) >= 0) {
                    // The 24 bits of the group are split into three bytes, highest first.
                    output[op + 2] = (byte) value;
                    output[op + 1] = (byte) (value >> 8);
                    output[op] = (byte) (value >> 16);
                    op += 3;
                    pos += 4;
                }
                if (pos >= length) {
                    break;
                }
            }
            // States 0 to 3 count digits collected in the current group, 4 means one padding after
            // two digits, and 5 means the group ended with padding, so only skip characters may
            // follow.
            int d = alphabet[input[pos++] & 0xff];
            switch (state) {
                case 0:
                    if (d >= 0) {
                        state++;
                        value = d;
                    } else if (d != -1) {
                        throw new IllegalArgumentException("");
                    }
                    break;
                case 1:
                    if (d >= 0) {
                        state++;
                        value = (value << 6) | d;
                    } else if (d != -1) {
                        throw new IllegalArgumentException("");
                    }
                    break;
                case 2:
                    if (d >= 0) {
                        state++;
                        value = (value << 6) | d;
                    } else if (d == -2) {
                        // Two digits carry 12 bits and the low 4 are padding bits; for "TQ==",
                        // value is 19<<6|16 = 1232 and 1232>>4 = 77, one byte.
                        output[op] = (byte) (value >> 4);
                        state = 4;
                        op++;
                    } else if (d != -1) {
                        throw new IllegalArgumentException("");
                    }
                    break;
                case 3:
                    if (d >= 0) {
                        value = (value << 6) | d;
                        output[op + 2] = (byte) value;
                        output[op + 1] = (byte) (value >> 8);
                        output[op] = (byte) (value >> 16);
                        op += 3;
                        state = 0;
                    } else if (d == -2) {
                        // Three digits carry 18 bits; >>10 gives the first byte and >>2 the
                        // second, dropping 2 padding bits.
                        output[op + 1] = (byte) (value >> 2);
                        output[op] = (byte) (value >> 10);
                        op += 2;
                        state = 5;
                    } else if (d != -1) {
                        throw new IllegalArgumentException("");
                    }
                    break;
                case 4:
                    // After "x=" a second padding character is required to finish the group.
                    if (d == -2) {
                        state++;
                    } else if (d != -1) {
                        throw new IllegalArgumentException("");
                    }
                    break;
                case 5:
                    if (d != -1) {
                        throw new IllegalArgumentException("");
                    }
                    break;
            }
        }
        // Flush a trailing group that ended without padding
        switch (state) {
            case 1:
            case 4:
                throw new IllegalArgumentException("");
            case 2:
                output[op] = (byte) (value >> 4);
                op++;
                break;
            case 3:
                output[op++] = (byte) (value >> 10);
                output[op++] = (byte) (value >> 2);
                break;
        }
        if (op != capacity) {
            byte[] trimmed = new byte[op];
            System.arraycopy(output, 0, trimmed, 0, op);
            output = trimmed;
        }
        return output;
    }

    /**
     * Orientations outside these cases leave the matrix as identity, so the input bitmap comes
     * back unchanged.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, BitmapPool pool, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1.0f, 1.0f);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180.0f);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setRotate(180.0f);
                matrix.postScale(-1.0f, 1.0f);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90.0f);
                matrix.postScale(-1.0f, 1.0f);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90.0f);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90.0f);
                matrix.postScale(-1.0f, 1.0f);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90.0f);
                break;
        }

        if (matrix.isIdentity()) {
            return bitmap;
        }

        // Mapping the bounds gives the output size and offset; rotating a 100x50 rect by 90
        // degrees yields left -50, top 0, width 50, height 100.
        RectF newRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(newRect);

        int newWidth = Math.round(newRect.width());
        int newHeight = Math.round(newRect.height());

        // getConfig can be null, so ARGB_8888 is used then.
        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap rotated = pool.get(newWidth, newHeight, config);
        if (rotated == null) {
            rotated = Bitmap.createBitmap(newWidth, newHeight, config);
        }
        // Rotation about the origin moves the image into negative coordinates; translating by the
        // mapped left and top, +50 and 0 in the example, brings it back into the new bitmap.
        matrix.postTranslate(-newRect.left, -newRect.top);

        Canvas canvas = new Canvas(rotated);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        canvas.drawBitmap(bitmap, matrix, paint);
        return rotated;
    }

    /**
     * The second format must produce a plain integer, or parseInt throws; a value of 30 or more
     * picks the first suffix, and the result is the first format followed by the suffix.
     */
    public static String buildDateStamp() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat ymdFormat = new SimpleDateFormat(StringDecryptor.decrypt(""));
        SimpleDateFormat ymdhFormat = new SimpleDateFormat(StringDecryptor.decrypt(""));
        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") +
                Integer.parseInt(ymdhFormat.format(date)));
        String suffix;
        if (Integer.parseInt(ymdhFormat.format(date)) >= 30) {
            suffix = StringDecryptor.decrypt("");
        } else {
            suffix = StringDecryptor.decrypt("");
        }

        Log.d(StringDecryptor.decrypt(""),
                StringDecryptor.decrypt("") +
                ymdFormat.format(date) + suffix);
        return ymdFormat.format(date) + suffix;
    }

    /**
     * Returns "0" when the package cannot be found.
     */
    public static String getVersionCode(Context ctx) {
        int versionCode = 0;
        try {
            PackageManager manager = ctx.getPackageManager();
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return String.valueOf(versionCode);
    }

    /**
     * The result of delete is ignored, so a missing file is not an error.
     */
    public static void deleteFile(String path, String name) {
        File file = new File(path + File.separator + name);
        file.delete();
    }

    /**
     * Creates the directory chain and file if needed, then overwrites the contents with the
     * string's bytes in the platform default charset.
     */
    public static void writeFile(String path, String file, String fileContent) throws IOException {
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File myFile = new File(path + File.separator + file);
        if (!myFile.exists()){
            myFile.createNewFile();
        }
        FileOutputStream outStream = new FileOutputStream(myFile);
        outStream.write(fileContent.getBytes());
        outStream.close();
    }

    /**
     * Returns null for empty input, invalid JSON or a missing key; otherwise the value's string
     * form, so numbers and nested objects come back as text.
     */
    public static String getJsonValue(String str, String key) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            return "" + new JSONObject(str).get(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns "" on any failure; reads as many bytes as available() reports in a single read.
     */
    public static String readFile(String path, String file) {
        File myFile = new File(path + File.separator + file);
        String res = "";
        try (FileInputStream fin = new FileInputStream(myFile)) {
            byte[] buffer = new byte[fin.available()];
            fin.read(buffer);
            res = new String(buffer, StringDecryptor.decrypt(""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Turns URLEncoder's form encoding into percent-encoding: a space becomes %20 instead of +,
     * and * is escaped while ~ and / stay literal, so "a b/c~" gives "a%20b/c~".
     */
    public static String urlEncode(String input, String charset) {
        if (input == null) {
            return "";
        }

        try {
            return URLEncoder.encode(input, charset)
                    .replace("+", "%20")
                    .replace("*", "%2A")
                    .replace("%7E", "~")
                    .replace("%2F", "/");
        } catch (Exception e) {
            throw new IllegalArgumentException("failed to encode url!", e);
        }

    }
}
