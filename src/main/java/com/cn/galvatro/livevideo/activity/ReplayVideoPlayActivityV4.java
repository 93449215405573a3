/*
 * Plays a scrolling list of replay videos through one shared VideoRootFrame player, which is moved
 * into whichever list row becomes active, and handles collect, comment, share and star-info
 * actions for those rows. On start it reads a VideoInfoModel from the intent and builds the
 * player's title menu, then requests the list from "replay/play". The response fills data_star,
 * the list shared by the adapter and the visibility calculator, and the scroll listener feeds
 * scroll positions to that calculator. Collect toggles go through set_collection, and
 * onNextListener applies the server result to the playing row and the last clicked row. Full
 * screen follows orientation: onConfigurationChanged sets isFullScreen and resizes the playing row
 * through updateVideoPlayerHeight.
 */
package com.cn.galvatro.livevideo.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.cn.galvatro.library.Interface.ErrorDialogCallBack;
import com.cn.galvatro.library.dialog.MyDialog;
import com.cn.galvatro.library.http.okhttp.HttpResult;
import com.cn.galvatro.library.http.okhttp.HttpType;
import com.cn.galvatro.library.http.okhttp.subscribers.HttpResultOnNextListener;
import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.library.model.VideoInfoModel;
import com.cn.galvatro.library.util.ImageBindUtil;
import com.cn.galvatro.library.view.FilterImageView;
import com.cn.galvatro.library.view.PullLoadRecyclerView;
import com.cn.galvatro.livevideo.Diaolg.CommentPopupWindow;
import com.cn.galvatro.livevideo.Diaolg.StarDialog;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.adapter.ItemModels.BaseReplayVideoModel;
import com.cn.galvatro.livevideo.adapter.ItemModels.ReplayVideoModelV4;
import com.cn.galvatro.livevideo.adapter.ReplayVideoPlayAdapter;
import com.cn.galvatro.livevideo.base.BaseActivity4;
import com.cn.galvatro.livevideo.listener.IItemClickListener4;
import com.cn.galvatro.livevideo.model.UserInfoModel;
import com.cn.galvatro.livevideo.myenum.ExitVideo;
import com.cn.galvatro.livevideo.myenum.ItemClickType;
import com.google.gson.reflect.TypeToken;
import com.tencent.qcload.playersdk.ui.PlayerActionInterface;
import com.tencent.qcload.playersdk.ui.TitleMenu;
import com.tencent.qcload.playersdk.ui.UiChangeInterface;
import com.tencent.qcload.playersdk.ui.VideoRootFrame;
import com.tencent.qcload.playersdk.util.BuildUtil;
import com.tencent.qcload.playersdk.util.PlayerListener;
import com.tencent.qcload.playersdk.util.VideoInfo;
import com.volokh.danylo.visibility_utils.calculator.DefaultSingleItemCalculatorCallback;
import com.volokh.danylo.visibility_utils.calculator.ListItemsVisibilityCalculator;
import com.volokh.danylo.visibility_utils.calculator.SingleListViewItemActiveCalculator;
import com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter;
import com.volokh.danylo.visibility_utils.scroll_utils.RecyclerViewItemPositionGetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReplayVideoPlayActivityV4 extends BaseActivity4 {

    // --------------录播视频播放----------
    @Bind(R.id.replay_video_v4_load_recycler)
    PullLoadRecyclerView mSwipeRecycler;
    @Bind(R.id.replay_screen_layout)
    RelativeLayout video_layer_ui;
    /**
     * videoPlayInfo and videoViewHolder track the row that holds the player, while videoClickInfo
     * and videoClickViewHolder track the row whose button was last pressed, which can be a
     * different row.
     */
    ReplayVideoModelV4 videoPlayInfo;//视频播放信息
    ReplayVideoModelV4 videoClickInfo;//视频界面点击信息
    ReplayVideoPlayAdapter.ReplayVideoViewHolder videoViewHolder;
    ReplayVideoPlayAdapter.ReplayVideoViewHolder videoClickViewHolder;
    ReplayVideoPlayAdapter videoAdapter;
    private boolean isShowToolbar = false;
    private PowerManager.WakeLock wakeLock;
    /**
     * Latest scroll state, kept because onScrolled gets no state argument but the calculator's
     * onScroll needs one.
     */
    private int mScrollState = RecyclerView.SCROLL_STATE_IDLE;
    private int fan_state;
    /**
     * Only list of items: the adapter and the calculator hold this same instance, so it is
     * refilled in place and never reassigned.
     */
    private List<BaseReplayVideoModel> data_star = new ArrayList<>();
    private ItemsPositionGetter mItemsPositionGetter;
    /**
     * Field initializers run in textual order, so data_star above already exists when it is handed
     * to the calculator here.
     */
    private ListItemsVisibilityCalculator mVideoVisibilityCalculator = new SingleListViewItemActiveCalculator(new DefaultSingleItemCalculatorCallback(), data_star);
    VideoRootFrame player;

    ImageButton btn2;
    FilterImageView btn4;
    TextView btn5;
    private String videoUrl;
    /**
     * Replay id of the latest collect request, matched against rows when the response arrives;
     * starts at -100 so no row matches before a request.
     */
    Integer collectionReplayId = -100;
    private String groupId;
    private int collection_count;
    private boolean collection_state;
    ImageBindUtil imageBindUtil;
    /**
     * Row video height in normal mode, restored when leaving full screen.
     */
    int videoMinHeight;

    @Bind(R.id.replay_back_iv)
    ImageView iv_back;
    @Bind(R.id.replay_video_v4_ll_player)
    FrameLayout ll_player;
    @Bind(R.id.replay_video_v4_ll_pop)
    LinearLayout ll_pop;//弹出窗口的锚点

    RelativeLayout rv_buffer_rly,loading_error;

    MyDialog exitDialog;
    private InputMethodManager mInputKeyBoard;
    private UserInfoModel model;
    private boolean isFullScreen;
    private LinearLayoutManager mLayoutManager;
    /**
     * playPosition is the adapter position holding the player; fullItemTop is that row's top
     * offset, saved on entering full screen and used to restore it on exit.
     */
    int fullItemTop, playPosition;
    private VideoInfoModel videoInfo;

    @Override
    public int getContentViewId() {
        return R.layout.activity_repaly_video_v4;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        imageBindUtil = ImageBindUtil.getInstance(this);
        videoMinHeight = (int) getResources().getDimension(R.dimen.video_small_view_replay_height);
        // Must run before anything reads videoInfo or model, which includes initTitleMenu inside
        // initVideoView and getVideoPlayList.
        getIntentData();
        // Registered here and unregistered in onDestroy; delivers ExitVideo and String events to
        // the onEventMainThread methods.
        getEventBus().register(this);
        initView();

        player = new VideoRootFrame(ReplayVideoPlayActivityV4.this);
        isShowToolbar = !isShowToolbar;
        mLayoutManager = new LinearLayoutManager(this);
        mSwipeRecycler.setLayoutManager(mLayoutManager);
        // Creates the adapter with an empty list. Its idle check is skipped because data_star is
        // empty, which matters because mItemsPositionGetter is not created yet.
        setVideoAdapter(null);

        mSwipeRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                mScrollState = scrollState;
                // The active row is recomputed only when scrolling stops and there is data.
                if(scrollState == RecyclerView.SCROLL_STATE_IDLE && !data_star.isEmpty()){
                    mVideoVisibilityCalculator.onScrollStateIdle(
                            mItemsPositionGetter,
                            mLayoutManager.findFirstVisibleItemPosition(),
                            mLayoutManager.findLastVisibleItemPosition());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if(!data_star.isEmpty()){
                    // The middle argument is the visible row count, e.g. first 2 and last 4 give 4
                    // - 2 + 1 = 3.
                    mVideoVisibilityCalculator.onScroll(
                            mItemsPositionGetter,
                            mLayoutManager.findFirstVisibleItemPosition(),
                            mLayoutManager.findLastVisibleItemPosition() - mLayoutManager.findFirstVisibleItemPosition() + 1,
                            mScrollState);
                }
            }
        });

        mItemsPositionGetter = new RecyclerViewItemPositionGetter(mLayoutManager, mSwipeRecycler);
        videoUrl = videoInfo.videoUrl;
        if (isNullOrEmpty(videoUrl)) {
            videoUrl = "sssssssss";
        }
        initVideoView();
        // The list request runs last, once the player and scroll listener are set up to receive
        // the rows.
        getVideoPlayList();
    }

    private void initVideoView() {
        initTitleMenu();
        player.setListener(new PlayerListener() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                LogD(TAG, "视频播放失败:" + e);
            }

            @Override
            public void onStateChanged(int state) {
                LogD(TAG, "player states:" + state);
                // If the player reports state 3 while the activity is in full-screen mode but the
                // player is not, the player is switched to full screen to match.
                if (3 == state && isFullScreen && !player.isFullScreen()) {
                    player.toggleFullScreen();
                }
                // Advancing only happens before the last row; the posted idle check then
                // recomputes the active row after the scroll.
                if (6 == state && playPosition < data_star.size()-1) {//自动滚动到下一个视频
                    smoothMoveToPosition(playPosition + 1);
                    onScrollStateIdle();
                }
            }


        });
    }

    /**
     * Scrolls so the row at an adapter position reaches the top. Child indexes are relative to the
     * first visible position: with first 3 and target 5, the child at index 2 is used, and a top
     * of 480 gives smoothScrollBy(0, 480). When no child exists at that index, the layout jumps
     * with offset 0 instead.
     */
    private void smoothMoveToPosition(int position) {
        // Resets the saved full-screen offset, so a later exit from full screen restores the new
        // row at offset 0.
        fullItemTop = 0;
        int firstPosition = mLayoutManager.findFirstVisibleItemPosition();
        int lastPosition = mLayoutManager.findLastVisibleItemPosition();

        if (position <= lastPosition) {
            int top = getVisibleItemTop(position - firstPosition);
            if (-1 == top) {
                mLayoutManager.scrollToPositionWithOffset(position, 0);
            } else {
                mSwipeRecycler.smoothScrollBy(0, top);
            }
        } else {
            View view = mSwipeRecycler.getChildAt(position - firstPosition);
            if (null == view) {
                mLayoutManager.scrollToPositionWithOffset(position, 0);
            } else {
                int top = view.getTop();
                mSwipeRecycler.smoothScrollBy(0, top);
            }
        }
    }

    private void playVideo(String videoUrl) {
        // Wraps the URL as a single MP4 entry in the list the player takes.
        List<VideoInfo> videos = new ArrayList<VideoInfo>();
        VideoInfo v1 = new VideoInfo();
        v1.description = "标清";
        v1.type = VideoInfo.VideoType.MP4;
        v1.url = videoUrl;
        videos.add(v1);

        // Releases the previous stream before starting the new one, since one player instance is
        // reused for every row.
        player.release();
        player.play(videos);
        // When the activity is already in full screen, the new stream is toggled into the player's
        // full-screen mode and the row is resized.
        if (isFullScreen) {
            player.toggleFullScreen();
            updateVideoPlayerHeight(isFullScreen);
        }

        // Player full-screen toggles become orientation requests; the resulting configuration
        // change then updates isFullScreen and the layout in onConfigurationChanged.
        player.setToggleFullScreenHandler(new UiChangeInterface() {

            @Override
            public void OnChange() {
                LogD(TAG, "player isFullScreen:" + player.isFullScreen());
                if (player.isFullScreen()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait brings back the back button, the status bar and the normal row height. Any
        // other orientation hides them, hides the keyboard and expands the row.
        if (newConfig.orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            iv_back.setVisibility(View.VISIBLE);
            isFullScreen = false;
            updateVideoPlayerHeight(false);
            showStatusBar();
        } else {
            HideSoftKeyboard();
            iv_back.setVisibility(View.GONE);
            isFullScreen = true;
            updateVideoPlayerHeight(true);
            hideStatusBar();
        }
        // Passes false to enableVersticleScroll in full screen and true otherwise.
        mSwipeRecycler.enableVersticleScroll(isFullScreen ? false : true);
    }

    /**
     * Does nothing until videoViewHolder is set, which only happens after playNewVideo. On entry
     * there must also be at least one laid-out child.
     */
    private void updateVideoPlayerHeight(boolean isFull) {
        if (videoViewHolder == null) {
            return;
        }
        // The existing params are changed and then set back, as setLayoutParams is what applies
        // the new height.
        ViewGroup.LayoutParams linearParams = videoViewHolder.video_layer_ui.getLayoutParams();

        View view;
        if (isFull) {
            // Records the first child's position and offset, then the playing row's top relative
            // to the visible range. If the playing row is not laid out, getVisibleItemTop gives
            // -1, and that becomes the restore offset.
            view = mLayoutManager.getChildAt(0);
            lastOffset = view.getTop();
            lastPosition = mLayoutManager.getPosition(view);
            int firstPosition = mLayoutManager.findFirstVisibleItemPosition();
            fullItemTop = getVisibleItemTop(playPosition - firstPosition);
            videoViewHolder.ll_star_info.setVisibility(View.GONE);
            // Full-screen height comes from the inherited screan_width, and the playing row is
            // scrolled to the top.
            linearParams.height = screan_width;
            mLayoutManager.scrollToPositionWithOffset(playPosition, 0);
        } else {
            // Restores the playing row at the offset saved on entering full screen, or at 0 if
            // smoothMoveToPosition has reset it since.
            mLayoutManager.scrollToPositionWithOffset(playPosition, fullItemTop);
            videoViewHolder.ll_star_info.setVisibility(View.VISIBLE);
            linearParams.height = videoMinHeight;
        }

        videoViewHolder.video_layer_ui.setLayoutParams(linearParams);
    }

    /**
     * 获取可见某个Item的顶部距离
     *
     * @param childPosition 要获取的子控件Position,这个position是相对于RecyclerView当前显示的Postion，
     * references：mlayoutManager.findFirstVisibleItemPosition()
     * @return 顶部距离，子控件不存在时返回-1
     */
    private int getVisibleItemTop(int childPosition) {
        View view = mSwipeRecycler.getChildAt(childPosition);
        if (view == null) {
            return -1;
        } else {
            return view.getTop();
        }
    }

    /**
     * Posts the calculation so it runs after the pending layout, when the first and last visible
     * positions reflect new data; skipped while the list is empty.
     */
    private void onScrollStateIdle(){
        if(!data_star.isEmpty()){
            mSwipeRecycler.post(new Runnable() {
                @Override
                public void run() {
                    mVideoVisibilityCalculator.onScrollStateIdle(
                            mItemsPositionGetter,
                            mLayoutManager.findFirstVisibleItemPosition(),
                            mLayoutManager.findLastVisibleItemPosition());
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the visible rows and recomputes the active row before resuming the player.
        if (videoAdapter != null) {
            videoAdapter.notifyDataSetChanged();
        }
        onScrollStateIdle();
        if (player != null)
            player.play();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared player, and unregisters from the event bus it joined in
        // initAllMembersView.
        if (player != null) {
            player.release();
        }
        getEventBus().unregister(this);
    }

    /**
     * Builds three title-bar actions for the player: toggle full screen, collect or uncollect the
     * playing video, and share it.
     */
    private void initTitleMenu() {
        List<TitleMenu> videoTitleMenus = new ArrayList<TitleMenu>();

        TitleMenu icon1 = new TitleMenu();
        icon1.iconId = R.mipmap.video_back;
        icon1.action = new PlayerActionInterface() {

            @Override
            public void action() {
                player.toggleFullScreen();
            }
        };
        videoTitleMenus.add(icon1);

        TitleMenu icon2 = new TitleMenu();
        // The collect icon shows the intent video's state only at build time; updateFullPlayerDate
        // and set_show_collect change btn2 later.
        icon2.iconId = collection_state ? R.mipmap.video_collection : R.mipmap.video_no_collection;
        icon2.action = new PlayerActionInterface() {
            @Override
            public void action() {
                // btn2 is looked up again on demand in case the lookup after setMenu found
                // nothing.
                if (btn2 == null) {
                    btn2 = (ImageButton) player.findViewById(BuildUtil.getResourceIdByName("id", "title_icon_2"));
                }
                // Acts on the playing row, not on the intent video.
                set_collection(videoPlayInfo.replayId, videoPlayInfo.collectState);
            }
        };

        videoTitleMenus.add(icon2);
        TitleMenu icon3 = new TitleMenu();
        icon3.iconId = R.mipmap.video_share;
        icon3.action = new PlayerActionInterface() {

            @Override
            public void action() {
                shareClick(false);
            }
        };
        videoTitleMenus.add(icon3);


        player.setMenu(videoTitleMenus);
        // These views exist only after setMenu and are found by resource name through BuildUtil;
        // each may be null and is checked before use.
        btn2 = (ImageButton) player.findViewById(BuildUtil.getResourceIdByName("id", "title_icon_2"));
        btn4 = (FilterImageView) player.findViewById(BuildUtil.getResourceIdByName("id", "title_icon_4"));
        btn5 = (TextView) player.findViewById(BuildUtil.getResourceIdByName("id", "title_icon_5"));
        if (btn4 != null) {

            imageBindUtil.setImageBind(videoInfo.iconImg, btn4, ImageBindUtil.ImageOptionsType.imageOptions_head);
            btn4.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {

                    // The avatar opens the star dialog for whichever video is playing at click
                    // time.
                    new StarDialog(ReplayVideoPlayActivityV4.this, videoPlayInfo);
                }
            });
        }
        if (btn5 != null) {
            btn5.setText(videoInfo.iconName + "-" + videoInfo.replayName);
        }
    }


    /**
     * Refreshes the full-screen overlay's avatar, title and collect icon for a newly playing row;
     * called from playNewVideo.
     */
    private void updateFullPlayerDate(ReplayVideoModelV4 model) {
        if (btn4 != null) {
            imageBindUtil.setImageBind(model.iconImg, btn4, ImageBindUtil.ImageOptionsType.imageOptions_head);
        }
        if (btn5 != null) {
            btn5.setText(model.iconName + "-" + model.replayName);
        }

        if (model.collectState) {
            if (btn2 != null) {
                btn2.setBackgroundResource(R.mipmap.video_collection);
            }
        } else {
            if (btn2 != null) {
                btn2.setBackgroundResource(R.mipmap.video_no_collection);
            }
        }
    }

    /**
     * Refills the shared list in place, and null data leaves it empty. The adapter is created
     * once; later calls only notify it.
     */
    private void setVideoAdapter(List<BaseReplayVideoModel> data) {
        data_star.clear();
        if (data != null) {
            data_star.addAll(data);
        }
        if (videoAdapter == null) {
            videoAdapter = new ReplayVideoPlayAdapter(this, data_star, callBackItem, videoPlay);
            mSwipeRecycler.setAdapter(videoAdapter);
        } else {
            videoAdapter.notifyDataSetChanged();
        }
        // Posts an active-row recomputation for the refreshed rows.
        onScrollStateIdle();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread( ExitVideo event) {
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                LogD(TAG, "player onKeyUp isFullScreen:" + isFullScreen);
                // Back leaves full screen through the player toggle, and otherwise closes the
                // activity. Returning false leaves the key event unconsumed.
                if (player != null && isFullScreen) {
                    player.toggleFullScreen();
                } else {
                    exitDialog();
                }
                break;
        }
        return false;
    }

    /**
     * 退出事件处理
     *
     * @param v
     */
    @OnClick(R.id.replay_back_iv)
    public void exitClick(View v) {
        LogD(TAG, "player exitClick isFullScreen:" + isFullScreen);
        // Here full screen is left by requesting portrait, which leads straight to
        // onConfigurationChanged.
        if (player != null && isFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            exitDialog();
        }

    }




    public void shareClick(boolean isClick) {
        // true picks the last clicked row's id; false uses the playing video's id, as the
        // title-bar share does.
        showPopMenu(ll_pop, isClick ? videoClickInfo.replayId : videoPlayInfo.replayId);
    }

    public void messageClick(View v) {
        // Opens comments for the last clicked row. The count callback updates that row only if it
        // still has the same replay id when the window reports back.
        CommentPopupWindow dialog = new CommentPopupWindow(this, videoClickInfo.replayId, videoClickInfo.messageCount,
                new CommentPopupWindow.ICommentNum() {

            @Override
            public void commentNum(Integer replayId, int num) {
                if (videoClickInfo.replayId == replayId) {
                    videoClickInfo.setMessageCount(num);
                    videoClickViewHolder.tv_message_num.setText("" + num);
                }
            }
        });
        dialog.showAtLocation(ll_pop, Gravity.BOTTOM, 0, 0);
    }

    public void fullScreenClick(View v) {
        // Only shows a toast; no full-screen change happens here.
        SsamShowToast("设置全频");
    }

    public void collectionClick(View v) {
        // Toggles the intent video's collect state, not that of the playing or clicked row.
        set_collection(videoInfo.replayId, videoInfo.collectState);
    }

    private void getIntentData() {
        model = getUserInfoModel();
        // Expects a serializable VideoInfoModel under extra "msg1"; its chat id, collect state and
        // count seed the activity fields.
        videoInfo = (VideoInfoModel) getIntent().getSerializableExtra("msg1");
        groupId = videoInfo.chatId;
        collection_state = videoInfo.collectState;
        collection_count = videoInfo.collectCount;
    }

    /**
     * Applies a confirmed collect result to the views. videoInfo is updated when the request was
     * for the intent video, then the playing row if its id matches collectionReplayId; e.g. a
     * count of 10 becomes 11 on collect or 9 on uncollect, in the row and the title bar. The
     * clicked row is updated only when it differs from the playing row, so one row never changes
     * twice.
     */
    private void set_show_collect(boolean collectionState) {

        if (collectionReplayId != null && collectionReplayId.equals(videoInfo.replayId)) {
            videoInfo.collectState = collectionState;
        }
        Integer collectCount = 0;
        if (videoViewHolder != null && videoPlayInfo != null && videoPlayInfo.replayId == collectionReplayId) {

            if (collectionState) {//若收藏，则让收藏数量加一
                collectCount = videoPlayInfo.collectCount + 1;
                videoViewHolder.iv_collection.setImageResource(R.mipmap.video_collection);
                if (btn2 != null) {
                    btn2.setBackgroundResource(R.mipmap.video_collection);
                }
            } else {
                collectCount = videoPlayInfo.collectCount - 1;
                videoViewHolder.iv_collection.setImageResource(R.mipmap.video_no_collection);
                if (btn2 != null) {
                    btn2.setBackgroundResource(R.mipmap.video_no_collection);
                }
            }
            videoPlayInfo.setCollectState(collectionState);
            videoPlayInfo.setCollectCount(collectCount);
            videoViewHolder.tv_collection_num.setText("" + collectCount);
        }
        if ((videoPlayInfo == null || videoClickInfo == null || videoPlayInfo.replayId != videoClickInfo.replayId) && videoClickViewHolder != null && videoClickInfo != null && videoClickInfo.replayId == collectionReplayId) {
            videoClickInfo.setCollectState(collectionState);
            if (collectionState) {//若收藏，则让收藏数量加一
                collectCount = videoClickInfo.collectCount + 1;
                videoClickViewHolder.iv_collection.setImageResource(R.mipmap.video_collection);
            } else {
                collectCount = videoClickInfo.collectCount - 1;
                videoClickViewHolder.iv_collection.setImageResource(R.mipmap.video_no_collection);
            }
            videoClickInfo.setCollectState(collectionState);
            videoClickInfo.setCollectCount(collectCount);
            videoClickViewHolder.tv_collection_num.setText("" + collectCount);
        }
    }

    /**
     * 视频播放界面点击事件
     */
    IItemClickListener4 callBackItem = new IItemClickListener4() {
        @Override
        public void onClick(int position, BaseModel model, ItemClickType clickType,Object viewHolder) {

            ReplayVideoModelV4 starModel = (ReplayVideoModelV4) model;
            videoClickInfo = starModel;
            videoClickViewHolder = (ReplayVideoPlayAdapter.ReplayVideoViewHolder) viewHolder;
            switch (clickType) {
                case ItemClick_collection:
                    set_collection(starModel.replayId, starModel.collectState);
                    break;
                case ItemClick_comment:
                    messageClick(null);
                    break;
                case ItemClick_share:
                    shareClick(true);
                    break;
                case ItemClick_starInfo:
                    new StarDialog(ReplayVideoPlayActivityV4.this, (ReplayVideoModelV4) model);
                break;
            }
        }
    };

    /**
     * Saved from the first visible child on entering full screen.
     */
    private int lastPosition = 0, lastOffset = 0;
    /**
     * Callback given to the adapter for moving the single player view between rows.
     */
    ReplayVideoPlayAdapter.ReplayVideoPlayStateCallBack videoPlay = new ReplayVideoPlayAdapter.ReplayVideoPlayStateCallBack() {

        @Override
        public void playNewVideo(int position, Integer replayId, String videoUrl, ReplayVideoPlayAdapter.ReplayVideoViewHolder viewHolder) {
            LogD(TAG, "player playNewVideo:" + "replayId=" + replayId + ";videoUrl:" + videoUrl);
            videoPlayInfo = (ReplayVideoModelV4) data_star.get(position);
            updateFullPlayerDate(videoPlayInfo);
            if (videoViewHolder != null) {
                videoViewHolder.item_view.setVisibility(View.VISIBLE);
                videoViewHolder.ll_star_info.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams linearParams = videoViewHolder.video_layer_ui.getLayoutParams();
                linearParams.height = videoMinHeight;
                videoViewHolder.video_layer_ui.setLayoutParams(linearParams);
                videoViewHolder.ll_player.removeAllViews();
            }
            videoViewHolder = viewHolder;

            videoViewHolder.ll_player.removeAllViews();
            videoViewHolder.ll_player.addView(player);
            videoViewHolder.item_view.setVisibility(View.GONE);


            playPosition = position;
            // videoUrl here is the parameter, not the field set from the intent.
            playVideo(videoUrl);
        }



        @Override
        public void stopPlayback(int position, Integer replayId, ReplayVideoPlayAdapter.ReplayVideoViewHolder viewHolder) {
            // Re-attaches the shared player to the given row after clearing it.
            viewHolder.ll_player.removeAllViews();
            viewHolder.ll_player.addView(player);


        }
    };

    String replay_play = "replay/play";

    /**
     * 请求回调
     */
    HttpResultOnNextListener onNextListener = new HttpResultOnNextListener() {
        @Override
        public void onNext(HttpResult result, String requestCode, HttpType httpType) {
            LogI(TAG, result.toString());
            loadingDialogDismiss();

            if (!result.state) {//请求失败
                SsamShowToast(result.reason);
            } else {
                //请求成功
                if (requestCode.equals("collection/replay")) {
                    // POST means the row was collected and DELETE that it was uncollected,
                    // matching set_collection; each updates the local counters, the rows and the
                    // stored user's collect count.
                    if (HttpType.POST == httpType) {
                        collection_state = true;
                        collection_count++;
                        set_show_collect(true);
                        SsamShowToast(getStringXMLValue(R.string.http_result_collection));
                        setCollectionCount(1);
                    } else if (HttpType.DELETE == httpType) {
                        collection_state = false;
                        collection_count--;
                        set_show_collect(false);
                        SsamShowToast(getStringXMLValue(R.string.http_result_cancel_collection));
                        setCollectionCount(0);
                    }
                } else if (replay_play.equals(requestCode)) {
                    // The JSON data is read as a list of ReplayVideoModelV4 and used as the base
                    // row type.
                    List<BaseReplayVideoModel> data = (List) result.getData(new TypeToken<List<ReplayVideoModelV4>>() {
                    }.getType());
                    setVideoAdapter(data);
                }
            }

        }
    };

    /**
     * 请求视频信息
     */
    private void getVideoPlayList() {

        // Dismissed in onNextListener when the reply arrives; the request sends the user id plus
        // the intent video's replay and icon ids.
        loadingDialog.show();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", model.userId);
        params.put("replayId", videoInfo.replayId);
        params.put("iconId", videoInfo.iconId);
        okHttpHelper.doGet(onNextListener, replay_play, params);
    }

    /**
     * 收藏或取消收藏
     */
    private void set_collection(Integer replayId, boolean collectionState) {
        // Stored so the response handler knows which row the result is for; only the latest
        // request's id is kept.
        collectionReplayId = replayId;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", model.userId);
        params.put("replayId", replayId);
        // collectionState is the current state, so true sends DELETE to uncollect and false sends
        // POST to collect.
        if (collectionState) {
            okHttpHelper.doDelete(onNextListener, "collection/replay", params);
        } else {
            okHttpHelper.doPost(onNextListener, "collection/replay", params);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(String collection) {
        set_collection(videoInfo.replayId, videoInfo.collectState);
    }


    /**
     * state 0 lowers the application-wide user's collect count by one and any other value raises
     * it; the changed model is then stored back.
     */
    private void setCollectionCount(int state) {
        UserInfoModel userData = getMyApplication().getUserDatas();
        int collectionCOunt = userData.getCollectCount();
        if (state == 0) {
            collectionCOunt--;
        } else {
            collectionCOunt++;
        }
        userData.setCollectCount(collectionCOunt);
        getMyApplication().set_userInfo(userData);
    }

    /**
     * 错误提示框回调
     */
    ErrorDialogCallBack dialogCallBack = new ErrorDialogCallBack() {
        @Override
        public void errorClick(boolean isOk, String mssage) {
            // OK finishes the activity; either choice clears exitDialog.
            if (isOk) {
                finish();
            }
            exitDialog = null;
        }
    };

    /**
     * 初始化唤醒锁与软键盘设置
     */
    private void initView() {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // Creates a screen-bright wake lock, and keeps the soft keyboard hidden when the window
        // opens.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "TAG");
        mInputKeyBoard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * 退出当前界面
     */
    private void exitDialog() {
        // Finishes straight away without showing a dialog.
        finish();
    }


    /**
     * 隐藏状态栏
     */
    private void hideStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Sets only the full-screen bit, keeping the window's other flags.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
    }

    /**
     * 显示状态栏
     */
    private void showStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clears only the full-screen bit, keeping the other flags.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
    }


}
