package com.cn.galvatro.library.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText that shows a clear icon (a grey disc with a white cross, drawn in code) at its right
 * end while it holds text; tapping the icon empties the field. The left, top and bottom compound
 * drawables are kept.
 */
public class ClearEditTextView extends EditText {

    private Drawable mClearDrawable;

    public ClearEditTextView(Context context) {
        super(context);
        init();
    }

    public ClearEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // About the height of a line of text, at least 16dp.
        int size = (int) Math.max(getTextSize() * 1.1f, 16 * getResources().getDisplayMetrics().density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(0xBB, 0xBB, 0xBB));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(size / 10f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        float a = size * 0.32f;
        float b = size - a;
        canvas.drawLine(a, a, b, b, paint);
        canvas.drawLine(a, b, b, a, paint);
        mClearDrawable = new BitmapDrawable(getResources(), bitmap);
        mClearDrawable.setBounds(0, 0, size, size);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called from the super constructor, before init has made the icon.
        updateClearIcon();
    }

    private void updateClearIcon() {
        if (mClearDrawable == null) {
            return;
        }
        Drawable right = length() > 0 ? mClearDrawable : null;
        Drawable[] drawables = getCompoundDrawables();
        if (drawables[2] != right) {
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mClearDrawable != null
                && getCompoundDrawables()[2] == mClearDrawable
                && event.getX() >= getWidth() - getPaddingRight() - mClearDrawable.getBounds().width()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
