/*
 * Fragment base that builds a loading dialog, xUtils image options and an AutoLogin helper in
 * onCreate, all tied to the host activity. Helpers reach MyApplication through getActivity, so the
 * fragment must be attached when they run. It prompts for login through a dialog that can open
 * LoginActivity, checks network state against a mobile-data setting held by AutoLogin, and opens
 * H5 or celeb share popups as a new SharePopupWindow per call.
 */
package com.cn.galvatro.livevideo.base;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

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

import org.xutils.image.ImageOptions;

public class BaseFragment extends SsamFragment {
    AutoLogin autoLogin;
    protected MyLoadingDialog loadingDialog;
    protected ImageOptions imageOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new MyLoadingDialog(getActivity());
        // Same as the activity's options, except that the loaded image is also stretched with
        // FIT_XY rather than fitted inside.
        imageOptions = new ImageOptions.Builder()
                .setCrop(true)
                //设置占位图，加载过程中的图片
                .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.drawable.me_icon)
                //设置加载失败后的图片
                .setFailureDrawableId(R.drawable.me_icon)
                .build();
        autoLogin = new AutoLogin(getActivity());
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
     * Returns true when the user is not logged in, after showing the login prompt; when logged in
     * it returns false and shows nothing.
     */
    protected boolean isNoLogin() {
        boolean is = getUserInfoModel().loginOk;
        if (!is) {
            showNoLogin();
        }
        return !is;
    }

    protected void showNoLogin() {
        exitDialog = new MyDialog(getActivity(), R.string.toast_no_login, R.string.toast_no_login_goto, R.string.toast_no_login_cancel, dialogCallBack);
        exitDialog.show();
    }

    /**
     * Confirm opens LoginActivity from the host activity; either answer drops the dialog
     * reference.
     */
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
     * Returns true with a toast when there is no network, or when AutoLogin's setting is on and
     * the connection is mobile; on Wi-Fi, for example, it returns false whatever the setting.
     */
    protected boolean isNetworkLimitations() {
        if (!HttpUtils.isNetworkAvailable(getActivity())) {
            ssamShowToast(getStringXMLValue(R.string.you_have_no_link_to_the_network_please_link_to_the_network));
            return true;
        } else {
            if (autoLogin.isNetworkLimitations() && HttpUtils.isMobileConnected(getActivity())) {
                ssamShowToast(getStringXMLValue(R.string.your_current_network_for_mobile_networks));
                return true;
            }
            return false;
        }
    }

    protected boolean isTopActivity() {
        boolean isTop = false;
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        // Compares against the host activity's simple name, because the fragment itself is never
        // the top activity.
        if (cn.getClassName().contains(getActivity().getClass().getSimpleName())) {
            isTop = true;
        }
        Log.d(TAG, "is Top Activity:" + isTop + ";;name:" + cn.getClassName());
        Log.d(TAG, "is Top Activity:" + isTop + ";;getSimpleName:" + getActivity().getClass().getSimpleName());
        return isTop;
    }


    /**
     * Each overload creates a new popup anchored on title_rly and shows it in H5 mode, with no
     * model, with an H5ShareModel, or with a CelebShareEB.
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
     * Obtained from the application object rather than from the fragment's own context.
     */
    protected AudioManager getAudioManager() {
        return getMyApplication().getAudioManager();
    }
}
