/*
 * Checks the share popup of a trailer screen. A click on the share button opens a SharePopupWindow
 * that carries the video's title and adds one to the video's share count. A WeChat row click with
 * a successful outcome toasts success and dismisses the popup; a QQ row click on a reopened popup
 * with an error outcome toasts failure. Each platform's outcome is chosen through the
 * umeng.share.* system properties, which clearOutcomes removes after every test so none leaks into
 * the next.
 */
package com.cn.galvatro.livevideo.video;

import android.view.View;
import android.widget.PopupWindow;

import com.cn.galvatro.livevideo.Diaolg.SharePopupWindow;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.PreLiveActivityV4;

import org.junit.After;
import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing a video: replay/share fills the share popup, a platform row shares through UMeng and the
 * outcome is toasted.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    @After
    public void clearOutcomes() {
        Videos.close();
        System.clearProperty("umeng.share.WEIXIN");
        System.clearProperty("umeng.share.QQ");
    }

    private static SharePopupWindow openSharePopup(final View shareButton) {
        // The popup recorded before the click is kept, so the wait ends only when a newer popup is
        // recorded, not on one left from an earlier open.
        final PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        shareButton.performClick();
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return (SharePopupWindow) popup;
    }

    @Test
    public void sharesATrailerToWeChatAndReportsAFailedQqShare() {
        TestSupport.login();
        // Read before the screen opens, so the later assertion sees exactly the one share the
        // button click adds.
        int shares = TestSupport.detail(107).shareCount;
        final PreLiveActivityV4 page = Videos.open(PreLiveActivityV4.class, 107).get();
        final SharePopupWindow popup = openSharePopup(page.findViewById(R.id.av_rl_share));
        assertEquals("美妆新品发布会", popup.getmModel().title);
        assertEquals(shares + 1, (int) TestSupport.detail(107).shareCount);

        System.setProperty("umeng.share.WEIXIN", "ok");
        assertEquals("WEIXIN 分享成功啦", Videos.toastAfter(() -> popup.getContentView().findViewById(R.id.pp_wx_iv).performClick()));
        assertFalse(popup.isShowing());

        // A second popup is opened because the WeChat share dismissed the first.
        final SharePopupWindow again = openSharePopup(page.findViewById(R.id.av_rl_share));
        System.setProperty("umeng.share.QQ", "error");
        assertEquals("QQ 分享失败啦", Videos.toastAfter(() -> again.getContentView().findViewById(R.id.pp_qq_iv).performClick()));
    }
}
