package com.sdsanmi.framework.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Gson helper for generic types.
 */
public class JsonUtility {

    public static <T> T fromJson(String json, TypeToken<T> type) {
        return new Gson().fromJson(json, type.getType());
    }
}
