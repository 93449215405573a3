/*
 * Opens the trailer page for video 107 and checks its title, state label, start time and collect
 * count. It then toggles collect twice and compares the toast, the shown count and the backend
 * after each tap. Last it enters and leaves full screen and closes the page. The starting collect
 * state and count are read from the backend, so the expectations hold from either state.
 */
package com.cn.galvatro.livevideo.video;

import android.view.View;
import android.widget.TextView;

import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.PreLiveActivityV4;

import org.junit.After;
import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The trailer page (PreLiveActivityV4): cover, start time and counts; collect and uncollect; full
 * screen and back.
 */
@RunWith(RobolectricTestRunner.class)
public class PreLiveTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    @After
    public void close() {
        Videos.close();
    }

    @Test
    public void showsTrailerCollectsGoesFullScreenAndCloses() {
        TestSupport.login();
        boolean collected = TestSupport.detail(107).collectState;
        // For example, 5 and not collected becomes 6 after the first tap and 5 after the second.
        int count = TestSupport.detail(107).collectCount;
        final PreLiveActivityV4 page = Videos.open(PreLiveActivityV4.class, 107).get();
        assertEquals("美妆新品发布会", text(page, R.id.av_title_tv));
        assertEquals("预告", text(page, R.id.av_tv_video_state));
        // The expected date and time are formatted here from the same instant in the default time
        // zone, not written out by hand.
        assertEquals(new SimpleDateFormat("MM月dd日").format(new Date(1900500000000L)), text(page, R.id.av_txt_time_trailers_month));
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(1900500000000L)), text(page, R.id.av_txt_time_trailers));
        assertEquals("" + count, text(page, R.id.av_tv_collection_num));

        // Two taps flip the state there and back, so the backend ends where it started.
        for (int i = 0; i < 2; i++) {
            String toast = Videos.toastAfter(() -> page.findViewById(R.id.av_iv_collection).performClick());
            collected = !collected;
            count += collected ? 1 : -1;
            assertEquals(collected ? "收藏成功" : "已取消收藏", toast);
            assertEquals("" + count, text(page, R.id.av_tv_collection_num));
            assertEquals(collected, TestSupport.detail(107).collectState);
        }
        page.findViewById(R.id.av_full_screen_iv).performClick();
        // The full-screen switch is finished on the main looper, so it is run before the views are
        // checked.
        TestSupport.idleMain();
        assertEquals(View.VISIBLE, page.findViewById(R.id.av_ll_full_top).getVisibility());
        // Full screen shows the full-screen top bar and hides the normal one; its back button
        // restores the normal bar.
        assertEquals(View.GONE, page.findViewById(R.id.av_top_rl).getVisibility());
        page.findViewById(R.id.av_iv_full_back).performClick();
        TestSupport.idleMain();
        assertEquals(View.VISIBLE, page.findViewById(R.id.av_top_rl).getVisibility());
        page.findViewById(R.id.av_back_iv).performClick();
        // The back icon finishes the activity.
        assertTrue(page.isFinishing());
    }

    /**
     * Reads a TextView's text as a String from any activity.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
