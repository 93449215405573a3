/*
 * Declares the Retrofit endpoints used by the okhttp HttpHelper, one per verb. Each is addressed
 * as pathName/methodName under the base URL and carries the aToken and token headers.
 */
package com.cn.galvatro.library.http.okhttp;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 处理网络请求接口的构建与返回
 */

public interface HttpService {

    /**
     * @Path注解：动态配置请求地址，以此处 patnName可以作为变量值得占位，把@Path之间的key与方法地址的PathName相对应即可。
     */

    //传递APITOKEN
    @GET("{pathName}/{methodName}")
    Observable<HttpResult> doGet(@Header("aToken") String APIToken, @Header("token") String MD5Token, @Path("pathName") String pathName, @Path("methodName") String methodName, @Query("data") String data);

    /**
     * POST and PUT serialize the parameter map as the JSON request body, whereas GET and DELETE
     * take it as a JSON string in the data query parameter.
     */
    @POST("{pathName}/{methodName}")
    Observable<HttpResult> doPost(@Header("aToken") String APIToken, @Header("token") String MD5Token, @Path("pathName") String pathName, @Path("methodName") String methodName, @Body HashMap<String, Object> data);

    @PUT("{pathName}/{methodName}")
    Observable<HttpResult> doPut(@Header("aToken") String APIToken, @Header("token") String MD5Token, @Path("pathName") String pathName, @Path("methodName") String methodName, @Body HashMap<String, Object> data);

    @DELETE("{pathName}/{methodName}")
    Observable<HttpResult> doDelete(@Header("aToken") String APIToken, @Header("token") String MD5Token, @Path("pathName") String pathName, @Path("methodName") String methodName, @Query("data") String data);

}
