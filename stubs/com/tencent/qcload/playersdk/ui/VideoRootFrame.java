// Stand-in for the Tencent qcloud player SDK's VideoRootFrame: a player frame that opens and shows no video, it only reports playback states.
package com.tencent.qcload.playersdk.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcload.playersdk.util.BuildUtil;
import com.tencent.qcload.playersdk.util.PlayerListener;
import com.tencent.qcload.playersdk.util.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * What it does: it builds a title bar from code, with up to three menu icons (ImageButtons
 * "title_icon_1".."title_icon_3" in setMenu order) and a "title_icon_5" TextView; the ids come
 * from BuildUtil. It keeps the sources given to play(List) and reports states to the
 * PlayerListener on the main looper: play(List) gives 2 (preparing), 5 (prepared), 3 (playing);
 * pause() gives 4 (paused); play() after a pause gives 3. An empty list or a null url gives
 * onError instead.
 * <p>
 * What it does not do: no media is opened, decoded or shown and the url is never fetched; there
 * is no progress, seek or sound. 6 (ended) is never reported, because VideoInfo carries no
 * duration, so auto-advance on "ended" never fires. Full screen is only a flag (the app lays
 * itself out in its UiChangeInterface), and release() sets it back to off. There is no
 * "title_icon_4" view (the app's avatar view is a class of its own), so findViewById gives null
 * for that id.
 */
public class VideoRootFrame extends FrameLayout {

    private static final int STATE_PREPARING = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PREPARED = 5;
    private static final int MAX_MENU_ICONS = 3;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<View> menuIcons = new ArrayList<View>();
    private LinearLayout titleBar;
    private PlayerListener listener;
    private UiChangeInterface toggleFullScreenHandler;
    private List<VideoInfo> videos;
    private boolean playing;
    private boolean fullScreen;

    public VideoRootFrame(Context context) {
        this(context, null);
    }

    public VideoRootFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(context);
        title.setId(BuildUtil.getResourceIdByName("id", "title_icon_5"));
        title.setSingleLine(true);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void setToggleFullScreenHandler(UiChangeInterface handler) {
        this.toggleFullScreenHandler = handler;
    }

    /**
     * Replaces the title-bar icons. The first icon goes before the title text, the others after
     * it; menus past the third are not shown. A tap runs the menu's action.
     */
    public void setMenu(List<TitleMenu> menus) {
        for (View icon : menuIcons) {
            titleBar.removeView(icon);
        }
        menuIcons.clear();
        for (int i = 0; i < menus.size() && i < MAX_MENU_ICONS; i++) {
            final TitleMenu menu = menus.get(i);
            ImageButton icon = new ImageButton(getContext());
            icon.setId(BuildUtil.getResourceIdByName("id", "title_icon_" + (i + 1)));
            if (menu.iconId > 0) {
                icon.setBackgroundResource(menu.iconId);
            }
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menu.action != null) {
                        menu.action.action();
                    }
                }
            });
            titleBar.addView(icon, i == 0 ? 0 : titleBar.getChildCount(),
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            menuIcons.add(icon);
        }
    }

    /**
     * Starts the first source of the list; states already queued from an earlier source are
     * dropped.
     */
    public void play(List<VideoInfo> videos) {
        mainHandler.removeCallbacksAndMessages(null);
        if (videos == null || videos.isEmpty() || videos.get(0).url == null) {
            this.videos = null;
            playing = false;
            final Exception error = new IllegalArgumentException(
                    videos == null || videos.isEmpty() ? "no video to play" : "video url is null");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(error);
                    }
                }
            });
            return;
        }
        this.videos = videos;
        playing = true;
        report(STATE_PREPARING);
        report(STATE_PREPARED);
        report(STATE_PLAYING);
    }

    /**
     * Resumes after pause(); does nothing when nothing is loaded or it is already playing.
     */
    public void play() {
        if (videos != null && !playing) {
            playing = true;
            report(STATE_PLAYING);
        }
    }

    public void pause() {
        if (playing) {
            playing = false;
            report(STATE_PAUSED);
        }
    }

    /**
     * Forgets the sources and any states not yet delivered, and leaves full screen.
     */
    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
        videos = null;
        playing = false;
        fullScreen = false;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Calls the UiChangeInterface (if set) while isFullScreen() still gives the old mode, then
     * flips the mode.
     */
    public void toggleFullScreen() {
        if (toggleFullScreenHandler != null) {
            toggleFullScreenHandler.OnChange();
        }
        fullScreen = !fullScreen;
    }

    private void report(final int state) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStateChanged(state);
                }
            }
        });
    }
}
