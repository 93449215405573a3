/*
 * Base activity that gives each subclass a loading dialog, the screen size, shared xUtils image
 * options and a share helper, all created in onCreate, so these fields must not be used before
 * super.onCreate returns. Helpers read the logged-in user and the app object from MyApplication,
 * read version data from PackageManager, and open share popups either as a new SharePopupWindow
 * per call or through the shared SharePopUtils instance. isNoLogin and showNoLogin show a dialog
 * whose callback, on confirm, starts LoginActivity using the context that showNoLogin stored.
 */
package com.cn.galvatro.livevideo.base;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cn.galvatro.library.Interface.ErrorDialogCallBack;
import com.cn.galvatro.library.MyLoadingDialog;
import com.cn.galvatro.library.SsamActivity;
import com.cn.galvatro.library.dialog.MyDialog;
import com.cn.galvatro.library.model.VideoInfoModel;
import com.cn.galvatro.livevideo.Diaolg.SharePopupWindow;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.activity.LoginActivity;
import com.cn.galvatro.livevideo.model.H5ShareModel;
import com.cn.galvatro.livevideo.model.UserInfoModel;
import com.cn.galvatro.livevideo.util.SharePopUtils;

import org.xutils.image.ImageOptions;

public class BaseActivity extends SsamActivity {
    protected MyLoadingDialog loadingDialog;
    /**
     * Pixel size of the default display, read once in onCreate and not refreshed afterwards.
     */
    protected int screan_width, screan_height;
    protected WindowManager wm;
    protected ImageOptions imageOptions;
    protected SharePopUtils sharePop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new MyLoadingDialog(BaseActivity.this);
        wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screan_width = wm.getDefaultDisplay().getWidth();
        screan_height = wm.getDefaultDisplay().getHeight();
        // Images are cropped and show me_icon while loading and on failure; the placeholder is
        // stretched with FIT_XY and the loaded image is fitted inside the view with CENTER_INSIDE.
        imageOptions = new ImageOptions.Builder()
                .setCrop(true)
                //设置占位图，加载过程中的图片
                .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
                .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .setLoadingDrawableId(R.drawable.me_icon)
                //设置加载失败后的图片
                .setFailureDrawableId(R.drawable.me_icon)
                .build();
        sharePop = SharePopUtils.getInstance(this);
    }

    /**
     * Does nothing if called before onCreate has created the dialog.
     */
    protected void loadingDialogDismiss() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Returns the user data held by the application object; the cast in getMyApplication requires
     * the manifest's application class to be MyApplication, or it throws ClassCastException.
     */
    protected UserInfoModel getUserInfoModel() {
        return (getMyApplication().getUserDatas());
    }

    protected MyApplication getMyApplication() {
        return ((MyApplication) getApplicationContext());
    }

    protected String getStringXMLValue(int value) {
        return getResources().getString(value);
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public int getVersionCode() {
        int versionCode;
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, 1 is returned as the version code.
            versionCode = 1;
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取软件包的版本名
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            // A null or empty versionName becomes ""; because versionName starts as "", an
            // exception also yields "".
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * These three overloads each build a new SharePopupWindow anchored on title_rly: the video one
     * sets a VideoInfoModel and calls showSharePop, and the H5 ones call showSharePopH5 with or
     * without an H5ShareModel.
     */
    protected void showPopMenu(ViewGroup title_rly, VideoInfoModel videoModel, Context context) {
        SharePopupWindow mpopupWindow = new SharePopupWindow(context);
        mpopupWindow.setmModel(videoModel);
        mpopupWindow.showSharePop(title_rly);
    }

    protected void showPopMenu(ViewGroup title_rly, Context context) {
        SharePopupWindow mpopupWindow = new SharePopupWindow(context);
        mpopupWindow.showSharePopH5(title_rly);
    }

    protected void showPopMenu(ViewGroup title_rly, H5ShareModel model, Context context) {
        SharePopupWindow mpopupWindow = new SharePopupWindow(context);
        mpopupWindow.setmModelH5(model);
        mpopupWindow.showSharePopH5(title_rly);
    }

    /**
     * Shorthand that shares a replay as ShareType.video through the shared SharePopUtils.
     */
    protected void showPopMenu(ViewGroup title_rly, Integer replayId) {
        showPopMenu(title_rly, replayId, SharePopUtils.ShareType.video);
    }

    protected void showPopMenu(ViewGroup title_rly, Integer replayId, SharePopUtils.ShareType type) {
        sharePop.showSharePop(title_rly, replayId, type, this);
    }

    protected boolean isNoLogin(Context context) {
        // True means the user is not logged in, and the prompt has already been shown, so a caller
        // can simply return when it gets true.
        boolean is = !getUserInfoModel().loginOk;
        if (is) {
            showNoLogin(context);
        }
        return is;
    }

    private MyDialog exitDialog;
    private Context videoContext;

    Context context;

    protected void showNoLogin(Context context) {
        // Kept in a field because dialogCallBack runs later and needs this context to start
        // LoginActivity.
        this.context = context;
        exitDialog = new MyDialog(context, R.string.toast_no_login, R.string.toast_no_login_goto, R.string.toast_no_login_cancel, dialogCallBack);
        exitDialog.show();
    }

    Object[] md5Pwd;
    /**
     * Used by every dialog from showNoLogin: confirm (isOk true) opens LoginActivity, and either
     * answer clears exitDialog.
     */
    ErrorDialogCallBack dialogCallBack = new ErrorDialogCallBack() {
        @Override
        public void errorClick(boolean isOk, String message) {
            if (isOk) {
                Intent intent = new Intent();
                intent.setClass(context, LoginActivity.class);
                startActivity(intent);
            }
            exitDialog = null;
        }
    };

    protected boolean isTopActivity() {
        boolean isTop = false;
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Reads the top activity of the most recent task and treats this screen as on top when
        // that class name contains TAG.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        if (cn.getClassName().contains(TAG)) {
            isTop = true;
        }
        Log.d(TAG, "is Top Activity:" + isTop + ";;name:" + cn.getClassName());
        return isTop;
    }
}
