/*
 * Lists the stars the user follows in a pull-to-refresh, load-more list, ten per page.
 * getStarListData requests the page held in currentPage, and the shared callBack either replaces
 * the list (page 1) or appends to it, then advances currentPage. EventBus events from the rows
 * either unfollow a star, through a DELETE whose result removes the row at the remembered
 * position, or open StarInfoActivity for a star id.
 */
package com.cn.galvatro.livevideo.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cn.galvatro.library.Interface.HttpResultCallBack;
import com.cn.galvatro.library.http.HttpConfig;
import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.library.model.HttpModel;
import com.cn.galvatro.library.util.SsamLog;
import com.cn.galvatro.library.view.XListView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.adapter.CollectionStarAdapter;
import com.cn.galvatro.livevideo.base.MyActivity;
import com.cn.galvatro.livevideo.eventbus.StartListEventBus;
import com.cn.galvatro.livevideo.model.StarModel;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_star)
public class StarListActivity extends MyActivity {

    @ViewInject(R.id.star_xlv)
    private XListView listView;

    /**
     * 1-based number of the next page to request; reset to 1 by refresh and incremented after each
     * successful list response.
     */
    private int currentPage;// 分页页数

    private CollectionStarAdapter adapter;
    private List<BaseModel> data_live = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity(R.string.title_star);
        initData();
        getStarListData();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Row index saved when an unfollow is requested and read when the "/fan" response arrives; a
     * second request before the first response replaces it.
     */
    private int star_posstion;
    public void onEventMainThread(StartListEventBus startListEventBus) {
        star_posstion = startListEventBus.index;
        set_fan(startListEventBus.iconId);
    }

    /**
     * Only "msg1" is passed, so StarInfoActivity reads type -1 and loads its icon page.
     */
    public void onEventMainThread(Integer startId) {
        Intent intent = new Intent();
        intent.putExtra("msg1", startId);
        intent.setClass(this, StarInfoActivity.class);
        startActivity(intent);
    }

    XListView.IXListViewListener xListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            currentPage = 1;
            getStarListData();
        }

        @Override
        public void onLoadMore() {
            getStarListData();
        }
    };

    private void set_fan(int iconId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", getUserInfoModel().userId);
        params.put("iconId", iconId);
        httpHelper.doDelete(HttpConfig.action_fan, params, callBack, "/fan");
    }

    private void initData() {
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(xListener);
        listView.setPageSize(10);
        currentPage = 1;
    }

    List<Object> params = new ArrayList<>();

    private void getStarListData() {
        params.clear();
        // Query parameters in this order: page, page size 10 (matching setPageSize), user id, then
        // 400.
        params.add(currentPage);
        params.add(10);
        params.add(getMyApplication().getUserDatas().getUserId());
        params.add(400);
        myHttpHelper.doGet(HttpConfig.action_userFan, params, callBack, "userFan");
    }

    private HttpResultCallBack callBack = new HttpResultCallBack() {

        @Override
        public void httpResult(String msg, HttpModel result, String requestCode) {
            loadingDialogDismiss();
            xLoadingCompleted();
            if (!result.state)
                SsamShowToast(result.reason);
            else if ("userFan".equals(requestCode)) {
                List<BaseModel> data = result.getData(new TypeToken<List<StarModel>>() {
                }.getType());
                SsamLog.d("HttpHelper", "data.size():" + (data == null ? 0 : data.size()));
                // An empty or missing page tells the list there is nothing more to load;
                // currentPage still advances below.
                if (data == null || data.size() == 0) {
                    listView.setmIsNoNext(true);
                }
                setLiveAdapter(data);
                currentPage++;
            } else if (requestCode.equals("/fan")) {
                // Removes by the saved index from data_live, the same list the adapter displays,
                // then redraws it.
                data_live.remove(star_posstion);
                adapter.notifyDataSetChanged();
                SsamShowToast(getStringXMLValue(R.string.http_result_cancel_fan));
            }
        }

    };

    private void xLoadingCompleted() {
        listView.stopLoadMore();
        listView.stopRefresh();
    }

    /**
     * Null data leaves the list unchanged. Page 1 replaces the contents, and the adapter is
     * created once, bound to data_live; later pages only append and notify. Example: refresh sets
     * page 1, a response of 10 items clears and refills the list and currentPage becomes 2, then
     * load more appends the next 10.
     */
    private void setLiveAdapter(List<BaseModel> data) {
        if (data != null) {
            if (1 == currentPage) {
                data_live.clear();
                data_live.addAll(data);
                if (adapter == null) {
                    adapter = new CollectionStarAdapter(this, data_live);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else {
                data_live.addAll(data);
                adapter.notifyDataSetChanged();
            }
        }
    }

}
