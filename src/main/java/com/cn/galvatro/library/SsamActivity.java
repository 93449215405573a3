/*
 * Base activity that, in onCreate, removes the title bar, runs xUtils view injection and fetches
 * the three HTTP helper singletons. It then offers shared helpers for navigation, MD5 tokens,
 * logging, toasts, hiding the keyboard and posting Handler messages. It also drives a self-update:
 * updateVersion prepares the target apk in shared static fields and starts an xUtils download. The
 * download callbacks update a progress dialog and a notification, and on success close the dialog
 * and launch the package installer on the downloaded file. Subclasses must call super.onCreate
 * before setContentView so the title feature request still succeeds.
 */
package com.cn.galvatro.library;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.cn.galvatro.library.Interface.DownLoadCallBack;
import com.cn.galvatro.library.http.HttpHelper;
import com.cn.galvatro.library.http.MyDownloadCallback;
import com.cn.galvatro.library.http.MyHttpHelper;
import com.cn.galvatro.library.util.Md5Util;
import com.cn.galvatro.library.util.MyToast;
import com.cn.galvatro.library.util.SsamLog;
import com.cn.galvatro.library.util.Strings;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Activity 基类
 */

public class SsamActivity extends Activity {


    protected final String TAG = getClass().getSimpleName();
    protected HttpHelper httpHelper;
    protected MyHttpHelper myHttpHelper;
    /**
     * Handle of the latest update download; only updateVersion assigns it, so it stays null until
     * an update starts.
     */
    protected Callback.Cancelable cancelable;
    protected com.cn.galvatro.library.http.okhttp.HttpHelper okHttpHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any subclass content is set, which requestWindowFeature requires.
        setFullScrean();
        x.view().inject(this);
        httpHelper = HttpHelper.getInstance(this);
        okHttpHelper = com.cn.galvatro.library.http.okhttp.HttpHelper.getInstance(this);
        myHttpHelper = MyHttpHelper.getInstance(this);
    }

    protected void bindButterKnife(Activity target) {
        ButterKnife.bind(target);
    }

    /**
     * 去掉标题栏
     */
    private void setFullScrean() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * 软件跳转
     */
    protected void my_start_activity(Activity from, Class<?> to) {
        startActivity(new Intent(from, to));
    }

    /**
     * 跳转并finish
     */
    protected void my_start_activity_finish(Activity from, Class<?> to) {
        startActivity(new Intent(from, to));
        // Finishes the activity passed in, which need not be this one, right after starting the
        // target.
        from.finish();
    }

    protected EventBus getEventBus(){
        return EventBus.getDefault();
    }

    /**
     * 判断字符串
     */
    protected boolean isNullOrEmpty(String str) {
        return Strings.isNullOrEmpty(str);
    }

    /**
     * 直接传参 使用密码进行MD5加密 和当前时间毫秒数+md5pwd 再次加密
     *
     * @return Object[] 0 md5pwd 1 time 2 md5Token
     */
    protected Object[] getMd5pwd(String pwd) {
        // Returns {md5 of pwd, the Long time in milliseconds, md5 of that hash with the time's
        // decimal digits appended}. For example, at time 12345 the token is the md5 of the hash
        // followed by "12345". A fresh time is read on each call, so two calls give different
        // tokens.
        String md5pwd = Md5Util.getMD5Str(pwd);
        Long now_time = System.currentTimeMillis();
        String md5pwdTime = md5pwd + now_time;
        md5pwdTime = Md5Util.getMD5Str(md5pwdTime);
        return new Object[]{md5pwd, now_time, md5pwdTime};
    }

    /**
     * 直接传参 md5pwd 和当前时间毫秒数对已加密的md5pwd进行 再次加密
     *
     * @param md5pwd 已经加密的md5pwdText
     * @return Object[] 0 md5pwd 1 time 2 md5Token
     */
    protected Object[] getMD5pwdMD5(String md5pwd) {
        // Gives the same token as getMd5pwd, but the input is already hashed and is returned
        // unchanged in slot 0; slot 1 is a boxed Long, so callers cast it back.
        Long now_time = System.currentTimeMillis();
        String md5pwdTime = md5pwd + now_time;
        md5pwdTime = Md5Util.getMD5Str(md5pwdTime);
        return new Object[]{md5pwd, now_time, md5pwdTime};
    }

    /**
     * 对字符串加密
     */
    protected String getStringToMD5pwdMD5(String str) {
        return Md5Util.getMD5Str(str);
    }

    protected void LogI(String tag, String message) {
        SsamLog.i(tag, message, 0);
    }

    protected void LogD(String tag, String message) {
        SsamLog.d(tag, message, 0);
    }

    protected void LogW(String tag, String message) {
        SsamLog.w(tag, message, 0);
    }

    protected void LogE(String tag, String message) {
        SsamLog.e(tag, message, 0);
    }

    protected void SsamShowToast(int showText) {
        MyToast.showToast(this, showText);
    }

    protected void SsamShowToast(String showText) {
        MyToast.showToast(this, showText);
    }

    protected void SsamShowLong(int showText) {
        MyToast.showToastLong(this, showText);
    }

    /**
     * 强制隐藏软件盘
     */
    protected void HideSoftKeyboard() {
        // Hides the keyboard only when some view has focus and is attached to a window, since the
        // token comes from that view; otherwise nothing happens.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != inputMethodManager) {
            View localView = getCurrentFocus();
            if (localView != null && localView.getWindowToken() != null) {
                IBinder windowToken = localView.getWindowToken();
                inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
            }
        }
    }

    protected void SsamSetMessage(int what, Object messages, Handler handler) {
        // Takes a pooled Message and queues it on the given handler, so the handler must not be
        // null.
        Message message = Message.obtain();
        message.what = what;
        message.obj = messages;
        handler.sendMessage(message);
    }


    /**
     * These are static, so every instance shares them and they keep the last update target until
     * the next updateVersion call.
     */
    public static File updateDir = null;
    public static File updateFile = null;
    ProgressDialog mProgressDialog;

    protected void updateVersion(String down_url, String filePath) {
        updateDir = new File(filePath);
        // For example, filePath dir and app name App give dir/App.apk.
        updateFile = new File(updateDir + "/" + getString(R.string.app_name) + ".apk");
        if (!updateDir.exists()) {
            updateDir.mkdirs();
        }
        // An empty file is created up front; if creation fails, the error is only printed and the
        // download still starts.
        if (!updateFile.exists()) {
            try {
                updateFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        LogD(TAG, "下载地址：" + down_url);
        RequestParams params = new RequestParams(down_url);
        // 是否断点续传
        params.setAutoResume(true);
        // 是否根据contentDisposition 自动命名
        params.setAutoRename(true);
        // 是否快速取消
        params.setCancelFast(true);
        // 设置保存下载的文件
        params.setSaveFilePath(updateFile.toString());

        // Progress flows through MyDownloadCallback into downLoadCallBack below. Auto-rename may
        // save the file under another name, so onSuccess replaces updateFile with the file
        // actually written.
        cancelable = x.http().get(params, new MyDownloadCallback(downLoadCallBack));
    }

    private DownLoadCallBack downLoadCallBack = new DownLoadCallBack() {
        @Override
        public void onSuccess(File result) {
            LogD("MyDownloadCallback", "下载成功onSuccess");
            if (result != null) {
                updateFile = result;
            }
            dialogDismiss();
            installApk();
        }

        @Override
        public void onStarted() {
            LogD("MyDownloadCallback", "开始下载onStarted");
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            // Percent is current over total, scaled to 0..100 and truncated; for example, 512 of
            // 2048 bytes gives 25.
            int percent = (int) (current * 1d / total * 100);
            LogD("MyDownloadCallback", "正在下载新版本" + percent + "/100");
            // Each progress event re-shows the single reused dialog with the new text and reposts
            // the notification under id 0, replacing the previous one.
            showProgressDialog("正在下载新版本" + percent + "/100");
            createNotification(current, total);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            LogD("MyDownloadCallback", "下载失败onError" + ex.toString());
            // Only the dialog is closed; the partly written file and the last notification are
            // left as they are.
            dialogDismiss();
            SsamShowToast("下载失败");
        }
    };

    // 安装下载后的apk文件
    private void installApk() {
        // 这里是下载完成后自动安装
        if (updateFile.exists()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.parse("file://" + updateFile.toString()),
                    "application/vnd.android.package-archive");
            startActivity(i);
        }
    }


    private NotificationManager notificationManager;// 定义系统通知栏管理
    private Notification notification;// 定义通知栏展现的内容信息
    private int notification_id = 0;
    private PendingIntent pendingIntent;
    private Intent updateIntent;

    public void createNotification(long current, long total) {
        // Builds a fresh Notification on every call with only icon, ticker and auto-cancel set;
        // the fixed id makes each post replace the last.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();
        notification.icon = R.drawable.ic_launcher;
        notification.tickerText = "开始下载";
        notification.flags |=Notification.FLAG_AUTO_CANCEL ;
        updateIntent = new Intent(Intent.ACTION_VIEW);
        updateIntent.setDataAndType(Uri.parse("file://" + updateFile.toString()),
                "application/vnd.android.package-archive");
        pendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
        // 发出通知
        notificationManager.notify(notification_id, notification);
    }


    private void dialogDismiss() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    private void showProgressDialog(String title) {
        // Created once and reused, so repeated progress updates only change the message.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(title);
        mProgressDialog.show();
    }
}
