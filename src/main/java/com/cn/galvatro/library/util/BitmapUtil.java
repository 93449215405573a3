package com.cn.galvatro.library.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers for the avatar pictures picked from the gallery or taken with the camera.
 */
public class BitmapUtil {

    /** comp scales a picture down until its sides are at most this many pixels. */
    private static final int MAX_SHORT_SIDE = 480;
    private static final int MAX_LONG_SIDE = 800;
    /** comp lowers the JPEG quality until the picture is at most this many KB. */
    private static final int MAX_KB = 100;

    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
        } finally {
            inStream.close();
        }
        return outStream.toByteArray();
    }

    /**
     * Decodes the bytes with the given options (null for the defaults); null if there are none.
     */
    public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
        if (bytes == null) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
    }

    /**
     * Shrinks a large photo: scales it down (by a power of two) to fit in 480 x 800 pixels (800 x
     * 480 when landscape), then lowers the JPEG quality until it is at most 100 KB. Returns a new
     * bitmap; the one passed in is left as it is.
     */
    public static Bitmap comp(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        BitmapFactory.Options options = new BitmapFactory.Options();
        int shortSide = Math.min(image.getWidth(), image.getHeight());
        int longSide = Math.max(image.getWidth(), image.getHeight());
        int sampleSize = 1;
        while (shortSide / sampleSize > MAX_SHORT_SIDE || longSide / sampleSize > MAX_LONG_SIDE) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, options);
        return compressImage(bitmap);
    }

    private static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() / 1024 > MAX_KB && quality > 10) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
    }
}
