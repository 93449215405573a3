/*
 * Shows the replay list. One GET request returns "category" and "hot" lists. The category list is
 * flattened into data_live (a header slot, then for each category a category row followed by its
 * videos) and shown in a two-column sectioned grid. The hot list feeds an auto-scrolling gallery
 * inside that header. When the adapter binds the header it calls headerViewCallBack, which hands
 * over the gallery and indicator views and starts a Timer; each one-second tick goes through
 * handler, which advances the gallery. Swipe-to-refresh and a state-3 RefreshVideoListEventBus
 * re-run the request, and onDestroy stops the timer and drops pending messages.
 */
package com.cn.galvatro.livevideo.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cn.galvatro.library.Interface.HttpResultCallBack;
import com.cn.galvatro.library.http.HttpConfig;
import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.library.model.HttpModel;
import com.cn.galvatro.library.view.MyGallery;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.activity.ReplayMoreActivity;
import com.cn.galvatro.livevideo.adapter.ReplayHeadAdapter;
import com.cn.galvatro.livevideo.adapter.ReplayVideoAdapter;
import com.cn.galvatro.livevideo.base.BaseVideoFragment;
import com.cn.galvatro.livevideo.base.BaseViewHolder;
import com.cn.galvatro.livevideo.eventbus.RefreshVideoListEventBus;
import com.cn.galvatro.livevideo.listener.IItemClickListener;
import com.cn.galvatro.livevideo.model.ReplayVideoModel;
import com.cn.galvatro.livevideo.model.SectionedModel;
import com.cn.galvatro.livevideo.myenum.ItemClickType;
import com.cn.galvatro.livevideo.util.SectionedSpanSizeLookup;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_replay_list)
public class ReplayVideoFragment extends BaseVideoFragment {
    @ViewInject(R.id.frag_replay_recycler)
    private RecyclerView replay_recycler;
    @ViewInject(R.id.frag_replay_swipe)
    private SwipeRefreshLayout replay_swipe;
    /**
     * Flattened rows the grid adapter reads. It is the same list object passed to
     * ReplayVideoAdapter, so setupRecycler refills it in place instead of replacing it.
     */
    private List<SectionedModel> data_live = new ArrayList<>();
    /**
     * Hot replays for the header gallery, replaced on each successful response; its size drives
     * the carousel, the indicator dots and the click bounds check.
     */
    private List<SectionedModel> data_hot = new ArrayList<>();
    ReplayVideoAdapter itemAdapte;
    /**
     * Handles clicks on grid rows: position indexes data_live directly, header slot included, and
     * the row at that position is cast to ReplayVideoModel.
     */
    IItemClickListener itemBallBack = new IItemClickListener() {
        @Override
        public void onClick(int position, BaseModel model, ItemClickType clickType, BaseViewHolder viewHolder) {
            selectItemPosition = position;
            ReplayVideoModel liveModel = (ReplayVideoModel) data_live.get(position);
            if (ItemClickType.ItemClick_play == clickType) {//点击直播
                getVideoInfoById(getActivity(), liveModel.replayId, TAG);
            } else if (ItemClickType.ItemClick_starInfo == clickType) {//点击而明星
                startStarInfoActivity(liveModel.iconId);
            } else if (ItemClickType.ItemClick_more == clickType) {//更多
                Intent intent = new Intent(getActivity(), ReplayMoreActivity.class);
                // For a video row these are the category name and id copied onto it in
                // setupRecycler, so More opens the list for that row's category.
                intent.putExtra("msg1", liveModel.name);
                intent.putExtra("msg2", liveModel.id);
                startActivity(intent);
            }
        }
    };
    private int selectItemPosition;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unregistering first keeps the bus from holding this fragment twice if its view is
        // created again.
        getEventBus().unregister(this);
        getEventBus().register(this);
        itemAdapte = new ReplayVideoAdapter(getActivity(), data_live, itemBallBack, headerViewCallBack);
        replay_recycler.setAdapter(itemAdapte);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        // The lookup gets both the adapter and the layout manager, so it can give each row its
        // share of the two spans.
        SectionedSpanSizeLookup lookup = new SectionedSpanSizeLookup(itemAdapte, layoutManager);
        layoutManager.setSpanSizeLookup(lookup);
        replay_recycler.setLayoutManager(layoutManager);
        replay_swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getReplayInfo();
            }
        });
        // callBack dismisses the dialog when the response arrives, whether the request succeeded
        // or failed.
        loadingDialog.show();
        getReplayInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer and dropping queued messages stops ticks that would otherwise reach
        // myGallery after the fragment is destroyed.
        getEventBus().unregister(this);
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Rebuilds data_live from the category list. Example: two categories with 3 and 2 videos give
     * 1 header + 2 category rows + 5 videos = 8 rows. The adapter is created only if missing, but
     * a fresh layout manager and lookup are attached every time.
     */
    public void setupRecycler(List<SectionedModel> data) {
        data_live.clear();
        // Empty model at index 0; its row hosts the hot gallery through headerViewCallBack.
        ReplayVideoModel head = new ReplayVideoModel();
        head.setItemType(SectionedModel.SectionedType.type_section_header);
        data_live.add(head);
        for (SectionedModel m : data) {
            ReplayVideoModel mVideo = (ReplayVideoModel) m;
            // The category row is a new model that copies only id, name and imgUrl from the
            // source.
            ReplayVideoModel model = new ReplayVideoModel();
            model.id = mVideo.id;
            model.name = mVideo.name;
            model.imgUrl = mVideo.imgUrl;
            model.setItemType(SectionedModel.SectionedType.type_section_category);
            data_live.add(model);
            for (SectionedModel s : mVideo.getlist()) {
                ReplayVideoModel video = (ReplayVideoModel) s;
                // Overwrites the video's own id and name with its category's; replayId is left
                // alone, and play clicks use it.
                video.id=mVideo.id;
                video.name =mVideo.name;
                data_live.add(video);
            }
        }
        if (itemAdapte == null) {
            itemAdapte = new ReplayVideoAdapter(getActivity(), data_live, itemBallBack, headerViewCallBack);
            replay_recycler.setAdapter(itemAdapte);
        }
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        SectionedSpanSizeLookup lookup = new SectionedSpanSizeLookup(itemAdapte, layoutManager);
        layoutManager.setSpanSizeLookup(lookup);
        replay_recycler.setLayoutManager(layoutManager);
    }

    private void getReplayInfo() {
        // callBack checks the request code "replayNew" to route the response.
        myHttpHelper.doGet(HttpConfig.action_liveReplay_replayNew, null, callBack, "replayNew");
    }

    private HttpResultCallBack callBack = new HttpResultCallBack() {
        @Override
        public void httpResult(String msg, HttpModel result, String requestCode) {
            // These two steps run on every response, before the state check, so a failed request
            // also clears the spinner and dialog.
            replay_swipe.setRefreshing(false);
            loadingDialogDismiss();
            LogD(TAG, "result:" + result);
            if (!result.state) {
                ssamShowToast(result.reason);
            } else {
                if ("replayNew".equals(requestCode)) {
                    // The data is parsed as a map of lists keyed "category" and "hot"; hot is
                    // copied into data_hot before setupRecycler runs.
                    HashMap<String, List<SectionedModel>> data1 = result.getData(new TypeToken<HashMap<String, List<ReplayVideoModel>>>() {
                    }.getType());
                    List<SectionedModel> data = data1.get("category");
                    data_hot.clear();
                    data_hot.addAll(data1.get("hot"));
                    setupRecycler(data);
                }
            }
        }
    };

    public void onEventMainThread(RefreshVideoListEventBus event) {
        // VideoListFragment posts states 1, 2 and 3 when it is shown again, and only 3 reloads
        // this list.
        if (3 == event.getLiveState()) {
            getReplayInfo();
        }
    }

    private LinearLayout ll_advertising;
    private MyGallery myGallery;
    /**
     * Flipped on every handler tick; the gallery advances only on ticks where it becomes true, so
     * at most once every two seconds.
     */
    private boolean isFulshGuangGao = true;
    /**
     * Time of the last touch release or cancel; auto-advance waits until more than 1000 ms have
     * passed since then.
     */
    private long time;
    ReplayHeadAdapter headAdapter;
    boolean isDown;

    /**
     * Called each time the header is bound, and does nothing while data_hot is empty. The timer
     * and its task are created once and reused, while the adapter, listeners and start position
     * are set again on every call.
     */
    private void setHeadAdapter() {
        if (data_hot.size() != 0) {//判断是否有推荐
            if (timerTask == null) {
                timerTask = new FulstTimerTask();
            }
            if (timer == null) {
                timer = new Timer();
                // First tick after one second, then one every second.
                timer.schedule(timerTask, 1000, 1000);
            }
            myGallery.setImageNum(data_hot.size());//设置切换的数
            myGallery.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        isDown = true;
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        time = System.currentTimeMillis();
                        isDown = false;
                    }
                    // Returning false leaves the gallery to handle the touch itself.
                    return false;
                }
            });
            int defSelect = 0;
            if (1 < data_hot.size()) {//实现轮播，设置初始值
                // Starting near the middle of the int range lets the user swipe either way.
                // Example: Integer.MAX_VALUE / 2 is 1073741823; with 2 hot items the remainder is
                // 1, so defSelect becomes 1073741822, whose remainder is 0, and item 0 shows
                // first.
                defSelect = Integer.MAX_VALUE / 2;
                // make the first show position is 0...
                if (defSelect % data_hot.size() != 0) {
                    defSelect -= defSelect % data_hot.size();
                }
            }
            headAdapter = new ReplayHeadAdapter(getActivity(), data_hot, itemHeaderCallBack);
            myGallery.setAdapter(headAdapter);
            myGallery.setSelection(defSelect);
            myGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    // The indicator is redrawn on every selection change, whether from a swipe or
                    // from auto-advance.
                    fulshGuangGaoZhiShiQi(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    fulshGuangGaoZhiShiQi(0);
                }
            });
        }
    }

    /**
     * 广告下方的指示器
     */
    private void fulshGuangGaoZhiShiQi(int selectPposition) {
        // Rebuilds the dots from scratch; with one hot item, or none, the row stays empty.
        ll_advertising.removeAllViews();
        if (data_hot != null && data_hot.size() > 1) {
            // Maps a large gallery position to an item index, e.g. 1073741823 % 2 = 1 highlights
            // the second dot.
            int i = selectPposition % data_hot.size();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(4, 0, 4, 0);
            // Equal weight spreads the dots evenly across the row.
            lp.weight = 1;
            for (int i1 = 0; i1 < data_hot.size(); i1++) {
                ImageView iv = new ImageView(new ContextThemeWrapper(getActivity(), R.style.defaultImgBG));
                if (i1 == i) {
                    iv.setImageResource(R.mipmap.hot_iv_select);
                } else {
                    iv.setImageResource(R.mipmap.hot_iv_select_no);
                }
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                ll_advertising.addView(iv, lp);
            }
        }
    }

    /**
     * header内部点击处理
     */
    IItemClickListener itemHeaderCallBack = new IItemClickListener() {
        @Override
        public void onClick(int position, BaseModel model, ItemClickType clickType, BaseViewHolder viewHolder) {
            // Clicks whose position is not below data_hot's size are ignored.
            if (data_hot.size() > position) {
                ReplayVideoModel replayModel = (ReplayVideoModel) data_hot.get(position);
                if (ItemClickType.ItemClick_play == clickType) {//点击直播
                    getVideoInfoById(getActivity(), replayModel.replayId, TAG);
                }
            }
        }
    };

    /**
     * 头部视图回调，绑定轮播
     */
    ReplayVideoAdapter.IHeaderViewListener headerViewCallBack = new ReplayVideoAdapter.IHeaderViewListener() {
        @Override
        public void headerView(ReplayVideoAdapter.CountHeaderViewHolder ViewHolder) {
            // Each bind replaces the stored views; handler and the indicator use whichever were
            // stored last.
            myGallery = ViewHolder.myGallery;
            ll_advertising = ViewHolder.ll_advertising;
            setHeadAdapter();
        }
    };
    private Timer timer;
    private FulstTimerTask timerTask;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            isFulshGuangGao = !isFulshGuangGao;
            // The gallery moves only when the toggle is true, no finger is down, more than 1000 ms
            // have passed since release, and there are at least two hot items.
            if (isFulshGuangGao && !isDown && (System.currentTimeMillis() - time > 1000) && data_hot.size() > 1) {
                int defSelect = myGallery.getSelectedItemPosition();
                // At the top of the int range there is no next position, so the selection jumps
                // back to the aligned middle (item 0), and the step below then shows item 1.
                if (defSelect == Integer.MAX_VALUE) {
                    defSelect = Integer.MAX_VALUE / 2;
                    if (defSelect % data_hot.size() != 0) {
                        defSelect -= defSelect % data_hot.size();
                    }
                }
                myGallery.setSelection(defSelect + 1);
            }
        }
    };

    public class FulstTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's own thread, so it only posts a message; handler's handleMessage
            // then does the gallery work on the handler's thread.
            handler.sendEmptyMessage(0);
        }
    }
}
