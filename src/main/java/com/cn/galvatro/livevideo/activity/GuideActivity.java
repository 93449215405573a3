/*
 * Runs a four-page swipe guide. A page-change listener swaps the indicator image for each page and
 * shows the go button only on the last page. Tapping that button opens AboutUsActvity and finishes
 * this screen. The back key hands off to my_start_activity_finish with the same target and still
 * passes the event to the default handling.
 */
package com.cn.galvatro.livevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.library.adapter.GuidePagerAdapter;
import com.cn.galvatro.livevideo.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_guide)
public class GuideActivity extends BaseActivity {

    /**
     * 管理器视图
     */
    private List<View> listViews;

    ViewPager mViewPager;

    ImageView guide_index;

    TextView go_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        guide_index = (ImageView) findViewById(R.id.guide_index_iv);
        go_tv = (TextView) findViewById(R.id.guide_go_tv);

        listViews = new ArrayList<>();

        LayoutInflater mInflater = this.getLayoutInflater();
        // The views are inflated without a parent, so layout_ attributes on each item layout's
        // root are not applied.
        View guide_1 = mInflater.inflate(R.layout.item_guide_a, null);
        View guide_2 = mInflater.inflate(R.layout.item_guide_b, null);
        View guide_3 = mInflater.inflate(R.layout.item_guide_c, null);
        View guide_4 = mInflater.inflate(R.layout.item_guide_d, null);

        listViews.add(guide_1);
        listViews.add(guide_2);
        listViews.add(guide_3);
        listViews.add(guide_4);

        GuidePagerAdapter mAdapter = new GuidePagerAdapter(listViews);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            // The argument is the page index, matching listViews order 0 to 3. Swiping to 3 shows
            // go_tv with indicator d, and swiping back to 2 hides it again. This is not called for
            // the initial page, so page 0's first look comes from the layout.
            @Override
            public void onPageSelected(int argument) {
                switch (argument) {
                    case 0:
                        go_tv.setVisibility(View.GONE);
                        guide_index.setBackgroundResource(R.mipmap.guide_index_a);
                        break;
                    case 1:
                        go_tv.setVisibility(View.GONE);
                        guide_index.setBackgroundResource(R.mipmap.guide_index_b);
                        break;
                    case 2:
                        go_tv.setVisibility(View.GONE);
                        guide_index.setBackgroundResource(R.mipmap.guide_index_c);
                        break;
                    case 3:
                        go_tv.setVisibility(View.VISIBLE);
                        guide_index.setBackgroundResource(R.mipmap.guide_index_d);
                        break;
                }

            }
        });

        go_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuideActivity.this, AboutUsActvity.class));
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is redirected toward AboutUsActvity, and returning super's result lets the
            // normal key handling run as well.
            my_start_activity_finish(this, AboutUsActvity.class);
        }

        return super.onKeyDown(keyCode, event);
    }

}
