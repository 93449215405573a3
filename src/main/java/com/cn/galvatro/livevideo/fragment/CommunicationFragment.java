/*
 * Shows a pull-to-refresh list of replay items fetched page by page from replay/communication,
 * with a placeholder image when the list is empty, and opens a star dialog after checking the
 * user's fan state. Pull gestures set isRefresh, then getCcmmunicationItem sends a request, and
 * the shared callBack routes each reply by request code into initAdapter or the dialog. isRefresh
 * and lastCelebItem together decide whether a request starts over or continues after the last item
 * received.
 */
package com.cn.galvatro.livevideo.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.cn.galvatro.library.http.okhttp.HttpResult;
import com.cn.galvatro.library.http.okhttp.HttpType;
import com.cn.galvatro.library.http.okhttp.subscribers.HttpResultOnNextListener;
import com.cn.galvatro.library.util.BuildConfig;
import com.cn.galvatro.library.view.SwipeRefreshRecyclerView;
import com.cn.galvatro.livevideo.Diaolg.StarDialog;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.adapter.ItemCallBack.CommunicationCallBack;
import com.cn.galvatro.livevideo.adapter.ItemEventBus.CelebShareEB;
import com.cn.galvatro.livevideo.adapter.ItemModels.CelebItem;
import com.cn.galvatro.livevideo.adapter.ViewHolders.CommunicationAdapter;
import com.cn.galvatro.livevideo.base.BaseVideoFragment4;
import com.cn.galvatro.livevideo.model.SectionedModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommunicationFragment extends BaseVideoFragment4 {
    @Bind(R.id.communication_lly)
    RelativeLayout bg_lly;
    @Bind(R.id.communication_csrr)
    SwipeRefreshRecyclerView mSwipeRecycler;
    @Bind(R.id.communication_iv)
    ImageView default_iv;
    private CommunicationAdapter mAdapter;
    /**
     * Cleared when a page comes back shorter than pageSize; pull-to-load then sends no request.
     */
    private boolean hasMoreData = true;
    private boolean isRefresh = true;
    private List<SectionedModel> data_live = new ArrayList<>();
    private int pageSize;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_communication;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // initAdapter receives data_live itself here: clearing it empties the argument too, so the
        // first pass builds an adapter over an empty list and shows the placeholder until the
        // first reply arrives.
        initDate();
        pageSize = BuildConfig.pageSize;
        initAdapter(data_live);
        getCcmmunicationItem();
    }

    private void initDate() {
        mSwipeRecycler.setPullLoadEnable(true);
        mSwipeRecycler.setPullRefreshEnable(true);
        mSwipeRecycler.setHasFixedSize(false);
        mSwipeRecycler.setSwipeRefreshRecyclerListener(swipeRecyclerListener);
    }

    /**
     * Refresh replaces the contents and attaches a fresh adapter; load-more appends to the list
     * the existing adapter already holds and only notifies it, so mAdapter must exist on that
     * path.
     */
    private void initAdapter(List<SectionedModel> data) {
        if (isRefresh) {
            data_live.clear();
        }
        data_live.addAll(data);
        if (isRefresh) {
            mAdapter = new CommunicationAdapter(getActivity(), data_live, communicationCallBack);
            mSwipeRecycler.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        setIamgeShow();
    }

    private void setIamgeShow() {
        if (data_live.size() > 0) {
            default_iv.setVisibility(View.GONE);
        } else {
            default_iv.setVisibility(View.VISIBLE);
        }
    }

    SwipeRefreshRecyclerView.SwipeRefreshRecyclerListener swipeRecyclerListener = new SwipeRefreshRecyclerView.SwipeRefreshRecyclerListener() {
        @Override
        public void onPullRefresh() {
            isRefresh = true;
            getCcmmunicationItem();
        }

        @Override
        public void onPullLoad() {
            // Until a page with items has arrived there is no cursor, so the load is treated as a
            // refresh and sends no lastId; getCcmmunicationItem would otherwise dereference a null
            // lastCelebItem.
            isRefresh = lastCelebItem == null;
            if (hasMoreData) {
                getCcmmunicationItem();
            }
        }
    };
    CommunicationCallBack communicationCallBack = new CommunicationCallBack() {
        @Override
        public void shareCallBack(CelebShareEB celebShareEB) {
            // replayId must be a decimal integer string, since Integer.valueOf throws
            // NumberFormatException otherwise.
            showPopMenu(bg_lly, Integer.valueOf(celebShareEB.replayId));
        }


        @Override
        public void starHomeCallBack(CelebItem model) {
            // Kept in a field because the fan/state reply comes back through the shared callback,
            // which reads it to update and show the dialog.
            starModel = model;
            getStarState(model.getIconId());
        }
    };

    private void getStarState(int star_id) {
        loadingDialog.show();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", getMyApplication().getUserDatas().getUserId());
        params.put("iconId", star_id);
        okHttpHelper.doGet(callBack, "fan/state", params);
    }

    private void getCcmmunicationItem() {
        loadingDialog.show();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", getMyApplication().getUserDatas().getUserId());
        // Load-more pages by cursor: the replayId of the last item of the previous page goes out
        // as lastId.
        if (!isRefresh) {
            params.put("lastId", lastCelebItem.getReplayId());
        }
        params.put("pageSize", pageSize);
        okHttpHelper.doGet(callBack, "replay/communication", params);
    }

    private CelebItem lastCelebItem;
    HttpResultOnNextListener callBack = new HttpResultOnNextListener() {
        @Override
        public void onNext(HttpResult result, String requestCode, HttpType httpType) {
            // The dialog and spinner stop before the state check, so a failed reply also ends
            // them.
            loadingDialog.dismiss();
            mSwipeRecycler.setRefreshing(false);
            if (!result.state) {
                ssamShowToast(result.reason);
                return;
            }
            if ("replay/communication".equals(requestCode)) {
                List<SectionedModel> data = result.getData(new TypeToken<List<CelebItem>>() {
                }.getType());
                if (data.size() > 0)
                    lastCelebItem = (CelebItem) data.get(data.size() - 1);

                // For example, with a pageSize of 10, a reply of 7 items ends paging while a reply
                // of exactly 10 allows another request.
                if (data.size() < pageSize) {
                    hasMoreData = false;
                } else {
                    hasMoreData = true;
                }
                initAdapter(data);
            } else if ("fan/state".equals(requestCode)) {
                // A data string starting with "1" marks the star as already followed; any other
                // value marks it as not followed.
                if (result.getData().toString().startsWith("1")) {
                    starModel.setFanState(true);
                } else {
                    starModel.setFanState(false);
                }
                StarDialog starDialog = new StarDialog(getActivity(), starModel);
                starDialog.show();
            }
        }
    };
    private CelebItem starModel;


    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogI("onResume", "hidden:" + hidden);
        if (!hidden) {
            initData();
        }
    }

    private void initData() {
    }
}
