/*
 * List adapter base that serves count, item and id straight from a list of BaseModel rows and
 * leaves row building to subclasses. It also presets xUtils image options sized from the screen
 * width for cover images.
 */
package com.cn.galvatro.livevideo.base;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.livevideo.R;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MyBaseAdapter extends BaseAdapter {

    /* 数据视觉  */
    List<BaseModel> data;
    DisplayMetrics dm;
    protected int screenWidth;


    /*库封面*/
    private int pictureWidth;
    private int pictureHeight;


    public MyBaseAdapter(Context context, List<BaseModel> data) {
        // The list is kept as given, not copied, so it must be non-null. Changes the caller makes
        // to it show after notifyDataSetChanged.
        this.data = data;
        // 获取屏幕数据信息
        dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;

        /*  封面大小*/
        pictureWidth = screenWidth;
        // Cover height is the width divided by 1.2, cut to an int: a 1080-pixel-wide screen gives
        // 1080 by 900.
        pictureHeight = (int) (pictureWidth / (1.2));
        imageOptions = new ImageOptions.Builder().setSize(pictureWidth, pictureHeight)//图片大小
                .setCrop(true)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER)//预览时的缩放方式
                .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)//实际的缩放方式模式
                .setLoadingDrawableId(R.drawable.iv_video_default)
                .setFailureDrawableId(R.drawable.iv_video_default)
                .build();
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position.
        return position;
    }

    /**
     * 由于多布局，子类重写getView即可
     *
     * @param position
     * @param convertView
     * @param parent
     * @return convertView
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns convertView unchanged, which is null for a fresh row, so a subclass must
        // override this to show anything.
        return convertView;
    }

    ImageOptions imageOptions;

    protected void setImageBind(String url, ImageView imageView) {
        x.image().bind(imageView, url, imageOptions);
    }

    protected void setImageBind(String url, ImageView imageView, boolean b) {
        // Binds with xUtils defaults instead of imageOptions, so no size, crop or default drawable
        // is applied.
        x.image().bind(imageView, url);
    }


}
