/*
 * Reports progress as a long current value measured against a long maximum.
 */
package com.cn.galvatro.library.Interface;

public interface MyProgressCallBack {

	public void onProgress(long progress, long max);
}
