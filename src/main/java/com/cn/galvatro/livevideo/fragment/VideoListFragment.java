/*
 * Hosts the video list screen: a ViewPager with three child fragments (replay, now live, future
 * live) under a HomeVideoTopView tab bar. Tapping a tab moves the pager, and swiping updates the
 * selected tab through changeListener. Codes 100 and 200 from the top view open search and
 * messages instead of a page. Each time the fragment is shown again, it posts
 * RefreshVideoListEventBus states 1, 2 and 3 so each child can reload its list.
 */
package com.cn.galvatro.livevideo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cn.galvatro.library.Interface.VideoListTopTabListener;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.activity.MessageActivity;
import com.cn.galvatro.livevideo.activity.SearchVideoActivity;
import com.cn.galvatro.livevideo.adapter.FragmentAdapter;
import com.cn.galvatro.livevideo.base.BaseFragment;
import com.cn.galvatro.livevideo.eventbus.RefreshVideoListEventBus;
import com.cn.galvatro.livevideo.view.HomeVideoTopView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_video_list)
public class VideoListFragment extends BaseFragment {
    /**
     * Static so other classes can read it. It is reset to 0 with each new view and follows the
     * shown page, whether changed by tab taps or by swiping.
     */
    public static int selectTabPosition;
    @ViewInject(R.id.view_video_list_top_view)
    private HomeVideoTopView top_view;
    @ViewInject(R.id.video_list_viewpager)
    private ViewPager mPager;
    private ArrayList<BaseFragment> fragmentList;
    private int offset;// 动画图片偏移量
    private int currIndex;// 当前页卡编号
    private int bmpW;// 动画图片宽度

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset before the pager is built, because the static field keeps its value across
        // fragment instances.
        selectTabPosition=0;
        InitViewPager();
        top_view.setVideoListTopTabListener(new VideoListTopTabListener() {
            @Override
            public void selectTab(int position) {
                // 100 and 200 are action codes, not page indexes; any other value is taken as a
                // page index.
                if (100 == position) {//搜索
                    startActivity(new Intent(getActivity(), SearchVideoActivity.class));
                } else if (200 == position) {//消息
                    // Messages open only when isNoLogin() returns false.
                    if (!isNoLogin()) {
                        startActivity(new Intent(getActivity(), MessageActivity.class));
                    }
                } else {
                    selectTabPosition = position;
                    mPager.setCurrentItem(position);
                }
            }
        });
        // The badge starts from the count in the stored user info; updateMessageNum changes it
        // later.
        top_view.updateMessageState(getUserInfoModel().count);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //向所有的加载后的fragment进行发布更新
            getEventBus().post(new RefreshVideoListEventBus(1));
            getEventBus().post(new RefreshVideoListEventBus(2));
            getEventBus().post(new RefreshVideoListEventBus(3));
        }
    }

    /**
     * Lets the host push a new unread count to the top view's badge.
     */
    public void updateMessageNum(int num) {
        top_view.updateMessageState(num);
    }

    /**
     * 初始化Viewpager页
     */
    public void InitViewPager() {
        fragmentList = new ArrayList<>();
        // The add order below sets the page indexes (0 replay, 1 now live, 2 future live), and the
        // tab positions from the top view must match them.
        ReplayVideoFragment btFragment = new ReplayVideoFragment();
        NowLiveVideoFragment secondFragment = new NowLiveVideoFragment();
        FutureLiveVideoFragment thirdFragment = new FutureLiveVideoFragment();
        fragmentList.add(btFragment);
        fragmentList.add(secondFragment);
        fragmentList.add(thirdFragment);
        mPager.setAdapter(new FragmentAdapter(getChildFragmentManager(), fragmentList));
        mPager.setCurrentItem(0);
        top_view.updateSelectTab(0);
        // A limit of 3 exceeds the two neighbours any page can have, so all three children stay
        // attached and can receive the refresh events.
        mPager.setOffscreenPageLimit(3);
        mPager.setOnPageChangeListener(changeListener);
    }

    ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        private int one = offset * 2 + bmpW;// 两个相邻页面的偏移量

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Keeps the tab bar in step when the user swipes instead of tapping.
            currIndex = arg0;
            top_view.updateSelectTab(arg0);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };
}
