package com.cn.galvatro.livevideo.legacy;

import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    @Test
    public void launch() {
        TestSupport.login();
        MainFragmentActivity a = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        TestSupport.waitFor(() -> false);
    }
}
