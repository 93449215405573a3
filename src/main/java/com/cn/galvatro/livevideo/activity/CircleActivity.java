/*
 * Circle screen that holds two fragment pages in a ViewPager under a title tab bar, with a
 * right-hand drawer menu. The xUtils annotations supply the layout, views and click handlers, and
 * onCreate relies on the views being set once super.onCreate returns. The pager and tab bar stay
 * in step both ways: a tab click moves the pager, and a page change updates the selected tab.
 * Opening the drawer, by the me button or by gesture, makes the menu load its data.
 */
package com.cn.galvatro.livevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.cn.galvatro.library.Interface.MainTitleViewCallBack;
import com.cn.galvatro.library.SsamFragmentActivity;
import com.cn.galvatro.library.view.CircleTitleView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.adapter.FragmentAdapter;
import com.cn.galvatro.livevideo.base.BaseFragment4;
import com.cn.galvatro.livevideo.fragment.ActivityFragment4;
import com.cn.galvatro.livevideo.fragment.DynamicFragment;
import com.cn.galvatro.livevideo.view.MenuRightView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 圈子
 */
@ContentView(R.layout.activity_circle)
public class CircleActivity extends SsamFragmentActivity {

    @ViewInject(R.id.circle_viewpager)
    private ViewPager mViewPager;
    @ViewInject(R.id.circle_ctv)
    private CircleTitleView tab_view;

    private ArrayList<BaseFragment4> fragmentList;
    private DynamicFragment dynamicFragment;
    private ActivityFragment4 activityFragment;
    @ViewInject(R.id.circle_drawer_layout)
    public DrawerLayout mDrawer;
    @ViewInject(R.id.circle_right_menu)
    public MenuRightView rightMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Gives the menu its drawer before any listener is set, so the menu can act on the drawer
        // itself.
        rightMenu.setDrawer(mDrawer);
        rightMenuListener();
        initViewPager();
    }

    private void initViewPager(){

        fragmentList=new ArrayList<BaseFragment4>();
        dynamicFragment=new DynamicFragment();
        activityFragment=new ActivityFragment4();
        // The order of adding fixes the page index: 0 is the dynamic page and 1 is the activity
        // page. This must match the tab positions in tab_view.
        fragmentList.add(dynamicFragment);
        fragmentList.add(activityFragment);
        mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(),fragmentList));
        // The limit equals the page count of 2, so neither fragment is destroyed when off screen.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        mViewPager.setOnPageChangeListener(onPageChangeListener);

        tab_view.setOnItemClickListener(new MainTitleViewCallBack() {
            @Override
            public void onItemClickListener(int position) {
                mViewPager.setCurrentItem(position);
            }
        });

    }

    ViewPager.OnPageChangeListener onPageChangeListener=new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // Keeps the tab highlight correct when the page changes by swipe rather than by tab
            // click.
            tab_view.updateSelectTab(position);

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    @Event(R.id.circle_me)
    private void meClick(View view){
        // Opening the drawer fires onDrawerOpened below, which triggers the menu's network load.
        mDrawer.openDrawer(rightMenu);
    }
    @Event(R.id.circle_back)
    private void backClick(View view){
        finish();
    }
    @Event(R.id.circle_search)
    private void searchClick(View view){
        startActivity(new Intent(this,SearchVideoActivity.class));
    }

    private void rightMenuListener(){
        mDrawer.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Runs on every opening, so the menu reloads each time rather than once.
                rightMenu.getNetWoerk(true);
            }
        });
    }


}
