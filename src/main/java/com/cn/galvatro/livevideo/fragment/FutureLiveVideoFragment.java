/*
 * Shows a paged list of upcoming live videos in an XListView, fetched by getVideoList with 2 and
 * the current page, answered under request code preLive. currentPage is the only paging state:
 * refresh and the event-bus event reset it to 1, and each successful reply advances it, so the
 * next load-more asks for the following page. Replies land in setLiveAdapter, which replaces the
 * list on page 1 and appends otherwise. Item clicks either fetch video info for playback or open
 * the star info screen.
 */
package com.cn.galvatro.livevideo.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cn.galvatro.library.Interface.HttpResultCallBack;
import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.library.model.HttpModel;
import com.cn.galvatro.library.view.XListView;
import com.cn.galvatro.livevideo.R;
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
public class FutureLiveVideoFragment extends BaseVideoFragment {


    @ViewInject(R.id.video_fragment_xlistView)
    private XListView xlistView;

    private int currentPage;
    private LiveVideoAdapter live_adapter;
    private List<BaseModel> data_live = new ArrayList<BaseModel>();
    private int selectItemPosition;
    private LiveVideoAdapter.ViewHolder vHolder;
    private LiveVideoModel liveModel;
    private boolean isWatchStars_now;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unregistering first keeps a recreated view from registering this fragment with the event
        // bus a second time; onDestroy removes the registration.
        getEventBus().unregister(this);
        getEventBus().register(this);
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


    IItemClickListener itemBallBack = new IItemClickListener() {
        @Override
        public void onClick(int position, BaseModel model, ItemClickType clickType, BaseViewHolder holder) {
            // Position and holder are stored in fields; the click type then picks between fetching
            // the replay's video info and opening the star's page.
            selectItemPosition = position;
            LiveVideoModel liveModel = (LiveVideoModel) model;
            vHolder = (LiveVideoAdapter.ViewHolder) holder;
            if (ItemClickType.ItemClick_play == clickType) {
                getVideoInfoById(getActivity(), liveModel.replayId, TAG);
            } else if (ItemClickType.ItemClick_starInfo == clickType) {
                startStarInfoActivity(liveModel.iconId);
            }
        }
    };

    private HttpResultCallBack callBack = new HttpResultCallBack() {



        @Override
        public void httpResult(String msg, HttpModel result, String requestCode) {
            // List indicators and the loading dialog stop before the state check, so a failed
            // request also ends them and leaves currentPage unchanged.
            xLoadingCompleted();
            loadingDialogDismiss();
            LogD(TAG, "result" + result);
            if (!result.state) {
                ssamShowToast(result.reason);
                return;
            }
            if ("preLive".equals(requestCode)) {
                List<BaseModel> data = result.getData(new TypeToken<List<LiveVideoModel>>() {
                }.getType());
                setLiveAdapter(data);
                // Advanced after the list is updated: page 1 replaces the list and moves to 2, the
                // next load-more appends page 2 and moves to 3.
                currentPage++;
            }
        }
    };

    private void setLiveAdapter(List<BaseModel> data) {
        if (data != null) {
            LogE(TAG, "currentPage=" + currentPage + ";" + data.size());
            // On page 1 an existing adapter is reused and notified, so a refresh keeps the same
            // adapter over the refilled list.
            if (1 == currentPage) {
                data_live.clear();
                data_live.addAll(data);
                if (live_adapter == null) {
                    live_adapter = new LiveVideoAdapter(getActivity(), data_live, itemBallBack);
                    xlistView.setAdapter(live_adapter);
                } else {
                    live_adapter.notifyDataSetChanged();
                }
            } else {
                // Appending requires that a page 1 reply already created live_adapter.
                data_live.addAll(data);
                live_adapter.notifyDataSetChanged();
            }
        }
    }

    private void getAllLiveInfo() {
        myHttpHelper.getVideoList(2, currentPage, callBack);
    }

    XListView.IXListViewListener xListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            currentPage = 1;
            getAllLiveInfo();
        }

        @Override
        public void onLoadMore() {
            getAllLiveInfo();
        }
    };

    @Event(value = R.id.video_fragment_xlistView,
            type = AdapterView.OnItemClickListener.class)
    private void lview_itemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is shifted down by one before indexing, so list position 1 reads
        // data_live index 0.
        LiveVideoModel videoModel = (LiveVideoModel) data_live.get(position - 1);

    }


    private void xLoadingCompleted() {
        xlistView.stopLoadMore();
        xlistView.stopRefresh();
    }

    /**
     * 接收事件
     */
    public void onEventMainThread(RefreshVideoListEventBus event) {
        // Only events carrying live state 2 reload this list, starting again from page 1.
        if (2 == event.getLiveState()) {
            currentPage = 1;
            getAllLiveInfo();
        }
    }

}
