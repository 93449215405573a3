/*
 * MeActivity is built with a tab index under "msg1". Each test finds that tab's fragment among the
 * attached fragments, waits until its recycler reaches the backend's row count and checks the
 * first row. The followed-stars test also taps that row and checks that the star's home page
 * starts with the star's user id.
 */
package com.cn.galvatro.livevideo.stars;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.MeActivity;
import com.cn.galvatro.livevideo.activity.StarHomeActivity;
import com.cn.galvatro.livevideo.fragment.CollectionVideoFragment;
import com.cn.galvatro.livevideo.fragment.PinkStarFragment;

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
import static org.robolectric.Shadows.shadowOf;

/**
 * MeActivity's two tabs: the stars the user follows (fan/userFan) and the videos they collected (collection/list).
 */
@RunWith(RobolectricTestRunner.class)
public class MyStarsAndCollectionsTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    @Before
    public void logIn() {
        TestSupport.login();
    }

    /**
     * Idles the main looper first so the fragment transaction has run and the fragment has a view.
     * Throws an AssertionError if no fragment of the class is attached.
     */
    private static RecyclerView tab(MeActivity me, Class<?> fragmentClass, int rows) {
        TestSupport.idleMain();
        for (Fragment f : me.getSupportFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(f)) {
                return Stars.rows((RecyclerView) f.getView().findViewById(R.id.view_load_recycler), rows);
            }
        }
        throw new AssertionError(fragmentClass + " not shown");
    }

    /**
     * In the tests below, tab 0 shows the followed stars and tab 1 the collected videos.
     */
    private static MeActivity me(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeActivity.class).putExtra("msg1", tab);
        return Robolectric.buildActivity(MeActivity.class, intent).setup().get();
    }

    @Test
    public void followedStarOpensItsHomePage() {
        // Queried for user 1001, the seed user that login signs in, with the same page size of 10.
        List<?> stars = (List<?>) TestSupport.get("fan/userFan", "{\"userId\":1001,\"pageSize\":10}").get("data");
        MeActivity me = me(0);
        RecyclerView list = tab(me, PinkStarFragment.class, stars.size());
        assertEquals(stars.size(), list.getAdapter().getItemCount());
        Map<?, ?> first = (Map<?, ?>) stars.get(0);
        // Row 0 shows the first star's nickname.
        assertEquals(first.get("nickName"), ((TextView) Stars.row(list, 0).findViewById(R.id.star_item_name_tv)).getText().toString());

        Stars.click(Stars.row(list, 0));
        Intent next = shadowOf(me).getNextStartedActivity();
        assertEquals(StarHomeActivity.class.getName(), next.getComponent().getClassName());
        // The star's user id goes as an int under "msg1".
        assertEquals(((Number) first.get("userId")).intValue(), next.getIntExtra("msg1", 0));
    }

    @Test
    public void collectedVideosAreListed() {
        List<?> videos = (List<?>) TestSupport.get("collection/list", "{\"userId\":1001,\"pageSize\":10}").get("data");
        RecyclerView list = tab(me(1), CollectionVideoFragment.class, videos.size());
        assertEquals(videos.size(), list.getAdapter().getItemCount());
        // Row 0's title is the first video's replayName.
        assertEquals(((Map<?, ?>) videos.get(0)).get("replayName"),
                ((TextView) Stars.row(list, 0).findViewById(R.id.ic_title_tv)).getText().toString());
    }
}
