/*
 * Shows one replay channel as a scrolling video list topped by an auto-rotating gallery of hot
 * items. A channelIndex request fills both the hot list and the first page, scrolling to the
 * bottom fetches further pages keyed by the last item's replay id, and one shared callback handles
 * every response. The RecyclerView adapter and the visibility calculator both hold mList itself,
 * so it is only cleared and refilled in place. A background Timer ticks into a Handler that
 * advances the gallery, and event-bus messages switch the category or open a star dialog.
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
import com.cn.galvatro.library.util.SsamLog;
import com.cn.galvatro.library.view.MyGallery;
import com.cn.galvatro.livevideo.Diaolg.StarDialogs;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.adapter.ItemCallBack.CelebHeaderViewCallBacks;
import com.cn.galvatro.livevideo.adapter.ReplayHeadAdapters;
import com.cn.galvatro.livevideo.adapter.VideoPlayList.AssetVideoItem;
import com.cn.galvatro.livevideo.adapter.VideoPlayList.BaseVideoItem;
import com.cn.galvatro.livevideo.adapter.VideoPlayList.VideoRecyclerViewAdapter;
import com.cn.galvatro.livevideo.adapter.VideoPlayList.VideoViewHolder;
import com.cn.galvatro.livevideo.base.BaseVideoFragment4;
import com.cn.galvatro.livevideo.base.BaseViewHolder;
import com.cn.galvatro.livevideo.eventbus.SpeciesEventBus;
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

public class ChannelFragments extends BaseVideoFragment4 {
    private final static String TAG = ChannelFragments.class.getSimpleName();
    private static final boolean SHOW_LOGS = true;
    @Bind(R.id.vrvf_bg_lly)
    RelativeLayout bg_lly;
    @Bind(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    VideoRecyclerViewAdapter mAdapter;
    private List<BaseVideoItem> mList = new ArrayList<>();
    private List<BaseVideoItem> data_hot = new ArrayList<>();
    /**
     * Built over the same mList instance the adapter receives, so it sees every clear and addAll;
     * assigning a new list to mList would leave it reading stale data.
     */
    private ListItemsVisibilityCalculator mVideoVisibilityCalculator = new SingleListViewItemActiveCalculator(new DefaultSingleItemCalculatorCallback(), mList);
    /**
     * One player manager shared by all rows; its item-change listener is empty, so a change of
     * playing item causes no extra work here.
     */
    private final VideoPlayerManager<MetaData> mVideoPlayerManager = new SingleVideoPlayerManager(new PlayerItemChangeListener() {
        @Override
        public void onPlayerItemChanged(MetaData metaData) {

        }
    });
    private ItemsPositionGetter mItemsPositionGetter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Latest scroll state from the scroll listener, forwarded to the visibility calculator in
     * onScrolled.
     */
    private int mScrollState = RecyclerView.SCROLL_STATE_IDLE;
    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh clears the gallery press flag and reloads the whole channel from the
            // first page.
            isDown = false;
            getCelebHeader();
        }
    };
    View mHeardView;
    ReplayHeadAdapters headAdapter;
    private MyGallery myGallery;
    /**
     * 广播图状态
     */
    private LinearLayout ll_advertising;
    /**
     * Category sent with every request; starts at 2 and is reassigned from SpeciesEventBus events.
     */
    private int categoryId = 2;
    HttpResultOnNextListener callBack =new HttpResultOnNextListener() {
        @Override
        public void onNext(HttpResult result, String requestCode, HttpType httpType) {
            // Runs for every response, failed ones included, so the loading dialog and refresh
            // spinner come down after each reply.
            loadingDialog.dismiss();
            mSwipeRefreshLayout.setRefreshing(false);
            if (result.state) {
                if ("replay/channelIndex".equals(requestCode)) {
                    HashMap<String, List<BaseVideoItem>> data = (HashMap) result.getData(new TypeToken<HashMap<String, List<AssetVideoItem>>>() {
                    }.getType());
                    // A fresh first page re-enables paging that an earlier empty page switched
                    // off.
                    hasMoreData = true;

                    data_hot.clear();
                    // Expects the response map to hold both "hot" and "list" entries; the hot list
                    // feeds the gallery header.
                    data_hot.addAll(data.get("hot"));
                    mList.clear();
                    // An empty item goes in at index 0 before the page data, so real entries start
                    // at index 1; onScrollStateIdle likewise starts from position 1.
                    AssetVideoItem model = new AssetVideoItem();
                    mList.add(0, model);
                    setRecyleAdapter(data.get("list"), requestCode);
                    setHeadAdapter();
                    if (mList.size() > 0) {
                        // Kept as the paging cursor; if the "list" entry was empty this is the
                        // placeholder item.
                        lastCelebItem = (AssetVideoItem) mList.get(mList.size() - 1);
                    }

                } else if ("replay/channel".equals(requestCode)) {
                    List<BaseVideoItem> data = (List) result.getData(new TypeToken<List<AssetVideoItem>>() {
                    }.getType());
                    // An empty page ends paging: hasMoreData stays false until the next
                    // channelIndex response, so reaching the bottom stops requesting.
                    if (data.size() > 0) {
                        lastCelebItem = (AssetVideoItem) data.get(data.size() - 1);
                        setRecyleAdapter(data, requestCode);
                    } else {
                        hasMoreData = false;
                    }

                } else if ("fan/state".equals(requestCode)) {
                    // Response text starting with "1" marks the user as a fan; starModel was set
                    // by the event that triggered this request.
                    if (result.getData().toString().startsWith("1")) {
                        starModel.setFanState(true);
                    } else {
                        starModel.setFanState(false);
                    }
                    StarDialogs dialog = new StarDialogs(getActivity(), starModel);
                    dialog.show();

                }

            } else {
                // Failed results only show the server's reason; lists and paging state stay as
                // they were.
                ssamShowToast(result.reason);
            }
        }

    };
    CelebHeaderViewCallBacks celebHeaderCallBack = new CelebHeaderViewCallBacks() {
        @Override
        public void headerView(VideoViewHolder ViewHolder) {

        }

    };
    /**
     * Flipped on every timer tick and only ticks that set it true may advance the gallery, so with
     * the 1000 ms timer the gallery moves about every 2 seconds.
     */
    private boolean isFulshGuangGao = true;
    /***************
     * 定时器 自动轮播
     *****************/
    private Timer timer;
    private FulstTimerTask timerTask;
    /**
     * When the user last lifted a finger from the gallery; auto-advance waits more than 1000 ms
     * after it.
     */
    private long time;
    /**
     * True while a finger is on the gallery, which pauses auto-advance.
     */
    boolean isDown;
    /***************
     * 定时器 自动轮播 end
     *****************/
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            isFulshGuangGao = !isFulshGuangGao;
            // Needs at least two hot items, so a single hot item never rotates.
            if (isFulshGuangGao && !isDown && (System.currentTimeMillis() - time) > 1000 && data_hot.size() > 1) {
                int select = myGallery.getSelectedItemPosition();
                // Wraps from the largest position back to the middle, rounded down to a multiple
                // of the hot count so it still maps to item 0; e.g. with 4 items it becomes
                // 1073741820 and the increment then shows item 1.
                if (select == Integer.MAX_VALUE) {
                    select = Integer.MAX_VALUE / 2;
                    if (select % data_hot.size() != 0) {
                        select -= select % data_hot.size();
                    }
                }
                myGallery.setSelection(++select);
            }
        }
    };
    private boolean hasMoreData = true;
    /**********
     * 头部adapter事件监听
     *******/
    IItemClickListener itemHeaderCallBack = new IItemClickListener() {

        @Override
        public void onClick(int position, BaseModel model, ItemClickType clickType, BaseViewHolder viewHolder) {

            // Ignores clicks whose position is outside the hot list; only play clicks open the
            // replay through getVideoInfoById.
            if (data_hot.size() > position) {
                AssetVideoItem celebModel = (AssetVideoItem) data_hot.get(position);
                if (ItemClickType.ItemClick_play == clickType) {
                    getVideoInfoById(getActivity(),celebModel.getReplayId(),TAG);
                }
            }
        }
    };
    private AssetVideoItem starModel;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_video_recycler_view;
    }

    @Override
    //控件初始化
    protected void initAllMembersView(Bundle savedInstanceState) {
        // The adapter must exist before getCelebHeader runs, since its response notifies mAdapter;
        // the fragment joins the event bus afterwards.
        initRecycleView();
        getCelebHeader();
        getEventBus().register(this);
    }

    private void initRecycleView() {
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new VideoRecyclerViewAdapter(mVideoPlayerManager, getActivity(), mList, celebHeaderCallBack);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                mScrollState = scrollState;
                // When scrolling stops, lets the visibility calculator pick the active item.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE && !mList.isEmpty()) {
                    onScrollStateIdle();
                }
                // Loads the next page only when scrolling stops with the last adapter row visible
                // and paging is still on; e.g. 12 rows with lastVisibleItem 11 calls getCelebItem.
                if ((scrollState == RecyclerView.SCROLL_STATE_IDLE) && ((lastVisibleItem + 1) == mRecyclerView.getAdapter().getItemCount()) && listener != null && hasMoreData) {
                    getCelebItem();
                }
                SsamLog.i(TAG, "onScrollStateChanged................................." + scrollState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                SsamLog.i(TAG, "onScrolled-----------------------------x:" + dx + ",y:" + dy);
                // Cached for the load-more test in onScrollStateChanged.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                if (!mList.isEmpty()) {
                    // Passes the first visible position and the number of visible rows; e.g. first
                    // 2 and last 4 gives 3.
                    mVideoVisibilityCalculator.onScroll(mItemsPositionGetter, mLayoutManager.findFirstVisibleItemPosition(), mLayoutManager.findLastVisibleItemPosition() - mLayoutManager.findFirstVisibleItemPosition() + 1, mScrollState);
                }
            }

        });
        mItemsPositionGetter = new RecyclerViewItemPositionGetter(mLayoutManager, mRecyclerView);
        mSwipeRefreshLayout.setOnRefreshListener(listener);
    }

    /**
     * Fills mList with two fixed sample items that share one video address and one preview
     * address.
     */
    private void initData() {
        String video_url = "http://video-host.example/sample.mp4";
        String image_url = "http://image-host.example/sample.jpg";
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
            // Posted so it runs after layout, when the layout manager reports real visible
            // positions.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    onScrollStateIdle();
                }
            });
        }
    }

    private void onScrollStateIdle() {
        int pos;
        pos = mLayoutManager.findFirstVisibleItemPosition();
        LogD(TAG, "firstVisiblePosition:" + pos);
        // Position 0 holds the placeholder item, so the calculator starts from 1 whenever it is
        // visible.
        if (mLayoutManager.findFirstVisibleItemPosition() == 0) {
            pos = 1;
        }
        LogD(TAG, "firstVisiblePosition:" + pos);
        mVideoVisibilityCalculator.onScrollStateIdle(mItemsPositionGetter, pos, mLayoutManager.findLastVisibleItemPosition());

    }

    @Override
    public void onStop() {
        super.onStop();
        // Resets the player whenever the fragment stops.
        mVideoPlayerManager.resetMediaPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getEventBus().unregister(this);
        // Cancels the background timer and drops queued ticks so no pending message reaches the
        // gallery after destruction.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

    private AssetVideoItem lastCelebItem;
    private int lastVisibleItem;

    /**
     * 获取名人头部内容
     */
    private void getCelebHeader() {
        // Fetches the channel's hot list and first page; the user id comes from the application's
        // stored user data.
        loadingDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", getMyApplication().getUserDatas().getUserId());
        params.put("categoryId",categoryId);
        okHttpHelper.doGet(callBack,"replay/channelIndex", params);
    }

    /**
     * 加载更多数据
     */
    private void getCelebItem() {
        loadingDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", getMyApplication().getUserDatas().getUserId());
        // Paging cursor: asks for 10 items after the last loaded replay id, so a channelIndex
        // response must have set lastCelebItem first.
        params.put("lastId", lastCelebItem.getReplayId());
        params.put("categoryId", categoryId);
        params.put("pageSize", 10);
        okHttpHelper.doGet(callBack,"replay/channel", params);

    }

    /**
     * 获取粉丝状态
     */
    private void getStarState(int star_id) {
        loadingDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", getMyApplication().getUserDatas().getUserId());
        // The reply is handled in callBack's "fan/state" branch, which shows the star dialog.
        params.put("iconId", star_id);
        okHttpHelper.doGet(callBack,"fan/state", params);
    }

    /**
     * 设置RecyclerView的Adapter
     */
    public void setRecyleAdapter(List<BaseVideoItem> datas, String httpType) {
        // Appends rather than replaces; the channelIndex branch clears mList before calling this,
        // and both request types refresh the whole adapter.
        mList.addAll(datas);
        if ("replay/channelIndex".equals(httpType)) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyDataSetChanged();
        }

        // Re-runs active-item selection after the new rows are laid out.
        if (!mList.isEmpty())
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    onScrollStateIdle();
                }
            });
    }

    /**
     * 设置HeadView adapter
     */
    private void setHeadAdapter() {
        // The header view, gallery and indicator row are inflated once and reused on later
        // refreshes.
        if (mHeardView == null) {
            mHeardView = LayoutInflater.from(getActivity()).inflate(R.layout.frag_replay_head, mRecyclerView, false);
            myGallery = (MyGallery) mHeardView.findViewById(R.id.frag_replay_head_gallery);

            ll_advertising = (LinearLayout) mHeardView.findViewById(R.id.frag_replay_head_ll_advertising);

        }
        // With an empty hot list nothing in the header is set up and no header is added.
        if (data_hot.size() != 0) {
            if (timerTask == null) {
                timerTask = new FulstTimerTask();
            }
            // The timer is created and scheduled once, first tick after 1000 ms and then every
            // 1000 ms.
            if (timer == null) {
                timer = new Timer();
                timer.schedule(timerTask, 1000, 1000);
            }

            myGallery.setImageNum(data_hot.size());

            myGallery.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        isDown = true;

                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        time = System.currentTimeMillis();
                        isDown = false;
                    }
                    // Returns false so the gallery still handles the touch itself.
                    return false;
                }
            });
            // With several items the gallery starts near the middle of its range at a multiple of
            // the item count, so it can scroll both ways and still opens on item 0; e.g. 4 items
            // give 1073741820.
            int defSelect = 0;
            if (1 < data_hot.size()) {
                defSelect = Integer.MAX_VALUE / 2;
                if (defSelect % data_hot.size() != 0) {
                    defSelect -= defSelect % data_hot.size();
                }
            }
            headAdapter = new ReplayHeadAdapters(getActivity(), data_hot, itemHeaderCallBack);
            myGallery.setAdapter(headAdapter);
            myGallery.setSelection(defSelect);
            myGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    fulshGuangGaoZhiShiQi(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    fulshGuangGaoZhiShiQi(0);
                }
            });
            // Hands the inflated header to the list adapter, inside a holder at position 0.
            mAdapter.addHeard(new VideoViewHolder(mHeardView, 0));
        }


    }

    private void fulshGuangGaoZhiShiQi(int selectPposition) {

        // Rebuilds the indicator row from scratch on each selection; with fewer than two hot items
        // it stays empty.
        ll_advertising.removeAllViews();
        if (data_hot != null && data_hot.size() > 1) {
            // Maps the gallery position back to a hot index, e.g. 1073741821 with 4 items
            // highlights dot 1.
            int i = selectPposition % data_hot.size();

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(4, 0, 4, 0);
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
     * For a logged-in user, remembers the posted item and asks the server for its fan state; the
     * reply opens StarDialogs.
     */
    public void onEventMainThread(AssetVideoItem model) {
        if (!isNoLogin()) {
            starModel = model;
            getStarState(model.getIconId());
        }
    }

    public void onEventMainThread(SpeciesEventBus speciesEventBus) {
        // Maps species to category: values up to 6 add 2 and higher ones add 3, so 6 gives 8 and 7
        // gives 10; then the channel reloads from the first page.
        if (speciesEventBus.channel_species>6){
            categoryId = speciesEventBus.channel_species +3;
        }else {
            categoryId = speciesEventBus.channel_species + 2;
        }
        getCelebHeader();
    }

    /**
     * Runs on the Timer thread and only sends an empty message, so the gallery is changed on the
     * handler's thread.
     */
    public class FulstTimerTask extends TimerTask {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);

        }
    }
}
