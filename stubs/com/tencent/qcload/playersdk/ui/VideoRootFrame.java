// Stand-in for the Tencent qcloud player SDK's VideoRootFrame: a player frame that shows no video, it reads the source's stream and reports playback states.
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

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * What it does: it builds a title bar from code, with up to three menu icons (ImageButtons
 * "title_icon_1".."title_icon_3" in setMenu order) and a "title_icon_5" TextView; the ids come
 * from BuildUtil. It keeps the sources given to play(List) and reports states to the
 * PlayerListener on the main looper: play(List) gives 2 (preparing), 5 (prepared), 3 (playing);
 * pause() gives 4 (paused); play() after a pause or the end gives 3. An empty list or a null url
 * gives onError instead. While playing, a background thread reads the first source's url as a
 * plain HTTP GET to the end of the stream; then it gives 6 (ended), or onError with the exception
 * when the fetch fails. A pause, release() or a new play(List) drops the read in flight and its
 * report, and play() after a pause or the end reads the stream again from its start.
 * <p>
 * What it does not do: the bytes read are not decoded or shown, and nothing is played at the
 * media's own pace, so 6 comes as soon as the stream is read; there is no progress, seek or
 * sound. Full screen is only a flag (the app lays
 * itself out in its UiChangeInterface), and release() sets it back to off. There is no
 * "title_icon_4" view (the app's avatar view is a class of its own), so findViewById gives null
 * for that id.
 */
public class VideoRootFrame extends FrameLayout {

    private static final int STATE_PREPARING = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PREPARED = 5;
    private static final int STATE_ENDED = 6;
    private static final int MAX_MENU_ICONS = 3;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<View> menuIcons = new ArrayList<View>();
    private LinearLayout titleBar;
    private PlayerListener listener;
    private UiChangeInterface toggleFullScreenHandler;
    private List<VideoInfo> videos;
    private boolean playing;
    private boolean fullScreen;
    /** The read in flight; a read whose token is no longer this one reports nothing. */
    private volatile Object reading;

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
        reading = null;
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
        read(videos.get(0).url);
    }

    /**
     * Resumes after pause() or the end, reading the stream again from its start; does nothing
     * when nothing is loaded or it is already playing.
     */
    public void play() {
        if (videos != null && !playing) {
            playing = true;
            report(STATE_PLAYING);
            read(videos.get(0).url);
        }
    }

    public void pause() {
        if (playing) {
            playing = false;
            reading = null;
            report(STATE_PAUSED);
        }
    }

    /**
     * Forgets the sources and any states not yet delivered, and leaves full screen.
     */
    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
        reading = null;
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

    /**
     * Reads the url to the end of its stream on a background thread, then gives 6 (or onError) on
     * the main looper unless the read was dropped meanwhile.
     */
    private void read(final String url) {
        final Object token = new Object();
        reading = token;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                Exception failure = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        InputStream in = connection.getInputStream();
                        try {
                            byte[] buffer = new byte[8192];
                            while (reading == token && in.read(buffer) != -1) {
                                // the bytes are not decoded
                            }
                        } finally {
                            in.close();
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    failure = e;
                }
                final Exception error = failure;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (reading != token) {
                            return;
                        }
                        reading = null;
                        playing = false;
                        if (listener != null) {
                            if (error == null) {
                                listener.onStateChanged(STATE_ENDED);
                            } else {
                                listener.onError(error);
                            }
                        }
                    }
                });
            }
        }, "VideoRootFrame-reader");
        reader.setDaemon(true);
        reader.start();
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
