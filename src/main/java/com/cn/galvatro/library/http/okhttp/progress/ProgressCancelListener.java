/*
 * Contract for reacting when an in-progress operation is cancelled.
 */
package com.cn.galvatro.library.http.okhttp.progress;

/**
 * 此类描述的是：取消监听
 */
public interface ProgressCancelListener {
	public void onCancelProgress();
}
