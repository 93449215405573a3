/*
 * Shows collected videos for category value 2 as a paged, pull-to-refresh XListView. On view
 * creation it sets up the list, loads page 1 and registers for bus events. Every request sends the
 * category, current page, page size 10 and the user id through the shared params list. Responses
 * go through setLiveAdapter, which rebuilds data_live for page 1 and appends to it for later
 * pages, before currentPage is incremented. Refresh sets the page back to 1. A bus event of type 3
 * opens the video at the event's index.
 */
package com.cn.galvatro.livevideo.fragment;

import android.os.Bundle;
import android.view.View;

import com.cn.galvatro.library.Interface.HttpResultCallBack;
import com.cn.galvatro.library.http.HttpConfig;
import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.library.model.HttpModel;
import com.cn.galvatro.library.util.SsamLog;
import com.cn.galvatro.library.view.XListView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.adapter.CollectionVideoAdapter;
import com.cn.galvatro.livevideo.base.BaseVideoFragment;
import com.cn.galvatro.livevideo.eventbus.CViedoListEventBus;
import com.cn.galvatro.livevideo.model.CollectionVideoModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_collection_presow)
public class CollectionPresowFragment extends BaseVideoFragment {


    private CollectionVideoAdapter adapter;

    @ViewInject(R.id.fg_pre_xlv)
    private XListView listView;
    private List<BaseModel> data_live = new ArrayList<>();
    /**
     * Page for the next request: 1 initially and after refresh, then one more after every
     * successful response.
     */
    private int currentPage;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        getVideoData();
        getEventBus().register(this);
    }

    public void onEventMainThread(CViedoListEventBus eventBusTest) {
        // Only type 3 events are acted on here.
        if (eventBusTest.type == 3) {
            getVideoInfoById(getActivity(), eventBusTest.index, TAG);
        }
    }

    XListView.IXListViewListener xListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            currentPage = 1;
            getVideoData();
        }

        @Override
        public void onLoadMore() {
            getVideoData();
        }
    };

    private void initData() {
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(xListener);
        currentPage = 1;
    }

    /**
     * Cleared and refilled in the same order before each request.
     */
    List<Object> params = new ArrayList<>();

    private void getVideoData() {
        params.clear();
        params.add(2);
        params.add(currentPage);
        params.add(10);
        params.add(getMyApplication().getUserDatas().getUserId());
        myHttpHelper.doGet(HttpConfig.action_collection, this.params, callBack, "collection");
    }

    private void xLoadingCompleted() {
        listView.stopLoadMore();
        listView.stopRefresh();
    }

    private HttpResultCallBack callBack = new HttpResultCallBack() {
        @Override
        public void httpResult(String msg, HttpModel result, String requestCode) {


            // Indicators are stopped first, so they end whether or not the request succeeded.
            xLoadingCompleted();
            if (!result.state) {
                ssamShowToast(result.reason);
            } else {
                if ("collection".equals(requestCode)) {
                    List<BaseModel> data = (List<BaseModel>) result.getData(new TypeToken<List<CollectionVideoModel>>() {
                    }.getType());
                    SsamLog.d("HttpHelper", "data.size():" + (data == null ? 0 : data.size()));
                    // An empty or null page disables loading more; the page counter still advances
                    // afterwards.
                    if (data == null || data.size() == 0) {
                        listView.setmIsNoNext(true);
                    }
                    setLiveAdapter(data);
                    currentPage = currentPage + 1;
                }
            }
        }
    };

    private void setLiveAdapter(List<BaseModel> data) {
        if (data != null) {

            // Because the increment happens after this call, 1 identifies the first page's
            // response.
            if (1 == this.currentPage) {
                data_live.clear();
                data_live.addAll(data);
                if (adapter == null) {
                    adapter = new CollectionVideoAdapter(getActivity(), data_live);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

            } else {
                // Requires that an earlier page-1 response has already created the adapter.
                data_live.addAll(data);
                adapter.notifyDataSetChanged();
            }

        }
    }

}
