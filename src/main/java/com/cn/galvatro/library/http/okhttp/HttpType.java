/*
 * The four verbs HttpHelper can send, recorded on each HttpResult.
 */
package com.cn.galvatro.library.http.okhttp;

/**
 * HTTP请求类型
 *
 */
public enum HttpType {
    GET, POST, PUT, DELETE;
}
