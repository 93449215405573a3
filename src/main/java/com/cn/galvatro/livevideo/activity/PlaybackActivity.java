/*
 * Shows a vertical list of replay videos fetched from replay/play and plays them one at a time in
 * a single VideoRootFrame, which is moved into whichever row the adapter reports through
 * playNewVideo. Scroll events and adapter refreshes feed a visibility calculator over data_star,
 * the same list the adapter holds. Once the user has touched the list, every settled scroll snaps
 * back to the playing row. Rotation alone switches fullscreen: the playing row is resized and
 * scrolled to the top, and the player's title buttons are shown or hidden. Collection toggles,
 * play counts and the playlist all go through one HTTP listener, which routes responses by url and
 * method and updates the playing row, the last clicked row and the app-wide user counts.
 */
package com.cn.galvatro.livevideo.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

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
import com.cn.galvatro.livevideo.adapter.ItemCallBack.ReplayVideoPlayStateCallBack;
import com.cn.galvatro.livevideo.adapter.ItemModels.BaseReplayVideoModel;
import com.cn.galvatro.livevideo.adapter.ItemModels.ReplayVideoModelV4;
import com.cn.galvatro.livevideo.adapter.PlaybackAdapter;
import com.cn.galvatro.livevideo.base.BaseActivity4;
import com.cn.galvatro.livevideo.listener.IItemClickListener4;
import com.cn.galvatro.livevideo.model.UserInfoModel;
import com.cn.galvatro.livevideo.myenum.ExitVideo;
import com.cn.galvatro.livevideo.myenum.ItemClickType;
import com.cn.galvatro.livevideo.util.MyAudioManager;
import com.google.gson.reflect.TypeToken;
import com.tencent.qcload.playersdk.ui.PlayerActionInterface;
import com.tencent.qcload.playersdk.ui.TitleMenu;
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

public class PlaybackActivity  extends BaseActivity4 {
    /**
     * Pixel top of the playing row, recorded when fullscreen begins.
     * updateVideoPlayerHeight(false) scrolls back to this offset, and smoothMoveToPosition zeroes
     * it.
     */
    int fullItemTop;
    private boolean isShowToolbar = false;
    /**
     * Latest RecyclerView scroll state, passed on to the calculator's onScroll.
     */
    private int mScrollState = 0;
    /**
     * Set only in onConfigurationChanged: true in landscape, false in portrait. playVideo and the
     * player listener read it to keep a freshly started player in fullscreen.
     */
    private boolean isFullScreen;
    @Bind(R.id.pb_load_recycler)
    PullLoadRecyclerView mSwipeRecycler;
    private LinearLayoutManager mLayoutManager;
    /**
     * The single list shared by the adapter and the visibility calculator. setVideoAdapter refills
     * it in place instead of replacing it, so both keep seeing the same contents.
     */
    private List<BaseReplayVideoModel> data_star = new ArrayList<>();
    com.cn.galvatro.livevideo.adapter.PlaybackAdapter videoAdapter;
    /**
     * Manages playing state of items on ListView
     */
    private ListItemsVisibilityCalculator mVideoVisibilityCalculator = new SingleListViewItemActiveCalculator(new DefaultSingleItemCalculatorCallback(), data_star);

    private ItemsPositionGetter mItemsPositionGetter;
    /**
     * The only video view; it is handed from row to row instead of being created per row.
     */
    VideoRootFrame player;

    /**
     * Replay id of the last collection request, or -100 before any. set_show_collect compares it
     * with each row's id to decide which rows a collection response updates.
     */
    Integer collectionReplayId=-100;
    /**
     * Sets the window's fullscreen flag as a side effect before returning the layout id.
     */
    @Override
    public int getContentViewId() {
        hideStatusBar();
        return R.layout.activity_playback;
    }


    private PowerManager.WakeLock wakeLock;
    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        imageBindUtil = ImageBindUtil.getInstance(this);
        // Row video height used in portrait and restored when leaving fullscreen.
        videoMinHeight =screan_height;
        MyAudioManager.getInstance(this).cancelMute();
        getIntentData();
        getEventBus().register(this);
        initView();
        player= new VideoRootFrame(this);
        isShowToolbar = !isShowToolbar;
        mLayoutManager = new LinearLayoutManager(this);
        mSwipeRecycler.setLayoutManager(mLayoutManager);
        // Attaches an empty adapter now; the replay/play response refills data_star later.
        setVideoAdapter(null);
        mSwipeRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Records that the user has touched the list. Nothing sets it back to 0, so every
                // later idle scroll snaps to playPosition. Returning false lets the list still
                // handle the touch.
                eventTouchUp = 1;
                return false;
            }
        });
        mSwipeRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                mScrollState = scrollState;
                LogD(TAG, "onScrollStateChanged 当前item:"+mScrollState);
                // The calculator works on data_star, so it only runs when there is data; it gets
                // the first and last visible positions once scrolling stops.
                if(scrollState == RecyclerView.SCROLL_STATE_IDLE && !data_star.isEmpty()) {
                    mVideoVisibilityCalculator.onScrollStateIdle(mItemsPositionGetter, mLayoutManager.findFirstVisibleItemPosition(), mLayoutManager.findLastVisibleItemPosition());
                }
                if(scrollState == RecyclerView.SCROLL_STATE_IDLE && eventTouchUp == 1) {
                    smoothMoveToPosition(playPosition);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if(!data_star.isEmpty()) {
                    // The visible count is last minus first plus one; for example, positions 3 to
                    // 5 give 3 items.
                    mVideoVisibilityCalculator.onScroll(mItemsPositionGetter, mLayoutManager.findFirstVisibleItemPosition(), (mLayoutManager.findLastVisibleItemPosition() - mLayoutManager.findFirstVisibleItemPosition()) + 1, mScrollState);
                }
            }
        });
        mItemsPositionGetter = new RecyclerViewItemPositionGetter(mLayoutManager, mSwipeRecycler);
        videoUrl = videoInfo.videoUrl;
        // A null or empty URL is replaced with a fixed non-empty string.
        if( isNullOrEmpty(videoUrl)){
            videoUrl ="sssssssss";
        }
        initVideoView();
        getVideoPlayList();
    }


    /**
     * Adds the title menu, then a listener that ties player states to the loading dialog, to
     * fullscreen and to auto-advance.
     */
    private void initVideoView() {

        initTitleMenu();

        player.setListener(new PlayerListener(){
            @Override
            public void onError(Exception error) {
                error.printStackTrace();
                LogD(TAG, "视频播放失败:"+error);
            }
            @Override
            public void onStateChanged(int state) {
                LogD(TAG, "player states:"+state);
                // State 2 shows the loading dialog and state 5 dismisses it.
                if(2 == state)
                    loadingDialog.show();

                else if(5 == state )
                    loadingDialogDismiss();
                else if(3 == state ){
                    // When state 3 is reported, this brings the player's fullscreen mode back in
                    // step with isFullScreen.
                    if ( isFullScreen && !player.isFullScreen()) {
                        player.toggleFullScreen();
                    }
                }
                else if(6 == state ){
                    // On state 6, moves to the next row unless the last row is playing. For
                    // example, with 4 rows and playPosition 3, nothing happens. onScrollStateIdle
                    // then reruns the calculator.
                    if(playPosition < (data_star.size() - 1) ){
                        smoothMoveToPosition (playPosition +1 );
                        onScrollStateIdle();
                    }
                }
            }
        });

    }

    /**
     * Scrolls so that the row at position comes to the top. If the row is at or above the last
     * visible one, it smooth-scrolls by that child's top, with the child index being position
     * minus the first visible position. For example, first 2, position 3 and a child top of 600
     * gives smoothScrollBy(0, 600). If no such child exists, it jumps there with offset 0. Past
     * the last visible row, it uses child index position minus lastPosition and scrolls by that
     * child's bottom edge.
     */
    private void smoothMoveToPosition(int position){
        fullItemTop = 0;
        int firstPosition =  mLayoutManager.findFirstVisibleItemPosition();
        int lastPosition =  mLayoutManager.findLastVisibleItemPosition();
        if(position <= lastPosition){
            int top = getVisibleItemTop((position - firstPosition));
            if(-1 == top){
                mLayoutManager.scrollToPositionWithOffset(position,0);
            }else {
                mSwipeRecycler.smoothScrollBy(0, top);
            }
        }else {
            View view = mSwipeRecycler.getChildAt((position - lastPosition) );
            if(view == null)
                mLayoutManager.scrollToPositionWithOffset(position,0);
            else{
                int top = view.getTop() + view.getHeight();
                mSwipeRecycler.smoothScrollBy(0, top);

            }
        }
    }

    /**
     * Builds a one-entry MP4 source list and restarts the player with it. String concatenation
     * turns a null URL into the text "null".
     */
    private void playVideo(String videoUrl){

        List<VideoInfo> videos = new ArrayList<VideoInfo>();
        VideoInfo video = new VideoInfo();
        video.description = "标清";
        video.type = VideoInfo.VideoType.MP4;
        video.url = "" + videoUrl;
        videos.add(video);
        // The previous stream is released before the new list starts.
        player.release();
        player.play(videos);
        // In landscape, the restarted player is switched to fullscreen and the playing row is
        // resized. This needs videoViewHolder, which playNewVideo sets just before calling here.
        if(isFullScreen){
            player.toggleFullScreen();
            updateVideoPlayerHeight(isFullScreen);
        }
    }


    /**
     * 破屏幕旋转
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Orientation alone drives fullscreen. Portrait hides the title buttons, shows the row's
        // overlay and restores the row height. Landscape hides the keyboard, shows the title
        // buttons, hides the overlay and grows the row. The null checks cover a rotation before
        // any row has played.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//如果为竖屏
            setShowTitle(false);
            if(videoViewHolder != null)
                videoViewHolder.setShow(true);
            isFullScreen = false;
            if(videoViewHolder != null)
                updateVideoPlayerHeight(false);

        } else {//如果为横屏
            HideSoftKeyboard();
            setShowTitle(true);
            if(videoViewHolder != null)
                videoViewHolder.setShow(false);
            isFullScreen = true;
            if(videoViewHolder != null)
                updateVideoPlayerHeight(true);
        }
        // Vertical list scrolling is turned off while in fullscreen.
        mSwipeRecycler.enableVersticleScroll(isFullScreen? false: true);

    }

    /**
     * 当全屏时候播放器高度显示
     * @param isFull
     */
    private void updateVideoPlayerHeight(boolean isFull){
        ViewGroup.LayoutParams linearParams =  videoViewHolder.video_layer_ui.getLayoutParams(); //取控件当前的布局参数
        if(isFull) {
            View topView = mLayoutManager.getChildAt(0);
            lastOffset = topView.getTop();
            lastPosition = mLayoutManager.getPosition(topView);
            int firstPosition = mLayoutManager.findFirstVisibleItemPosition();
            // Converts the adapter position to an index among the attached children.
            fullItemTop = getVisibleItemTop(playPosition - firstPosition);
            linearParams.height = screan_width;
            mLayoutManager.scrollToPositionWithOffset(playPosition,0);
        }else{
            mLayoutManager.scrollToPositionWithOffset(playPosition,fullItemTop);
            linearParams.height = videoMinHeight;
        }
        videoViewHolder.video_layer_ui.setLayoutParams(linearParams);
    }

    /**
     * Takes an index among the attached children, not an adapter position. Returns -1 when there
     * is no such child, and smoothMoveToPosition treats -1 as a cue to jump instead of
     * smooth-scroll.
     */
    private int getVisibleItemTop(int childPosition){
        View view = mSwipeRecycler.getChildAt(childPosition);
        if(view == null)
            return -1;
        return view.getTop();
    }

    /**
     * Posts the calculator run to the list's message queue, so it runs after the current
     * main-thread work, such as a just-requested adapter refresh or scroll.
     */
    private void onScrollStateIdle() {
        if(!data_star.isEmpty()) {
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
        // Refreshes the rows, reruns the calculator so a row can become active, and resumes the
        // player paused in onPause.
        super.onResume();
        if(videoAdapter!= null)
            videoAdapter.notifyDataSetChanged();

        //开启计算
        onScrollStateIdle();
        if(player != null)
            player.play();
    }
    @Override
    protected void onPause() {
        super.onPause();
        if(player != null)
            player.pause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mutes audio again, reversing the cancelMute in initAllMembersView, then releases the
        // player and leaves the event bus.
        MyAudioManager.getInstance(this).setMute();
        if(player != null)
            player.release();
        getEventBus().unregister(this);
    }

    /**
     * The three title menu entries; setShowTitle swaps their icon ids on rotation.
     */
    TitleMenu icon1, icon2, icon3;
    ImageButton btn2;
    FilterImageView btn4;
    TextView btn5;
    ImageBindUtil imageBindUtil;
    /***
     * 初始化播放标题按钮属性
     */
    private void initTitleMenu() {
        List<TitleMenu> videoTitleMenus = new ArrayList<TitleMenu>();
        icon1 = new TitleMenu();
        icon1.iconId = R.mipmap.video_back;
        icon1.action = new PlayerActionInterface() {
            @Override
            public void action() {
                player.toggleFullScreen();
            }
        };
        videoTitleMenus.add(icon1);

        icon2 = new TitleMenu();
        // The collection icon reflects collection_state at build time.
        icon2.iconId = collection_state ? R.mipmap.video_collection : R.mipmap.video_no_collection;
        icon2.action = new PlayerActionInterface() {
            @Override
            public void action() {
                // Looks the button up again if the earlier lookup came back empty.
                if(btn2 == null){
                    btn2 = (ImageButton)player.findViewById(BuildUtil.getResourceIdByName("id","title_icon_2"));
                }
                // Acts on the playing row; videoPlayInfo is set only once playNewVideo has run.
                set_collection(videoPlayInfo.replayId, videoPlayInfo.collectState);
            }
        };
        videoTitleMenus.add(icon2);

        icon3 = new TitleMenu();
        icon3.iconId = R.mipmap.video_share;
        icon3.action = new PlayerActionInterface() {
            @Override
            public void action() {
                shareClick(false);
            }
        };
        videoTitleMenus.add(icon3);

        player.setMenu(videoTitleMenus);

        btn2 = (ImageButton)player.findViewById(BuildUtil.getResourceIdByName("id","title_icon_2"));
        btn4 = (FilterImageView)player.findViewById(BuildUtil.getResourceIdByName("id","title_icon_4"));
        btn5 = (TextView)player.findViewById(BuildUtil.getResourceIdByName("id","title_icon_5"));
        if(btn4 != null){
            imageBindUtil.setImageBind(videoInfo.iconImg, btn4, ImageBindUtil.ImageOptionsType.imageOptions_head);
            btn4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new StarDialog(PlaybackActivity.this, videoPlayInfo);
                }
            });
        }
        if(btn5 != null){
            // Title text is built as iconName, a dash, then replayName.
            btn5.setText(videoInfo.iconName +"-"+videoInfo.replayName);
        }

    }

    /**
     * This assumes btn2 and btn5 were found in initTitleMenu; btn4 may not exist in the player's
     * title bar, so it is checked.
     */
    private void setShowTitle(boolean isShow){
        if(isShow){
            btn2.setVisibility(View.VISIBLE);
            if(btn4 != null)
                btn4.setVisibility(View.VISIBLE);
            btn5.setVisibility(View.VISIBLE);
            icon1.iconId = R.mipmap.video_back;
            // Follows collection_state, which the latest collection response sets.
            icon2.iconId = collection_state ? R.mipmap.video_collection : R.mipmap.video_no_collection;
            icon3.iconId = R.mipmap.video_share;
        }else {
            btn2.setVisibility(View.GONE);
            if(btn4 != null)
                btn4.setVisibility(View.GONE);
            btn5.setVisibility(View.GONE);
            icon1.iconId = -1;
            icon2.iconId =  -1 ;
            icon3.iconId = -1;
        }
    }

    ReplayVideoModelV4 videoPlayInfo;
    /**
     * Copies the newly playing row's avatar, title and collection state into the player's title
     * views, so fullscreen shows the current replay.
     */
    private void updateFullPlayerDate(ReplayVideoModelV4 model){

        if(btn4 != null){
            imageBindUtil.setImageBind(model.iconImg, btn4, ImageBindUtil.ImageOptionsType.imageOptions_head);
        }
        if(btn5 != null){
            btn5.setText(model.iconName +"-"+model.replayName);
        }
        if(model.collectState){
            if(btn2 != null)
                btn2.setBackgroundResource(R.mipmap.video_collection );
        }else{
            if(btn2 != null)
                btn2.setBackgroundResource(R.mipmap.video_no_collection );
        }
    }

    /**
     * A null list empties the rows. The adapter is created only once, over data_star and both
     * callbacks; later calls only notify it. It ends by running the calculator so a row can become
     * active without a scroll.
     */
    private void setVideoAdapter(List<BaseReplayVideoModel> data){
        data_star.clear();
        if(data != null )
            data_star.addAll(data);
        if(videoAdapter == null){
            videoAdapter = new com.cn.galvatro.livevideo.adapter.PlaybackAdapter(this,data_star, callBackItem,videoPlay,screan_height);
            mSwipeRecycler.setAdapter(videoAdapter);
        }else {
            videoAdapter.notifyDataSetChanged();
        }
        onScrollStateIdle();
    }

    private void get_replay_count(Integer replayId){
        // collectionReplayId is left to set_collection, so a collection response still updates
        // the row it was sent for.
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId",model.userId);
        params.put("replayId", replayId);
        params.put("iconId",videoInfo.iconId);
        // The shared listener handles the replay/count reply by adding one to the app-wide play
        // count.
        okHttpHelper.doPut(onNextListener,"replay/count", params );
    }



    private InputMethodManager mInputKeyBoard;

    /**
     * Event-bus handler: an ExitVideo event closes this screen.
     */
    public void onEventMainThread(ExitVideo event) {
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
                LogD(TAG, "player onKeyUp isFullScreen:"+isFullScreen);
                // Back in fullscreen only leaves fullscreen; otherwise the screen closes.
                if( player != null && isFullScreen ){
                    player.toggleFullScreen();
                }else {
                    exitDialog();
                }
                break;
            default:
                break;

        }
        return false;
    }

    MyDialog exitDialog;
    ErrorDialogCallBack dialogCallBack = new ErrorDialogCallBack() {
        @Override
        public void errorClick(boolean isOk, String mssage) {
            if(isOk)
                finish();
            exitDialog = null;
        }
    };

    /**
     * 微馆弹出窗口
     * @param isClick
     */
    public void shareClick(boolean isClick) {
        showPopMenu(ll_pop, isClick ? videoClickInfo.replayId :videoPlayInfo.replayId);
    }

    /**
     * 弹出评论页面
     * @param view
     */
    public void messageClick(View view) {
        // Opens comments for the clicked row. A reported count is applied only if videoClickInfo
        // still holds the same replay id, since another row may have been clicked in the meantime.
        CommentPopupWindow dialog = new CommentPopupWindow(this,videoClickInfo.replayId,videoClickInfo.messageCount, new CommentPopupWindow.ICommentNum() {
            @Override
            public void commentNum(Integer replayId, int num) {
                if(!isSameId(videoClickInfo.replayId, replayId)){
                    return;
                }
                videoClickInfo.setMessageCount(num);
            }
        });
        dialog.showAtLocation(ll_pop, Gravity.BOTTOM,0,0);
    }
    public void fullScreenClick(View view) {
        SsamShowToast("设置全频");
    }
    @Bind(R.id.pb_ll_pop)
    LinearLayout ll_pop;
    @Bind(R.id.pb_screen_layout)
    RelativeLayout video_layer_ui;
    RelativeLayout loading_error;
    RelativeLayout rv_buffer_rly;

    /**
     * Toggles collection for the replay this screen was launched with.
     */
    public void collectionClick(View view) {
        set_collection( videoInfo.replayId, videoInfo.collectState);

    }
    private String videoUrl;
    private String groupId;

    private boolean collection_state;
    private int collection_count;
    private int fan_state;


    /**
     * 请求播放列表
     */
    private void getVideoPlayList() {
        // The shared listener dismisses this dialog when any response arrives; on success under
        // replay_play, it fills the list.
        loadingDialog.show();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", model.userId);
        params.put("replayId", videoInfo.replayId);
        params.put("iconId", videoInfo.iconId);
        okHttpHelper.doGet(onNextListener, replay_play, params);
    }

    /**
     * Reads the caller's VideoInfoModel from the extra named msg1; the collection fields start
     * from its values.
     */
    private void getIntentData(){
        model = getUserInfoModel();
        videoInfo =  (VideoInfoModel) getIntent().getSerializableExtra("msg1");
        groupId = videoInfo.chatId;
        collection_state = videoInfo.collectState;
        collection_count = videoInfo.collectCount;
    }
    private UserInfoModel model;
    private VideoInfoModel videoInfo;

    // Compares ids by value rather than by Integer reference
    private static boolean isSameId(Integer first, Integer second) {
        // Two null ids count as equal.
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Applies a finished collection toggle to each copy whose id matches collectionReplayId. That
     * means the launch videoInfo and the playing row (icon, title button, count plus or minus
     * one). It also means the clicked row, but only when it differs from the playing row, so one
     * count is not changed twice. For example, with row 7 playing at count 10, collecting 7 makes
     * it 11.
     */
    private void set_show_collect(boolean collectionState){
        Integer count = 0;
        if(isSameId(videoInfo.replayId, collectionReplayId))
            videoInfo.collectState = collectionState;
        if(videoViewHolder != null ){
            if(videoPlayInfo != null && isSameId(videoPlayInfo.replayId, collectionReplayId)) {
                if (collectionState) {
                    count = videoPlayInfo.collectCount + 1;
                    videoViewHolder.iv_collection.setImageResource(R.mipmap.video_collection);
                    if (btn2 != null) {
                        btn2.setBackgroundResource(R.mipmap.video_collection);
                    }
                } else {
                    count = videoPlayInfo.collectCount - 1;
                    videoViewHolder.iv_collection.setImageResource(R.mipmap.video_no_collection);
                    if (btn2 != null)
                        btn2.setBackgroundResource(R.mipmap.video_no_collection);
                }
                videoPlayInfo.setCollectState(collectionState);
                videoPlayInfo.setCollectCount(count);
            }
        }
        // Either no row is playing, or the clicked row is not the playing one.
        if(((videoPlayInfo != null && videoClickInfo!= null && !isSameId(videoPlayInfo.replayId, videoClickInfo.replayId)) || videoPlayInfo == null )
                && videoClickViewHolder != null && videoClickInfo != null && isSameId(videoClickInfo.replayId, collectionReplayId)){
            videoClickInfo.setCollectState(collectionState);
            if(collectionState){
                count = videoClickInfo.collectCount + 1;
                videoClickViewHolder.iv_collection.setImageResource(R.mipmap.video_collection);
            } else{
                count = videoClickInfo.collectCount - 1;
                videoClickViewHolder.iv_collection.setImageResource(R.mipmap.video_no_collection);
            }
            videoClickInfo.setCollectState(collectionState);
            videoClickInfo.setCollectCount(count);
        }
    }
    String replay_play="replay/play";
    /**
     * One listener serves every request. Any response dismisses the loading dialog, and a false
     * state only shows the reason. Successful responses are told apart by url, and for
     * collection/replay also by method: POST means collected, DELETE means uncollected.
     */
    HttpResultOnNextListener onNextListener = new HttpResultOnNextListener() {
        @Override
        public void onNext(HttpResult result, String url, HttpType httpType) {
            LogI(TAG, result.toString());
            loadingDialogDismiss();
            if( !result.state){
                SsamShowToast(result.reason);
            }else{
                 if(url.equals("collection/replay"  )){
                    if(HttpType.POST == httpType){
                        collection_state = true;
                        collection_count = collection_count+1;
                        set_show_collect(true);
                        SsamShowToast(getStringXMLValue(R.string.http_result_collection));
                        setCollectionCount(1);
                    }else if(HttpType.DELETE == httpType){
                        collection_state = false;
                        collection_count = collection_count-1;
                        set_show_collect(false);
                        SsamShowToast(getStringXMLValue(R.string.http_result_cancel_collection));
                        setCollectionCount(0);
                    }
                }else if( replay_play.equals(url)){
                     // The payload is parsed as ReplayVideoModelV4 and viewed through the base
                     // type the adapter uses.
                     List<BaseReplayVideoModel> data =(List<BaseReplayVideoModel>) result.getData(new TypeToken<List<ReplayVideoModelV4>>(){}.getType());
                    setVideoAdapter(data);
                }else if(url.equals("replay/count"  )){
                     UserInfoModel userData = getMyApplication().getUserDatas();
                     userData.setPlayCount(userData.playCount + 1);
                     getMyApplication().set_userInfo(userData);
                }

            }
        }
    };

    /**
     * Sends DELETE on collection/replay for a replay that is collected now, and POST otherwise.
     * collectionReplayId is recorded first so the response can find the rows it belongs to.
     */
    private void set_collection(Integer replayId, boolean collectionState) {
        collectionReplayId = replayId;
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId",model.userId);
        params.put("replayId", replayId);
        if(collectionState){
            okHttpHelper.doDelete(onNextListener,"collection/replay", params );
        }else{
            okHttpHelper.doPost(onNextListener,"collection/replay", params );
        }

    }

    public void onEventMainThread(String collection){
        // Any String posted on the event bus toggles collection of the launching replay.
        set_collection(videoInfo.replayId,  videoInfo.collectState);
    }

    /**
     * A state of 0 lowers the app-wide collection count by one, and any other value raises it; for
     * example, 5 becomes 4 after a DELETE.
     */
    private void setCollectionCount(int state){
        UserInfoModel userData = getMyApplication().getUserDatas();
        int collectionCOunt = userData.getCollectCount();
        if(state ==0){
            collectionCOunt --;
        }else {
            collectionCOunt ++;
        }
        userData.setCollectCount(collectionCOunt);
        getMyApplication().set_userInfo(userData);
    }

    private void initView(){
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Creates a screen-bright wake lock and fetches the input method service.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "TAG");
        mInputKeyBoard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Keeps the soft keyboard hidden when the window opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }


    /**
     * Finishes right away without showing any dialog.
     */
    private void exitDialog() {
        finish();
    }

    private void hideStatusBar(){
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // ORs in FLAG_FULLSCREEN, leaving the other window flags as they are.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
    }
    private void showStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clears only FLAG_FULLSCREEN by masking with its complement.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN) ;
        getWindow().setAttributes(attrs);
    }

    /**
     * Holder of the row that currently contains the player; null until the first playNewVideo.
     */
    PlaybackAdapter.PlaybackViewHolder videoViewHolder;

    int videoMinHeight;
    /**
     * Adapter position of the playing row; snapping, auto-advance and rotation all scroll to it.
     */
    int playPosition ;
    int eventTouchUp ;

    /**
     * Top child's position and offset, captured when fullscreen begins.
     */
    private  int lastPosition = 0;
    private  int lastOffset = 0;
    /**
     * The row most recently acted on through a row button; it may differ from the playing row.
     */
    PlaybackAdapter.PlaybackViewHolder videoClickViewHolder;
    ReplayVideoModelV4  videoClickInfo;
    ReplayVideoPlayStateCallBack videoPlay = new ReplayVideoPlayStateCallBack() {

        @Override
        public void playNewVideo(int position, Integer replayId, String videoUrl, Object viewHolders) {
            LogD(TAG, "player playNewVideo:"+"replayId="+replayId+";videoUrl:"+videoUrl);
            get_replay_count(replayId);
            videoPlayInfo = (ReplayVideoModelV4)data_star.get(position);
            updateFullPlayerDate(videoPlayInfo);
            if(videoViewHolder != null ){
                videoViewHolder.item_view.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams linearParams =  videoViewHolder.video_layer_ui.getLayoutParams(); //取控件当前的布局参数
                linearParams.height = videoMinHeight;
                videoViewHolder.video_layer_ui.setLayoutParams(linearParams);
                videoViewHolder.ll_player.removeAllViews();
            }
            videoViewHolder = (PlaybackAdapter.PlaybackViewHolder) viewHolders;
            // A view can only be added when it has no parent, so the container is emptied before
            // the player goes in.
            videoViewHolder.ll_player.removeAllViews();
            videoViewHolder.ll_player.addView(player);
            videoViewHolder.item_view.setVisibility(View.GONE);
            playPosition = position;
            playVideo(videoUrl);
        }
        @Override
        public void stopPlayback(int position, Integer replayId, Object viewHolders) {
            // Empties the given row's container and puts the player back into it.
            PlaybackAdapter.PlaybackViewHolder vh =(PlaybackAdapter.PlaybackViewHolder)viewHolders;
            vh.ll_player.removeAllViews();
            vh.ll_player.addView(player);

        }
    };



    /**
     * Each row button first records the row and its holder as the clicked row, which the
     * collection, comment and share handling read afterwards.
     */
    IItemClickListener4 callBackItem = new IItemClickListener4() {
        @Override
        public void onClick(int position, BaseModel model, ItemClickType clickType, Object viewHolders) {
            ReplayVideoModelV4  starModel = (ReplayVideoModelV4) model;
            videoClickInfo = starModel;
            videoClickViewHolder = (PlaybackAdapter.PlaybackViewHolder) viewHolders;
            switch (clickType){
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
                    StarDialog starDialog = new StarDialog(PlaybackActivity.this,starModel);
                    break;
                case ItemClick_exit:
                    // In fullscreen, the exit button forces portrait, and onConfigurationChanged
                    // then leaves fullscreen; otherwise the screen closes.
                    if(player != null && isFullScreen ){
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }else {
                        exitDialog();
                    }
                    break;

            }
        }
    };
}
