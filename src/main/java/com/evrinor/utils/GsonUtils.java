package com.evrinor.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;

import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * Fills an existing bean from a JSON object with Gson.
 */
public class GsonUtils {

    /**
     * Sets the fields of target that the JSON names, by Gson's field mapping; fields the JSON
     * does not name keep their values. Returns target.
     *
     * @throws com.google.gson.JsonSyntaxException when a value does not fit its field
     */
    public static <T> T deser(JSONObject json, final T target, Class<T> type) {
        Gson gson = new GsonBuilder().registerTypeAdapter(type, new InstanceCreator<T>() {
            @Override
            public T createInstance(Type t) {
                return target;
            }
        }).create();
        return gson.fromJson(json.toString(), type);
    }
}
