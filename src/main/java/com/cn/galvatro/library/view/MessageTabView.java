package com.cn.galvatro.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.galvatro.library.R;

public class MessageTabView extends RelativeLayout {


    private TextView txt_num;
    private TextView txt_name;
    private ImageView iv_remind;
    private String mText = null;
    private Drawable mDrawable;
    private int messageNum;
    /**
     * updateMsgNum uses views inflated in init, which only the attribute constructor runs.
     */
    public MessageTabView(Context context) {
        super(context);
    }

    public MessageTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MessageTabView, 0, 0);
            mText = typedArray.getString(R.styleable.MessageTabView_textMessageTab);
            mDrawable=typedArray.getDrawable(R.styleable.MessageTabView_imageMessageTab);
            typedArray.recycle();
        }
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.view_message_tab, this);
        txt_num = (TextView) view.findViewById(R.id.message_tab_tv_num);
        txt_name = (TextView) view.findViewById(R.id.message_tab_tv_name);
        iv_remind = (ImageView) view.findViewById(R.id.message_tab_iv_remind);


        if (mText != null) {
            txt_name.setText(mText);
        }
        // Without imageMessageTab the image from the layout stays.
        if(mDrawable!=null){
            iv_remind.setImageDrawable(mDrawable);
        }
    }

    public void updateMsgNum(int num) {

        Log.d("updateMsgNum","num:"+num);
        // The value is stored even when it is hidden, so getMessageNum returns the last number
        // passed, including 0 or negatives.
        this.messageNum=num;
        // Appending "" makes a String. setText(int) would treat the number as a resource id.
        txt_num.setText(num+"");
        // Zero and negative counts hide the number but keep its space.
        if(num>0){
            txt_num.setVisibility(View.VISIBLE);
        }else{
            txt_num.setVisibility(View.INVISIBLE);
        }
    }
    public int getMessageNum(){
        return messageNum;
    }

}
