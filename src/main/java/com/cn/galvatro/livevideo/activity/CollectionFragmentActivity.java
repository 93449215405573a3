/*
 * Collection screen with three fragment pages in a ViewPager, driven by a top tab view.
 * initViewPager builds the fragments and attaches the adapter. It also links the tab view and the
 * pager, so a tab selection moves the pager and a swipe updates the selected tab. The back control
 * closes the screen.
 */
package com.cn.galvatro.livevideo.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cn.galvatro.library.Interface.VideoListTopTabListener;
import com.cn.galvatro.library.SsamFragmentActivity;
import com.cn.galvatro.library.view.CollectionTopView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.adapter.FragmentAdapter;
import com.cn.galvatro.livevideo.base.BaseFragment;
import com.cn.galvatro.livevideo.fragment.CollectionLiveFragment;
import com.cn.galvatro.livevideo.fragment.CollectionPlaybackFragment;
import com.cn.galvatro.livevideo.fragment.CollectionPresowFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_collection_fragment)
public class CollectionFragmentActivity extends SsamFragmentActivity {

    @ViewInject(R.id.cf_top_ctv)
    private CollectionTopView collectionTopView;
    @ViewInject(R.id.cf_viewpager)
    private ViewPager mViewPager;
    private ArrayList<BaseFragment> fragmentList;
    private CollectionLiveFragment liveFragment;
    private CollectionPlaybackFragment playbackFragment;
    private CollectionPresowFragment presowFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViewPager();
    }


    @Override
    protected void onDestroy() {
        // Removes this activity from the default EventBus before the base class teardown runs.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViewPager() {

        fragmentList = new ArrayList<BaseFragment>();
        liveFragment = new CollectionLiveFragment();
        playbackFragment = new CollectionPlaybackFragment();
        presowFragment = new CollectionPresowFragment();
        // The adding order fixes the page index: 0 live, 1 playback, 2 presow. collectionTopView's
        // positions must follow the same order.
        fragmentList.add(liveFragment);
        fragmentList.add(playbackFragment);
        fragmentList.add(presowFragment);
        mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList));
        // The limit of 3 covers every page, so all three fragments stay alive while swiping.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        mViewPager.setOnPageChangeListener(onPageChangeListener);

        collectionTopView.setVideoListTopTabListener(new VideoListTopTabListener() {
            @Override
            public void selectTab(int position) {
                // The tab position is passed straight through as the page index, relying on the
                // order above.
                mViewPager.setCurrentItem(position);
            }
        });

    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // Updates the tab when the page changes by swipe; a tab click also ends up here
            // through setCurrentItem.
            collectionTopView.updateSelectTab(position);

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Event(R.id.cf_back_ll)
    private void backClick(View view) {
        finish();
    }

}
