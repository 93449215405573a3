/*
 * Downloads an APK over HTTP with xUtils, shows progress in a dialog and a status-bar
 * notification, and opens the package installer when the download finishes. If the download fails,
 * a retry dialog is shown. The single instance keeps its context in a static field that every
 * getInstance call replaces, so dialogs, strings and intents use the most recently passed context.
 * updateVersion must run first, because it sets updateFile, which the callback, installApk and
 * createNotification all read.
 */
package com.cn.galvatro.library.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.cn.galvatro.library.Interface.DownLoadCallBack;
import com.cn.galvatro.library.Interface.ErrorDialogCallBack;
import com.cn.galvatro.library.R;
import com.cn.galvatro.library.dialog.MyDialog;
import com.cn.galvatro.library.http.MyDownloadCallback;

import java.io.File;
import java.io.IOException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DownLoadAPKUtil {
	/**
	 * Simple class name, used as the log tag inside updateVersion.
	 */
	private String TAG = getClass().getSimpleName();
	/**
	 * Static and shared by the single instance; each getInstance call overwrites it.
	 */
	static Context mContext;
	/* 下载包安装路径 */
	public static File updateDir = null;
	/**
	 * Set by updateVersion, then replaced by the file passed to onSuccess when that file is
	 * non-null.
	 */
	public static File updateFile = null;
	/**
	 * Handle returned by x.http().get for the current download request.
	 */
	public Callback.Cancelable cancelable;
	private NotificationManager notificationManager;// 状态栏通知
	private Notification notification;
	private Intent updateIntent;
	private PendingIntent pendingIntent;

	ProgressDialog mProgressDialog;
	String down_url;

	static DownLoadAPKUtil downLoadAPK;
	/**
	 * Fixed id, so each progress update replaces the one notification instead of adding a new one.
	 */
	private int notification_id = 0;
	/**
	 * Set back to null after either dialog button is clicked.
	 */
	MyDialog downLoadError;

	/**
	 * The instance is created only once, but mContext is replaced on every call, so later callers
	 * change the context used by the existing instance.
	 */
	public synchronized static DownLoadAPKUtil getInstance(Context context) {
		synchronized (context) {
			mContext = context;
			if (downLoadAPK == null) {
				downLoadAPK = new DownLoadAPKUtil();
			}
			return downLoadAPK;
		}
	}

	/**
	 * Builds the target as filePath plus the app_name string plus ".apk". For example,
	 * "/sdcard/LiveVideo/" and "Demo" give "/sdcard/LiveVideo/Demo.apk", because java.io.File
	 * drops the trailing separator. Missing directories and the file are created before the
	 * request starts.
	 */
	public void updateVersion(String down_url, String filePath) {
		this.down_url = down_url;
		updateDir = new File(filePath);
		updateFile = new File(updateDir + "/" +  mContext.getString(R.string.app_name)  + ".apk");
		if (!updateDir.exists()) {
			updateDir.mkdirs();
		}
		if (!updateFile.exists()) {
			try {
				updateFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The dialog is shown before the request starts, so it is already on screen when the first
		// progress event arrives.
		showProgressDialog(getResString(R.string.version_update_start));
		LogD(TAG,"下载地址："+down_url);
		RequestParams params = new RequestParams(down_url);
		params.setAutoResume(true);// 断点续传
		params.setAutoRename(true);
		params.setCancelFast(true);
		// Points the download at the file prepared above. With auto-rename on, the saved file can
		// differ from this path, which is why onSuccess may replace updateFile.
		params.setSaveFilePath(updateFile.toString());
		cancelable = x.http().get(params, new MyDownloadCallback(
				downLoadCallBack));
	}

	/**
	 * Reacts to download events: onLoading updates the dialog and notification, onSuccess
	 * installs, and onError offers a retry.
	 */
	private DownLoadCallBack downLoadCallBack = new DownLoadCallBack() {

		@Override
		public void onSuccess(File ret) {
			LogD("MyDownloadCallback", "下载成功onSuccess");
			if (ret != null) {
				updateFile = ret;
			}
			dialogDismiss();
			installApk();
		}

		@Override
		public void onStarted() {
			LogD("MyDownloadCallback", "开始下载onStarted");
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			// The casts to double keep the division from becoming integer division. For example,
			// current 2500000 of total 10000000 gives 0.25 × 100 = 25.
			final int percent = (int) (((double) current / (double) total) * 100);
			LogD("MyDownloadCallback", "正在下载新版本" + percent + "/100");
			showProgressDialog(getResString(R.string.version_update_loading) + percent
					+ "/100");

			createNotification(current, total);
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			LogD("MyDownloadCallback", "下载失败onError" + ex.toString());
			dialogDismiss();
			// The dialog text is the update title, then the retry title, then the exception text.
			downLoadErrorDialog(getResString(R.string.version_update_re_download_title)
					+ ex.toString());
		}
	};

	/**
	 * Pressing OK restarts updateVersion with the stored URL, but it always saves to
	 * PathUtils.LiveVideo_path, not to the directory used in the first call.
	 */
	private void downLoadErrorDialog(String msg) {
		String title = getResString(R.string.version_update_title);
		downLoadError = new MyDialog(mContext, title + msg,
				R.string.version_update_re_download,R.string.dialog_button_cancel,new ErrorDialogCallBack() {
					@Override
					public void errorClick(boolean isOk, String mssage) {
						if(isOk){
							updateVersion(down_url, PathUtils.LiveVideo_path);
						}
						downLoadError = null;
					}
				});
		downLoadError.show();
	}

	private String getResString(int resId) {
		// Returns "" when no context has been set, so callers never receive null.
		return mContext == null ? "" : mContext.getString(resId);
	}

	/**
	 * Returns without doing anything if the file is missing. FLAG_ACTIVITY_NEW_TASK is needed
	 * because mContext may not be an Activity.
	 */
	private void installApk() {
		if (!updateFile.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + updateFile.toString()),
				"application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}

	@SuppressWarnings("deprecation")
	public void createNotification(long current, long total) {
		notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		android.support.v4.app.NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				mContext);

		updateIntent = new Intent(Intent.ACTION_VIEW);
		updateIntent.setDataAndType(Uri.parse("file://" + updateFile.toString()),
				"application/vnd.android.package-archive");
		pendingIntent = PendingIntent.getActivity(mContext, 0, updateIntent, 0);
		mBuilder.setContentTitle(getResString(R.string.version_update_loading))
				.setContentText(getResString(R.string.app_name) + "下载：" + current + "/" + total)
				.setContentIntent(pendingIntent)
				.setWhen(System.currentTimeMillis())
				.setSmallIcon(R.drawable.ic_launcher);
		notification = mBuilder.build();

		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(notification_id, notification);
	}

	private void dialogDismiss() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Reuses one dialog and only changes its message, so repeated progress calls do not stack
	 * dialogs. It is not cancelable, so the user cannot dismiss it while the download runs. Any
	 * exception from showing it is printed and ignored.
	 */
	private void showProgressDialog(String string) {
		try {
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(mContext);
			}
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setMessage(string);
			mProgressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * log打印工具
	 * 
	 * @param TAG
	 * @param LOG_TAG
	 */
	public  void LogD(String TAG, String LOG_TAG) {
		// Passes the tag and message to SsamLog.d with a fixed third argument of 0.
		SsamLog.d(TAG, LOG_TAG, 0);
	}

	/**
	 * Toast提示
	 * 
	 * @param LOG_TAG
	 */
	public void SsamShowToast(String LOG_TAG) {
		// Shows the text through MyToast using the current shared context.
		MyToast.showToast(mContext,LOG_TAG);
	}
}
