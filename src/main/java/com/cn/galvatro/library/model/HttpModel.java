/*
 * Holds a server response envelope: a success flag, reason text, an untyped data payload and a
 * count. Typed access to the payload works by a JSON round trip: the value is serialized with
 * JsonParseHelper.toJson, then parsed back into the requested Class, Type, TypeToken or Map. This
 * lets a generically deserialized payload be reshaped into a concrete type.
 */
package com.cn.galvatro.library.model;

import com.cn.galvatro.library.util.JsonParseHelper;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Map;

public class HttpModel implements Serializable {

	private static final long serialVersionUID = 1L;
	public boolean state;// 执行状态
	public String reason;// 报错信息
	public Object data; // 数据
	public Integer count;// 返回count

	/**
	 * The only constructor builds a failure result: state false, count 0, the given text as reason
	 * and data left null.
	 */
	public HttpModel(String error) {
		this.count = 0;
		this.state = false;
		this.reason = error;
	}

	public boolean getState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public Object getData() {
		return data;
	}

	public <T> T getData(Class<T> object) {
		return JsonParseHelper.fromJson(JsonParseHelper.toJson(data), object);
	}

	/**
	 * Converts the argument rather than the data field, using the same JSON round trip; the other
	 * overloads that take a data argument do the same.
	 */
	public <T> T getDataToObject(Object data, Class<T> object) {
		return JsonParseHelper.fromJson(JsonParseHelper.toJson(data), object);
	}

	public <T> T getData(Type type) {
		return JsonParseHelper.<T> fromJson(JsonParseHelper.toJson(data), type);
	}

	public <T> T getData(Object data, TypeToken token) {
		return JsonParseHelper.<T> jsonToGeneric(
				JsonParseHelper.toJson(data), token);
	}

	public <T> T getData(TypeToken<T> token) {
		return JsonParseHelper.<T> jsonToGeneric(
				JsonParseHelper.toJson(data), token);
	}

	public <K, V> Map<K, V> getDataToMap() {
		return JsonParseHelper.<K, V>jsonToMap(JsonParseHelper.toJson(data));
	}

	public <K, V> Map<K, V> getDataToMap(Object data) {
		return JsonParseHelper.<K, V>jsonToMap(JsonParseHelper.toJson(data));
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	@Override
	public String toString() {
		return "HttpModel [state=" + state + ", reason=" + reason + ", data="
				+ data + ", count=" + count + "]";
	}

}
