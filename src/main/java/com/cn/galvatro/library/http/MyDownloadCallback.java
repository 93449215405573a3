/*
 * Forwards xUtils download events to a DownLoadCallBack and drops each event when no callback was
 * given. Cancellation and errors both reach onError with false as the second argument, whatever
 * isOnCallback was. onFinished and onWaiting forward nothing.
 */
package com.cn.galvatro.library.http;

import com.cn.galvatro.library.Interface.DownLoadCallBack;

import java.io.File;

import org.xutils.common.Callback;

public class MyDownloadCallback implements Callback.CommonCallback<File>, Callback.ProgressCallback<File> {
    private DownLoadCallBack callBack;

    public MyDownloadCallback(DownLoadCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        // A CancelledException goes through the same onError path as a real failure, so the
        // receiver gets no separate cancel event.
        if (callBack != null) {
            callBack.onError(cex, false);
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        if (callBack != null) {
            callBack.onError(ex, false);
        }
    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onSuccess(File localPath) {
        if (callBack != null) {
            callBack.onSuccess(localPath);
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        if (callBack != null) {
            callBack.onLoading(total, current, isDownloading);
        }
    }

    @Override
    public void onStarted() {
        if (callBack != null) {
            callBack.onStarted();
        }
    }

    @Override
    public void onWaiting() {
    }
}
