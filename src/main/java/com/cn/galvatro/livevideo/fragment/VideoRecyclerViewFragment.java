/*
 * Shows a list of replay videos with a swiping banner of hot items at the top, and a visibility
 * calculator picks one active row to play. The index request fills the hot list and the first
 * page. Scrolling to the end while idle asks for the next page after the last loaded item's id.
 * Both replies arrive at one callback that tells them apart by request path. mList is shared by
 * the adapter and the calculator, and index 0 holds the banner header, so visibility work starts
 * at position 1. A one-second timer posts to a handler that advances the banner unless the user is
 * touching it.
 */
package com.cn.galvatro.livevideo.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.cn.galvatro.library.http.okhttp.HttpResult;
import com.cn.galvatro.library.http.okhttp.HttpType;
import com.cn.galvatro.library.http.okhttp.subscribers.HttpResultOnNextListener;
import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.library.view.MyGallery;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.adapter.ItemCallBack.CelebHeaderViewCallBacks;
import com.cn.galvatro.livevideo.adapter.ItemEventBus.CelebShareEB;
import com.cn.galvatro.livevideo.adapter.ReplayHeadAdapters;
import com.cn.galvatro.livevideo.adapter.VideoPlayList.AssetVideoItem;
import com.cn.galvatro.livevideo.adapter.VideoPlayList.BaseVideoItem;
import com.cn.galvatro.livevideo.adapter.VideoPlayList.VideoRecyclerViewAdapter;
import com.cn.galvatro.livevideo.adapter.VideoPlayList.VideoViewHolder;
import com.cn.galvatro.livevideo.base.BaseVideoFragment4;
import com.cn.galvatro.livevideo.base.BaseViewHolder;
import com.cn.galvatro.livevideo.listener.IItemClickListener;
import com.cn.galvatro.livevideo.myenum.ItemClickType;
import com.google.gson.reflect.TypeToken;
import com.volokh.danylo.video_player_manager.manager.PlayerItemChangeListener;
import com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.visibility_utils.calculator.DefaultSingleItemCalculatorCallback;
import com.volokh.danylo.visibility_utils.calculator.ListItemsVisibilityCalculator;
import com.volokh.danylo.visibility_utils.calculator.SingleListViewItemActiveCalculator;
import com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter;
import com.volokh.danylo.visibility_utils.scroll_utils.RecyclerViewItemPositionGetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 直播回看列表
 */
public class VideoRecyclerViewFragment extends BaseVideoFragment4 {

    private static final String TAG = VideoRecyclerViewFragment.class.getSimpleName();
    private static final boolean SHOW_LOGS = true;
    @Bind(R.id.vrvf_bg_lly)
    RelativeLayout bg_lly;
    /**
     * The same instance is handed to the visibility calculator and the adapter, so it is only ever
     * cleared and refilled, never reassigned. After each index load, index 0 is an empty item
     * reserved for the banner header.
     */
    private List<BaseVideoItem> mList = new ArrayList<>();
    /**
     * Supplies lastId for the next page. It is set to the final row after an index load, which is
     * the empty header item when the list came back empty, and to the final item of each non-empty
     * page.
     */
    private AssetVideoItem lastCelebItem;//记录最后一个索引
    //热门集合
    private List<BaseVideoItem> data_hot = new ArrayList<>();

    @Bind(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;

    VideoRecyclerViewAdapter mAdapter; //视频列表适配器
    private LinearLayoutManager mLayoutManager;

    private ItemsPositionGetter mItemsPositionGetter;

    /**
     * Built around the same mList object, so it sees every later change to the rows.
     */
    private ListItemsVisibilityCalculator mVideoVisibilityCalculator = new SingleListViewItemActiveCalculator(new DefaultSingleItemCalculatorCallback(), mList);

    private final VideoPlayerManager<MetaData> mVideoPlayerManager = new SingleVideoPlayerManager(new PlayerItemChangeListener() {
        @Override
        public void onPlayerItemChanged(MetaData metaData) {//播放项切换回调

        }
    });

    /**
     * Last state reported by onScrollStateChanged, passed on to the calculator with each scroll.
     */
    private int mScrollState;
    /**
     * Updated on each scroll and compared with the adapter count to detect that the end has been
     * reached.
     */
    private int lastVisibleItem;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_video_recycler_view;
    }

    /**
     * 下拉刷新参数
     * **/
    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            //这里处理刷新请求
            isDown = false;
            // Clears the touch flag so the banner can resume auto-advancing, then reloads the
            // index, which replaces the whole list.
            getCelebHeader();
        }
    };

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initRecycleView();
        getCelebHeader();
        // Registers for the share and video-id events handled by the onEventMainThread methods;
        // onDestroy unregisters.
        getEventBus().register(this);
    }

    private void initRecycleView() {
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter reads mList directly and drives playback through the single player manager.
        mAdapter = new VideoRecyclerViewAdapter(mVideoPlayerManager, getActivity(), mList, celebHeaderCallBack);

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int scrollState) {
                mScrollState = scrollState;
                // Picks the active row once scrolling stops; skipped while empty because the
                // calculator works on mList positions.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE && !mList.isEmpty()) {
                    onScrollStateIdle();
                }
                //加载监听 在最后加载
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mRecyclerView.getAdapter().getItemCount() && listener != null) {
                    if(hasMoreData)
                        getCelebItem();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                if (!mList.isEmpty()) {
                    // The visible count is last minus first plus one, e.g. positions 2 to 5 give
                    // 4.
                    mVideoVisibilityCalculator.onScroll(
                            mItemsPositionGetter,
                            mLayoutManager.findFirstVisibleItemPosition(),
                            mLayoutManager.findLastVisibleItemPosition() - mLayoutManager.findFirstVisibleItemPosition() + 1,
                            mScrollState);
                }
            }
        });

        // Gives the calculator access to the item views the layout manager currently holds.
        mItemsPositionGetter = new RecyclerViewItemPositionGetter(mLayoutManager, mRecyclerView);

        mSwipeRefreshLayout.setOnRefreshListener(listener);
    }

    private void initData() {
        String video_url = "http://video.example/sample_video.mp4";
        String image_url = "http://images.example/sample_preview.jpg";
        AssetVideoItem item_video = new AssetVideoItem();
        item_video.setReplayName("video_1");
        item_video.setVideoUrl(video_url);
        item_video.setPreviewImg(image_url);
        mList.add(item_video);

        AssetVideoItem item_video1 = new AssetVideoItem();
        item_video1.setReplayName("video_2");
        item_video1.setVideoUrl(video_url);
        item_video1.setPreviewImg(image_url);
        mList.add(item_video1);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mList.isEmpty()) {
            // Posted so it runs after the list is laid out again, letting the calculator pick the
            // active row on return.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    onScrollStateIdle();
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases playback once the fragment is no longer visible.
        mVideoPlayerManager.resetMediaPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getEventBus().unregister(this);
        // Stops the timer and drops queued banner messages so the handler no longer touches the
        // gallery after destruction.
        clearTime();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 请求回看首页数据（热门及列表）
     */
    private void getCelebHeader() {
       loadingDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", getMyApplication().getUserDatas().getUserId());
        // The callback matches its reply on this same path string.
        okHttpHelper.doGet(callBack, "replay/celebIndex", params);
    }

    /**
     * 从最后一条之后加载更多
     */
    private void getCelebItem() {
        loadingDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", getMyApplication().getUserDatas().getUserId());
        // Continues after the last loaded item, see lastCelebItem.
        params.put("lastId", lastCelebItem.getReplayId());
        params.put("pageSize", 10);
        okHttpHelper.doGet(callBack, "replay/celeb", params);
    }

    /**
     *
     *http请求小结果
     */
    HttpResultOnNextListener callBack = new HttpResultOnNextListener() {
        @Override
        public void onNext(HttpResult result, String requestCode, HttpType httpType) {
            // Dismisses the dialog and stops the refresh spinner for every reply, failures
            // included.
            loadingDialog.dismiss();
            mSwipeRefreshLayout.setRefreshing(false);
            // On failure the server reason is shown and the list is left unchanged.
            if (!result.state) {
                ssamShowToast(result.reason);
            } else if ("replay/celebIndex".equals(requestCode)) {//celebHeader
                // Parsed as a map whose hot entry feeds the banner and whose list entry feeds the
                // rows.
                HashMap<String, List<BaseVideoItem>> data = result.getData(new TypeToken<HashMap<String, List<AssetVideoItem>>>() {
                }.getType());
                // A fresh index resets paging, so an end reached earlier no longer blocks loading.
                hasMoreData = true;
                data_hot.clear();
                data_hot.addAll(data.get("hot"));

                mList.clear();
                BaseVideoItem model = new AssetVideoItem();
                // The empty item keeps position 0 for the banner header, matching the offset in
                // onScrollStateIdle.
                mList.add(0, model);

                setRecyleAdapter(data.get("list"), requestCode);

                setHeadAdapter();
                // mList holds at least the header item here, so with an empty list that header
                // item becomes the paging anchor.
                if (mList.size() > 0)
                    lastCelebItem = (AssetVideoItem) mList.get(mList.size() - 1);

            } else if ("replay/celeb".equals(requestCode)) {//celibItem
                List<BaseVideoItem> data = result.getData(new TypeToken<List<AssetVideoItem>>() {
                }.getType());
                if (data.size() > 0) {
                    lastCelebItem = (AssetVideoItem) data.get(data.size() - 1);
                    setRecyleAdapter(data, requestCode);

                } else {//最后一个索引标志加载完成
                    // An empty page marks the end; no further page requests are made until the
                    // next index load.
                    hasMoreData = false;
                }

            } else if ("fan/state".equals(requestCode)) {
            }

        }
    };

    CelebHeaderViewCallBacks celebHeaderCallBack = new CelebHeaderViewCallBacks() {
        @Override
        public void headerView(VideoViewHolder ViewHolder) {
        }

    };

    /**
     * A cancelled TimerTask cannot be scheduled again, so both are nulled to let setHeadAdapter
     * create fresh ones.
     */
    private void clearTime() {
        if (timer != null) {
            timerTask.cancel();//记得要取消任务
            timer.cancel();//取消定时器
            timerTask = null;
            timer = null;
        }
    }

    /**
     * 定时器
     */
    private Timer timer;
    private FulstTimerTask timerTask;

    private void onScrollStateIdle() {
        int firstPosition = mLayoutManager.findFirstVisibleItemPosition();
        // Position 0 is the banner header, so the range starts at 1 while it is visible, e.g.
        // visible 0 to 3 becomes 1 to 3.
        if (mLayoutManager.findFirstVisibleItemPosition() == 0) {//第0项为头部，从第1项开始计算
            firstPosition = 1;
        }

        mVideoVisibilityCalculator.onScrollStateIdle(
                mItemsPositionGetter,
                firstPosition,
                mLayoutManager.findLastVisibleItemPosition());
    }


    /**
     * 重新适配器
     * ***/
    public void setRecyleAdapter(List<BaseVideoItem> datas, String httpType) {
        // Appends rather than replaces; the index reply clears mList before calling in.
        mList.addAll(datas);
        mAdapter.notifyDataSetChanged();
        if (!mList.isEmpty()) {
            // Posted so the calculator runs after the new rows are laid out.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    onScrollStateIdle();
                }
            });
        }
    }

    /**
     * 广告头
     */
    private View MHeardView;
    private MyGallery myGallery;
    private LinearLayout ll_advertising;

    ReplayHeadAdapters headAdapter;

    private void setHeadAdapter() {

        // The header view is inflated once and reused on later refreshes.
        if (MHeardView == null) {
            MHeardView = LayoutInflater.from(getActivity()).inflate(R.layout.frag_replay_head, mRecyclerView,
                    false);
            myGallery = (MyGallery) MHeardView.findViewById(R.id.frag_replay_head_gallery);
            ll_advertising = (LinearLayout) MHeardView.findViewById(R.id.frag_replay_head_ll_advertising);
        }

        // With no hot items, no timer, listener or header row is set up.
        if (data_hot.size() == 0) {
            return;
        }

        if (timerTask == null) {
            timerTask = new FulstTimerTask();
        }

        if (timer == null) {
            timer = new Timer();
            // The first tick comes after one second, then one every second; the handler acts only
            // on every other tick.
            timer.schedule(timerTask, 1000, 1000);//每隔1秒发送一次
        }

        if (myGallery == null) {
        }
        myGallery.setImageNum(data_hot.size());
        // Tracks whether a finger is on the banner and when it was lifted, so auto-advance pauses
        // during and shortly after a touch. Returning false leaves the gallery's own touch
        // handling intact.
        myGallery.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isDown = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    time = System.currentTimeMillis();
                    isDown = false;
                }
                return false;
            }
        });
        //设置起始位置
        int defSelect = 0;
        // Starts far from zero, rounded down to a multiple of the item count so the first hot item
        // shows; positions map back by modulo in fulshGuangGaoZhiShiQi. E.g. 1073741823 with 4
        // items becomes 1073741820.
        if (1 < data_hot.size()) {
            defSelect = (Integer.MAX_VALUE / 2);
            if (defSelect % data_hot.size() != 0) {
                defSelect = defSelect - (defSelect % data_hot.size());
            }
        }
        headAdapter = new ReplayHeadAdapters(getActivity(), data_hot, itemHeaderCallBack);
        myGallery.setAdapter(headAdapter);
        myGallery.setSelection(defSelect);
        myGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Redraws the indicator dots for each new selection.
                fulshGuangGaoZhiShiQi(position);
            }

            public void onNothingSelected(AdapterView<?> parent) {
                fulshGuangGaoZhiShiQi(0);
            }
        });
        // Adds the inflated banner to the adapter as its header row.
        mAdapter.addHeard(new VideoViewHolder(MHeardView, 0));
    }

    /**
     * Moment the banner was last released; auto-advance waits until more than 1000 ms have passed
     * since then.
     */
    private long time;

    /**
     * Runs on the timer's background thread, so it only sends a message and leaves view changes to
     * the handler.
     */
    public class FulstTimerTask extends TimerTask {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    }

    boolean isDown;//是否手指落下
    private boolean isFulshGuangGao = true;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // The flag flips on every tick, so the banner moves at most every second tick, about
            // every two seconds. It moves only with more than one hot item, no finger down and
            // over 1000 ms since release.
            isFulshGuangGao = !isFulshGuangGao;
            if (isFulshGuangGao && !isDown && System.currentTimeMillis() - time > 1000 && data_hot.size() > 1) {
                int defSelect = myGallery.getSelectedItemPosition();
                // Resets to the rounded middle when the position reaches Integer.MAX_VALUE, so
                // adding one cannot overflow.
                if (defSelect == Integer.MAX_VALUE) {
                    defSelect = (Integer.MAX_VALUE / 2);
                    if (defSelect % data_hot.size() != 0) {
                        defSelect = defSelect - (defSelect % data_hot.size());
                    }
                }
                // Advances by one; the selection listener then updates the dots.
                myGallery.setSelection(defSelect + 1);
            }
        }
    };


    private void fulshGuangGaoZhiShiQi(int selectPposition) {
        ll_advertising.removeAllViews();
        // Old dots are removed first, so with one hot item or none the row stays empty.
        if (data_hot == null || data_hot.size() <= 1) return;
        // Maps the gallery position to a hot index, e.g. 1073741821 with 4 items gives 1.
        int i = selectPposition % data_hot.size();
        // 动态的创建图片数量
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = 4;
        lp.setMargins(margin, 0, margin, 0);
        // Equal weights share the row width evenly among the dots.
        lp.weight = 1;
        ImageView iv;//点
        for (int i1 = 0; i1 < data_hot.size(); i1++) {
            iv = new ImageView(new ContextThemeWrapper(getActivity(), R.style.defaultImgBG));
            if (i1 == i) {
                iv.setImageResource(R.mipmap.hot_iv_select);
            } else {
                iv.setImageResource(R.mipmap.hot_iv_select_no);
            }
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            ll_advertising.addView(iv, lp);
        }
    }

    /**
     * Cleared when a page comes back empty and set again by each index load.
     */
    private boolean hasMoreData = true;

    /**
     * header的点击接口
     */
    IItemClickListener itemHeaderCallBack = new IItemClickListener() {
        @Override
        public void onClick(int position, BaseModel model, ItemClickType clickType, BaseViewHolder viewHolder) {
            // Ignores positions beyond the hot list, and only play clicks open the replay.
            if (data_hot.size() > position) {
                AssetVideoItem celebModel = (AssetVideoItem) data_hot.get(position);
                if (ItemClickType.ItemClick_play == clickType) {
                    getVideoInfoById(getActivity(), celebModel.getReplayId(), TAG);
                }
            }
        }
    };


    /**
     * CelebShareEB：分享
     */
    public void onEventMainThread(CelebShareEB celebShareEB) {
        // The share menu opens only for a logged-in user, anchored to the root layout.
        if (!isNoLogin()) {
            showPopMenu(bg_lly, celebShareEB.replayId);
        }
    }


    /**
     * Integer:视频的id
     */
    public void onEventMainThread(Integer video_id) {
        // Any Integer posted on the event bus is taken as a video id to open.
        getVideoInfoById(getActivity(), video_id, TAG);
    }


}
