/*
 * Identity mapping applied to every response observable; each HttpResult passes through unchanged.
 */
package com.cn.galvatro.library.http.okhttp;

import rx.functions.Func1;

/**
 * 服务器返回数据的转换函数，原样返回结果
 */

public class HttpResultFunc implements Func1<HttpResult, HttpResult> {

    @Override
    public HttpResult call(HttpResult httpResult) {
        return httpResult;
    }
}
