/*
 * Sends REST calls through a Retrofit HttpService backed by OkHttp and delivers each HttpResult to
 * an HttpResultOnNextListener. Each public verb method first checks connectivity. When offline, it
 * builds a failed HttpResult with the no-network message and calls the listener directly;
 * otherwise it wraps the listener in an HttpSubscriber and calls doRequest. doRequest adds common
 * fields, derives two header tokens, splits the method name into two path parts and picks the
 * matching service call, then toSubscribe runs it off the main thread.
 */
package com.cn.galvatro.library.http.okhttp;

import android.content.Context;

import com.cn.galvatro.library.R;
import com.cn.galvatro.library.http.EncryptUtils;
import com.cn.galvatro.library.http.HttpConfig;
import com.cn.galvatro.library.http.HttpUtils;
import com.cn.galvatro.library.http.okhttp.subscribers.HttpResultOnNextListener;
import com.cn.galvatro.library.http.okhttp.subscribers.HttpSubscriber;
import com.cn.galvatro.library.util.BuildConfig;
import com.cn.galvatro.library.util.JsonParseHelper;
import com.cn.galvatro.library.util.SsamLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HttpHelper {
    /**
     * Static, and overwritten with the application context on each getInstance call; it serves the
     * connectivity check, the HttpSubscriber and the no-network message, so getInstance must run
     * before any request.
     */
    static Context mContext;
    static HttpHelper httpHelper;
    private Retrofit retrofit;
    private HttpService httpService;
    //设置超时时间
    private static final int DEFAULT_TIMEOUT = 5;

    //构造方法私有
    private HttpHelper() {
        //创建 OkHttpClient
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时时间
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);

        //Builder 模式创建 Retrofit
        retrofit = new Retrofit.Builder()
                .client(builder.build())  //OkHttp 对象
                .addConverterFactory(GsonConverterFactory.create())  //数据处理（Gson等）
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())    //配合Rxjava
                .baseUrl(HttpConfig.OK_HTTP_API) //URL地址
                .build();

        //根据接口建立接口类，用于请求调用
        httpService = retrofit.create(HttpService.class);
    }

    //获取单例
    public static synchronized HttpHelper getInstance(Context context) {
        // Storing the application context instead of the caller's keeps this static field from
        // holding an Activity alive.
        mContext = context.getApplicationContext();
        //减少重复代码，减少创建对象
        if (httpHelper == null) {
            // Double-checked creation inside an already synchronized method; the Retrofit client
            // is built once and reused for every request.
            synchronized (HttpHelper.class) {
                if (httpHelper == null) {
                    httpHelper = new HttpHelper();
                }
            }
        }
        return httpHelper;
    }

    /**
     * get请求
     *
     * @param subscriber 回调函数
     * @param methodName 请求地址
     * @param params     请求参数集合
     */
    public void doGet(final HttpResultOnNextListener subscriber, String methodName, HashMap<String, Object> params) {
        // When offline, the listener's onNext runs synchronously on the calling thread with state
        // false, and no HttpSubscriber or request is created.
        if (!HttpUtils.isNetworkAvailable(mContext)) {
            HttpResult result = getErrorHttpModel();
            result.setRequestCode(methodName);
            result.setHttpType(HttpType.GET);
            subscriber.onNext(result, result.requestCode, result.httpType);
        } else {
            doRequest(new HttpSubscriber(subscriber, mContext, methodName, HttpType.GET), methodName, params, HttpType.GET);
        }
    }

    /**
     * post请求
     *
     * @param subscriber 回调函数
     * @param methodName 请求地址
     * @param params     请求参数
     */
    public void doPost(final HttpResultOnNextListener subscriber, String methodName, HashMap<String, Object> params) {
        this.doPost(subscriber, methodName, params, true);
    }

    /**
     * post请求
     *
     * @param subscriber 回调函数
     * @param methodName 请求地址
     * @param params     请求参数
     * @param isApiToken 是否带有TOKEN
     */
    public void doPost(final HttpResultOnNextListener subscriber, String methodName, HashMap<String, Object> params, boolean isApiToken) {
        if (!HttpUtils.isNetworkAvailable(mContext)) {
            HttpResult result = getErrorHttpModel();
            result.setRequestCode(methodName);
            result.setHttpType(HttpType.POST);
            subscriber.onNext(result, result.requestCode, result.httpType);
        } else {
            doRequest(new HttpSubscriber(subscriber, mContext, methodName, HttpType.POST), methodName, params, HttpType.POST);
        }
    }

    /**
     * put请求
     *
     * @param subscriber 回调函数
     * @param methodName 请求地址
     * @param params     请求参数
     */
    public void doPut(final HttpResultOnNextListener subscriber, String methodName, HashMap<String, Object> params) {
        this.doPut(subscriber, methodName, params, true);
    }

    /**
     * put请求
     *
     * @param subscriber 回调函数
     * @param methodName 请求地址
     * @param params     请求参数
     * @param isApiToken 是否带有TOKEN
     */
    public void doPut(final HttpResultOnNextListener subscriber, String methodName, HashMap<String, Object> params, boolean isApiToken) {
        if (!HttpUtils.isNetworkAvailable(mContext)) {
            HttpResult result = getErrorHttpModel();
            result.setRequestCode(methodName);
            result.setHttpType(HttpType.PUT);
            subscriber.onNext(result, result.requestCode, result.httpType);
        } else {
            doRequest(new HttpSubscriber(subscriber, mContext, methodName, HttpType.PUT), methodName, params, HttpType.PUT);
        }
    }

    /**
     * delete请求
     *
     * @param subscriber 回调函数
     * @param methodName 请求地址
     * @param params     请求参数
     */
    public void doDelete(final HttpResultOnNextListener subscriber, String methodName, HashMap<String, Object> params) {
        if (!HttpUtils.isNetworkAvailable(mContext)) {
            HttpResult result = getErrorHttpModel();
            result.setRequestCode(methodName);
            result.setHttpType(HttpType.DELETE);
            subscriber.onNext(result, result.requestCode, result.httpType);
        } else {
            doRequest(new HttpSubscriber(subscriber, mContext, methodName, HttpType.DELETE), methodName, params, HttpType.DELETE);
        }
    }

    /**
     * 请求网络
     *
     * @param methodName 请求地址
     * @param params     请求参数
     */
    private void doRequest(Subscriber<HttpResult> subscriber, String methodName, HashMap<String, Object> params, HttpType httpType) {
        // Adds platform, language, timestamp and, when set, userId to the caller's own map, so a
        // map reused across calls carries these keys along and loses any caller values under the
        // same names.
        if (params == null)
            params = new HashMap<String, Object>();
        params.put("platform", BuildConfig.platform.toString());
        params.put("language", BuildConfig.language.toString());
        // The timestamp is the current time in milliseconds, so two calls with the same arguments
        // produce different parameter sets.
        long timeStamp = System.currentTimeMillis();
        params.put("timestamp", timeStamp);
        // A userId of -100 is left out of the parameters.
        if (-100 != BuildConfig.userId)
            params.put("userId", BuildConfig.userId);
        // Both tokens are computed from apiToken and the map only after every common field is in
        // it, so any field meant to be reflected in the headers must be added above this point.
        // They are sent as the token and aToken headers respectively.
        String token = EncryptUtils.encrypt(false, BuildConfig.apiToken, params);
        String aToken = EncryptUtils.encrypt(true, BuildConfig.apiToken, params);
        String pathName = "";
        String method = "";
        // methodName is expected as path/method: user/login gives pathName user and method login.
        // Only the first two segments are used, and a name with no slash, or one that starts with
        // a slash, leaves both empty.
        if (methodName.indexOf("/") > 0) {
            pathName = methodName.split("/")[0];
            method = methodName.split("/")[1];
        }
        SsamLog.d("HttpResult", "request:" + params.toString());
        Observable observable = null;
        // GET and DELETE send the parameters as one JSON string in the data query parameter, while
        // POST and PUT send the map as the request body.
        switch (httpType) {
            case GET:
                observable = httpService.doGet(aToken, token, pathName, method, JsonParseHelper.toJson(params));
                break;
            case POST:
                observable = httpService.doPost(aToken, token, pathName, method, params);
                break;
            case PUT:
                observable = httpService.doPut(aToken, token, pathName, method, params);
                break;
            case DELETE:
                observable = httpService.doDelete(aToken, token, pathName, method, JsonParseHelper.toJson(params));
                break;
        }
        // HttpResultFunc passes each result through unchanged.
        observable = observable.map(new HttpResultFunc());
        toSubscribe(observable, subscriber);
    }

    private <T> void toSubscribe(Observable<T> o, Subscriber<T> s) {
        // The request and the unsubscription run on the IO scheduler, and the subscriber's
        // callbacks run on the Android main thread, so listeners may touch views.
        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    private HttpResult getErrorHttpModel() {
        // Reads the string through the static context; the result has state false and count 0.
        return new HttpResult(mContext.getString(R.string.toast_no_network));
    }

    Interceptor interceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request compressedRequest = chain.request().newBuilder()
                    .addHeader("Content-Type", "application/json;charset=utf-8")
                    .build();
            return chain.proceed(compressedRequest);
        }
    };
}
