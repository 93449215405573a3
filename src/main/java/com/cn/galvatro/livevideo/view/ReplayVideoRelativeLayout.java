package com.cn.galvatro.livevideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cn.galvatro.livevideo.R;

/**
 * <pre>
 *     desc   : 根据屏幕宽度，设置回放视频图片背景高度
 * </pre>
 */
public class ReplayVideoRelativeLayout extends RelativeLayout {
    private int mWidth;
    private int paddingWidth;
    private int pictureHeight;
    int heightMeasureSpec = 0, widthMeasureSpec;
    public ReplayVideoRelativeLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ReplayVideoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mWidth = context.getResources().getDisplayMetrics().widthPixels;
        paddingWidth = (int) context.getResources().getDimension(R.dimen.item_replay_video_padding_left);
        // Half the screen width, computed once at construction. For example, 1080 px wide gives
        // 540 px.
        pictureHeight = (int)((mWidth)/2.0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The height spec is replaced by pictureHeight but keeps its original mode; UNSPECIFIED
        // is treated as EXACTLY. With EXACTLY the height becomes pictureHeight; with AT_MOST it
        // is only an upper bound. Width measuring is unchanged.
        int speMode = MeasureSpec.getMode(heightMeasureSpec);
        if (speMode == MeasureSpec.UNSPECIFIED) {
            speMode = MeasureSpec.EXACTLY;
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(pictureHeight, speMode));

    }
}
