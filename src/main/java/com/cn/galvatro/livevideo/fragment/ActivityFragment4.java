/*
 * Shows a pull-to-refresh list built from the "activity/info" endpoint and opens ActiveActivity
 * with an item's URL when it is tapped. initAllMembersView sets up the swipe view, installs an
 * adapter over the empty list and starts the first fetch, and each pull-down repeats that fetch.
 * Every reply dismisses the loading dialog and the refresh indicator, then rebuilds the adapter
 * over mData with the returned items.
 */
package com.cn.galvatro.livevideo.fragment;

import android.content.Intent;
import android.os.Bundle;

import butterknife.Bind;

import com.cn.galvatro.library.http.okhttp.HttpResult;
import com.cn.galvatro.library.http.okhttp.HttpType;
import com.cn.galvatro.library.http.okhttp.subscribers.HttpResultOnNextListener;
import com.cn.galvatro.library.view.SwipeRefreshRecyclerView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.activity.ActiveActivity;
import com.cn.galvatro.livevideo.adapter.ActivityAdapter;
import com.cn.galvatro.livevideo.adapter.ItemCallBack.ActivityCallBack;
import com.cn.galvatro.livevideo.adapter.ItemModels.ActivityItem;
import com.cn.galvatro.livevideo.base.BaseFragment4;
import com.cn.galvatro.livevideo.model.SectionedModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityFragment4 extends BaseFragment4 {
    @Bind(R.id.activity_csrr)
    SwipeRefreshRecyclerView mSwipeRecycler;
    private ActivityAdapter mAdapter;


    List<SectionedModel> mData = new ArrayList<>();
    /**
     * False until the first pull-down; after that, every reply clears mData before adding, while
     * the initial load only appends.
     */
    private boolean isRefresh;

    ActivityCallBack activityCallBack = new ActivityCallBack() {
        @Override
        public void itemClick(String activityUrl) {
            Intent intent = new Intent();
            // The item's URL travels as the msg1 extra.
            intent.putExtra("msg1", activityUrl);
            intent.setClass(getActivity(), ActiveActivity.class);
            getActivity().startActivity(intent);
        }
    };


    @Override
    public int getContentViewId() {
        return R.layout.fragment_activity;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initDate();
        initAdapter(null);
        getItemData();
    }

    /**
     * Called with null for the initial empty adapter and with parsed data on each reply. Null or
     * empty data leaves mData unchanged apart from the refresh clear. A new adapter is built each
     * time instead of notifying the old one.
     */
    private void initAdapter(List<SectionedModel> data) {
        if (isRefresh) {
            mData.clear();
        }
        if (data != null && data.size() > 0) {
            mData.addAll(data);
        }
        mAdapter = new ActivityAdapter(getActivity(),mData,activityCallBack);
        mSwipeRecycler.setAdapter(mAdapter);
    }

    private void initDate() {
        //设置可以上拉加载
        mSwipeRecycler.setPullLoadEnable(true);
        //设置可以下拉刷新
        mSwipeRecycler.setPullRefreshEnable(true);
        //设置是否有固定高度
        mSwipeRecycler.setHasFixedSize(false);
        //设置监听
        mSwipeRecycler.setSwipeRefreshRecyclerListener(swipeRecyclerListener);
    }

    SwipeRefreshRecyclerView.SwipeRefreshRecyclerListener swipeRecyclerListener =
            new SwipeRefreshRecyclerView.SwipeRefreshRecyclerListener() {
                @Override
                public void onPullRefresh() {
                    // Set before fetching, so initAdapter replaces the list rather than appending
                    // to it.
                    isRefresh = true;
                    getItemData();
                }

                @Override
                public void onPullLoad() {

                }
            };

    /**
     * 获取数据
     */
    private void getItemData() {
        loadingDialog.show();
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Requests a fixed pageSize of 10 with no page number, so a refresh fetches the same items
        // again.
        params.put("pageSize", 10);
        // The path also serves as the request code that callBack compares against.
        okHttpHelper.doGet(callBack, "activity/info", params);
    }

    /**
     * 用于返回活动列表数据
     */
    HttpResultOnNextListener callBack = new HttpResultOnNextListener() {
        @Override
        public void onNext(HttpResult result, String requestCode, HttpType httpType) {
            // Both the dialog and the spinner stop before the state check, so they also end on
            // failure.
            loadingDialog.dismiss();
            mSwipeRecycler.setRefreshing(false);
            if (!result.state) {
                ssamShowToast(result.reason);
            } else {
                if ("activity/info".equals(requestCode)) {
                    // Gson builds the list from the ActivityItem type token, and initAdapter then
                    // handles the elements as SectionedModel entries.
                    List<SectionedModel> data = (List<SectionedModel>)
                            result.getData(new TypeToken<List<ActivityItem>>() {
                            }.getType());
                    initAdapter(data);
                }
            }
        }
    };

}
