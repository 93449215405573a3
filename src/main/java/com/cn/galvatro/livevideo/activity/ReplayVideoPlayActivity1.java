/*
 * Plays a recorded video in a small portrait panel that can switch to landscape full screen, and
 * shows its title, author, and its collection, comment and share counts. The VideoInfoModel passed
 * in the intent under "msg1" drives everything: initAllMembersView reads it, builds the player's
 * title menu, then starts playback of its single MP4 url. The full-screen layout is applied only
 * through updateVideoViewHeight, which also records it in isFullScreen. Toggling collection sends
 * a POST or DELETE to "collection/replay", and onNextListener updates collection_state and
 * collection_count from the response and redraws both collection icons through set_show_collect.
 * The activity registers on the event bus for ExitVideo events, which close it, and for String
 * events, which toggle collection.
 */
package com.cn.galvatro.livevideo.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.cn.galvatro.library.model.VideoInfoModel;
import com.cn.galvatro.library.util.ImageBindUtil;
import com.cn.galvatro.library.view.FilterImageView;
import com.cn.galvatro.livevideo.Diaolg.CommentPopupWindow;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.base.BaseActivity4;
import com.cn.galvatro.livevideo.model.UserInfoModel;
import com.cn.galvatro.livevideo.myenum.ExitVideo;
import com.tencent.qcload.playersdk.ui.PlayerActionInterface;
import com.tencent.qcload.playersdk.ui.TitleMenu;
import com.tencent.qcload.playersdk.ui.UiChangeInterface;
import com.tencent.qcload.playersdk.ui.VideoRootFrame;
import com.tencent.qcload.playersdk.util.BuildUtil;
import com.tencent.qcload.playersdk.util.PlayerListener;
import com.tencent.qcload.playersdk.util.VideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReplayVideoPlayActivity1 extends BaseActivity4 {

    @Bind( R.id.replay_video_layer_ll )
    RelativeLayout video_layer_ui;

    @Bind( R.id.replay_top_rl )
    RelativeLayout top_rl;

    @Bind( R.id.replay_nickname_tv )
    TextView tv_nickname;

    @Bind( R.id.replay_icon_iv )
    FilterImageView iv_icon;

    @Bind( R.id.player )
    VideoRootFrame player;

    @Bind( R.id.replay_title_tv )
    TextView title_tv;

    @Bind( R.id.player_loading_error )
    RelativeLayout loading_error;

    @Bind( R.id.rv_buffer_rly )
    RelativeLayout rv_buffer_rly;

    @Bind( R.id.replay_iv_collection )
    ImageView iv_collection;

    @Bind( R.id.replay_tv_collection_num )
    TextView tv_collection_num;

    @Bind( R.id.replay_tv_message_num )
    TextView tv_message_num;

    @Bind( R.id.replay_tv_share_num )
    TextView tv_share_num;

    @Bind( R.id.replay_ll_comment )
    LinearLayout layout_comment;

    private String videoUrl;
    /**
     * 是否全屏
     */
    private boolean isFullScreen;
    private boolean isShowToolbar = false;
    /**
     * 是否收藏
     */
    private boolean collection_state;
    /**
     * 收藏数量
     */
    private int collection_count;
    private int fan_state;
    /**
     * 输入法
     */
    private InputMethodManager mInputKeyBoard;
    private String groupId;
    private UserInfoModel model;
    private PowerManager.WakeLock wakeLock;
    ImageBindUtil imageBindUtil;
    /**
     * 视频详细信息对象
     */
    private VideoInfoModel videoInfo;

    @Override
    public int getContentViewId() {
        return R.layout.activity_repaly_video1;
    }

    @Override
    protected void initAllMembersView( Bundle savedInstanceState ) {
        // imageBindUtil must be set first because getIntentData and initTitleMenu both load the
        // author icon through it. getIntentData must run before initTitleMenu and before
        // videoInfo.videoUrl is read, since it assigns videoInfo and collection_state, and the
        // menu uses collection_state to pick its icon.
        imageBindUtil = ImageBindUtil.getInstance( this );
        getIntentData();
        getEventBus().register( this );
        initView();

        isShowToolbar = !isShowToolbar;
        initTitleMenu();

        videoUrl = videoInfo.videoUrl;
        if ( isNullOrEmpty( videoUrl ) )
            videoUrl = "sssssssss";
        // Starts in the small portrait layout, which also shows the top bar and comment row and
        // clears the window's full-screen flag.
        updateVideoViewHeight( false );

        // The player gets a one-item list, so there is a single quality entry with this
        // description and nothing to switch between.
        List<VideoInfo> videos = new ArrayList<>();
        VideoInfo mp4Video = new VideoInfo();
        mp4Video.description = "标清";
        mp4Video.type = VideoInfo.VideoType.MP4;
        mp4Video.url = videoUrl;
        videos.add( mp4Video );
        // The listener is set before play so that errors and state changes from the first load
        // reach it. On error, the buffering overlay is replaced by the error panel.
        player.setListener( new PlayerListener() {

            @Override
            public void onError( Exception exception ) {
                exception.printStackTrace();
                LogD( TAG, "视频播放失败:" + exception );
                rv_buffer_rly.setVisibility( View.GONE );

                loading_error.setVisibility( View.VISIBLE );
            }

            /**
             * 播放状态改变
             * @param state 播放状态
             */
            @Override
            public void onStateChanged( int state ) {
                LogD( TAG, "player states:" + state );
                // Only state 3 hides the buffering overlay; every other state is just logged. The
                // overlay therefore stays until that state arrives or onError runs.
                if ( 3 == state ) {
                    rv_buffer_rly.setVisibility( View.GONE );
                }
            }
        } );

        player.play( videos );

        player.setToggleFullScreenHandler( new UiChangeInterface() {
            @Override
            public void OnChange() {
                LogD( TAG, "player isFullScreen:" + player.isFullScreen() );
                // The handler reads the player's current mode. If the player reports full screen,
                // the activity returns to the small portrait layout; otherwise it hides the
                // keyboard and enlarges to landscape.
                if ( player.isFullScreen() ) {
                    updateVideoViewHeight( false );
                    setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
                } else {
                    HideSoftKeyboard();
                    updateVideoViewHeight( true );
                    setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
                }
            }
        } );
    }

    private void updateVideoViewHeight( boolean isMax ) {
        // Storing the flag here keeps isFullScreen matching the layout actually applied, which the
        // back key and back button rely on.
        isFullScreen = isMax;
        ViewGroup.LayoutParams lp = video_layer_ui.getLayoutParams();
        if ( isMax ) {
            layout_comment.setVisibility( View.GONE );
            top_rl.setVisibility( View.GONE );
            hideStatusBar();
            // Width and height are swapped because the requested orientation becomes landscape.
            // With screan_width 1080 and screan_height 1920, the panel becomes 1920 wide and 1080
            // high.
            lp.width = screan_height;
            lp.height = screan_width;
        } else {
            top_rl.setVisibility( View.VISIBLE );
            layout_comment.setVisibility( View.VISIBLE );
            showStatusBar();
            lp.width = screan_width;
            // Small mode keeps the full screen width and takes its height from the
            // video_small_view_replay_height dimension, converted to pixels and truncated to int.
            lp.height = (int) ( getResources().getDimension( R.dimen.video_small_view_replay_height ) );
        }

        // The layout params object was changed in place rather than passed to setLayoutParams, so
        // requestLayout is needed for the new size to take effect.
        video_layer_ui.requestLayout();
    }

    private void hideStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // FLAG_FULLSCREEN is set with a bitwise OR here and cleared with a mask in showStatusBar,
        // so the window's other flags are kept.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes( attrs );
    }

    private void showStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= ( ~WindowManager.LayoutParams.FLAG_FULLSCREEN );
        getWindow().setAttributes( attrs );
    }

    @Override
    protected void onPause() {
        super.onPause();
        if ( player != null )
            player.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is paused in onPause and released here. Unregistering pairs with the register
        // call in initAllMembersView.
        if ( player != null ) {
            player.release();
        }
        getEventBus().unregister( this );
    }

    /**
     * 初始化视频播放器上方的标题栏
     */
    private void initTitleMenu() {
        // Three entries are added in order: the first toggles full screen, the second toggles
        // collection and the third opens the share menu.
        List<TitleMenu> videoTitleMenus = new ArrayList<>();

        TitleMenu icon1 = new TitleMenu();
        icon1.iconId = R.mipmap.video_back;
        icon1.action = new PlayerActionInterface() {
            @Override
            public void action() {
                player.toggleFullScreen();
            }
        };
        videoTitleMenus.add( icon1 );

        TitleMenu icon2 = new TitleMenu();
        // The icon is chosen from collection_state, which getIntentData has already set. Later
        // changes reach the player through btn2's background in set_show_collect.
        icon2.iconId = collection_state ? R.mipmap.video_collection : R.mipmap.video_no_collection;
        icon2.action = new PlayerActionInterface() {
            @Override
            public void action() {
                // btn2 is looked up again if the lookup after setMenu found nothing, so
                // set_show_collect can update it once the collection request completes.
                if ( btn2 == null ) {
                    btn2 = (ImageButton) player.findViewById( BuildUtil.getResourceIdByName( "id", "title_icon_2" ) );
                }
                set_collection();
            }
        };
        videoTitleMenus.add( icon2 );

        TitleMenu icon3 = new TitleMenu();
        icon3.iconId = R.mipmap.video_share;
        icon3.action = new PlayerActionInterface() {
            @Override
            public void action() {
                shareClick( null );
            }
        };
        videoTitleMenus.add( icon3 );

        player.setMenu( videoTitleMenus );
        // The player's title-bar views are found by resource name after setMenu has built them.
        // Any that are not found stay null and are skipped, both here and in set_show_collect.
        btn2 = (ImageButton) player.findViewById( BuildUtil.getResourceIdByName( "id", "title_icon_2" ) );
        btn4 = (FilterImageView) player.findViewById( BuildUtil.getResourceIdByName( "id", "title_icon_4" ) );
        btn5 = (TextView) player.findViewById( BuildUtil.getResourceIdByName( "id", "title_icon_5" ) );

        if ( btn4 != null ) {
            imageBindUtil.setImageBind( videoInfo.iconImg, btn4, ImageBindUtil.ImageOptionsType.imageOptions_head );
        }
        if ( btn5 != null ) {
            // The title joins author name and replay name with a hyphen, giving for example
            // "Author-Replay".
            btn5.setText( videoInfo.iconName + "-" + videoInfo.replayName );
        }
    }

    ImageButton btn2;
    FilterImageView btn4;
    TextView btn5;
    MyDialog exitDialog;

    ErrorDialogCallBack dialogCallBack = new ErrorDialogCallBack() {
        @Override
        public void errorClick( boolean isOk, String mssage ) {
            if ( isOk ) {
                finish();
            }
            exitDialog = null;
        }
    };

    /**
     * 退出页面
     */
    private void exitDialog() {
        finish();
    }

    /**
     * An ExitVideo event posted on the bus closes this screen; any exception from finish is caught
     * and printed.
     */
    public void onEventMainThread( ExitVideo event ) {
        try {
            finish();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Back while isFullScreen asks the player to toggle out of full screen; otherwise the activity
     * finishes. Returning false leaves the key event unconsumed.
     */
    @Override
    public boolean onKeyUp( int keyCode, KeyEvent event ) {
        switch ( keyCode ) {
            case KeyEvent.KEYCODE_BACK:
                LogD( TAG, "player onKeyUp isFullScreen:" + isFullScreen );
                if ( player != null && isFullScreen )
                    player.toggleFullScreen();
                else {
                    exitDialog();
                }
                break;

            default:
                break;
        }
        return false;
    }

    @OnClick( R.id.replay_back_iv )
    public void exitClick( View v ) {
        LogD( TAG, "player exitClick isFullScreen:" + isFullScreen );
        // Unlike the back key, the back button restores the small portrait layout directly instead
        // of calling player.toggleFullScreen.
        if ( player != null && isFullScreen ) {
            updateVideoViewHeight( false );
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        } else
            exitDialog();
    }

    @OnClick( R.id.replay_rl_share )
    public void shareClick( View v ) {
        // The title menu calls this with a null view, which works because v is not used.
        showPopMenu( video_layer_ui, videoInfo, this );

    }

    @OnClick( R.id.replay_rl_message )
    public void messageClick( View v ) {
        // The popup receives the replay id and the current comment count. Its callback updates
        // videoInfo and tv_message_num only when the reported video id matches this replay.
        CommentPopupWindow dialog = new CommentPopupWindow( this, videoInfo.replayId, videoInfo.messageCount, new CommentPopupWindow.ICommentNum() {
            @Override
            public void commentNum( Integer videoId, int num ) {
                if ( videoInfo.replayId == videoId ) {
                    videoInfo.setMessageCount( num );
                    tv_message_num.setText( num + "" );
                }

            }
        } );
        dialog.showAtLocation( layout_comment, Gravity.BOTTOM, 0, 0 );
    }

    @OnClick( R.id.replay_full_screen_iv )
    public void fullScreenClick( View v ) {
        // Only shows a toast; the layout is not changed.
        SsamShowToast( "设置全频" );

    }

    @OnClick( R.id.replay_iv_collection )
    public void collectionClick( View v ) {
        set_collection();
    }

    /**
     * 获取上个页面传递过来的视频信息对象
     */
    private void getIntentData() {
        model = getUserInfoModel();

        // A VideoInfoModel is required under "msg1", since every later step reads videoInfo.
        videoInfo = (VideoInfoModel) getIntent().getSerializableExtra( "msg1" );
        groupId = videoInfo.chatId;
        title_tv.setText( "" + videoInfo.replayName );
        // collection_state and collection_count are local copies of the model's values. Later
        // changes update these fields, not videoInfo.
        collection_state = videoInfo.collectState;
        collection_count = videoInfo.collectCount;
        tv_share_num.setText( videoInfo.shareCount + "" );
        tv_collection_num.setText( videoInfo.collectCount + "" );
        tv_message_num.setText( videoInfo.messageCount + "" );
        tv_nickname.setText( videoInfo.iconName + "" );

        imageBindUtil.setImageBind( videoInfo.iconImg, iv_icon, ImageBindUtil.ImageOptionsType.imageOptions_head );

        // btn2 is still null here, so only iv_collection and the count text change. The title menu
        // picks its icon from collection_state afterwards.
        set_show_collect();
    }

    /**
     * 改变收藏的图标形状
     */
    private void set_show_collect() {
        tv_collection_num.setText( collection_count + "" );
        if ( collection_state ) {
            iv_collection.setImageResource( R.mipmap.video_collection );
            if ( btn2 != null )
                btn2.setBackgroundResource( R.mipmap.video_collection );
        } else {
            iv_collection.setImageResource( R.mipmap.video_no_collection );
            if ( btn2 != null )
                btn2.setBackgroundResource( R.mipmap.video_no_collection );
        }
    }

    /**
     * 设置收藏
     * 如果当前是收藏 调用取消收藏接口取消收藏
     * 如果当前是未收藏 调用收藏接口添加收藏
     */
    private void set_collection() {
        // The same request code "collection/replay" is used for adding and removing, so
        // onNextListener tells them apart by the HTTP method.
        HashMap<String, Object> params = new HashMap<>();
        params.put( "userId", model.userId );
        params.put( "replayId", videoInfo.replayId );
        if ( collection_state )
            okHttpHelper.doDelete( onNextListener, "collection/replay", params );
        else
            okHttpHelper.doPost( onNextListener, "collection/replay", params );
    }

    HttpResultOnNextListener onNextListener = new HttpResultOnNextListener() {
        @Override
        public void onNext( HttpResult result, String requestCode, HttpType httpType ) {
            LogI( TAG, result.toString() );
            loadingDialogDismiss();
            // On a failed result the server's reason is shown, and the collection state and count
            // stay unchanged.
            if ( !result.state ) {
                SsamShowToast( result.reason );
            } else {
                if ( requestCode.equals( "collection/replay" ) ) {
                    // The count changes only after the server confirms. A successful POST with
                    // count 5 gives 6 and the filled icon; a successful DELETE from 6 gives 5 and
                    // the empty icon.
                    if ( HttpType.POST == httpType ) {
                        collection_state = true;
                        collection_count++;
                        set_show_collect();
                        SsamShowToast( getStringXMLValue( R.string.http_result_collection ) );
                    } else if ( HttpType.DELETE == httpType ) {
                        collection_state = false;
                        collection_count--;
                        set_show_collect();
                        SsamShowToast( getStringXMLValue( R.string.http_result_cancel_collection ) );
                    }
                }
            }
        }
    };

    /**
     * Any String posted on the event bus toggles collection, whatever its content.
     */
    public void onEventMainThread( String collection ) {
        set_collection();
    }

    /**
     * 初始化
     */
    private void initView() {
        PowerManager pm = (PowerManager) getSystemService( Context.POWER_SERVICE );
        wakeLock = pm.newWakeLock( PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "TAG" );
        mInputKeyBoard = (InputMethodManager) getSystemService( INPUT_METHOD_SERVICE );
        // The window opens with the soft keyboard hidden; mInputKeyBoard keeps the input method
        // service for later use.
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN );
    }
}
