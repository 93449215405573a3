/*
 * Holds one server response as Gson fills it in: a success flag, a reason text, a total count and
 * an untyped data payload, plus the request code and HTTP verb set on the client side. The getData
 * and getDataToMap variants turn the payload into typed objects by writing it back to JSON with
 * JsonParseHelper and parsing it again into the requested class, type or map.
 */
package com.cn.galvatro.library.http.okhttp;

import com.cn.galvatro.library.util.JsonParseHelper;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * 从服务器返回的数据的实体类
 */
public class HttpResult implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 请求码
     */
    public String requestCode;
    /**
     * Http请求类型
     */
    public HttpType httpType;
    /**
     * 状态
     */
    public boolean state = false;
    /**
     * 错误信息
     */
    public String reason;
    /**
     * 数据总数量
     */
    public Integer count;
    /**
     * 数据内容
     */
    private Object data;

    /**
     * Used for failures built on the client, such as the no-network case: count starts at 0 and
     * state keeps its default of false, while requestCode, httpType and data stay null until set.
     */
    public HttpResult(String reason) {
        this.count = 0;
        this.reason = reason;
    }

    /**
     * 获得状态
     *
     * @return
     */
    public boolean getState() {
        return state;
    }

    /**
     * 设置状态
     *
     * @param state
     */
    public void setState(boolean state) {
        this.state = state;
    }

    /**
     * 获得状态描述
     *
     * @return
     */
    public String getReason() {
        return reason;
    }

    /**
     * 设置状态信息
     *
     * @param reason
     */
    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * 设置请求码
     *
     * @param requestCode
     */
    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * 设置请求类型
     *
     * @param httpType
     */
    public void setHttpType(HttpType httpType) {
        this.httpType = httpType;
    }

    /**
     * 获得结果数据 Object对象
     *
     * @return
     */
    public Object getData() {
        return data;
    }

    /**
     * 设置结果内容
     *
     * @param data
     */
    public void setData(Object data) {
        this.data = data;
    }

    /**
     * 获得数据总条数
     *
     * @return
     */
    public Integer getCount() {
        return count;
    }

    /**
     * 设置数据总条数
     *
     * @param count
     */
    public void setCount(Integer count) {
        this.count = count;
    }

    /**
     * 把数据转为想要的对象
     *
     * @param clazz
     * @return
     */
    public <T> T getData(Class<T> clazz) {
        // Gson fills an Object field with generic maps, lists and numbers, so the payload is
        // written back to JSON and read again as clazz to get a typed object.
        return JsonParseHelper.fromJson(JsonParseHelper.toJson(data), clazz);
    }

    /**
     * Applies the same round trip to any value passed in instead of the stored payload.
     */
    public <T> T getDataToObject(Object json, Class<T> clazz) {
        return JsonParseHelper.fromJson(JsonParseHelper.toJson(json), clazz);
    }

    public <T> T getData(Type type) {
        return JsonParseHelper.fromJson(JsonParseHelper.toJson(data), type);
    }

    /**
     * 把json数据转为泛型对象
     *
     * @param json
     * @param token
     * @return
     */
    public <T> T getData(Object json, TypeToken token) {
        // Parses into the generic type described by the TypeToken, for list or map payloads whose
        // element type a plain Class cannot express.
        return JsonParseHelper.jsonToGeneric(JsonParseHelper.toJson(json), token);
    }

    /**
     * 把数据转为泛型对象
     *
     * @param token
     * @return
     */
    public <T> T getData(TypeToken<T> token) {
        return getData(data, token);
    }

    /**
     * 把数据转为Map接口(key-value)
     *
     * @return
     */
    public <K, V> Map<K, V> getDataToMap() {
        return getDataToMap(data);
    }

    /**
     * 把数据转为Map接口(key-value)
     *
     * @param json json数据
     * @return
     */
    public <K, V> Map<K, V> getDataToMap(Object json) {
        return JsonParseHelper.jsonToMap(JsonParseHelper.toJson(json));
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // The data part is included only when a payload is present; httpType is never printed.
        if (data != null) {
            sb.append(", data=" + data.toString());
        }
        return "HttpModel [requestCode=" + requestCode + "state=" + state + ", reason=" + reason +
                sb.toString() + ", count=" + count + "]";
    }
}
