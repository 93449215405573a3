/*
 * Lists talk posts in a pull-to-refresh recycler, fetched ten at a time from talk/list, and lets
 * items open a photo viewer, a detail screen or a star dialog. Refresh starts over, while
 * pull-to-load asks the adapter for the last item's id and appends the next page. isNotData
 * records that a load returned nothing, and the shared callBack routes each reply by request code
 * into setmAdapterDate or the fan-state dialog for mCelebItem.
 */
package com.cn.galvatro.livevideo.fragment;

import android.content.Intent;
import android.os.Bundle;

import butterknife.Bind;

import com.cn.galvatro.library.http.okhttp.HttpResult;
import com.cn.galvatro.library.http.okhttp.HttpType;
import com.cn.galvatro.library.http.okhttp.subscribers.HttpResultOnNextListener;
import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.library.view.SwipeRefreshRecyclerView;
import com.cn.galvatro.livevideo.Diaolg.StarDialog;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.activity.DynamicDetailActivity;
import com.cn.galvatro.livevideo.activity.PhotoActivity;
import com.cn.galvatro.livevideo.adapter.DynamicAdapter;
import com.cn.galvatro.livevideo.adapter.ItemCallBack.DynamicCallBack;
import com.cn.galvatro.livevideo.adapter.ItemModels.CelebItem;
import com.cn.galvatro.livevideo.adapter.ItemModels.StarTalkModel;
import com.cn.galvatro.livevideo.base.BaseFragment4;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DynamicFragment extends BaseFragment4 {
    @Bind(R.id.dynamic_csrr)
    SwipeRefreshRecyclerView mSwipeRecycler;
    private DynamicAdapter mAdapter;
    List<BaseModel> mData = new ArrayList<>();
    private boolean isRefresh = true;
    /**
     * Set when a reply has no items; while true, pull-to-load sends nothing until a refresh pass
     * clears it.
     */
    private boolean isNotData = false;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_dynamic;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initDate();
        // mData is passed as its own source: clear empties it first, so the initial adapter starts
        // over an empty list.
        setmAdapterDate(mData);
        getItemData();
    }

    private void initDate() {
        mSwipeRecycler.setPullLoadEnable(true);
        mSwipeRecycler.setPullRefreshEnable(true);
        mSwipeRecycler.setHasFixedSize(false);
        mSwipeRecycler.setSwipeRefreshRecyclerListener(swipeRecyclerListener);
    }

    public void setmAdapterDate(List<BaseModel> data) {
        if (isRefresh) {
            // This runs after the callback has marked an empty reply, so an empty refresh result
            // leaves loading allowed; only an empty load-more page keeps it blocked.
            isNotData = false;
            mData.clear();
            mData.addAll(data);
            mAdapter = new DynamicAdapter(getActivity(), mData, dynamicCallBack);
            mSwipeRecycler.setAdapter(mAdapter);
        } else {
            // Appending keeps the existing adapter over the same list, so mAdapter must have been
            // created by an earlier refresh pass.
            mData.addAll(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    SwipeRefreshRecyclerView.SwipeRefreshRecyclerListener swipeRecyclerListener = new SwipeRefreshRecyclerView.SwipeRefreshRecyclerListener() {
        @Override
        public void onPullRefresh() {
            isRefresh = true;
            getItemData();
        }

        @Override
        public void onPullLoad() {
            if (!isNotData) {
                isRefresh = false;
                getItemData();
            }
        }
    };

    private void getItemData() {
        loadingDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageSize", 10);
        if (!isRefresh) {
            // The adapter supplies the cursor, so the next page continues after the last item it
            // holds.
            params.put("lastId", mAdapter.getLastId());
        }
        okHttpHelper.doGet(callBack, "talk/list", params);
    }

    HttpResultOnNextListener callBack = new HttpResultOnNextListener() {
        @Override
        public void onNext(HttpResult result, String requestCode, HttpType httpType) {
            loadingDialog.dismiss();
            // Both indicators stop before the state check, so failures also end them.
            mSwipeRecycler.setRefreshing(false);
            if (!result.state) {
                ssamShowToast(result.reason);
                return;
            }
            if ("talk/list".equals(requestCode)) {
                List<BaseModel> data = result.getData(new TypeToken<List<StarTalkModel>>() {
                }.getType());
                if (data == null || data.size() <= 0) {
                    isNotData = true;
                }
                // A null result is swapped for an empty list so setmAdapterDate always gets a
                // list; on load-more nothing is then appended.
                setmAdapterDate(data == null ? new ArrayList<BaseModel>() : data);
            } else if ("fan/state".equals(requestCode)) {
                // A data string starting with "1" marks the star as followed, anything else as not
                // followed, and the dialog opens with that state.
                if (result.getData().toString().startsWith("1")) {
                    mCelebItem.setFanState(true);
                } else {
                    mCelebItem.setFanState(false);
                }
                StarDialog starDialog = new StarDialog(getActivity(), mCelebItem);
                starDialog.show();
            }
        }
    };
    CelebItem mCelebItem;
    DynamicCallBack dynamicCallBack = new DynamicCallBack() {
        @Override
        public void previewPicture(int position, List<StarTalkModel.StarImage> list) {
            // URLs are collected in the list's order, so position still points at the tapped
            // picture inside the msg1 extra.
            ArrayList<String> url = new ArrayList<>();

            Intent intent = new Intent(getActivity(), PhotoActivity.class);
            for (StarTalkModel.StarImage starImage : list) {
                url.add(starImage.getImgUrl());
            }
            intent.putStringArrayListExtra("msg1", url);
            intent.putExtra("msg2", position);
            startActivity(intent);
        }

        @Override
        public void starHome(CelebItem celebItem) {
            // Stored before the request because the fan/state reply, handled in callBack, updates
            // and shows this item.
            mCelebItem = celebItem;
            getStarState(mCelebItem.getIconId());
        }

        @Override
        public void commentBack(int talkId) {
            Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
            intent.putExtra("msg1", talkId);
            startActivity(intent);
        }
    };


    private void getStarState(int star_id) {
        loadingDialog.show();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", getMyApplication().getUserDatas().getUserId());
        params.put("iconId", star_id);
        okHttpHelper.doGet(callBack, "fan/state", params);
    }
}
