/*
 * Receives each HttpResult along with the request code and HttpType that identify its request.
 */
package com.cn.galvatro.library.http.okhttp.subscribers;

import com.cn.galvatro.library.http.okhttp.HttpResult;
import com.cn.galvatro.library.http.okhttp.HttpType;

/**
 * 此类描述的是：回掉
 */
public interface HttpResultOnNextListener {

	void onNext(HttpResult t,String requestCode,HttpType type);
}
