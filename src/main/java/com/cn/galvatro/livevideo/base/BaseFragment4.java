/*
 * Abstract fragment base: onCreate prepares a loading dialog, an AutoLogin helper and the shared
 * SharePopUtils, and onCreateView then inflates getContentViewId, binds it with ButterKnife and
 * calls initAllMembersView; onDestroyView unbinds. Because onCreate runs before onCreateView,
 * these helpers are ready inside initAllMembersView. It also offers a login prompt, a network
 * check, a top-activity check and share popups, all of which reach the app and the dialogs through
 * the host activity.
 */
package com.cn.galvatro.livevideo.base;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.cn.galvatro.library.Interface.ErrorDialogCallBack;
import com.cn.galvatro.library.MyLoadingDialog;
import com.cn.galvatro.library.SsamFragment;
import com.cn.galvatro.library.dialog.MyDialog;
import com.cn.galvatro.library.http.HttpUtils;
import com.cn.galvatro.livevideo.Diaolg.SharePopupWindow;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.activity.LoginActivity;
import com.cn.galvatro.livevideo.adapter.ItemEventBus.CelebShareEB;
import com.cn.galvatro.livevideo.model.H5ShareModel;
import com.cn.galvatro.livevideo.model.UserInfoModel;
import com.cn.galvatro.livevideo.util.AutoLogin;
import com.cn.galvatro.livevideo.util.SharePopUtils;

/**
 * @des :新框架Fragment基类
 */
public abstract class BaseFragment4 extends SsamFragment {

    AutoLogin autoLogin;
    protected MyLoadingDialog loadingDialog;
    protected SharePopUtils sharePop;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View mRootView = inflater.inflate(getContentViewId(), container, false);
        // Binding to the root view lets the bound fields resolve before initAllMembersView runs.
        ButterKnife.bind(this, mRootView);
        initAllMembersView(savedInstanceState);
        return mRootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new MyLoadingDialog(getActivity());
        autoLogin = new AutoLogin(getActivity());
        sharePop = SharePopUtils.getInstance(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are released here rather than in onDestroy, because a fragment can outlive its
        // view, for example on the back stack.
        ButterKnife.unbind(this);
    }

    protected UserInfoModel getUserInfoModel() {
        return (getMyApplication().getUserDatas());
    }

    protected MyApplication getMyApplication() {
        return ((MyApplication) getActivity().getApplicationContext());
    }

    protected String getStringXMLValue(int value) {
        return getResources().getString(value);
    }

    protected void loadingDialogDismiss() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private MyDialog exitDialog;

    /**
     * True when logged out, after the prompt dialog has been shown.
     */
    protected boolean isNoLogin() {
        boolean is = getUserInfoModel().loginOk;
        if (!is) {
            showNoLogin();
        }
        return !is;
    }

    protected void showNoLogin() {
        // The dialog is built on the host activity, so the fragment must be attached.
        exitDialog = new MyDialog(getActivity(), R.string.toast_no_login, R.string.toast_no_login_goto, R.string.toast_no_login_cancel, dialogCallBack);
        exitDialog.show();
    }

    ErrorDialogCallBack dialogCallBack = new ErrorDialogCallBack() {
        @Override
        public void errorClick(boolean isOk, String message) {
            if (isOk) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
            exitDialog = null;
        }
    };

    /**
     * Returns true when offline or on any mobile connection; unlike BaseFragment it shows no toast
     * and does not consult AutoLogin.
     */
    protected boolean isNetworkLimitations() {
        return !HttpUtils.isNetworkAvailable(getActivity()) || HttpUtils.isMobileConnected(getActivity());
    }

    protected boolean isTopActivity() {
        boolean isTop = false;
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        // Matches the top activity of the most recent task by whether its name contains the host
        // activity's simple name.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        if (cn.getClassName().contains(getActivity().getClass().getSimpleName())) {
            isTop = true;
        }
        Log.d(TAG, "is Top Activity:" + isTop + ";;name:" + cn.getClassName());
        Log.d(TAG, "is Top Activity:" + isTop + ";;getSimpleName:" + getActivity().getClass().getSimpleName());
        return isTop;
    }


    /**
     * These overloads create a new popup per call, anchored on title_rly and shown in H5 mode.
     */
    protected void showPopMenu(ViewGroup title_rly, Context context) {
        SharePopupWindow mpopupWindow = new SharePopupWindow(context);
        mpopupWindow.showSharePopH5(title_rly);
    }

    protected void showPopMenu(ViewGroup title_rly, H5ShareModel model, Context context) {
        SharePopupWindow mpopupWindow = new SharePopupWindow(context);
        mpopupWindow.setmModelH5(model);
        mpopupWindow.showSharePopH5(title_rly);
    }

    protected void showPopMenu(ViewGroup title_rly, CelebShareEB model, Context context) {
        SharePopupWindow mpopupWindow = new SharePopupWindow(context);
        mpopupWindow.setCelebShare(model);
        mpopupWindow.showSharePopH5(title_rly);
    }

    /**
     * Replay shares default to ShareType.video.
     */
    protected void showPopMenu(ViewGroup title_rly, Integer replayId) {
        showPopMenu(title_rly, replayId, SharePopUtils.ShareType.video);
    }

    protected void showPopMenu(ViewGroup title_rly, Integer replayId, SharePopUtils.ShareType type) {
        // Passes the host activity as the context and the loading dialog to SharePopUtils.
        sharePop.showSharePop(title_rly, replayId, type, getActivity(), loadingDialog);
    }

    /**
     * 获取布局
     */
    public abstract int getContentViewId();

    /**
     * 初始化控件和数据
     */
    protected abstract void initAllMembersView(Bundle savedInstanceState);
}
