/*
 * Shows a full-screen error dialog that cannot be cancelled, built from the dialog_error layout
 * with a title, a message, a confirm button and an optional cancel button. Each constructor stores
 * title, message and callback before calling initView, which fills the views and attaches the
 * shared click listener. A click on either button tells the callback whether confirm was pressed,
 * passes the message back, then dismisses the dialog.
 */
package com.cn.galvatro.library;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cn.galvatro.library.Interface.ErrorDialogCallBack;

/**
 * 所有Dialog 继承Dialog，并且全屏
 */
public class ErrorDialog extends Dialog {
	private TextView title_tv, content_tv;
	private TextView sure_tv, tv_cancel;
	private ErrorDialogCallBack callBack;
	private String message;
	private String title;
	/**
	 * Shared by both buttons: confirm sends true and cancel sends false, each with the stored
	 * message. With no callback, a click only dismisses the dialog.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (R.id.error_sure == v.getId()) {
				if (callBack != null) {
					callBack.errorClick(true, message);
				}
			} else if (R.id.error_cancel == v.getId()) {
				if (callBack != null) {
					callBack.errorClick(false, message);
				}
			}
			ErrorDialog.this.dismiss();
		}
	};

	/**
	 * No callback is set and the title and message are empty, so the confirm button just closes
	 * the dialog.
	 */
	public ErrorDialog(Context context) {
		super(context);
		title = "";
		message = "";
		initView(false);
	}


	public ErrorDialog(Context context, String message, ErrorDialogCallBack callBack) {
		super(context);
		this.callBack = callBack;
		title = context.getResources().getString(R.string.dialog_default_title);
		this.message = message;
		initView(false);
	}

	public ErrorDialog( Context context, String message, ErrorDialogCallBack callBack, boolean isShowCancel){
		super(context);
		this.callBack = callBack;
		title = context.getResources().getString(R.string.dialog_default_title);
		this.message = message;
		initView(isShowCancel);
	}
	public ErrorDialog(Context context, String title, String message,
                       ErrorDialogCallBack callBack, boolean isShowCancel) {
		super(context);
		this.callBack = callBack;
		this.title = title;
		this.message = message;
		initView(isShowCancel);

	}


	private void initView(boolean isShowCancel) {
		// Window features must be requested before setContentView, so this call has to come first.
		setFullScrean();
		setContentView(R.layout.dialog_error);
		title_tv = (TextView) findViewById(R.id.error_title);
		content_tv = (TextView) findViewById(R.id.error_message);
		sure_tv = (TextView) findViewById(R.id.error_sure);
		tv_cancel = (TextView) findViewById(R.id.error_cancel);
		// The cancel button gets the listener only when it is shown; otherwise it keeps the
		// visibility the layout gives it.
		if (isShowCancel) {
			tv_cancel.setVisibility(View.VISIBLE);
			tv_cancel.setOnClickListener(clickListener);
		}
		title_tv.setText(title);
		content_tv.setText(message);
		sure_tv.setOnClickListener(clickListener);
	}

	private void setFullScrean() {
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The back key and outside taps are ignored, so only a button click closes the dialog.
		setCancelable(false);
	}

}
