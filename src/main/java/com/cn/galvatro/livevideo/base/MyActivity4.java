/*
 * Abstract variant of the same framed-activity base, in which onCreate drives setup. It inflates
 * the all_view_activity frame into mView and places the getContentViewId layout in its content
 * area. It then binds ButterKnife views and calls initAllMembersView. The initActivity overloads
 * fill the title bar as in MyActivity and also find the left icon, which setWhiteTitle recolours
 * together with the bar and title.
 */
package com.cn.galvatro.livevideo.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn.galvatro.library.face.FaceConversionUtil;
import com.cn.galvatro.livevideo.R;

public abstract class MyActivity4 extends BaseActivity {

    private RelativeLayout top_lly;
    private RelativeLayout imbtn_left;
    private TextView tv_title;
    private TextView tv_right;
    private ImageView iv_right;
    private ImageView iv_left;

    private View mView;

    /**
     * Layout id that onCreate places in the frame's content area.
     */
    public abstract int getContentViewId();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = getLayoutInflater().inflate(R.layout.all_view_activity, null);
        // Order matters. The content must be inside mView and set on the window before
        // ButterKnife.bind, or the annotated views are not found. initAllMembersView runs last so
        // it can use them.
        setContentView(getContentViewId());
        ButterKnife.bind(this);
        initAllMembersView(savedInstanceState);
        // getFileText runs on a new thread so onCreate does not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FaceConversionUtil.getInstace().getFileText(getApplication());
            }
        }).start();
    }

    /**
     * Subclass setup hook, called once from onCreate after binding, with the same
     * savedInstanceState.
     */
    protected abstract void initAllMembersView(Bundle savedInstanceState);

    /**
     * init
     *
     * @param title
     */
    protected void initActivity(int title) {
        // Chain example: a title string id becomes (true, id), then (true, id, null, 0), then
        // gains isRightImage false, and is resolved with getString for the String form.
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
     * Only looks up the title-bar views and hides the bar when showTitle is false. It does not
     * assign iv_left, so setWhiteTitle cannot follow this form alone.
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

    /**
     * init
     *
     * @param showLeftButton 左按钮
     * @param title
     * @param listener
     * @param right          右边的
     * @param isRightImage   是否上右边的图片
     */
    protected void initActivity(Boolean showLeftButton, int title, android.view.View.OnClickListener listener,
                                int right, Boolean isRightImage) {
        initActivity(showLeftButton, getString(title), listener, right, isRightImage);
    }

    protected void initActivity(Boolean showLeftButton, String title, android.view.View.OnClickListener listener,
                                int right, Boolean isRightImage) {
        top_lly = (RelativeLayout) mView.findViewById(R.id.all_top_lly);
        imbtn_left = (RelativeLayout) mView.findViewById(R.id.all_iv_back);
        tv_title = (TextView) mView.findViewById(R.id.all_tv_title);
        tv_right = (TextView) mView.findViewById(R.id.all_tv_right);
        iv_right = (ImageView) mView.findViewById(R.id.all_iv_right);
        iv_left = (ImageView) mView.findViewById(R.id.all_iv_left);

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

        // Title text is set only when tv_right was found; a right value of 0 or less leaves the
        // right text hidden.
        if (tv_right != null) {
            tv_title.setText("" + title);
            if (right > 0) {
                tv_right.setVisibility(android.view.View.VISIBLE);
                tv_right.setText("" + getString(right));
                tv_right.setOnClickListener(listener);
            }
        }

        // The icon needs a listener, isRightImage true and the view present. With right 0 it is
        // still shown with the layout's own image.
        if (listener != null && isRightImage && iv_right != null) {
            if (right > 0) {
                iv_right.setImageResource(right);
            }
            iv_right.setVisibility(android.view.View.VISIBLE);
            iv_right.setOnClickListener(listener);
        }

    }

    /**
     * 标题栏背景白色，文字可选红色
     */
    protected void setWhiteTitle(boolean isRedText) {
        // top_lly, tv_title and iv_left are null until the String-form initActivity has run, so
        // call this afterwards. isRedText picks text_red, otherwise text_title.
        top_lly.setBackgroundColor(getResources().getColor(R.color.white));
        tv_title.setTextColor(getResources().getColor(isRedText ? R.color.text_red : R.color.text_title));
        iv_left.setImageResource(R.drawable.go_left);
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

}
