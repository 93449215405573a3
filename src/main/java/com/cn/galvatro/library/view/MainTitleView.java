/*
 * Shows a three-item title bar of MainTitleItemView children that share one click handler mapping
 * ids to positions 0, 1 and 2. Clicks and updateSelectTab both end in update, which reports the
 * position through the optional MainTitleViewCallBack and then recolors so at most one item is
 * red. No item is selected in init; the starting colors come from each item's isSelect attribute.
 */
package com.cn.galvatro.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cn.galvatro.library.Interface.MainTitleViewCallBack;
import com.cn.galvatro.library.R;

public class MainTitleView extends LinearLayout {

    private int                         index;
    private MainTitleItemView celeb_mtiv, communication_mtiv, channel_mtiv;

    MainTitleViewCallBack itemClickListener;

    public MainTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    public MainTitleView(Context context) {
        super(context);
        init(context, null);

    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.view_main_title, this);
        celeb_mtiv = (MainTitleItemView)view.findViewById(R.id.main_celeb_mtiv);
        communication_mtiv = (MainTitleItemView)view.findViewById(R.id.main_communication_mtiv);
        channel_mtiv = (MainTitleItemView)view.findViewById(R.id.main_channel_mtiv);
        celeb_mtiv.setOnClickListener(listener);
        communication_mtiv.setOnClickListener(listener);
        channel_mtiv.setOnClickListener(listener);
    }

    public void  updateSelectTab(int position){
        update(position);
    }

    private void update(int position) {

        // The position is reported before recoloring, even when it matches no item.
        if(itemClickListener!=null){
            itemClickListener.onItemClickListener(position);
        }
        // Resetting all three first means a position outside 0 to 2, e.g. 3, leaves every item
        // black.
        celeb_mtiv.checkSelect(false);
        communication_mtiv.checkSelect(false);
        channel_mtiv.checkSelect(false);

        if(position==0){
            celeb_mtiv.checkSelect(true);
        }else if(position==1){
            communication_mtiv.checkSelect(true);
        }else if(position==2){
            channel_mtiv.checkSelect(true);
        }
    }

    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Any other view wired to this handler is ignored and produces no update and no
            // callback.
            if(view.getId()== R.id.main_celeb_mtiv){
                update(0);
            }else if(view.getId()== R.id.main_communication_mtiv){
                update(1);
            }else if(view.getId()== R.id.main_channel_mtiv){
                update(2);
            }
        }
    };
    /**
     * Replaces any earlier callback; null turns reporting off.
     */
    public void setOnItemClickListener(MainTitleViewCallBack responseCallBack) {
        this.itemClickListener = responseCallBack;
    }

}
