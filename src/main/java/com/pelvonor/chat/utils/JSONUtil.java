package com.pelvonor.chat.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.List;

/**
 * JSON to objects and back with Gson (field names, or @SerializedName). Text that is empty or
 * does not parse gives null.
 */
public class JSONUtil {
    private static final Gson gson = new Gson();

    public static <T> T fromJSON(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static <T> T fromJSON(JSONObject json, Class<T> clazz) {
        return json == null ? null : fromJSON(json.toString(), clazz);
    }

    /** An ArrayList of the array's items. */
    public static <T> List<T> fromJSONArray(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(json, TypeToken.getParameterized(java.util.ArrayList.class, clazz).getType());
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJSON(Object object) {
        return gson.toJson(object);
    }
}
