/*
 * Draws an on/off switch from one boolean, mToggleOn, in onDraw. A tap reaches performClick, which
 * flips the state, redraws and notifies the listener; the setters only redraw.
 */
package com.cn.galvatro.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn in code: a rounded track (green when on, grey when off) with a white
 * knob at the matching end. A click flips it and tells the OnToggleChanged listener;
 * setToggleOn/setToggleOff only change what is shown and do not call the listener.
 */
public class ToggleButton extends View {

    private static final int COLOR_ON = Color.rgb(0x4C, 0xD9, 0x64);
    private static final int COLOR_OFF = Color.rgb(0xDD, 0xDD, 0xDD);

    private boolean mToggleOn;
    private OnToggleChanged mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public ToggleButton(Context context) {
        super(context);
        init();
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Without this, a tap would not reach performClick unless an OnClickListener were set.
        setClickable(true);
    }

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        mListener = listener;
    }

    public void setToggleOn() {
        mToggleOn = true;
        invalidate();
    }

    public void setToggleOff() {
        mToggleOn = false;
        invalidate();
    }

    @Override
    public boolean performClick() {
        // The state flips before the listener runs, so onToggle receives the new value;
        // super.performClick then runs any OnClickListener.
        mToggleOn = !mToggleOn;
        invalidate();
        if (mListener != null) {
            mListener.onToggle(mToggleOn);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content gets 50dp x 30dp.
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps an exact size from the layout, and under an at-most limit takes the
        // smaller of the default and the limit.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // Half the inner height makes both track ends full semicircles; a 30px-high track has
        // radius 15.
        float radius = height / 2f;
        mRect.set(left, top, left + width, top + height);
        mPaint.setColor(mToggleOn ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // The knob is inset from the track by height/15: at 30px high, radius 15 minus gap 2 gives
        // a 13px knob radius.
        float gap = height / 15f;
        // The knob center sits one radius in from the right end when on and from the left end when
        // off.
        float knobX = mToggleOn ? left + width - radius : left + radius;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(knobX, top + radius, radius - gap, mPaint);
    }
}
