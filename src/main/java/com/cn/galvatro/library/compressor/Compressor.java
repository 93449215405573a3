package com.cn.galvatro.library.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.functions.Func0;

/**
 * Makes a smaller JPEG copy of a picture (the video cover) before it is encoded and uploaded.
 * The copy fits in 612 x 816 pixels, is written at quality 80 into the "images" folder of the
 * app's cache dir under the original's file name, and the original is left as it is.
 */
public class Compressor {

    private static final float MAX_WIDTH = 612f;
    private static final float MAX_HEIGHT = 816f;
    private static final int QUALITY = 80;
    private static final String FOLDER = "images";

    private static volatile Compressor mCompressor;

    private Context context;

    private Compressor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Compressor getDefault(Context context) {
        if (mCompressor == null) {
            synchronized (Compressor.class) {
                if (mCompressor == null) {
                    mCompressor = new Compressor(context);
                }
            }
        }
        return mCompressor;
    }

    /**
     * The compression runs when the Observable is subscribed to, on the subscriber's scheduler;
     * it emits the new file, or an error if the picture cannot be read or written.
     */
    public Observable<File> compressToFileAsObservable(final File file) {
        return Observable.defer(new Func0<Observable<File>>() {
            @Override
            public Observable<File> call() {
                try {
                    return Observable.just(compressToFile(file));
                } catch (IOException e) {
                    return Observable.error(e);
                }
            }
        });
    }

    private File compressToFile(File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not a picture: " + file.getAbsolutePath());
        }
        // Decode at the largest power-of-two reduction that still covers the target size, then
        // scale the rest of the way.
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= MAX_WIDTH && options.outHeight / (sampleSize * 2) >= MAX_HEIGHT) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("Cannot decode: " + file.getAbsolutePath());
        }
        float scale = Math.min(1f, Math.min(MAX_WIDTH / bitmap.getWidth(), MAX_HEIGHT / bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            bitmap.recycle();
            bitmap = scaled;
        }

        File folder = new File(context.getCacheDir(), FOLDER);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder.getAbsolutePath());
        }
        File out = new File(folder, file.getName());
        FileOutputStream fos = new FileOutputStream(out);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos)) {
                throw new IOException("Cannot write " + out.getAbsolutePath());
            }
        } finally {
            fos.close();
            bitmap.recycle();
        }
        return out;
    }
}
