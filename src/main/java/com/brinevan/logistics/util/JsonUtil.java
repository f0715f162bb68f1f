/*
 * Converts between beans and JSON in three shapes: org.json JSONObject, raw strings and Gson
 * JsonObject. Every conversion goes through a JSON string, and objectToString feeds both
 * objectToJsonObject variants.
 */
package com.brinevan.logistics.util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: JsonUtil
 * @Description: json工具类
 */
public class JsonUtil {

    /**
     * 将json对象转成Bean对象
     */
    public static <T> T jsonToBean(JSONObject jsonObj, Class<T> responseClass) {
        T data = null;
        // The JSONObject is turned into text first, because Gson parses JSON strings rather than
        // org.json objects.
        data = new Gson().fromJson(jsonObj.toString(), responseClass);
        return data;
    }

    public static <T> T jsonToBean(String jsonStr, Class<T> responseClass) {
        T data = null;
        data = new Gson().fromJson(jsonStr, responseClass);
        return data;
    }

    /**
     * 将bean对象转成json字符串
     */
    public static String objectToString(Object obj) {
        String json = new Gson().toJson(obj);
        return json;
    }

    /**
     * 将bean对象转成JSONObject对象，转换失败时返回null
     */
    public static JSONObject objectToJsonObject(Object obj) {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(objectToString(obj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    /**
     * 将bean对象转成Gson的JsonObject对象
     */
    public static JsonObject objectToJsonObject2(Object obj) {
        // Serializing and then parsing yields a Gson tree that mirrors the bean's Gson
        // serialization.
        JsonObject jsonObj = new Gson().fromJson(objectToString(obj), JsonObject.class);
        return jsonObj;
    }
}
