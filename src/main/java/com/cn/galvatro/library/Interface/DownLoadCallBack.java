/*
 * Callbacks for a transfer's start, byte progress, resulting file, or thrown error.
 */
package com.cn.galvatro.library.Interface;

import java.io.File;

//下载进度监听
public interface DownLoadCallBack {
	public void onSuccess(File file);
	public void onLoading(long total, long current, boolean isUploading);
	public void onError(Throwable ex, boolean isOnCallback);
	public void onStarted();
}
