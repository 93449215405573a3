/*
 * Shows a two-item tab header made of MainTitleItemView children inflated from a layout, with one
 * shared click handler that maps each child's id to position 0 or 1. Clicks and updateSelectTab
 * both go through update, which first reports the position to the optional MainTitleViewCallBack
 * and then recolors the items so at most one is highlighted. Nothing is selected in init, so the
 * starting colors come from each item's own isSelect attribute.
 */
package com.cn.galvatro.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cn.galvatro.library.Interface.MainTitleViewCallBack;
import com.cn.galvatro.library.R;

/**
 *    圈子  头部tab
 * */
public class CircleTitleView extends LinearLayout {

    private int                         index;
    private MainTitleItemView dynamic_mtiv, activity_mtiv;

    MainTitleViewCallBack itemClickListener;

    public CircleTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    public CircleTitleView(Context context) {
        super(context);
        init(context, null);

    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.view_circle_title, this);
        dynamic_mtiv = (MainTitleItemView)view.findViewById(R.id.circle_dynamic_mtiv);
        activity_mtiv= (MainTitleItemView)view.findViewById(R.id.circle_activity_mtiv);
        dynamic_mtiv.setOnClickListener(listener);
        activity_mtiv.setOnClickListener(listener);
    }

    public void  updateSelectTab(int position){
        update(position);
    }

    /**
     * The callback fires before recoloring and for any position, even one that matches no item;
     * e.g. update(5) reports 5 and leaves both items unhighlighted.
     */
    private void update(int position) {

        if(itemClickListener!=null){
            itemClickListener.onItemClickListener(position);
        }
        dynamic_mtiv.checkSelect(false);
        activity_mtiv.checkSelect(false);

        if(position==0){
            dynamic_mtiv.checkSelect(true);
        }else if(position==1){
            activity_mtiv.checkSelect(true);
        }
    }

    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId()== R.id.circle_dynamic_mtiv){
                update(0);
            }else if(view.getId()== R.id.circle_activity_mtiv){
                update(1);
            }
        }
    };
    /**
     * The listener is only stored here, so a selection made before this call is never reported.
     */
    public void setOnItemClickListener(MainTitleViewCallBack responseCallBack) {
        this.itemClickListener = responseCallBack;
    }

}
