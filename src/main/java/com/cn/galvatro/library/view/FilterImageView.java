package com.cn.galvatro.library.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is darkened while the view is pressed, as touch feedback for
 * clickable images.
 */
public class FilterImageView extends ImageView {

    /** Translucent black laid over the picture while pressed. */
    private static final int PRESSED_COLOR = Color.argb(0x66, 0, 0, 0);

    public FilterImageView(Context context) {
        super(context);
    }

    public FilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isPressed()) {
            setColorFilter(PRESSED_COLOR, PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }
}
