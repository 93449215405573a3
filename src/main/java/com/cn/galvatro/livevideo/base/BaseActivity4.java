/*
 * Abstract activity base that sets the layout from getContentViewId, binds views with ButterKnife,
 * hands off to initAllMembersView, and unbinds in onDestroy. Its showPopMenu override sends every
 * replay share through its own sharePop together with the loading dialog.
 */
package com.cn.galvatro.livevideo.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.util.SharePopUtils;

/**
 * @des :新框架Activity基类
 */
public abstract class BaseActivity4 extends BaseActivity {
    /**
     * Redeclared here, hiding BaseActivity's field of the same name; it is assigned at the end of
     * onCreate, after initAllMembersView, so share calls need onCreate to have finished.
     */
    protected SharePopUtils sharePop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before bind so the bound views exist, and bind must come before
        // initAllMembersView so subclasses see non-null views.
        setContentView(getContentViewId());
        ButterKnife.bind(this);
        initAllMembersView(savedInstanceState);
        sharePop = SharePopUtils.getInstance(this);
    }

    /**
     * The three wrappers differ only in ShareType: video, start and activity.
     */
    protected void showVideoPopMenu(ViewGroup title_rly, Integer replayId) {
        showPopMenu(title_rly, replayId, SharePopUtils.ShareType.video);
    }

    protected void showStarPopMenu(ViewGroup title_rly, Integer replayId) {
        showPopMenu(title_rly, replayId, SharePopUtils.ShareType.start);
    }

    protected void showActivePopMenu(ViewGroup title_rly, Integer replayId) {
        showPopMenu(title_rly, replayId, SharePopUtils.ShareType.activity);
    }

    @Override
    protected void showPopMenu(ViewGroup title_rly, Integer replayId, SharePopUtils.ShareType type) {
        sharePop.showSharePop(title_rly, replayId, type, this, loadingDialog);
    }

    /**
     * 获取布局
     */
    public abstract int getContentViewId();

    /**
     * With showTitle false the title bar (all_top_lly), where the layout has one, is hidden.
     */
    protected void initActivity(Boolean showTitle) {
        View top = findViewById(R.id.all_top_lly);
        // showTitle is unboxed by !showTitle, so it must not be null.
        if (top != null && !showTitle) {
            top.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化控件和数据
     */
    protected abstract void initAllMembersView(Bundle savedInstanceState);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
