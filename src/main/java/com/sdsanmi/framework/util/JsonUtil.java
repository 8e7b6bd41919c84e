package com.sdsanmi.framework.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;

/**
 * fastjson helpers for the JSON text the network layer hands over.
 */
public class JsonUtil {

    /** The array under key in a JSON object, as beans (empty when the key is absent). */
    public static <T> ArrayList<T> fromList(String json, String key, Class<T> cls) {
        JSONArray array = JSON.parseObject(json).getJSONArray(key);
        if (array == null) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(array.toJavaList(cls));
    }

    /** A JSON array as beans. */
    public static <T> ArrayList<T> fromList(String json, Class<T> cls) {
        return new ArrayList<T>(JSON.parseArray(json, cls));
    }

    /** A JSON object as a bean. */
    public static <T> T fromBean(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }

    /** The value under key in a JSON object, as text. */
    public static String fromString(String json, String key) {
        return JSON.parseObject(json).getString(key);
    }

    /** The value under key in a JSON object, as a long (0 when absent). */
    public static long formlong(String json, String key) {
        return JSON.parseObject(json).getLongValue(key);
    }
}
