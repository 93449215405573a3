/*
 * Sends the app's HTTP requests through the loopj AsyncHttpClient and reports each outcome to a
 * HttpResultCallBack tagged with the caller's type string. Each entry point first checks
 * connectivity; when offline, it answers at once with an error HttpModel instead of sending. Most
 * then add platform, language and timestamp fields, derive a token header from them, and hand the
 * response to a MyAsyncHttpResponseHandler. A static instance and a static shared client exist,
 * but most methods build a new client for each request.
 */
package com.cn.galvatro.library.http;

import android.content.Context;

import com.cn.galvatro.library.Interface.HttpResultCallBack;
import com.cn.galvatro.library.Interface.MyProgressCallBack;
import com.cn.galvatro.library.R;
import com.cn.galvatro.library.model.HttpModel;
import com.cn.galvatro.library.util.BuildConfig;
import com.cn.galvatro.library.util.JsonParseHelper;
import com.cn.galvatro.library.util.Md5Util;
import com.cn.galvatro.library.util.SsamLog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.util.HashMap;

/**
 * HTTP请求的入口，封装了请求的参数，根据入口方法调用对应的方法执行HTTP请求任务
 **/

public class HttpHelper {
    /**
     * Shared instance returned by getInstance; it keeps the Context of the call that created it.
     */
    private static HttpHelper httpHelper;
    /**
     * Used for the connectivity check, the offline error text, and as the Context passed to the
     * client's get, post, put and delete calls.
     */
    Context mContext;
    /**
     * A single lazily made client, created only by getAsyncHttpClient and used only by doGet with
     * a HashMap; the other methods each make their own.
     */
    private static AsyncHttpClient mHttpc = null;

    /**
     * Once an instance exists, the context argument is ignored, so every caller shares the first
     * caller's Context.
     */
    public static synchronized HttpHelper getInstance(Context context) {
        if (httpHelper == null) {
            synchronized (HttpHelper.class) {
                if (mHttpc == null) {
                    httpHelper = new HttpHelper(context);
                }
            }
        }
        return httpHelper;
    }

    /**
     * Public, so code may also build its own instance beside the shared one.
     */
    public HttpHelper(Context context) {
        this.mContext = context;
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls still end with one
     * client.
     */
    private static AsyncHttpClient getAsyncHttpClient() {
        if (mHttpc == null) {
            synchronized (HttpHelper.class) {
                if (mHttpc == null) {
                    mHttpc = new AsyncHttpClient();
                }
            }
        }
        return mHttpc;
    }

    /**
     * 使用get方法请求服务器
     *
     * @param url      请求的地址
     * @param params   拼接在地址后的参数
     * @param callBack 结果回调接口
     * @param type     此请求的标识， 用以区分处理返回结果的方法， 防止HTTP请求乱序导致的页面显示内容不正确
     */
    public void doGet(String url, StringBuilder params, HttpResultCallBack callBack, String type) {

        // When offline, the callback runs on the calling thread with an empty response string, an
        // error HttpModel and the same type, and no request is made.
        if (!HttpUtils.isNetworkAvailable(mContext)) {
            callBack.httpResult("", getErrorHttpModel(), type);
        } else {
            AsyncHttpClient aHttpClient = new AsyncHttpClient();
            // Appends to the caller's builder in place. For params "/5" the path becomes
            // "/5/<platform>/<language>/<millis>", and that same string is both hashed and added
            // to the URL.
            params.append("/").append(BuildConfig.platform.toString()).append("/");
            params.append(BuildConfig.language.toString());
            params.append("/").append(System.currentTimeMillis());
            // The token is the MD5 of exactly the appended path, and the millisecond timestamp
            // makes it differ from one call to the next.
            String token = Md5Util.getMD5Str(params.toString());
            Header[] headers = new Header[]{
                    new BasicHeader("token", token)
            };
            SsamLog.i("HttpHelper", "doGet>>Url:" + url + "\n" + "params:" + params.toString() + "\ntoken:" + token);
            // Passes null request params because all values already sit in the URL path.
            aHttpClient.get(mContext, url + params.toString(), headers, null, new MyAsyncHttpResponseHandler(type, callBack));
        }
    }

    /**
     * 使用get方法请求服务器
     *
     * @param url
     * @param params
     * @param callBack
     * @param type
     */
    public void doGet(String url, HashMap<String, Object> params, HttpResultCallBack callBack, String type) {
        if (!HttpUtils.isNetworkAvailable(mContext)) {
            callBack.httpResult("", getErrorHttpModel(), type);
        } else {
            AsyncHttpClient aHttpClient = getAsyncHttpClient();
            // addHeader on the shared client keeps this Host header for every later request sent
            // through it.
            aHttpClient.addHeader("Host", "api.ucpaas.com");
            // A null map is replaced; a given map gets the language entry written into it, so the
            // caller sees the change.
            if (params == null) {
                params = new HashMap<String, Object>();
            }
            params.put("language", BuildConfig.language.toString());
            RequestParams requestParams = new RequestParams();
            // Each entry is copied into RequestParams, which the library sends as the query string
            // of the GET.
            for (String key : params.keySet()) {
                requestParams.put(key, params.get(key));
            }
            SsamLog.i("HttpHelper", "doGet>>Url:" + url + "\n" + "params:" + params.toString());
            aHttpClient.get(url,  requestParams, new MyAsyncHttpResponseHandler(type, callBack));
        }
    }

    /**
     * 使用post方法请求服务器
     *
     * @param url      请求的地址
     * @param params   请求的数据
     * @param callBack 结果回调接口
     * @param type     此请求的标识， 用以区分处理返回结果的方法， 防止HTTP请求乱序导致的页面显示内容不正确
     */
    public void doPost(String url, HashMap<String, Object> params, HttpResultCallBack callBack, String type) {
        // Defaults isApiToken to true.
        doPost(url, true, params, callBack, type);
    }

    /**
     * 使用post方法请求服务器
     *
     * @param url      请求的地址
     * @param params   请求的数据
     * @param callBack 结果回调接口
     * @param type     此请求的标识， 用以区分处理返回结果的方法， 防止HTTP请求乱序导致的页面显示内容不正确
     */
    public void doPost(String url, boolean isApiToken, HashMap<String, Object> params, HttpResultCallBack callBack, String type) {
        if (!HttpUtils.isNetworkAvailable(mContext)) {
            callBack.httpResult("", getErrorHttpModel(), type);
        } else {
            // Null params become an empty map, so the fixed fields below can still be added and
            // signed.
            if (params == null) {
                params = new HashMap<String, Object>();
            }
            AsyncHttpClient aHttpClient = new AsyncHttpClient();
            // The three fixed fields go into the map before encrypt runs, so they are part of what
            // the token is derived from and of the JSON body. Any of these keys the caller already
            // set is overwritten.
            params.put("platform", BuildConfig.platform.toString());
            params.put("language", BuildConfig.language.toString());
            params.put("timestamp", System.currentTimeMillis());
            String token = EncryptUtils.encrypt(isApiToken, BuildConfig.apiToken, params);
            // The token goes both into the client's default headers and into the headers array
            // given to post.
            aHttpClient.addHeader("token", token);
            Header[] headers = new Header[]{
                    new BasicHeader("token", token)
            };
            StringEntity entity = null;
            // The whole map, fixed fields included, is serialized by JsonParseHelper and sent as a
            // UTF-8 application/json body.
            entity = new StringEntity(JsonParseHelper.toJson(params), "UTF-8");

            SsamLog.i("HttpHelper", "entity:" + entity.toString());
            SsamLog.i("HttpHelper", "doPost>>Url:" + url + "\n" + "params:" + params.toString() + "\ntoken:" + token);
            aHttpClient.post(mContext, url, headers, entity, "application/json",
                    new MyAsyncHttpResponseHandler(type, callBack));
        }
    }

    /**
     * 使用put方法请求服务器
     *
     * @param url      请求的地址
     * @param params   请求的数据
     * @param callBack 结果回调接口
     * @param type     此请求的标识， 用以区分处理返回结果的方法， 防止HTTP请求乱序导致的页面显示内容不正确
     */
    public void doPut(String url, HashMap<String, Object> params, HttpResultCallBack callBack, String type) {
        // Defaults isApiToken to true; here the flag comes after params, whereas in doPost it
        // comes before.
        doPut(url, params, true, callBack, type);
    }

    /**
     * 使用put方法请求服务器
     *
     * @param url      请求的地址
     * @param params   请求的数据
     * @param callBack 结果回调接口
     * @param type     此请求的标识， 用以区分处理返回结果的方法， 防止HTTP请求乱序导致的页面显示内容不正确
     */
    public void doPut(String url, HashMap<String, Object> params, boolean isApiToken, HttpResultCallBack callBack, String type) {
        if (!HttpUtils.isNetworkAvailable(mContext)) {
            callBack.httpResult("", getErrorHttpModel(), type);
        } else {
            if (params == null) {
                params = new HashMap<String, Object>();
            }
            AsyncHttpClient aHttpClient = new AsyncHttpClient();
            params.put("platform", BuildConfig.platform.toString());
            params.put("language", BuildConfig.language.toString());
            params.put("timestamp", System.currentTimeMillis());
            String token = EncryptUtils.encrypt(isApiToken, BuildConfig.apiToken, params);
            Header[] headers = new Header[]{
                    new BasicHeader("token", token),
            };
            RequestParams requestParams = new RequestParams();
            for (String key : params.keySet()) {
                requestParams.put(key, params.get(key));
            }
            SsamLog.i("HttpHelper", "doPut>>Url:" + url + "\n" + "params:" + params.toString() + "\ntoken:" + token);

            StringEntity entity = null;
            // As in doPost, the request body is the map serialized as UTF-8 JSON and sent as
            // application/json.
            entity = new StringEntity(JsonParseHelper.toJson(params), "UTF-8");

            SsamLog.i("HttpHelper", "entity:" + entity.toString());
            aHttpClient.put(mContext, url, headers, entity, "application/json",
                    new MyAsyncHttpResponseHandler(type, callBack));
        }
    }

    /**
     * 使用delete方法请求服务器
     *
     * @param url      请求的地址
     * @param params   拼接在地址后的参数
     * @param callBack 结果回调接口
     * @param type     此请求的标识， 用以区分处理返回结果的方法， 防止HTTP请求乱序导致的页面显示内容不正确
     */
    public void doDelete(String url, HashMap<String, Object> params, HttpResultCallBack callBack, String type) {
        if (!HttpUtils.isNetworkAvailable(mContext)) {
            callBack.httpResult("", getErrorHttpModel(), type);
        } else {
            if (params == null) {
                params = new HashMap<String, Object>();
            }
            AsyncHttpClient aHttpClient = new AsyncHttpClient();
            params.put("platform", BuildConfig.platform.toString());
            params.put("language", BuildConfig.language.toString());
            params.put("timestamp", System.currentTimeMillis());
            // Delete always signs with isApiToken true; no overload takes the flag.
            String token = EncryptUtils.encrypt(true, BuildConfig.apiToken, params);
            Header[] headers = new Header[]{
                    new BasicHeader("token", token),
            };
            SsamLog.i("HttpHelper", "doDelete>>Url:" + url + "\n" + "params:" + EncryptUtils.getMapToUrl(params) + "\ntoken:" + token);
            // Parameters travel in the URL: whatever getMapToUrl returns for the map is appended
            // to url, and no body is sent.
            url += EncryptUtils.getMapToUrl(params);
            aHttpClient.delete(mContext, url, headers, new MyAsyncHttpResponseHandler(type, callBack));
        }
    }

    /**
     * 上传文件
     *
     * @param url              上传到服务器上的地址
     * @param params           文件关联的字段
     * @param callBack         结果回调接口
     * @param progressCallBack 进度回调接口
     * @param type             此请求的标识， 用以区分处理返回结果的方法， 防止HTTP请求乱序导致的页面显示内容不正确
     */
    public void uploadFile(String url, HashMap<String, Object> params, HttpResultCallBack callBack,
                           MyProgressCallBack progressCallBack, String type) {
        if (!HttpUtils.isNetworkAvailable(mContext)) {
            callBack.httpResult("", getErrorHttpModel(), type);
        } else {
            AsyncHttpClient aHttpClient = new AsyncHttpClient();
            // 180 * 1000 = 180000 ms, so an upload may run for three minutes before timing out.
            aHttpClient.setTimeout(180 * 1000);
            if (params == null) {
                params = new HashMap<String, Object>();
            }
            // Only language is added here: no platform, no timestamp and no token header, unlike
            // doPost.
            params.put("language", BuildConfig.language.toString());

            RequestParams requestParams = new RequestParams();
            for (String key : params.keySet()) {
                requestParams.put(key, params.get(key));
            }
            SsamLog.i("HttpHelper", "doPost>>Url:" + url + "\n" + "params:" + params.toString());
            // progressCallBack goes to the three-argument handler, so upload progress can be
            // reported alongside the result.
            aHttpClient.post(url,  requestParams,
                    new MyAsyncHttpResponseHandler(type, callBack, progressCallBack));
        }
    }

    /**
     * Builds the offline error model from the localized string R.string.toast_no_network.
     */
    private HttpModel getErrorHttpModel() {
        return new HttpModel(mContext.getString(R.string.toast_no_network));
    }
}
