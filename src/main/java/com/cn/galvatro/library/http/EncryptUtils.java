/*
 * Builds request signatures and query strings from the same parameter map. encrypt sorts the keys
 * before hashing, while getMapToUrl keeps the map's own order.
 */
package com.cn.galvatro.library.http;

import com.cn.galvatro.library.util.BuildConfig;
import com.cn.galvatro.library.util.Md5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * 请求签名与参数拼接
 */
public class EncryptUtils {

    /**
     * 按参数名排序拼成 key=value&... 再加上密钥取 MD5；
     * isApiToken 为 true 时密钥为登录得到的 apiToken，否则为应用的 appKey
     */
    public static String encrypt(boolean isApiToken, String apiToken, HashMap<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts by key, so the signature does not depend on HashMap order. For example,
        // {b=2, a=1} with token T gives "a=1&b=2&T" before hashing. A null value is appended as
        // "null".
        for (java.util.Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append(isApiToken ? apiToken : BuildConfig.appKey.toString());
        return Md5Util.getMD5Str(sb.toString());
    }

    /**
     * @return ?key=value&key2=value2（值经过 URL 编码）
     */
    public static String getMapToUrl(HashMap<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        try {
            // Keys follow the HashMap's iteration order, which is unspecified. An empty map yields
            // "".
            for (String key : params.keySet()) {
                sb.append(sb.length() == 0 ? '?' : '&').append(key).append('=')
                        .append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this is not expected to
            // happen.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
