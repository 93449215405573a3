/*
 * Draws a single tab as a label plus an indicator view, both inflated into this layout. Its label
 * and starting selection come from the textCirclesTable and focusableCirclesTab XML attributes.
 * updateSelect switches the indicator's visibility and the label color together, so the two always
 * agree.
 */
package com.cn.galvatro.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.galvatro.library.R;

public class CirclesTopTabView extends RelativeLayout {
    private TextView txt_ ;
    private View view_indicator ;
    private String mText = null;
    /**
     * Starting selection from XML; false when the attribute is absent or the view is built in
     * code.
     */
    private boolean focusable;
    /**
     * Kept so updateSelect can read color resources after construction.
     */
    private Context context;
    /**
     * updateSelect uses views inflated in init, and both constructors run init.
     */
    public CirclesTopTabView(Context context) {
        super(context);
        init(context, null);
    }

    public CirclesTopTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context=context;
        if (attrs != null)
        {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CirclesTopTabView, 0, 0);
            mText = typedArray.getString(R.styleable.CirclesTopTabView_textCirclesTable);
            focusable=typedArray.getBoolean(R.styleable.CirclesTopTabView_focusableCirclesTab,false);
            typedArray.recycle();
        }
        LayoutInflater li=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.view_circles_top_tab, this);
        txt_=(TextView)view.findViewById(R.id.view_circles_top_txt_type);
        view_indicator=view.findViewById(R.id.view_circles_top_v_indicator);
        // Without the attribute, the label keeps whatever text the inflated layout gives it.
        if(mText!=null){
            txt_.setText(mText);
        }

        updateSelect(focusable);
    }
    public  void updateSelect(boolean isSelect){
        // INVISIBLE rather than GONE keeps the indicator's space, so the tab does not change size
        // when toggled.
        view_indicator.setVisibility(isSelect?View.VISIBLE:View.INVISIBLE);
        if(isSelect){
            txt_.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            txt_.setTextColor(context.getResources().getColor(R.color.text_auxiliary));
        }

    }
}
