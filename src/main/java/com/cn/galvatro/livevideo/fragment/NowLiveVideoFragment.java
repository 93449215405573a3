/*
 * Lists the live videos in a pull-to-refresh XListView, fetching one page at a time through
 * myHttpHelper.getVideoList with type 1 and the currentPage counter. A result whose requestCode is
 * "live" is merged by setLiveAdapter: page 1 replaces data_live, later pages append, and
 * currentPage then advances. Pull-to-refresh and the RefreshVideoListEventBus event reset
 * currentPage to 1 before fetching, while load-more fetches whatever page currentPage holds. Row
 * buttons reach itemBallBack, which either requests the replay for playback or opens the star's
 * page.
 */
package com.cn.galvatro.livevideo.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cn.galvatro.library.Interface.HttpResultCallBack;
import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.library.model.HttpModel;
import com.cn.galvatro.library.model.VideoInfoModel;
import com.cn.galvatro.library.util.SsamLog;
import com.cn.galvatro.library.view.XListView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.activity.MainFragmentActivity;
import com.cn.galvatro.livevideo.adapter.LiveVideoAdapter;
import com.cn.galvatro.livevideo.base.BaseVideoFragment;
import com.cn.galvatro.livevideo.base.BaseViewHolder;
import com.cn.galvatro.livevideo.eventbus.RefreshVideoListEventBus;
import com.cn.galvatro.livevideo.listener.IItemClickListener;
import com.cn.galvatro.livevideo.model.LiveVideoModel;
import com.cn.galvatro.livevideo.myenum.ItemClickType;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.viewpager_video_fragment)
public class NowLiveVideoFragment extends BaseVideoFragment {

    @ViewInject(R.id.video_fragment_xlistView)
    private XListView xlistView;
    /**
     * Next page to request; starts at 1 and grows by one after each successful "live" response.
     */
    private int currentPage;

    // 直播
    private List<BaseModel> data_live = new ArrayList<>();
    private LiveVideoAdapter live_adapter;

    private LiveVideoModel liveModel;
    private VideoInfoModel videoInfo;
    private int selectItemPosition;
    private LiveVideoAdapter.ViewHolder vHolder;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unregistering first keeps a re-created view from registering this same instance twice.
        getEventBus().unregister(this);
        getEventBus().register(this);

        // 直播视频
        currentPage = 1;
        xlistView.setPullLoadEnable(true);
        xlistView.setPullRefreshEnable(true);
        xlistView.setXListViewListener(xListener);

        loadingDialog.show();
        getAllLiveInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getEventBus().unregister(this);
    }

    /**
     * 获取当前直播的节目
     */
    private void getAllLiveInfo() {
        myHttpHelper.getVideoList(1, currentPage, callBack);
    }

    /**
     * 设置live 适配器
     * @param data
     */
    private void setLiveAdapter(List<BaseModel> data) {
        // Page 1 replaces the rows rather than appending, so a refresh does not duplicate them;
        // the adapter is created once and afterwards only notified.
        if (data != null) {
            if ( 1 == currentPage) {
                data_live.clear();
                data_live.addAll(data);
                if (live_adapter == null) {
                    live_adapter = new LiveVideoAdapter(getActivity(), data_live, itemBallBack);
                    xlistView.setAdapter(live_adapter);
                } else {
                    live_adapter.notifyDataSetChanged();
                }
            } else {
                data_live.addAll(data);
                live_adapter.notifyDataSetChanged();
            }
        }
    }

    private HttpResultCallBack callBack = new HttpResultCallBack() {
        @Override
        public void httpResult(String msg, HttpModel result, String requestCode) {
            // Both the load-more footer and the refresh header are stopped before the state check,
            // so they also stop when the request fails.
            xLoadingCompleted();
            loadingDialogDismiss();
            LogD(TAG, "result" + result);
            if (!result.state) {
                ssamShowToast(result.reason);
            } else if ("live".equals(requestCode)) {
                //现在
                List<BaseModel> data = result.getData(new TypeToken<List<LiveVideoModel>>() {}.getType());
                // A null or empty page marks the list as having no next page; currentPage still
                // advances below.
                if (data == null || data.size() == 0 ) {
                    xlistView.setmIsNoNext(true);
                }
                setLiveAdapter(data);
                currentPage++;
            }
        }
    };

    private void xLoadingCompleted() {
        xlistView.stopLoadMore();
        xlistView.stopRefresh();
    }

    IItemClickListener itemBallBack = new IItemClickListener() {
        @Override
        public void onClick(int position, BaseModel model, ItemClickType clickType, BaseViewHolder viewHolder) {
            // Records the tapped position and view holder in fields before acting on the click
            // type; click types other than play and star info do nothing further.
            selectItemPosition = position;
            LiveVideoModel liveModel = (LiveVideoModel) model;
            vHolder = (LiveVideoAdapter.ViewHolder) viewHolder;
            if (ItemClickType.ItemClick_play == clickType) {
                // Requests the video info for the row's replayId, passing true and TAG to the base
                // fragment.
                getVideoInfoById(getActivity(), liveModel.replayId, true, TAG);
            } else if (ItemClickType.ItemClick_starInfo == clickType) {
                startStarInfoActivity(liveModel.iconId);
            }
        }
    };

    /**
     * 正在直播节目列表单击事件
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Event(value = R.id.video_fragment_xlistView, type = AdapterView.OnItemClickListener.class)
    private void lview_itemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stops here when isNoLogin or isNetworkLimitations returns true.
        if (isNoLogin() || isNetworkLimitations())
            return;
        // List positions are one ahead of data_live indexes, so position 1 reads data_live[0].
        liveModel = (LiveVideoModel) data_live.get(position - 1);

        SsamLog.d(TAG, "" + liveModel.replayId);
        // Stores TAG in the static MainFragmentActivity.videoPlayTag.
        MainFragmentActivity.videoPlayTag = TAG;
    }

    XListView.IXListViewListener xListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            // For example, after three loaded pages currentPage is 4; refresh sets it back to 1 so
            // the response replaces the list instead of appending.
            currentPage = 1;
            getAllLiveInfo();
        }

        @Override
        public void onLoadMore() {
            getAllLiveInfo();
        }
    };

    /**
     * 刷新直播列表
     */
    public void onEventMainThread(RefreshVideoListEventBus event) {
        // Only live state 1 triggers a reload from page 1; other states are ignored.
        if (1 == event.getLiveState()) {
            currentPage = 1;
            getAllLiveInfo();
        }
    }
}
