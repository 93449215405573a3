/*
 * Converts objects to JSON text and back through one shared Gson instance; every method delegates
 * to it and they differ only in how the target type is given.
 */
package com.cn.galvatro.library.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * JSON 与对象的相互转换（Gson）
 */
public class JsonParseHelper {
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /**
     * Pass an anonymous subclass such as new TypeToken<List<String>>(){} so the full generic type
     * reaches Gson.
     */
    public static <T> T jsonToGeneric(String json, TypeToken<?> token) {
        return gson.fromJson(json, token.getType());
    }

    public static <K, V> Map<K, V> jsonToMap(String json) {
        return gson.fromJson(json, new TypeToken<Map<K, V>>() {
        }.getType());
    }
}
