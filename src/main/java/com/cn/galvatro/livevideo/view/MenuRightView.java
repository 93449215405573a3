/*
 * Right-hand drawer menu showing the current user's profile header and a pageable list of that
 * user's star fans. Header rows and icons open MessageActivity, MeActivity (with msg1 set to 0 or
 * 1) or SetActivity. The list loads through getNetWoerk, which sends a GET for fan/userFan via
 * HttpHelper. The shared callback hands the parsed StarModel list to initData, which refreshes the
 * header, decides whether more pages exist and either replaces or appends the adapter data.
 * Tapping a fan row opens StarHomeActivity for that star id.
 */
package com.cn.galvatro.livevideo.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.galvatro.library.MyLoadingDialog;
import com.cn.galvatro.library.http.okhttp.HttpHelper;
import com.cn.galvatro.library.http.okhttp.HttpResult;
import com.cn.galvatro.library.http.okhttp.HttpType;
import com.cn.galvatro.library.http.okhttp.subscribers.HttpResultOnNextListener;
import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.library.util.ImageBindUtil;
import com.cn.galvatro.library.view.CircleImageView;
import com.cn.galvatro.library.view.SwipeRefreshRecyclerView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.activity.MeActivity;
import com.cn.galvatro.livevideo.activity.MessageActivity;
import com.cn.galvatro.livevideo.activity.SetActivity;
import com.cn.galvatro.livevideo.activity.StarHomeActivity;
import com.cn.galvatro.livevideo.adapter.ItemCallBack.MenuRightCallBack;
import com.cn.galvatro.livevideo.adapter.MenuRightAdapter;
import com.cn.galvatro.livevideo.base.BaseRecyclerAdapter;
import com.cn.galvatro.livevideo.base.MyApplication;
import com.cn.galvatro.livevideo.model.StarModel;
import com.cn.galvatro.livevideo.model.UserInfoModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <pre>
 *     desc   : 右边抽屉菜单
 * </pre>
 */
public class MenuRightView extends LinearLayout {
    private Context context;

    private LinearLayout menu_bg;

    private RelativeLayout menu_collection_view_rly;

    private RelativeLayout menu_star_rly;

    private CircleImageView icon_fiv;//圆形图像

    private TextView name_tv;

    private ImageView notice_iv;

    private TextView collection_tv;

    private TextView fen_tv;

    private ImageView set_iv;
    private ImageBindUtil imageBindUtil;
    private RelativeLayout menu_notice_rly;

    private SwipeRefreshRecyclerView mRecyclerView;
    private BaseRecyclerAdapter messageAdapter;
    /**
     * Backing list shared with MenuRightAdapter; a refresh replaces its contents and a load-more
     * appends to it.
     */
    private List<BaseModel> data_star = new ArrayList<BaseModel>();
    private DrawerLayout drawerLayout;//侧滑栏
    protected HttpHelper okHttpHelper;
    protected MyLoadingDialog loadingDialog;
    /**
     * True only after a page came back full, which is what lets onPullLoad fetch the next page.
     */
    private boolean isCanLoad;
    /**
     * Mode of the request in flight; getNetWoerk sets it and initData reads it when the response
     * arrives.
     */
    private boolean isRefresh;
    private int pageSize = 10;
    /**
     * Paging cursor sent as fanId on load-more: the user id of the last loaded star, or -100 until
     * one is taken from the list.
     */
    private int lastId = -100;

    public MenuRightView(Context context) {
        super(context);
        init(context);
    }

    public MenuRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MenuRightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        this.context = context;
        loadingDialog = new MyLoadingDialog(context);
        okHttpHelper = HttpHelper.getInstance(context);
        imageBindUtil = ImageBindUtil.getInstance(context);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.menu_right, this);

        //初始化组件
        menu_bg = (LinearLayout) view.findViewById(R.id.menu_bg_lly);
        menu_collection_view_rly = (RelativeLayout) view.findViewById(R.id.menu_collection_view_rly);//收藏的视频
        menu_star_rly = (RelativeLayout) view.findViewById(R.id.menu_star_rly);//明星粉
        icon_fiv = (CircleImageView) view.findViewById(R.id.menu_icon_iv);
        mRecyclerView = (SwipeRefreshRecyclerView) view.findViewById(R.id.menu_csrr);
        name_tv = (TextView) view.findViewById(R.id.menu_star_name_tv);//用户名
        notice_iv = (ImageView) view.findViewById(R.id.menu_notice_iv);
        collection_tv = (TextView) view.findViewById(R.id.menu_collection_view_tv);
        fen_tv = (TextView) view.findViewById(R.id.menu_star_tv);
        set_iv = (ImageView) view.findViewById(R.id.menu_set_iv);
        menu_notice_rly = (RelativeLayout)view.findViewById(R.id.menu_notice_rly);



        // Both gestures are enabled; their callbacks arrive through swipeRecyclerListener, set
        // below.
        mRecyclerView.setPullLoadEnable(true);
        mRecyclerView.setPullRefreshEnable(true);
        mRecyclerView.setHasFixedSize(false);
        // 拦截菜单背景的点击，不向下层传递
        menu_bg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mRecyclerView.setSwipeRefreshRecyclerListener(swipeRecyclerListener);


        menu_notice_rly.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening messages hides the notice badge first.
                checkNotice(0);
                context.startActivity(new Intent(context, MessageActivity.class));
            }
        });



        icon_fiv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, MeActivity.class);
                // The avatar and star row both pass msg1 = 0 and the collection row passes 1, so
                // MeActivity receives which entry opened it.
                intent.putExtra("msg1", 0);
                context.startActivity(intent);
            }
        });
        //单击收藏的视频
        menu_collection_view_rly.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, MeActivity.class);
                intent.putExtra("msg1", 1);
                context.startActivity(intent);
            }
        });
        menu_star_rly.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, MeActivity.class);
                intent.putExtra("msg1", 0);
                context.startActivity(intent);
            }
        });

        set_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, SetActivity.class));//点击设置按钮，跳转到设置界面
            }
        });

    }



    /**
     * Drawer hosting this view; closeDrawer acts only once one has been set.
     */
    public void setDrawer(DrawerLayout drawerLayout){
        this.drawerLayout = drawerLayout;
    }

    private void closeDrawer(){
        if(drawerLayout != null){
            drawerLayout.closeDrawer(MenuRightView.this);
        }
    }
    SwipeRefreshRecyclerView.SwipeRefreshRecyclerListener swipeRecyclerListener = new SwipeRefreshRecyclerView.SwipeRefreshRecyclerListener() {
        @Override
        public void onPullRefresh() {
            getNetWoerk(true);
        }

        @Override
        public void onPullLoad() {
            // Load-more is ignored until a full page has arrived; after a short page it stays off
            // until a later response brings a full one.
            if (isCanLoad)
            {
                getNetWoerk(false);
            }

        }
    };
    private void initData(List<BaseModel> data,int count) {
        // A full page means more may exist: with pageSize 10, a page of 10 items enables load-more
        // and a page of 7 disables it.
        if(data.size() >= pageSize){
            isCanLoad = true;
        }
        else {
            isCanLoad = false;
        }

        // The header is refilled from the application's user data on each response, and count is
        // the total the response reports.
        name_tv.setText(getUserInfoModel().getNickName());
        imageBindUtil.setImageBind(getUserInfoModel().getHeadPicture(), icon_fiv, ImageBindUtil.ImageOptionsType.imageOptions_head);
        collection_tv.setText(getStringXMLValue(R.string.collection_of_video)+ "(" + getUserInfoModel().getCollectCount() + ")");
        fen_tv.setText(getStringXMLValue(R.string.the_star_of_the_powder) + "(" + count + ")");
        // A refresh builds a new adapter over the cleared list; the append path reuses the adapter
        // created by an earlier refresh.
        if (isRefresh) {
            data_star.clear();
            data_star.addAll(data);

            messageAdapter = new MenuRightAdapter(context,data_star,menucallBack);
            mRecyclerView.setAdapter(messageAdapter);
        }
        else {
            data_star.addAll(data);
            messageAdapter.notifyDataSetChanged();
        }

    }

    MenuRightCallBack menucallBack = new MenuRightCallBack() {
        @Override
        public void starHome(int star_id) {
            /**
             * 跳转到明星主页
             */
            Intent intent = new Intent();
            intent.putExtra("msg1",star_id);
            intent.setClass(context,StarHomeActivity.class);
            context.startActivity(intent);
        }
    };

    /**
     * Public entry for both refresh (true) and load-more (false): it records the mode, shows the
     * loading dialog and sends the request, and the result arrives later in callBack.
     */
    public void getNetWoerk(boolean isRefresh){

        if(1 < data_star.size()){
            // The cursor comes from the last item, so data_star must hold only StarModel entries
            // for this cast.
            StarModel m = (StarModel)data_star.get(data_star.size() - 1);
            lastId = m.getUserId();
        }

        loadingDialog.show();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pageSize", pageSize);
        params.put("userId", getUserInfoModel().userId);
        this.isRefresh = isRefresh;

        // A refresh sends no fanId; a load-more adds the current cursor.
        if(!isRefresh){
            params.put("fanId", lastId);
        }

        // callBack handles a result only when its requestCode equals this same path.
        okHttpHelper.doGet(callBack, "fan/userFan", params);
    }

    HttpResultOnNextListener callBack = new HttpResultOnNextListener() {
        @Override
        public void onNext(HttpResult result, String requestCode, HttpType httpType) {
            // The dialog and refresh spinner are stopped on success and failure alike, before the
            // state is checked.
            loadingDialogDismiss();
            mRecyclerView.setRefreshing(false);
            // On failure the returned reason is shown, and the list and header stay unchanged.
            if (!result.state) {
                Toast.makeText(context, result.reason, Toast.LENGTH_SHORT).show();
                return;
            }
            if ("fan/userFan".equals(requestCode)) {
                // The Gson TypeToken supplies StarModel as the element type; the raw List cast
                // lets the result fill a List<BaseModel>.
                List<BaseModel> datalist = (List) result.getData(new TypeToken<List<StarModel>>() {
                }.getType());
                initData(datalist,result.count);
            }
        }
    };


    private MyApplication getMyApplication() {
        return (MyApplication) this.context.getApplicationContext();
    }
    /**
     * Current user from MyApplication; supplies the userId for requests and the header fields.
     */
    private UserInfoModel getUserInfoModel() {

        return getMyApplication().getUserDatas();
    }


    protected void loadingDialogDismiss() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    protected String getStringXMLValue(int value){
        return this.context.getResources().getString(value);
    }

    /**
     * 更新通知图标显示，数量大于0时显示
     */
    public void checkNotice(int count){
        // A zero or negative count hides the badge with GONE, which also removes its space.
        if(count > 0){
            notice_iv.setVisibility(VISIBLE);
        }
        else {
            notice_iv.setVisibility(GONE);
        }
    }
}
