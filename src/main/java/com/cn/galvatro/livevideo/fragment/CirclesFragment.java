/*
 * Hosts three child pages (ranking, community, activity) in a ViewPager under a custom top tab
 * bar. Tab code 100 opens search and 200 opens messages for logged-in users; any other code
 * switches the pager and asks that page to load its URL. Swiping the pager updates the tab
 * highlight, and the static selectTabPosition records the last tapped tab, reset to 0 each time
 * the view is created.
 */
package com.cn.galvatro.livevideo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cn.galvatro.library.Interface.VideoListTopTabListener;
import com.cn.galvatro.library.view.VideoListTopView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.activity.MessageActivity;
import com.cn.galvatro.livevideo.activity.SearchVideoActivity;
import com.cn.galvatro.livevideo.adapter.FragmentAdapter;
import com.cn.galvatro.livevideo.base.BaseFragment;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_circles)
public class CirclesFragment extends BaseFragment {
    /**
     * Static, so it is shared by every instance and readable without one.
     */
    public static int selectTabPosition=0;
    @ViewInject(R.id.view_circles_top_view)
    private VideoListTopView top_view;
    /**
     * 页卡内容
     */
    @ViewInject(R.id.circles_viewpager)
    private ViewPager mPager;
    private ArrayList<BaseFragment> fragmentList;
    private int currIndex;//当前页卡编号
    private int bmpW;//横线图片宽度
    private int offset;//图片移动 的偏移量
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        selectTabPosition = 0;
        InitViewPager();
        top_view.setVideoListTopTabListener(new VideoListTopTabListener() {
            @Override
            public void selectTab(int position) {
                // 100 and 200 are action codes from the tab bar rather than page indexes.
                if (100 == position) {
                    startActivity(new Intent(getActivity(), SearchVideoActivity.class));
                }else if (200 == position ){
                    if(isNoLogin())
                        return;;
                    startActivity(new Intent(getActivity(), MessageActivity.class));
                } else {
                    sendCirclesEventBus(position);
                    selectTabPosition = position;
                    mPager.setCurrentItem(position);
                }
            }
        });
        // Shows the unread count from the stored user info at start; updateMessageNum refreshes it
        // later.
        top_view.updateMessageState(getUserInfoModel().count);
    }

    private void sendCirclesEventBus(int position) {
        // Casts by index, so the fragmentList order in InitViewPager must stay ranking, community,
        // activity; other positions do nothing.
        if (position == 0) {
            RankingListFragment rankingList = (RankingListFragment) fragmentList.get(position);
            rankingList.loadUrl();
        } else if (1 == position) {
            CommunityFragment community = (CommunityFragment) fragmentList.get(position);
            community.loadUrl();
        } else if (2 == position) {
            ActivityFragment activity = (ActivityFragment) fragmentList.get(position);
            activity.loadUrl();
        }
    }

    @Override
     public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 初始化ViewPager
     */
    public void InitViewPager() {
        fragmentList = new ArrayList<>();
        RankingListFragment btFragment = new RankingListFragment();
        CommunityFragment secondFragment = new CommunityFragment();
        ActivityFragment thirdFragment = new ActivityFragment();
        fragmentList.add(btFragment);
        fragmentList.add(secondFragment);
        fragmentList.add(thirdFragment);
        mPager.setAdapter( new FragmentAdapter(getChildFragmentManager(), fragmentList));
        mPager.setCurrentItem(0);
        top_view.updateSelectTab(0);
        // A limit of 2 keeps all three pages alive, so switching tabs does not recreate them.
        mPager.setOffscreenPageLimit(2);
        mPager.setOnPageChangeListener(changeListener);
    }

    ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        private int one = offset * 2 + bmpW;

        @Override
        public void onPageSelected(int arg0) {
            // Keeps the tab bar in step when the page changes by swiping.
            currIndex = arg0;
            top_view.updateSelectTab(currIndex);

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    //未读消息
    public void updateMessageNum(int num) {

        top_view.updateMessageState(num);
    }


}
