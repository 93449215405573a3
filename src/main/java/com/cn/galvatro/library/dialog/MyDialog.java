/*
 * Builds a confirm dialog that covers the full screen, has a transparent background and cannot be
 * cancelled, with a message and two buttons. It reports which button was pressed to an
 * ErrorDialogCallBack and then closes. Each constructor stores resource ids and the callback, then
 * calls initView, which swaps any id of zero or below for a default string resource. A message id
 * of -100, set only by the String constructor, shows the given text as is. In that case the
 * message field stays null, so the callback gets null as its message.
 */
package com.cn.galvatro.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cn.galvatro.library.Interface.ErrorDialogCallBack;
import com.cn.galvatro.library.R;
import com.cn.galvatro.library.util.Strings;

public class MyDialog extends Dialog{

	private TextView content_tv;
	private TextView title_tv;
	private Button exitOk;
	private Button exitCancel;
	private int messageResId;
	private int exitOkTxtResId;
	private int exitCancelTxtResId;

	private String message;
	private String title;
	private String exitOkTxt;
	private String exitCancelTxt;
	
	private ErrorDialogCallBack callBack;

	public MyDialog(Context context) {
		super(context);
		initView(context,false);
	}
	
	public MyDialog(Context context, ErrorDialogCallBack errorDialogCallBack) {
		super(context);
		this.callBack = errorDialogCallBack;
		initView(context,false);
	}
	
	public MyDialog(Context context, int exitOk, int exitCancel, ErrorDialogCallBack errorDialogCallBack){
		super(context);
		this.exitOkTxtResId = exitOk;
		this.exitCancelTxtResId = exitCancel;
		this.callBack = errorDialogCallBack;
		initView(context,false);
	}
	
	public MyDialog(Context context, int message, int exitOk, int exitCancel, ErrorDialogCallBack errorDialogCallBack){
		super(context);
		this.messageResId = message;
		this.exitOkTxtResId = exitOk;
		this.exitCancelTxtResId = exitCancel;
		this.callBack = errorDialogCallBack;
		initView(context,false);
	}

	public MyDialog(Context context, String msg, int exitOK, int exitCancel,
					ErrorDialogCallBack errorDialogCallBack) {
		super(context);
		this.messageResId = -100;
		this.exitOkTxtResId = exitOK;
		this.exitCancelTxtResId =  exitCancel;
		this.callBack = errorDialogCallBack;
		initView(context, false,msg);
	}

	private void initView(Context context,boolean isShowCancel) {
		// The empty text is never shown, because these constructors never set messageResId to
		// -100.
		initView(context,isShowCancel,"");
	}

	private void initView(Context context,boolean isShowCancel,String msg) {
		// Window features must be requested before setContentView adds content, so this call has
		// to come first.
		setFullScrean();
		setContentView(R.layout.exit_dialog);
		content_tv = (TextView)findViewById(R.id.message);
		exitOk = (Button)findViewById(R.id.btn_exit_ok);
		exitCancel = (Button)findViewById(R.id.btn_exit_cancel);
		
		// -100 marks a message passed as text instead of a resource id
		if(this.messageResId <= 0){
			// A message id of zero or below, other than -100, falls back to the default. For
			// example, 0 from the first three constructors becomes R.string.exit_dialog_msg.
			if(-100 != messageResId){
				this.messageResId = R.string.exit_dialog_msg;
			}
		}
		// The same fallback applies to button labels, so constructors that pass no labels still
		// show the default OK and cancel text.
		if(this.exitOkTxtResId <= 0){
			this.exitOkTxtResId = R.string.exit_dialog_ok;
		}
		if(this.exitCancelTxtResId <= 0){
			this.exitCancelTxtResId = R.string.exit_dialog_cancel;
		}
		
		exitOkTxt = context.getString(exitOkTxtResId);
		exitCancelTxt = context.getString(exitCancelTxtResId);
		if(-100 == messageResId){
			content_tv.setText(msg);
		}else {
			// The text is kept in a field because the click listener passes it to the callback.
			message = context.getString(messageResId);
			content_tv.setText(message);
		}
		exitOk.setText(exitOkTxt);
		exitCancel.setText(exitCancelTxt);
		
		exitOk.setOnClickListener(clickListener);
		exitCancel.setOnClickListener(clickListener);
	}
	
	private boolean isNullOrEmpty(String value){
		return Strings.isNullOrEmpty(value);
	}
	
	private void setFullScrean(){
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);  
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The back key does nothing, so only the two buttons can close the dialog.
		setCancelable(false);
	}
	
	/**
	 * Both buttons share this listener, which tells them apart by view id; the dialog closes after
	 * either one, even with no callback set.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(R.id.btn_exit_ok == v.getId()){
				if(null != callBack)callBack.errorClick(true, message);
			}else if(R.id.btn_exit_cancel == v.getId()){
				if(null != callBack)callBack.errorClick(false, message);
			}
			dismiss();
		}
	};

}
