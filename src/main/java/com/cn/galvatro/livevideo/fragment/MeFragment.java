/*
 * Shows the signed-in user's nickname and avatar and routes taps on the profile rows to other
 * screens. The header is refreshed by initData on every resume and whenever the fragment is shown
 * again after being hidden, so edits made in the profile screen appear on return. Most row
 * handlers first check isNoLogin and start their screen only when it returns false. The settings
 * row opens without that check, and the director row only shows a toast.
 */
package com.cn.galvatro.livevideo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cn.galvatro.library.util.SsamLog;
import com.cn.galvatro.library.view.FilterImageView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.activity.CollectionFragmentActivity;
import com.cn.galvatro.livevideo.activity.InformationActivity;
import com.cn.galvatro.livevideo.activity.MyActActivity;
import com.cn.galvatro.livevideo.activity.SetActivity;
import com.cn.galvatro.livevideo.activity.StarListActivity;
import com.cn.galvatro.livevideo.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我
 */
@ContentView(R.layout.fragment_me)
public class MeFragment extends BaseFragment {

    @ViewInject(R.id.fg_me_icon_iv)
    private FilterImageView icon_iv;                             //头像ImageView
    @ViewInject(R.id.fg_me_nickname_tv)
    private TextView  nickname_tv;                              //用户nick Name


    /**
     * Does nothing when getUserInfoModel returns null, leaving the previous text and image in
     * place; otherwise binds the headPicture address into icon_iv through the xUtils image loader
     * with the shared imageOptions.
     */
    private void initData() {
        if (getUserInfoModel() != null){
            nickname_tv.setText(getUserInfoModel().nickName);
            SsamLog.d(TAG, "headPicture:" + getUserInfoModel().headPicture);
            x.image().bind(icon_iv, getUserInfoModel().headPicture, imageOptions);
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }




    /**
     * 个人资料点击
     * @param view
     */
    @Event(value = R.id.fg_me_edit_lly)
    private void editClick(View view) {
        // Opens only when isNoLogin returns false.
        if (!isNoLogin())
            my_start_activity(getActivity(), InformationActivity.class);
    }

    /**
     * 设置界面
     * @param view
     */
    @Event(value = R.id.fg_me_set_lly)
    private void setClick(View view) {
        my_start_activity(getActivity(), SetActivity.class);
    }

    /**
     * 我的活动
     * @param view
     */
    @Event(value = R.id.fg_me_act_lly)
    private void atsClick(View view) {
        // Builds the intent by hand so it can carry the extra "msg1" = 1 into MyActActivity.
        if (!isNoLogin()) {
            Intent intent = new Intent();
            intent.putExtra("msg1", 1);
            intent.setClass(getActivity(),MyActActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 我的收藏video
     * @param view
     */
    @Event(value = R.id.fg_me_video_lly)
    private void videoClick(View view) {
        if (!isNoLogin())
            my_start_activity(getActivity(), CollectionFragmentActivity.class);
    }

    /**
     * 明星列表
     * @param view
     */
    @Event(value = R.id.fg_me_star_lly)
    private void starClick(View view) {
        if (!isNoLogin())
            my_start_activity(getActivity(), StarListActivity.class);
    }

    /**
     * 订阅的导演
     * @param view
     */
    @Event(value = R.id.fg_me_directer_lly)
    private void directorClick(View view) {
        ssamShowToast("订阅的导演");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogI("onResume", "onResume");
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogI("onResume", "hidden:" + hidden);
        // Fragments switched with hide and show do not get onResume, so the shown case (hidden
        // false) reloads the header here as well.
        if (!hidden){
            initData();
        }
    }
}
