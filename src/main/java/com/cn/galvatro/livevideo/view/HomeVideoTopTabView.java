/*
 * A single top-bar tab made of an icon, a label and an indicator view, inflated into this
 * RelativeLayout. Every constructor funnels into init, which reads the XML attributes, fills the
 * children and applies the initial selected look. Afterwards the parent top bar calls updateSelect
 * to switch between the selected and unselected states.
 */
package com.cn.galvatro.livevideo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.galvatro.livevideo.R;

/**
 * <pre>
 *     desc   : 视频主页 topTab
 * </pre>
 */
public class HomeVideoTopTabView extends RelativeLayout {
    private ImageView iv_tab;
    private TextView txt_;
    private View view_indicator;
    private Drawable mDrawable;
    private String mText = null;
    private Context context;
    /**
     * Initial selected state from the third styleable attribute; false when the attribute is
     * absent or the view is built in code.
     */
    private boolean focusable;

    public HomeVideoTopTabView(Context context) {
        super(context);
        init(context, null);
    }

    public HomeVideoTopTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HomeVideoTopTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @SuppressLint("NewApi")
    public HomeVideoTopTabView(Context context, AttributeSet attrs,int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Stored before updateSelect runs below, because updateSelect reads its colors through
        // this field.
        this.context = context;
        if (attrs != null) {
            // Values are read by styleable index: 0 is the icon, 1 the label, 2 the initial
            // selected flag.
            TypedArray typeArray = getContext().obtainStyledAttributes(attrs, R.styleable.HomeVideoTopTabView, 0, 0);
            mDrawable = typeArray.getDrawable(0);
            mText = typeArray.getString(1);
            focusable = typeArray.getBoolean(2, false);
            typeArray.recycle();
        }
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's views under this tab, so the ids
        // below are looked up inside it.
        View view = mInflater.inflate(R.layout.view_home_video_top_tab, this);

        iv_tab = (ImageView) view.findViewById(R.id.view_home_video_top_iv_);
        txt_ = (TextView) view.findViewById(R.id.view_home_video_top_txt_type);

        view_indicator = view.findViewById(R.id.view_home_video_top_v_indicator);

        if (mText != null) {
            txt_.setText(mText);
        }
        // Passing -1 applies only the indicator and text color for the initial state; the
        // attribute drawable is set afterwards.
        updateSelect(focusable,-1);
        if (mDrawable != null) {
            iv_tab.setImageDrawable(mDrawable);
        }
    }

    //更新状态
    public void updateSelect(boolean isSelect,int resId) {

        // -1 keeps the current icon; the top bar passes real mipmap ids to swap between the normal
        // and highlighted icons.
        if( -1 != resId) {
            iv_tab.setImageResource(resId);
        }
        // INVISIBLE, unlike GONE, hides the indicator but keeps its space in the layout.
        view_indicator.setVisibility(isSelect ? VISIBLE : View.INVISIBLE);
        if (isSelect) {
            txt_.setTextColor(context.getResources().getColor(R.color.text_red));
        } else {
            txt_.setTextColor(context.getResources().getColor(R.color.video_top_tab_txt_color));
        }
    }

}
