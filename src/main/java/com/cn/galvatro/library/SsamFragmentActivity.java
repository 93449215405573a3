/*
 * Base FragmentActivity that, in onCreate, removes the title bar, runs xUtils view injection and
 * gets the HttpHelper and MyHttpHelper singletons; it also provides logging, toast and
 * keyboard-hiding helpers. Subclasses must call super.onCreate before setContentView, because the
 * title feature request fails once content is set.
 */
package com.cn.galvatro.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.cn.galvatro.library.http.HttpHelper;
import com.cn.galvatro.library.http.MyHttpHelper;
import com.cn.galvatro.library.util.MyToast;
import com.cn.galvatro.library.util.SsamLog;

import org.xutils.x;

/**
 * SsamFragmentActivity
 */
public class SsamFragmentActivity extends FragmentActivity {

	protected final String TAG = getClass().getSimpleName();
	protected HttpHelper httpHelper;
	protected MyHttpHelper myHttpHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before any content, since requestWindowFeature is rejected afterwards.
		setFullScrean();
		x.view().inject(this);
		httpHelper = HttpHelper.getInstance(this);
		myHttpHelper = MyHttpHelper.getInstance(this);
	}

	/**
	 * 去掉标题栏
	 */
	private void setFullScrean() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Each log helper forwards to SsamLog with a fixed third argument of 0.
	 */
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
	@SuppressLint({ "InlinedApi", "NewApi" })
	protected void HideSoftKeyboard() {
		InputMethodManager inputMethodManager;
		// Nothing is hidden when no view has focus or the focused view is not attached to a
		// window, since the token comes from that view.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (null != inputMethodManager) {
			View localView = getCurrentFocus();
			if (localView != null && localView.getWindowToken() != null) {
				IBinder windowToken = localView.getWindowToken();
				inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
			}
		}
	}
}
