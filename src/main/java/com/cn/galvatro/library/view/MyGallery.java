package com.cn.galvatro.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery for the banner of "hot" pictures. The callers wrap positions themselves (their adapters
 * report Integer.MAX_VALUE items and index with position % count) and rotate the banner with a
 * timer; this view only needs the real picture count, set with setImageNum:
 * - a fling moves exactly one picture, like one press of a direction key, instead of racing
 *   through many copies of the same few pictures;
 * - with one picture or none, dragging and flinging do nothing, so the single picture stays put.
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {

    private int mImageNum;

    public MyGallery(Context context) {
        super(context);
    }

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageNum(int imageNum) {
        mImageNum = imageNum;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (mImageNum <= 1) {
            return true;
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (mImageNum > 1) {
            // Finger moving left shows the next picture.
            onKeyDown(velocityX < 0 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT, null);
        }
        return true;
    }
}
