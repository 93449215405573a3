/*
 * Star home page. It loads a star's header data with a first list of replays, appends further
 * pages on pull-up, and lets the user toggle the fan state for the star. Three requests share one
 * callback, told apart by request path: "user/icon" replaces mData, "replay/icon" appends to its
 * replay list, and "fan/icon" updates the fan state in the adapter. mIsRefresh, set before each
 * request, decides whether the response rebuilds the adapter or only notifies it.
 */
package com.cn.galvatro.livevideo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.cn.galvatro.library.http.okhttp.HttpResult;
import com.cn.galvatro.library.http.okhttp.HttpType;
import com.cn.galvatro.library.http.okhttp.subscribers.HttpResultOnNextListener;
import com.cn.galvatro.library.view.SwipeRefreshRecyclerView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.adapter.ItemCallBack.StarHomeCallBack;
import com.cn.galvatro.livevideo.adapter.ItemEventBus.CelebShareEB;
import com.cn.galvatro.livevideo.adapter.ItemModels.StarHomeItem;
import com.cn.galvatro.livevideo.adapter.StarHomeAdapter;
import com.cn.galvatro.livevideo.base.BaseVideoActivity4;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

/**
 * 明星主页
 */
public class StarHomeActivity extends BaseVideoActivity4 {

    @Override public int getContentViewId() {
        return R.layout.activity_star_home;
    }

    @Bind(R.id.ash_bg_rly) RelativeLayout bg_rly;
    @Bind(R.id.ash_csrr) SwipeRefreshRecyclerView mSwipeRecycler;

    /**
     * mLastVideoId is the id of the last loaded replay and is sent as lastId for the next page.
     * mNotData becomes true after an empty page and blocks further loads until a pull refresh
     * resets it.
     */
    private int mStar_id;
    private int mLastVideoId;
    private boolean mNotData;
    private StarHomeAdapter adapter;
    /**
     * Starts true, so the first header response takes the rebuild path in setAdapterDate.
     */
    private boolean mIsRefresh = true;
    StarHomeItem mData;

    @Override protected void initAllMembersView(Bundle savedInstanceState) {
        // The star id comes from the msg1 extra, or 0 if absent. An empty StarHomeItem backs the
        // first adapter until the header reply replaces it.
        mStar_id = getIntent().getIntExtra("msg1", 0);
        mData = new StarHomeItem();
        initRecyclerView();
        adapter = new StarHomeAdapter(this, mData, starHomeCallBack);
        mSwipeRecycler.setAdapter(adapter);
        getHeadData();
    }

    private void initRecyclerView() {
        mSwipeRecycler.setPullLoadEnable(true);
        mSwipeRecycler.setPullRefreshEnable(true);
        mSwipeRecycler.setHasFixedSize(false);
        mSwipeRecycler.setSwipeRefreshRecyclerListener(swipeRecyclerListener);
    }

    SwipeRefreshRecyclerView.SwipeRefreshRecyclerListener swipeRecyclerListener = new SwipeRefreshRecyclerView.SwipeRefreshRecyclerListener() {
        @Override public void onPullRefresh() {
            mIsRefresh = true;
            mNotData = false;
            getHeadData();
        }

        @Override public void onPullLoad() {
            if (!mNotData) {
                mIsRefresh = false;
                getItemData();
            }
        }
    };

    private void getHeadData() {
        loadingDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", getMyApplication().getUserDatas().getUserId());
        params.put("iconId", mStar_id);
        params.put("pageSize", 10);
        okHttpHelper.doGet(callBack, "user/icon", params);
    }

    private void getItemData() {
        loadingDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageSize", 10);
        params.put("iconId", mStar_id);
        params.put("lastId", mLastVideoId);
        okHttpHelper.doGet(callBack, "replay/icon", params);
    }

    private void fan_star(int starId, int fenState) {
        loadingDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", getMyApplication().getUserDatas().getUserId());
        params.put("iconId", starId);
        // fenState 1 sends a DELETE to fan/icon, and any other value sends a POST. The callback
        // then uses the HTTP method, not the path, to set the adapter's fan state to 0 or 1.
        if (fenState == 1) {
            okHttpHelper.doDelete(callBack, "fan/icon", params);
        } else {
            okHttpHelper.doPost(callBack, "fan/icon", params);
        }
    }

    HttpResultOnNextListener callBack = new HttpResultOnNextListener() {
        @Override public void onNext(HttpResult result, String requestCode, HttpType httpType) {
            loadingDialog.dismiss();
            // Every reply, including a failed one, closes the dialog and stops the refresh
            // spinner.
            mSwipeRecycler.setRefreshing(false);
            if (!result.state) {
                SsamShowToast(result.reason);
            } else {
                if ("user/icon".equals(requestCode)) {
                    mData = result.getData(StarHomeItem.class);
                    getLastVideoId();
                    setAdapterDate();
                } else if ("replay/icon".equals(requestCode)) {

                    List<StarHomeItem.Replay> data = result.getData(new TypeToken<List<StarHomeItem.Replay>>() {
                    }.getType());
                    if (data == null || data.size() == 0) {
                        mNotData = true;
                    } else {
                        mNotData = false;
                    }

                    if (data != null) {
                        // Example: replays with ids 30, 29 and 28 make mLastVideoId 28, so the
                        // next request asks for lastId 28. An empty reply sets mNotData and stops
                        // further loads. With mIsRefresh false, setAdapterDate only notifies the
                        // existing adapter.
                        mData.getReplay().addAll(data);
                    }

                    getLastVideoId();
                    setAdapterDate();
                } else if ("fan/icon".equals(requestCode)) {
                    if (HttpType.POST == httpType) {
                        SsamShowToast(getResources().getString(R.string.http_result_fan));
                        adapter.setStarFanState(1);
                    } else if (HttpType.DELETE == httpType) {
                        SsamShowToast(getResources().getString(R.string.http_result_cancel_fan));
                        adapter.setStarFanState(0);
                    }
                }
            }
        }
    };

    StarHomeCallBack starHomeCallBack = new StarHomeCallBack() {
        @Override public void shareStar(CelebShareEB celebShareEB) {
            showStarPopMenu(bg_rly, celebShareEB.replayId);
        }

        @Override public void shareVideo(CelebShareEB celebShareEB) {
            showVideoPopMenu(bg_rly, celebShareEB.replayId);
        }

        @Override public void videoPlay(int videoId) {
            getVideoInfoById(StarHomeActivity.this, videoId);
        }

        @Override public void fenStar(int starId, int fenState) {
            fan_star(starId, fenState);
        }
    };

    /**
     * On refresh it inserts mData.getNullReplay() at position 0 of the replay list and builds a
     * new adapter around the new mData. Otherwise it only notifies the current adapter.
     */
    private void setAdapterDate() {
        if (mIsRefresh) {
            mData.getReplay().add(0, mData.getNullReplay());
            adapter = new StarHomeAdapter(this, mData, starHomeCallBack);
            mSwipeRecycler.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Leaves mLastVideoId unchanged when the list is null or empty, so the next page request
     * repeats the previous lastId.
     */
    private void getLastVideoId() {
        if (mData.getReplay() != null && mData.getReplay().size() > 0) {
            mLastVideoId = mData.getReplay().get(mData.getReplay().size() - 1).getReplayId();
        }
    }

    @OnClick(R.id.ash_come_back_iv) public void backClick(View view) {
        finish();
    }
}
