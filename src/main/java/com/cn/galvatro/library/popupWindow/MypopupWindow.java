/*
 * Builds a full-width popup sized to its content and shows it at once at the bottom of root. It
 * closes when its content is tapped, or when a touch lands outside it.
 */
package com.cn.galvatro.library.popupWindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 自定义popupWindow
 */
public class MypopupWindow extends PopupWindow {

    /**
     * @param contentView 弹窗内容
     * @param root        当前显示该popupWindow的父布局
     */
    @SuppressWarnings("deprecation")
    public MypopupWindow(Context context, View contentView, ViewGroup root) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is set so the outside-touch setting below can dismiss the window. The empty
        // BitmapDrawable draws nothing.
        setBackgroundDrawable(new BitmapDrawable());    //点击外部消失
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);

        // The popup is shown from inside the constructor, so creating the object is enough to
        // display it.
        showAtLocation(root, Gravity.BOTTOM, 0, 0);
        update();

        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
