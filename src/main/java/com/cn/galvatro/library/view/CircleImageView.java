package com.cn.galvatro.library.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * An ImageView that draws its picture center-cropped into the largest circle that fits the view.
 * Any drawable works (xUtils binds a BitmapDrawable, others are rendered to a bitmap first);
 * padding is ignored.
 */
public class CircleImageView extends FilterImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    private Drawable mShaderDrawable;// drawable the shader was built from
    private Bitmap mBitmap;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth();
        int height = getHeight();
        if (drawable == null || width == 0 || height == 0) {
            return;
        }
        if (drawable != mShaderDrawable) {
            mShaderDrawable = drawable;
            mBitmap = getBitmap(drawable);
            mPaint.setShader(mBitmap == null ? null
                    : new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        if (mBitmap == null) {
            return;
        }
        // Center crop: scale so the shorter side fills the view, then center the longer side.
        float scale = Math.max((float) width / mBitmap.getWidth(), (float) height / mBitmap.getHeight());
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate((width - mBitmap.getWidth() * scale) / 2f, (height - mBitmap.getHeight() * scale) / 2f);
        mPaint.getShader().setLocalMatrix(mMatrix);
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, mPaint);
    }

    private Bitmap getBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
