/*
 * Each test logs in and opens the detail of talk 301, waiting until its recycler shows the talk
 * row plus one row per backend comment. Comments and replies are typed into the edit field and
 * sent. They are then checked in row 1 of the list and in the backend's comment list fetched
 * afterwards, where index 0 must be the newest. Sending with an empty field only yields a toast.
 */
package com.cn.galvatro.livevideo.stars;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.galvatro.library.view.SwipeRefreshRecyclerView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.DynamicDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * A talk with its comments (talk/detail, message/talk); commenting and replying (message/reply).
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailActivityTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    private DynamicDetailActivity activity;
    /**
     * Row 0 is the talk itself, and comment rows start at 1.
     */
    private RecyclerView list;

    @Before
    public void open() {
        TestSupport.login();
        // Counted before the screen opens; with 3 comments, the open waits for 4 rows.
        int comments = comments().size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class).putExtra("msg1", 301);
        activity = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
        list = Stars.rows(((SwipeRefreshRecyclerView) activity.findViewById(R.id.dynamic_detail_refresh_recycler)).getRecyclerView(),
                1 + comments);
    }

    /**
     * Fetched anew on every call, so reading it after a send shows the new comment at index 0.
     */
    private static List<?> comments() {
        return (List<?>) TestSupport.get("message/talk", "{\"talkId\":301,\"pageSize\":10}").get("data");
    }

    /** Sends nothing: returns the toast asking for text. */
    private String sendEmpty() {
        ((EditText) activity.findViewById(R.id.dynamic_detail_cledit_comment)).setText("");
        // The field is cleared first, so text left over from an earlier step is not what gets
        // sent.
        return Stars.clickForToast(activity.findViewById(R.id.dynamic_detail_btn_send));
    }

    private void send(String text) {
        // The item count is taken before sending, so the wait ends once at least one more row is
        // present.
        int rows = list.getAdapter().getItemCount();
        ((EditText) activity.findViewById(R.id.dynamic_detail_cledit_comment)).setText(text);
        Stars.click(activity.findViewById(R.id.dynamic_detail_btn_send));
        Stars.rows(list, rows + 1);
    }

    @Test
    public void commentGoesOnTopOfTheComments() {
        assertEquals("今天练舞三小时，累并快乐着。", ((TextView) Stars.row(list, 0).findViewById(R.id.ifc_content_tv)).getText().toString());
        Stars.click(Stars.row(list, 0).findViewById(R.id.ifc_message_ll_comment));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dynamic_detail_rl_comment).getVisibility());
        assertEquals(activity.getString(R.string.toast_txt_comment_context), sendEmpty());

        // nanoTime keeps the text unique, so the backend check cannot match a comment left by an
        // earlier run.
        String text = "comment " + System.nanoTime();
        send(text);
        // The new comment sits in row 1, right under the talk and ahead of older comments.
        assertEquals(text, ((TextView) Stars.row(list, 1).findViewById(R.id.item_dynamic_detail_tv_context)).getText().toString());
        assertEquals(text, ((Map<?, ?>) comments().get(0)).get("message"));
    }

    @Test
    public void replyNamesTheCommentsAuthor() {
        Map<?, ?> target = (Map<?, ?>) comments().get(0);
        // Tapping the same comment twice leaves the bar hidden and the hint back at the plain
        // comment text; the third tap below opens the bar in reply mode.
        Stars.click(Stars.row(list, 1).findViewById(R.id.dynamic_detail_ll_comment));
        Stars.click(Stars.row(list, 1).findViewById(R.id.dynamic_detail_ll_comment));
        assertEquals(View.GONE, activity.findViewById(R.id.dynamic_detail_rl_comment).getVisibility());
        assertEquals(activity.getString(R.string.dynamic_detail_txt_comment),
                ((EditText) activity.findViewById(R.id.dynamic_detail_cledit_comment)).getHint().toString());

        Stars.click(Stars.row(list, 1).findViewById(R.id.dynamic_detail_ll_comment));
        // In reply mode, the hint is the reply prefix followed by the comment author's nickname
        // and a colon.
        assertEquals(activity.getString(R.string.dynamic_detail_txt_reply) + target.get("fromNickName") + ":",
                ((EditText) activity.findViewById(R.id.dynamic_detail_cledit_comment)).getHint().toString());
        // An empty reply gets its own toast, which differs from the empty-comment one.
        assertEquals(activity.getString(R.string.toast_txt_reply_context), sendEmpty());

        String text = "reply " + System.nanoTime();
        send(text);
        assertEquals(target.get("fromNickName"), ((TextView) Stars.row(list, 1).findViewById(R.id.item_dynamic_detail_tv_touser_name)).getText().toString());
        Map<?, ?> reply = (Map<?, ?>) comments().get(0);
        assertEquals(text, reply.get("message"));
        // The backend stores the reply addressed to the comment's author, so toUserId equals the
        // target's fromUserId.
        assertEquals(target.get("fromUserId"), reply.get("toUserId"));
    }
}
