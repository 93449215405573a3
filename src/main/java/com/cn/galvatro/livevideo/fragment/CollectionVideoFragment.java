/*
 * Shows the logged-in user's collected videos in a PullLoadRecyclerView that fetches more when
 * pulled up. Setup binds an empty adapter over data_video, shows the loading dialog, registers
 * with the event bus and requests the first page from collection/list. Later requests send the
 * collectId of the last row as a cursor, and each response is appended to data_video by
 * setVideoAdapter. Row clicks arrive through callBackItem and start sharing, a star dialog or
 * playback for the row's replay id. The bus registration is undone in onDestroy.
 */
package com.cn.galvatro.livevideo.fragment;

import android.os.Bundle;

import butterknife.Bind;

import com.cn.galvatro.library.http.okhttp.HttpResult;
import com.cn.galvatro.library.http.okhttp.HttpType;
import com.cn.galvatro.library.http.okhttp.subscribers.HttpResultOnNextListener;
import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.library.util.BuildConfig;
import com.cn.galvatro.library.view.PullLoadRecyclerView;
import com.cn.galvatro.livevideo.Diaolg.StarDialog;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.adapter.ItemModels.CelebItem;
import com.cn.galvatro.livevideo.adapter.NoPlayerVideoAdapter;
import com.cn.galvatro.livevideo.base.BaseRecyclerAdapter;
import com.cn.galvatro.livevideo.base.BaseVideoFragment4;
import com.cn.galvatro.livevideo.listener.IItemClickListener4;
import com.cn.galvatro.livevideo.myenum.ItemClickType;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CollectionVideoFragment extends BaseVideoFragment4 {
    @Bind(R.id.view_load_recycler)
    PullLoadRecyclerView mSwipeRecycler;

    private List<BaseModel> data_video = new ArrayList<>();
    private BaseRecyclerAdapter messageAdapter;
    /**
     * True only when the last applied response held exactly pageSize rows; pull-load requests are
     * ignored otherwise.
     */
    private boolean isCanLoad;
    private int currentPage = 1;
    /**
     * Cursor sent as collectId on non-refresh requests. It stays -100 until the list has held more
     * than one row.
     */
    private int lastId = -100;
    private int pageSize = BuildConfig.pageSize;

    @Override
    public int getContentViewId() {
        return R.layout.view_no_refresh_list;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initData();
        getEventBus().register(this);
        getVideoData(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getEventBus().unregister(this);
    }

    private void initData() {
        mSwipeRecycler.setPullLoadEnable(true);
        mSwipeRecycler.setPullLoadRecyclerListener(pullLoadListener);
        currentPage = 1;

        // Passing data_video itself clears that list and builds the empty adapter. It also moves
        // currentPage to 2, so the first server page is appended rather than replacing rows.
        setVideoAdapter(data_video);
        loadingDialog.show();
    }

    PullLoadRecyclerView.PullLoadRecyclerListener pullLoadListener = new PullLoadRecyclerView.PullLoadRecyclerListener() {
        @Override
        public void onPullLoad() {
            if (isCanLoad) {
                getVideoData(false);
            }
        }
    };

    private void getVideoData(boolean isRefresh) {
        // Without a login no request is sent, so the dialog opened in initData is closed here
        // instead of in the callback.
        if (!getUserInfoModel().isLoginOk()) {
            loadingDialogDismiss();
            return;
        }
        // The cursor updates only when there are at least two rows; with exactly one row, lastId
        // keeps its previous value.
        if (1 < data_video.size()) {
            CelebItem m = (CelebItem) data_video.get(data_video.size() - 1);
            lastId = m.getCollectId();
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pageSize", pageSize);
        // A refresh omits the cursor and sends only pageSize.
        if (!isRefresh) {
            params.put("collectId", lastId);
        }
        okHttpHelper.doGet(callBack, "collection/list", params);
    }

    HttpResultOnNextListener callBack = new HttpResultOnNextListener() {
        @Override
        public void onNext(HttpResult result, String requestCode, HttpType httpType) {
            // The dialog closes on success and on failure; a failed request leaves isCanLoad
            // unchanged.
            loadingDialogDismiss();
            if (!result.state) {
                ssamShowToast(result.reason);
            } else {
                if ("collection/list".equals(requestCode)) {
                    List<BaseModel> data = (List<BaseModel>) result.getData(new TypeToken<List<CelebItem>>() {
                    }.getType());
                    setVideoAdapter(data);
                }
            }
        }
    };
    IItemClickListener4 callBackItem = new IItemClickListener4() {
        @Override
        public void onClick(int position, BaseModel model, ItemClickType clickType, Object viewHolder) {
            CelebItem starModel = (CelebItem) model;
            // Any click type not listed below does nothing.
            switch (clickType) {
                case ItemClick_share:
                    showPopMenu(mSwipeRecycler, starModel.getReplayId());
                    break;
                case ItemClick_starInfo:
                    new StarDialog(getActivity(), starModel);
                    break;
                case ItemClick_play:
                    getVideoInfoById(getActivity(), starModel.getReplayId(), TAG);
                    break;
            }

        }
    };

    private void setVideoAdapter(List<BaseModel> data) {
        // A null response is treated as an empty page, which also turns isCanLoad off.
        if (data == null) {
            data = new ArrayList<>();
        }
        isCanLoad = false;
        // For example, with pageSize 10, a 10-row reply allows another pull-load and a 7-row reply
        // ends paging.
        if (data != null && pageSize == data.size()) {
            isCanLoad = true;
        }

        // After setup, currentPage is at least 2, so server responses always take the append
        // branch.
        if (1 == this.currentPage) {
            data_video.clear();
            data_video.addAll(data);
            if (messageAdapter == null) {
                messageAdapter = new NoPlayerVideoAdapter(getActivity(), data_video, callBackItem);
                mSwipeRecycler.setAdapter(messageAdapter);
            } else {
                messageAdapter.notifyDataSetChanged();
            }
        } else {
            data_video.addAll(data);
            messageAdapter.notifyDataSetChanged();
        }
        this.currentPage = this.currentPage + 1;
    }
}
