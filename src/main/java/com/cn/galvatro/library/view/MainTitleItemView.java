/*
 * Renders one title item: a text label plus a trailing down-arrow area, both inflated into this
 * layout. XML attributes supply the text, the starting selection and whether the arrow area shows;
 * selection only changes the label color between red and black. Tapping the arrow area posts a new
 * ChannelPpecies event on the default EventBus instead of calling a listener, so any subscriber
 * there reacts to it.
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
import com.cn.galvatro.library.eventbus.ChannelPpecies;

import de.greenrobot.event.EventBus;

public class MainTitleItemView extends RelativeLayout {

    private TextView title_tv ;
    private RelativeLayout down_iv ;
    private Context context = null;
    private String mText = null;
    /**
     * Both default to false when the view is created without attributes.
     */
    private boolean isSelect ,isShow ;
    private int index ;
    public MainTitleItemView(Context context) {
        super(context);
        init(context, null);
    }

    public MainTitleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context=context;
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MainTitleItemView, 0, 0);
            mText = typedArray.getString(R.styleable.MainTitleItemView_textContentv);
            isSelect = typedArray.getBoolean(R.styleable.MainTitleItemView_isSelect, false);
            isShow = typedArray.getBoolean(R.styleable.MainTitleItemView_isShow, false);
            typedArray.recycle();
        }

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.view_main_title_item, this);
        title_tv = (TextView) view.findViewById(R.id.main_title_tv);
        down_iv = (RelativeLayout) view.findViewById(R.id.main_down_iv);
        title_tv.setText(mText);
        // Applies the XML starting selection at construction, so parent views need not select
        // anything in their own init.
        checkSelect(isSelect,0);
        if(isShow){
            down_iv.setVisibility(RelativeLayout.VISIBLE);
        }else{
            // INVISIBLE keeps the arrow area's space, so items line up whether or not it shows.
            down_iv.setVisibility(RelativeLayout.INVISIBLE);
        }

        down_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ChannelPpecies());
            }
        });
    }
    /**
     * Colors the label the same way as checkSelect(boolean), but also records the given index.
     */
    public void  checkSelect(boolean isSelect,int index){
        
        this.index=index;
        if(isSelect){


            title_tv.setTextColor(context.getResources().getColor(R.color.text_red));

        }else{
            title_tv.setTextColor(context.getResources().getColor(R.color.black));
        }
    }

    public void  checkSelect(boolean isSelect){

        if(isSelect){


            title_tv.setTextColor(context.getResources().getColor(R.color.text_red));

        }else{
            title_tv.setTextColor(context.getResources().getColor(R.color.black));
        }
    }
}
