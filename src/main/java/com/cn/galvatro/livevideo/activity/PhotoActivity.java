/*
 * Full-screen image viewer: it makes one ImageView per URL in the msg1 extra and loads each with
 * ImageBindUtil's preview options. A GuidePagerAdapter pages these views in the ViewPager, which
 * opens at the msg2 index, and tapping any image closes the screen.
 */
package com.cn.galvatro.livevideo.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.cn.galvatro.library.adapter.GuidePagerAdapter;
import com.cn.galvatro.library.util.ImageBindUtil;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览：msg1 为图片地址列表，msg2 为首先显示的位置，点击图片返回
 */
public class PhotoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        // msg1 must be present, because the loop below iterates it directly; an empty list gives a
        // pager with no pages.
        ArrayList<String> urls = getIntent().getStringArrayListExtra("msg1");
        ImageBindUtil imageBindUtil = ImageBindUtil.getInstance(this);
        List<View> views = new ArrayList<>();
        for (String url : urls) {
            ImageView imageView = new ImageView(this);
            imageBindUtil.setImageBind(url, imageView, ImageBindUtil.ImageOptionsType.imageOptions_preview);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            views.add(imageView);
        }
        ViewPager pager = (ViewPager) findViewById(R.id.photo_vp);
        pager.setAdapter(new GuidePagerAdapter(views));
        // Falls back to page 0 when msg2 is absent, and is called after setAdapter so that the
        // pager has pages to move to.
        pager.setCurrentItem(getIntent().getIntExtra("msg2", 0));
    }
}
