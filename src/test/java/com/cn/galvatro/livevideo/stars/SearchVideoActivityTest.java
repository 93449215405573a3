/*
 * Searches videos by a star's name and checks the result list, the search history and the blank
 * and no-match toasts. Each test starts with the "videoRecord" preferences cleared, because the
 * history screen reads its terms from there. The first test searches once and then opens a second
 * activity, which shows the history that the first one saved. Clearing that history must empty
 * both the list and the stored "Record" string.
 */
package com.cn.galvatro.livevideo.stars;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.SearchVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * Searching videos (replay/list), with the search history kept in the "videoRecord" preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchVideoActivityTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    @Before
    public void logIn() {
        TestSupport.login();
        // Without this, a term saved by an earlier test would hide the "no record" view that the
        // first assertion expects.
        RuntimeEnvironment.getApplication().getSharedPreferences("videoRecord", Context.MODE_PRIVATE).edit().clear().commit();
    }

    private static SearchVideoActivity open() {
        return Robolectric.buildActivity(SearchVideoActivity.class).setup().get();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void findsVideosAndKeepsTheTermInHistory() {
        SearchVideoActivity activity = open();
        // History is empty here because of the clearing in setup.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_video_tv_no_record).getVisibility());
        ((EditText) activity.findViewById(R.id.search_video_cledit_content)).setText("林夕");
        Stars.click(activity.findViewById(R.id.search_video_iv_search));
        // Waits until at least three rows have loaded and then lays the list out.
        RecyclerView list = Stars.rows((RecyclerView) activity.findViewById(R.id.search_video_load_recycler_video), 3);
        // the star's three videos: live 101, trailer 102, replay 103
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());

        // A second activity reads the history that the first search just saved.
        SearchVideoActivity again = open();
        assertEquals(View.VISIBLE, again.findViewById(R.id.search_video_ll_record).getVisibility());
        ListView history = (ListView) again.findViewById(R.id.search_video_load_recycler_record);
        // One entry: the single term searched above.
        assertEquals(1, history.getAdapter().getCount());
        Stars.click(again.findViewById(R.id.search_video_tv_delete_record));
        assertEquals(0, history.getAdapter().getCount());
        // After the delete, the stored "Record" value reads back as "" (the default passed here
        // would also give "").
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("videoRecord", Context.MODE_PRIVATE).getString("Record", ""));
    }

    @Test
    public void blankSearchAsksForText() {
        SearchVideoActivity activity = open();
        ((EditText) activity.findViewById(R.id.search_video_cledit_content)).setText("  ");
        Stars.click(activity.findViewById(R.id.search_video_iv_search));
        assertEquals(string(R.string.toast_search_msg), ShadowToast.getTextOfLatestToast());
        // The result list stays hidden when the search is refused.
        assertEquals(View.GONE, activity.findViewById(R.id.search_video_load_recycler_video).getVisibility());
    }

    @Test
    public void searchWithoutMatchSaysNoData() {
        SearchVideoActivity activity = open();
        ((EditText) activity.findViewById(R.id.search_video_cledit_content)).setText("没有这个视频");
        // The toast comes from the reply, so clickForToast waits for it rather than reading it
        // right after the tap.
        assertEquals(string(R.string.toast_search_nodata_msg), Stars.clickForToast(activity.findViewById(R.id.search_video_iv_search)));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.search_video_load_recycler_video)).getAdapter().getItemCount());
    }
}
