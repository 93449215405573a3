/*
 * Turns the callbacks of an AsyncHttpClient response handler into HttpResultCallBack calls tagged
 * with the requestType string, so one callback object can serve many requests. A success body is
 * decoded and parsed into an HttpModel, with a fallback error model when the body is missing or
 * cannot be parsed. A failure becomes an error HttpModel carrying the status code. Progress goes
 * to an optional MyProgressCallBack.
 */
package com.cn.galvatro.library.http;

import com.cn.galvatro.library.Interface.HttpResultCallBack;
import com.cn.galvatro.library.Interface.MyProgressCallBack;
import com.cn.galvatro.library.model.HttpModel;
import com.cn.galvatro.library.util.JsonParseHelper;
import com.cn.galvatro.library.util.SsamLog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class MyAsyncHttpResponseHandler extends AsyncHttpResponseHandler {
    private final String TAG = "HttpHelper";
    private HttpResultCallBack callBack;
    private MyProgressCallBack progressCallBack;
    /**
     * 请求的方法名,因为所有的Http请求处理类都是这个类，为了区分每个请求的返回结果，所以引入该变量。
     */
    private String requestType;

    /**
     * Leaves progressCallBack null, so onProgress does nothing for handlers built this way.
     */
    public MyAsyncHttpResponseHandler(String requestType, HttpResultCallBack callBack) {
        this.requestType = requestType;
        this.callBack = callBack;
    }

    public MyAsyncHttpResponseHandler(String requestType, HttpResultCallBack callBack, MyProgressCallBack progressCallBack) {
        this.requestType = requestType;
        this.callBack = callBack;
        this.progressCallBack = progressCallBack;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // callBack is called here and in onFailure without a null check, so it must be supplied; a
        // null body gives empty raw data and an error model.
        if (responseBody == null) {
            callBack.httpResult("", new HttpModel("服务器返回数据为空"), requestType);
        } else {
            // Decodes with the platform default charset.
            String data = new String(responseBody);
            SsamLog.d(TAG, "该次请求的方法名：" + requestType + "\n该次请求返回数据：" + data);
            HttpModel model = null;
            try {
                model = JsonParseHelper.fromJson(data, HttpModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Covers both a parse exception and a parse that returns null, so the callback always
            // gets a model, with the raw text appended.
            if (model == null)
                model = new HttpModel("服务器返回数据异常：" + data);
            callBack.httpResult(data, model, requestType);
        }
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        if (progressCallBack != null) {
            progressCallBack.onProgress(bytesWritten, totalSize);
        }
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
        String data = arg2 == null ? "" : new String(arg2);
        String data_arg1 = new String(arg1 + "");
        SsamLog.d(TAG, "该次请求onFailure" + "arg0：" + arg0 + "data_arg1：" +
                data_arg1 + "arg3:" + arg3.getMessage());
        callBack.httpResult("", new HttpModel(arg0 + "服务器访问异常，请重新加载..." + data), requestType);
    }
}
