/*
 * Shows the current user's fan entries in a three-column grid and loads more as the user pulls up.
 * getUserFan sends a GET to "fan/userFan" with pageSize and userId, adding as a cursor the fanId
 * taken from the last loaded item when loading more; the callback hands the decoded StarModel list
 * to setPinkStarAdapter. That method replaces data_star on page 1, appends afterwards, and enables
 * further loading only when the page came back full. Tapping an item or its star area opens
 * StarHomeActivity with the item's user id.
 */
package com.cn.galvatro.livevideo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.cn.galvatro.library.http.okhttp.HttpResult;
import com.cn.galvatro.library.http.okhttp.HttpType;
import com.cn.galvatro.library.http.okhttp.subscribers.HttpResultOnNextListener;
import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.library.util.BuildConfig;
import com.cn.galvatro.library.view.PullLoadRecyclerView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.activity.StarHomeActivity;
import com.cn.galvatro.livevideo.adapter.PinkStarAdapter;
import com.cn.galvatro.livevideo.base.BaseFragment4;
import com.cn.galvatro.livevideo.base.BaseRecyclerAdapter;
import com.cn.galvatro.livevideo.listener.IItemClickListener4;
import com.cn.galvatro.livevideo.model.StarModel;
import com.cn.galvatro.livevideo.myenum.ItemClickType;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PinkStarFragment extends BaseFragment4 {

    @Bind(R.id.view_load_recycler)
    PullLoadRecyclerView mSwipeRecycler;
    private List<BaseModel> data_star = new ArrayList<>();
    private RecyclerView.LayoutManager mLayoutManager;
    private BaseRecyclerAdapter messageAdapter;
    private int currentPage = 1;
    /**
     * Cursor sent as fanId on load-more; keeps -100 until it is read from a loaded item.
     */
    private int lastId = -100;
    private int pageSize = BuildConfig.pageSize;
    /**
     * True only when the last page held exactly pageSize items, e.g. pageSize 20 and 20 items
     * received; a shorter page means there is nothing more to load.
     */
    private boolean isCanLoad;

    @Override
    public int getContentViewId() {
        return R.layout.view_no_refresh_list;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        mLayoutManager = new GridLayoutManager(getActivity(), 3);
        mSwipeRecycler.setLayoutManager(false, mLayoutManager);
        mSwipeRecycler.setPullLoadEnable(true);
        mSwipeRecycler.setPullLoadRecyclerListener(pullLoadListener);
        currentPage = 1;
        // Attaches the adapter over the empty list so the grid exists before the first response
        // arrives.
        setPinkStarAdapter(data_star);

        loadingDialog.show();
        getUserFan(true);
    }

    private void getUserFan(boolean isRefresh) {
        // Without a successful login no request is sent and the loading dialog is closed.
        if (!getUserInfoModel().isLoginOk()) {
            loadingDialogDismiss();
            return;
        }

        // The cursor is read from the last item only when the list holds at least two items;
        // otherwise lastId keeps its previous value.
        if (1 < data_star.size()) {
            StarModel m = (StarModel) data_star.get(data_star.size() -1);
            lastId = m.getFanId();
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("pageSize", pageSize);
        params.put("userId", getUserInfoModel().userId);
        // The first load (isRefresh true) sends no fanId.
        if (!isRefresh)
            params.put("fanId", lastId);
        okHttpHelper.doGet(callBack, "fan/userFan", params);
    }

    HttpResultOnNextListener  callBack = new HttpResultOnNextListener() {
        @Override
        public void onNext(HttpResult result, String requestCode, HttpType httpType) {
            loadingDialogDismiss();
            if (!result.state) {
                ssamShowToast(result.reason);
            } else if ("fan/userFan".equals(requestCode)) {
                List<BaseModel>  data = result.getData(new TypeToken<List<StarModel>>() {}.getType());
                setPinkStarAdapter(data);
            }
        }
    };

    private void setPinkStarAdapter(List<BaseModel> data) {
        // A null result is treated as an empty page, which also turns further loading off.
        if (data == null )
            data = new ArrayList<>();
        isCanLoad = false;
        if (data != null && pageSize == data.size()) {
            isCanLoad = true;
        }
        if ( 1 == currentPage) {
            data_star.clear();
            data_star.addAll(data);
            if (messageAdapter == null) {
                messageAdapter = new PinkStarAdapter(getActivity(), data_star, callBackItem);
                mSwipeRecycler.setAdapter(messageAdapter);
            } else {
                messageAdapter.notifyDataSetChanged();
            }
        } else {
            data_star.addAll(data);
            messageAdapter.notifyDataSetChanged();
        }
        // Advances after every response, so the next call appends; currentPage is set back to 1
        // only in initAllMembersView.
        currentPage++;
    }

    IItemClickListener4 callBackItem = new IItemClickListener4() {
        @Override
        public void onClick(int position, BaseModel model, ItemClickType clickType, Object viewHolder) {
            StarModel starModel = (StarModel) model;

            if (ItemClickType.ItemClick_onClick == clickType
                    || ItemClickType.ItemClick_starInfo == clickType) {
                Intent intent = new Intent(getActivity(), StarHomeActivity.class);
                intent.putExtra("msg1", starModel.getUserId());
                startActivity(intent);
            }
        }
    };

    PullLoadRecyclerView.PullLoadRecyclerListener pullLoadListener = new PullLoadRecyclerView.PullLoadRecyclerListener() {
        @Override
        public void onPullLoad() {
            // Ignores the pull when the last page came back short.
            if (isCanLoad)
                getUserFan(false);
        }
    };

}
