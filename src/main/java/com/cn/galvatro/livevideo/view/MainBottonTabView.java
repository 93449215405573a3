/*
 * Bottom-bar tab made of an icon, a label and a background image. It is filled from XML attributes
 * in init and later restyled by the parent bottom bar through updateSelect.
 */
package com.cn.galvatro.livevideo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.galvatro.livevideo.R;

/**
 * <pre>
 *     desc   : 主页底部Tab
 * </pre>
 */
public class MainBottonTabView extends FrameLayout {
    private ImageView iv_tab;
    private TextView tv_tab;
    /**
     * Background image view found in the layout; nothing here changes it after inflation.
     */
    private ImageView view_tab_bg;
    private Drawable mDrawable;  //tab的icon
    private Context context;
    private boolean isShowView;  //初始是否选中
    private String contents;     //tab的文字


    public MainBottonTabView(Context context) {
        super(context);
    }

    public MainBottonTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public MainBottonTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

       @SuppressLint("NewApi")
    public MainBottonTabView(Context context, AttributeSet attrs,int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
           init(context,attrs);
    }

    private void init(Context context,AttributeSet attrs) {
        // Kept for updateSelect, which resolves colors through it.
        this.context = context;
        if (attrs != null) {
            // Indexes differ from the top tab: 0 is the icon, 1 the initial selected flag, 2 the
            // label text.
            TypedArray typeArray = getContext().obtainStyledAttributes(attrs, R.styleable.MainBottonTabView, 0, 0);
            mDrawable = typeArray.getDrawable(0);
            isShowView = typeArray.getBoolean(1,false);
            contents  = typeArray.getString(2);
            //回收mTypedArray，以便后续重用
            typeArray.recycle();
        }

        LayoutInflater mInflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.view_main_bottom_tab, this);
        iv_tab = (ImageView)view.findViewById(R.id.main_bottom_tab_iv_);
        tv_tab = (TextView)view.findViewById(R.id.main_bottom_tab_tv_);
        view_tab_bg = (ImageView)view.findViewById(R.id.main_bottom_tab_bg);
        // The initial selected flag only picks the label color here; the icon comes from the
        // attribute drawable either way.
        tv_tab.setTextColor(isShowView ? context.getResources().getColor(R.color.text_red):context.getResources().getColor(R.color.main_tab_txt_color));
        // Called even without a label attribute; a TextView shows null text as empty.
        tv_tab.setText(contents);
        if(mDrawable != null){  //这里判断，如果icon为空时，不设置
            iv_tab.setImageDrawable(mDrawable);
        }

    }


    //更新状态
    public void updateSelect(boolean isSelect,int resId) {
        // Unlike the top tab there is no sentinel: resId is always applied, so callers pass a
        // valid drawable id for both states.
        iv_tab.setImageResource(resId);
        tv_tab.setTextColor(isSelect ? context.getResources().getColor(R.color.text_red):context.getResources().getColor(R.color.main_tab_txt_color));
    }

}
