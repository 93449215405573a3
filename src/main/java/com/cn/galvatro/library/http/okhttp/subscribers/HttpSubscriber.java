/*
 * Adapts an RxJava HttpResult stream to a HttpResultOnNextListener, tagging every delivered result
 * with the request code and HttpType given at construction. Successful emissions and errors both
 * reach the listener through its single onNext callback. Errors are first turned into a HttpResult
 * carrying a message string, so the listener must tell them apart by the result's content, not by
 * which method was called.
 */
package com.cn.galvatro.library.http.okhttp.subscribers;

import android.content.Context;

import com.cn.galvatro.library.http.okhttp.HttpResult;
import com.cn.galvatro.library.http.okhttp.HttpType;
import com.cn.galvatro.library.util.SsamLog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import rx.Subscriber;

public class HttpSubscriber extends Subscriber<HttpResult> {
	Context context;
	String requestCode;
	HttpType httpType;
	HttpResultOnNextListener mHttpResultOnNextListener;

	public HttpSubscriber(HttpResultOnNextListener _mHttpResultOnNextListener, Context _context, String _requestCode, HttpType _httpType) {
		this.mHttpResultOnNextListener = _mHttpResultOnNextListener;
		this.context = _context;
		this.requestCode = _requestCode;
		this.httpType = _httpType;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onCompleted() {
	}

	//  当前订阅者回调onError方法时会自动调用此方法
	@Override
	public void onError(Throwable e) {
		// Timeouts and refused connections get fixed text; any other throwable uses its message,
		// which becomes "error:null" when getMessage returns null.
		String msg = "";
		if (e instanceof SocketTimeoutException) {
			msg = "error:SocketTimeoutException";
		} else if (e instanceof ConnectException) {
			msg = "error:ConnectException";
		} else {
			msg = "error:" + e.getMessage();
		}
		// With no listener set, the error is dropped silently.
		if (mHttpResultOnNextListener != null) {
			HttpResult mhHttpResult = getErrorHttpResult(msg);
			mhHttpResult.setRequestCode(requestCode);
			mhHttpResult.setHttpType(httpType);
			mHttpResultOnNextListener.onNext(mhHttpResult, mhHttpResult.requestCode, mhHttpResult.httpType);
		}
	}

	//  当前订阅者回调onNext方法时会自动调用此方法
	@Override
	public void onNext(HttpResult mHttpResult) {
		SsamLog.d("HttpResultFunc", "requestCode:" + requestCode);
		mHttpResult.setRequestCode(requestCode);
		mHttpResult.setHttpType(httpType);
		SsamLog.d("HttpResult", "result:" + mHttpResult.toString());
		if (mHttpResultOnNextListener != null) {
			mHttpResultOnNextListener.onNext(mHttpResult, mHttpResult.requestCode, mHttpResult.httpType);
		}
	}

	private HttpResult getErrorHttpResult(String msg) {
		return new HttpResult(msg);
	}
}
