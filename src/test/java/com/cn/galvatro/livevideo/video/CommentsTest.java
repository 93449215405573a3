/*
 * Opens the replay player for video 103 and taps the comment count on its single row, which opens
 * CommentPopupWindow. The popup loads the same comments that message/video returns. The test then
 * sends an empty, a blank and a real comment, replies to a comment by 林夕, and checks each result
 * against both the popup and the backend. The `popup` and `comments` fields are set once the
 * window opens, because send() and the waits depend on them. The backend list has the newest
 * comment first, so the latest post is read from index 0.
 */
package com.cn.galvatro.livevideo.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.galvatro.library.view.SwipeRefreshRecyclerView;
import com.cn.galvatro.livevideo.Diaolg.CommentPopupWindow;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.ReplayVideoPlayActivityV4;

import org.junit.After;
import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Video comments (CommentPopupWindow from a player row): the list from message/video, a new
 * comment, a reply to a tapped comment, and the empty-text toasts.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    @After
    public void close() {
        Videos.close();
    }

    private View popup;
    private RecyclerView comments;

    /**
     * A page size of 100 takes up to 100 comments for replay 103 in one request, which is what the
     * counts compare against.
     */
    private static List<?> backendComments() {
        return (List<?>) TestSupport.get("message/video", "{\"replayId\":103,\"pageSize\":100}").get("data");
    }

    /**
     * Types the text and taps send; Videos.toastAfterOrNot wraps the step, and the text returned
     * is compared where a toast is expected.
     */
    private String send(final String text) {
        return Videos.toastAfterOrNot(() -> {
            ((EditText) popup.findViewById(R.id.pop_comment_cledit_comment)).setText(text);
            popup.findViewById(R.id.pop_comment_btn_send).performClick();
        });
    }

    @Test
    public void listsCommentsThenCommentsAndReplies() {
        TestSupport.login();
        ReplayVideoPlayActivityV4 screen = Videos.open(ReplayVideoPlayActivityV4.class, 103).get();
        final RecyclerView list = screen.findViewById(R.id.replay_video_v4_load_recycler);
        // The replay screen lists one row, the video itself, whose comment count opens the popup.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        TestSupport.idleMain();
        final int before = backendComments().size();
        final TextView rowCount = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.replay_tv_message_num);
        // The row's comment count must match the backend before anything is sent.
        assertEquals("" + before, rowCount.getText().toString());
        rowCount.performClick();

        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window instanceof CommentPopupWindow && window.isShowing());
        popup = window.getContentView();
        comments = ((SwipeRefreshRecyclerView) popup.findViewById(R.id.pop_comment_refresh_recycler)).getRecyclerView();
        // The popup loads on its own, so the test waits until it holds every backend comment.
        TestSupport.waitFor(() -> comments.getAdapter().getItemCount() == before);
        assertEquals(before + "条评论", ((TextView) popup.findViewById(R.id.pop_comment_tv_comment_num)).getText().toString());

        // An empty field is refused by the app with its own toast, without a request.
        assertEquals("请输入评论内容", send(""));
        // blank text passes the app's empty check; the server refuses it with its reason
        assertEquals("请输入内容", Videos.toastAfter(() -> send("   ")));
        send("好看！");
        // A successful send adds one row; the header and the player row both show before + 1.
        TestSupport.waitFor(() -> comments.getAdapter().getItemCount() == before + 1);
        assertEquals((before + 1) + "条评论", ((TextView) popup.findViewById(R.id.pop_comment_tv_comment_num)).getText().toString());
        assertEquals("" + (before + 1), rowCount.getText().toString());
        assertEquals("好看！", ((Map<?, ?>) backendComments().get(0)).get("message"));

        // Lays out the comment list so its rows exist as children; the loop keeps the last row
        // whose sender starts with 林夕.
        TestSupport.layout(comments, 480, 2000);
        View byStar = null;
        for (int i = 0; i < comments.getChildCount(); i++) {
            TextView from = comments.getChildAt(i).findViewById(R.id.item_video_comment_tv_send_name);
            if (from.getText().toString().startsWith("林夕")) byStar = comments.getChildAt(i);
        }
        // Tapping a comment switches the input to reply mode, which the hint "回复林夕:" shows.
        byStar.findViewById(R.id.video_comment_ll_comment).performClick();
        assertEquals("回复林夕:", ((EditText) popup.findViewById(R.id.pop_comment_cledit_comment)).getHint().toString());
        // In reply mode an empty field gets the reply prompt instead of the comment prompt.
        assertEquals("请输入回复内容", send(""));
        send("谢谢");
        TestSupport.waitFor(() -> comments.getAdapter().getItemCount() == before + 2);
        Map<?, ?> reply = (Map<?, ?>) backendComments().get(0);
        assertEquals("谢谢", reply.get("message"));
        // The saved reply records the replied-to sender as toNickName.
        assertEquals("林夕", reply.get("toNickName"));
    }
}
