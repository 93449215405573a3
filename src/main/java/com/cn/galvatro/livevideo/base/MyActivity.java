/*
 * Base activity that wraps each subclass layout in a shared frame from all_view_activity, holding
 * a title bar and a content area. onCreate inflates the frame into mView. The setContentView
 * overrides add the subclass view to base_ll_layut and install mView as the real window content.
 * The initActivity overloads end in the String form, which wires the back area, title and an
 * optional right text or icon.
 */
package com.cn.galvatro.livevideo.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.galvatro.library.face.FaceConversionUtil;
import com.cn.galvatro.livevideo.Diaolg.SharePopupWindow;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.adapter.ItemEventBus.CelebShareEB;

import org.xutils.x;

public class MyActivity extends BaseActivity {

    private RelativeLayout top_lly, imbtn_left;
    private TextView tv_title;
    private TextView tv_right;
    private ImageView iv_right;

    private View mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every setContentView override writes into mView, so it must be inflated before any of
        // them is called, including during xUtils injection.
        mView = getLayoutInflater().inflate(R.layout.all_view_activity, null);
        x.view().inject(this);

        // getFileText runs on a new thread so onCreate does not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FaceConversionUtil.getInstace().getFileText(getApplication());
            }
        }).start();
    }

    /**
     * init
     *
     * @param title
     */
    protected void initActivity(int title) {
        // Chain example: a title string id becomes (true, id), then (true, id, null, 0), then
        // gains isRightImage false, and is finally resolved with getString for the String form.
        initActivity(true, title);
    }

    protected void initActivity(String title) {
        initActivity(true, title, null, 0, false);
    }


    protected void initActivity(Boolean showLeftButton, int title) {
        initActivity(showLeftButton, title, null, 0);
    }

    protected void initActivity(Boolean showLeftButton, int title, android.view.View.OnClickListener listener, int right) {
        initActivity(showLeftButton, title, listener, right, false);
    }

    /**
     * Only looks up the title-bar views and hides the whole bar when showTitle is false; no title
     * text or listener is set.
     */
    protected void initActivity(Boolean showTitle) {
        top_lly = (RelativeLayout) mView.findViewById(R.id.all_top_lly);
        imbtn_left = (RelativeLayout) mView.findViewById(R.id.all_iv_back);
        tv_title = (TextView) mView.findViewById(R.id.all_tv_title);
        tv_right = (TextView) mView.findViewById(R.id.all_tv_right);
        iv_right = (ImageView) mView.findViewById(R.id.all_iv_right);
        if (!showTitle) {
            top_lly.setVisibility(View.GONE);
        }
    }

    protected void initActivity(Boolean showLeftButton, int title, android.view.View.OnClickListener listener,
                                int right, Boolean isRightImae) {
        initActivity(showLeftButton, getString(title), listener, right, isRightImae);
    }

    protected void initActivity(Boolean showLeftButton, String title, android.view.View.OnClickListener listener,
                                int right, Boolean isRightImage) {
        top_lly = (RelativeLayout) mView.findViewById(R.id.all_top_lly);
        imbtn_left = (RelativeLayout) mView.findViewById(R.id.all_iv_back);
        tv_title = (TextView) mView.findViewById(R.id.all_tv_title);
        tv_right = (TextView) mView.findViewById(R.id.all_tv_right);
        iv_right = (ImageView) mView.findViewById(R.id.all_iv_right);

        // The back area is shown only when requested and found; a click hides the soft keyboard
        // before finishing.
        if (showLeftButton && imbtn_left != null) {
            imbtn_left.setVisibility(View.VISIBLE);
            imbtn_left.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HideSoftKeyboard();
                    finish();
                }
            });
        }

        if (tv_right != null) {
            // Title text is set only when tv_right was found; a right value of 0 or less leaves
            // the right text hidden.
            tv_title.setText("" + title);
            if (right > 0) {
                tv_right.setVisibility(android.view.View.VISIBLE);
                tv_right.setText("" + getString(right));
                tv_right.setOnClickListener(listener);
            }
        }

        // The icon needs a listener, isRightImage true and the view present. With right 0 the icon
        // is still shown, keeping the layout's own image.
        if (listener != null && isRightImage && iv_right != null) {
            if (right > 0) {
                iv_right.setImageResource(right);
            }
            iv_right.setVisibility(android.view.View.VISIBLE);
            iv_right.setOnClickListener(listener);
        }

    }


    /**
     * 设置内容区域视图
     */
    public void setContentView(int layoutId) {
        // Inflated without a parent, so the layout's root params are dropped and setMyContentView
        // applies MATCH_PARENT both ways.
        View view = getLayoutInflater().inflate(layoutId, null);
        setMyContentView(view, null);
    }

    public void setContentView(android.view.View view) {
        setMyContentView(view, null);
    }

    /**
     * 设置内容区域视图
     */
    public void setContentView(android.view.View view, ViewGroup.LayoutParams params) {
        setMyContentView(view, params);
    }

    private void setMyContentView(android.view.View view, ViewGroup.LayoutParams params) {
        // Each call appends another child to base_ll_layut rather than replacing the earlier one,
        // then sets mView as the content again.
        LinearLayout mBase_content_layout = (LinearLayout) mView.findViewById(R.id.base_ll_layut);
        if (params == null) {
            mBase_content_layout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            mBase_content_layout.addView(view, params);
        }
        super.setContentView(mView);

    }


    protected void showPopMenu(ViewGroup title_rly, CelebShareEB mObject, Context context) {
        // A new SharePopupWindow is built on each call, given the share data and shown with
        // title_rly.
        SharePopupWindow mpopupWindow = new SharePopupWindow(context);
        mpopupWindow.setCelebShare(mObject);
        mpopupWindow.showSharePopH5(title_rly);
    }


}
