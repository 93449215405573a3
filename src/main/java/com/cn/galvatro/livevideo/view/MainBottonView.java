/*
 * Bottom navigation bar with three MainBottonTabView children for live, circle and me. Clicks go
 * through one listener that maps the child id to a position and calls update. Update passes the
 * position and the current login state to the IMainBottonTabListener, then repaints the tab icons
 * and colors. Hosts can also select a tab from code with updateSelect; the message count passed to
 * updateMessageNum is only stored.
 */
package com.cn.galvatro.livevideo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.base.MyApplication;
import com.cn.galvatro.livevideo.listener.IMainBottonTabListener;

/**
 * <pre>
 *     desc   : 主页底部VIew
 * </pre>
 */
public class MainBottonView extends RelativeLayout {

    private MainBottonTabView tab_me;      //我的
    private MainBottonTabView tab_video;   //直播
    private MainBottonTabView tab_cricle;  //圈子
    private IMainBottonTabListener listener;
    private Context context;
    private int tab_messageNum = 0;      //消息数量
    public MainBottonView(Context context) {
        super(context);
        init(context);
    }

    public MainBottonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MainBottonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("NewApi")
    public MainBottonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        LayoutInflater mInflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.view_main_bottom, this);

        tab_me = (MainBottonTabView)view.findViewById(R.id.main_botton_tab_me);
        tab_video = (MainBottonTabView)view.findViewById(R.id.main_botton_tab_video);
        // The circle tab uses the layout id main_botton_tab_message; the click switch below maps
        // that id to position 1.
        tab_cricle = (MainBottonTabView)view.findViewById(R.id.main_botton_tab_message);

        tab_me.setOnClickListener(clickListener);
        tab_video.setOnClickListener(clickListener);
        tab_cricle.setOnClickListener(clickListener);

        // setSelected only sets the View selected state; icons and label colors stay as each tab's
        // XML attributes define them until update runs.
        tab_me.setSelected(false);
        tab_video.setSelected(true);
        tab_cricle.setSelected(false);
    }
	//点击事件
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Position order is 0 live, 1 circle, 2 me, which differs from the order in which the
            // fields are declared.
            switch (v.getId()){
                case R.id.main_botton_tab_video:
                    update(0);
                    break;
                case R.id.main_botton_tab_message:
                    update(1);
                    break;
                case R.id.main_botton_tab_me:
                    update(2);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 更新消息显示
     * @param selectTab 消息tab
     * @param num 消息数量
     */
    public void updateMessageNum(int selectTab,int num){
        tab_messageNum = num;
    }

    public void  setMainBottonTabListener(IMainBottonTabListener listener){
        this.listener = listener;
    }
    //更新点击的tab 0直播 1 圈子 2 我的
    private void update(int position) {
        if(listener != null){
            // The login flag is read from the application's user data at each switch.
            listener.selectTab(position,checkLogin());
        }

        // All three are reset to their unselected drawables first, so a position outside 0 to 2
        // leaves every tab unselected.
        tab_me.updateSelect(false,R.drawable.main_me_false);
        tab_video.updateSelect(false,R.drawable.main_live_false);
        tab_cricle.updateSelect(false,R.drawable.main_cricle_false);
        if (0 == position) {
            tab_video.updateSelect(true,R.drawable.main_live_true);
        }
        else if(1 == position) {
            tab_cricle.updateSelect(true,R.drawable.main_cricle_true);
        }
        else if(2 == position){
            tab_me.updateSelect(true,R.drawable.main_me_true);
        }
    }

    private boolean checkLogin(){
        // Works only when the application class is MyApplication; otherwise the cast throws
        // ClassCastException.
        MyApplication myApplication = (MyApplication)context.getApplicationContext();
        return myApplication.getUserDatas().loginOk;
    }

    /**
     * Same path as a click, including the listener callback.
     */
    public void updateSelect(int position){
        update(position);
    }

}
