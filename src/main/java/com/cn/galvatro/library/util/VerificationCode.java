package com.cn.galvatro.library.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Draws the picture captcha. The server sends the code text (verifyCode/picture); setCode keeps
 * it and createBitmap paints it, each character in a random dark colour with a small random
 * tilt and height, over a light background crossed by a few noise lines.
 */
public class VerificationCode {

    private static final int WIDTH = 200;
    private static final int HEIGHT = 70;
    private static final int FONT_SIZE = 42;
    private static final int LINE_COUNT = 4;

    private static VerificationCode mVerificationCode;

    private String code = "";
    private final Random random = new Random();

    public static VerificationCode getInstance() {
        if (mVerificationCode == null) {
            synchronized (VerificationCode.class) {
                if (mVerificationCode == null) {
                    mVerificationCode = new VerificationCode();
                }
            }
        }
        return mVerificationCode;
    }

    public void setCode(String code) {
        this.code = code == null ? "" : code;
    }

    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(0xF2, 0xF2, 0xF2));

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);
        paint.setFakeBoldText(true);
        int length = code.length();
        // The characters share the width evenly, with a margin of half a cell at each end.
        float cell = (float) WIDTH / (length + 1);
        for (int i = 0; i < length; i++) {
            paint.setColor(randomDarkColor());
            float x = cell * (i + 0.5f) + random.nextInt(6);
            float y = HEIGHT / 2f + FONT_SIZE / 3f + random.nextInt(11) - 5;
            canvas.save();
            canvas.rotate(random.nextInt(31) - 15, x + cell / 2f, y);
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
            canvas.restore();
        }

        paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_COUNT; i++) {
            paint.setColor(randomDarkColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
                    random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    private int randomDarkColor() {
        return Color.rgb(random.nextInt(140), random.nextInt(140), random.nextInt(140));
    }
}
