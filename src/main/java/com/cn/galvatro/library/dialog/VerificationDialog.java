/*
 * Shows a dialog that cannot be cancelled, fetches a picture verification code from the server,
 * draws it as a bitmap and sends back what the user types. Building the dialog runs initDialog,
 * which wires the buttons and at once sends a GET for a code with the mobile number. Refresh
 * repeats the GET and posts VerificationModel(1) on the default EventBus. Confirm sends a PUT to
 * the same endpoint with mobile, code, type and userId. Both replies reach one
 * HttpResultOnNextListener, which tells them apart by HttpType. A successful PUT posts
 * VerificationModel(2) and closes the dialog.
 */
package com.cn.galvatro.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.cn.galvatro.library.MyLoadingDialog;
import com.cn.galvatro.library.R;
import com.cn.galvatro.library.http.okhttp.HttpHelper;
import com.cn.galvatro.library.http.okhttp.HttpResult;
import com.cn.galvatro.library.http.okhttp.HttpType;
import com.cn.galvatro.library.http.okhttp.subscribers.HttpResultOnNextListener;
import com.cn.galvatro.library.model.VerificationModel;
import com.cn.galvatro.library.util.MyToast;
import com.cn.galvatro.library.util.Strings;
import com.cn.galvatro.library.util.VerificationCode;
import com.cn.galvatro.library.view.ClearEditTextView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class VerificationDialog extends Dialog{

	private ImageView verirication_iv;// 验证码
	private ImageView refresh_tv;
	private ClearEditTextView code_ed;
	private Button cancel_bt, sure_bt;
	Context context;
	HttpHelper mHttpHelper;
	MyLoadingDialog loadingDialog;
	/**
	 * Sent with the PUT, and also chooses which doPut overload is used; it stays 1 unless the
	 * third constructor sets it.
	 */
	Integer type = 1;
	/**
	 * Sent as userId when no value is given through the third constructor.
	 */
	Integer userId = -100;
	/**
	 * mobile stays null with the first two constructors. The request path is shared by GET and
	 * PUT, and responses are matched against it.
	 */
	String mobile,request = "verifyCode/picture";
	
	public VerificationDialog(Context context, int theme) {
		super(context,theme);
		this.context = context;
		initDialog(context);
	}
	
	public VerificationDialog(Context context) {
		super(context);
		this.context = context;
		initDialog(context);
	}
	
	public VerificationDialog(Context context, String mobile, Integer type, Integer userId) {
		super(context);
		this.context = context;
		this.type = type;
		this.mobile = mobile;
		this.userId = userId;
		initDialog(context);
	}
	
	private void initDialog(Context context){
		setFullScrean();
		setContentView(R.layout.dialog_verification);
		mHttpHelper = HttpHelper.getInstance(context);
		loadingDialog = new MyLoadingDialog(context);
		verirication_iv = (ImageView) findViewById(R.id.verification_iv);
		refresh_tv = (ImageView) findViewById(R.id.refresh_iv);
		code_ed = (ClearEditTextView) findViewById(R.id.code_ed);
		cancel_bt = (Button) findViewById(R.id.cancel_bt);
		sure_bt = (Button) findViewById(R.id.sure_bt);
		refresh_tv.setOnClickListener(listener);
		cancel_bt.setOnClickListener(listener);
		sure_bt.setOnClickListener(listener);
		// Asks for the first code at once; the loading dialog stays up until the callback arrives.
		getCodeImage();
	}
	
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.refresh_iv){
				getCodeImage();
				EventBus.getDefault().post(new VerificationModel(1));
			}else if(v.getId() == R.id.cancel_bt){
				dismiss();
			}else if(v.getId() == R.id.sure_bt){
				if (Strings.isNullOrEmpty(getVerificationCodeEd())) {
					Toast.makeText(context, getStringXMLValue(R.string.please_enter_the_verification_code1), Toast.LENGTH_SHORT).show();
				}else{
					checkCode();
				}
			}
		}
	};
	
	protected String getStringXMLValue(int value) {
		return context.getResources().getString(value);
	}
	
	/**
	 * 获取并设置验证码
	 * 
	 * @param code
	 */
	public void setVerirication_iv(String code) {
		// Order matters: the bitmap is drawn from the code stored in the VerificationCode
		// singleton just before.
		VerificationCode.getInstance().setCode(code);
		verirication_iv.setImageBitmap(VerificationCode.getInstance()
				.createBitmap());
	}

	/**
	 * 获取输入的验证码
	 */
	public String getVerificationCodeEd() {
		// Trimmed, so input made only of spaces counts as empty and is rejected.
		return code_ed.getText().toString().trim();
	}
	
	private void getCodeImage() {
		loadingDialog.show();
		HashMap<String, Object> params = new HashMap<>();
		params.put("mobile", mobile);  
		mHttpHelper.doGet(callBack, request, params);
	}
	
	private void checkCode() {
		if(Strings.isNullOrEmpty(getVerificationCodeEd())){
			SsamShowToast(getStringXMLValue(R.string.http_result_verification_fail));
		}else{
			loadingDialog.show();
			HashMap<String, Object> params = new HashMap<>();
			params.put("mobile", mobile);  
			params.put("code", getVerificationCodeEd());
			params.put("type", type); 
			params.put("userId", userId);
			// Types 1 and 4 call the overload with an extra false argument; every other type uses
			// the three-argument form.
			if(1 == type || 4 == type){
				mHttpHelper.doPut(callBack, request, params,false);
			}else{
				mHttpHelper.doPut(callBack, request, params);
			}
		}
	}

	private void setFullScrean(){
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);  
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setCancelable(false);
	}
	
	HttpResultOnNextListener callBack = new HttpResultOnNextListener() {
		
		@Override
		public void onNext( HttpResult result, String requestCode, HttpType httpType) {
			// Hidden first, so the spinner goes away whatever the outcome, even for a reply that
			// the path check below ignores.
			loadingDialog.dismiss();
			if(request.equals(requestCode)){
				if(HttpType.GET == httpType){
					if(!result.state){
						SsamShowToast(result.reason);
					}else{
						// String concatenation turns null data into the text "null" instead of
						// throwing.
						setVerirication_iv(result.getData()+"");
					}
				}else if(HttpType.PUT == httpType){
					if(!result.state){
						String code = result.getData()+"";
						// A failed PUT may carry a new code. Empty data and the "null" made by
						// concatenating null data are skipped.
						if(!"".equals(code) && !"null".equals(code))
							if(6 > code.length()) {
								setVerirication_iv(code);
							}
						SsamShowToast(result.reason);
					}else{
						// The event is posted before closing, so listeners learn the check passed.
						EventBus.getDefault().post(new VerificationModel(2));
						dismiss();
					}
				}
			}
		}
	};
	
	void SsamShowToast(String msg){
		// Appending "" turns a null reason into the text "null" before the toast is shown.
		MyToast.showToast(context, msg + "");
	}
}
