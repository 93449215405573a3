/*
 * Resizes a video container, with the behaviour chosen by the fullScreenType attribute. Type 0
 * toggles a full-screen mode rotated by 90 degrees, type 1 toggles between a small height and a
 * screen-tall height, and any other value, including the default -1, measures normally.
 * setFullScreen and updateHeight flip the state flags and the layout params and then request a
 * layout; onMeasure reads those flags to choose which specs go to RelativeLayout.
 */
package com.cn.galvatro.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cn.galvatro.library.R;

public class FullScreenRelativeLayout extends RelativeLayout {

    private boolean isFullScreen;
    private boolean isMaxHeight;
    /**
     * maxHeight is the display height in pixels and minHeight is the small-window height
     * dimension; both are read once in init.
     */
    private int maxHeight, minHeight;
    private int type = -1;

    /**
     * These specs are saved by a non-full-screen type 0 pass and used swapped when full screen;
     * heightMeasureSpec stays 0 until that first pass.
     */
    int widthMeasureSpec;
    int heightMeasureSpec = 0;

    public FullScreenRelativeLayout(Context context) {
        super(context);
        init(context, null);
    }

    public FullScreenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FullScreenRelativeLayout, 0, 0);
            type = typedArray.getInt(R.styleable.FullScreenRelativeLayout_fullScreenType, -1);
            typedArray.recycle();
        }

        maxHeight = context.getResources().getDisplayMetrics().heightPixels;
        minHeight = (int) context.getResources().getDimension(R.dimen.video_small_view_my_height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int resultMode = MeasureSpec.getMode(heightMeasureSpec);
        if (type == 0) {

            if (isFullScreen) {
                // rotated by 90 degrees: width and height specs are swapped
                super.onMeasure(this.heightMeasureSpec, this.widthMeasureSpec);
            } else {
                this.widthMeasureSpec = widthMeasureSpec;
                // The incoming mode is kept and only the size is replaced; e.g. an EXACTLY pass on
                // a 1920-pixel-tall screen saves a 1920 EXACTLY height spec.
                this.heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, resultMode);

                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(minHeight, resultMode));
            }

        } else if (1 == type) {
            if (isMaxHeight) {
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, resultMode));
            } else {
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(minHeight, resultMode));
            }

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 获取
     */

    public boolean isFullScreen() {
        return isFullScreen;
    }

    /**
     * 全屏
     */
    public void setFullScreen() {
        isFullScreen = !isFullScreen;
        int w = getWidth();
        int h = getHeight();

        float rotation = 0;
        if (isFullScreen) {
            rotation = 90;
            setRotation(rotation);
            // This is integer division; e.g. w 1080 and maxHeight 1920 give (1080-1920)/2 = -420,
            // which shifts the view 420 pixels left.
            setTranslationX((w - maxHeight) / 2);
            setTranslationY(0);
        } else {
            setRotation(rotation);
            setTranslationX(0);
            setTranslationY(0);
        }

        ViewGroup.LayoutParams lp = getLayoutParams();
        // Width and height are swapped from the current size on each toggle, so two calls restore
        // the original dimensions as long as nothing else resized the view in between.
        lp.height = w;
        lp.width = h;
        requestLayout();
    }

    /**
     * 更新视频窗口高度
     */
    public void updateHeight() {
        isMaxHeight = !isMaxHeight;
        getHeight();
        int h;
        if (isMaxHeight) {
            h = maxHeight;
        } else {
            h = minHeight;
        }

        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = h;
        requestLayout();
    }


}
