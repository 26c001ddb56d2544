package com.solsavio.datacollector.flatten.device2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JsonUtils {

    /**
     * A JSON object as a Map, nested objects and arrays as Maps and Lists; null when json is not
     * an object.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> parseToMap(String json) {
        try {
            return (Map<String, Object>) toPlain(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * JSONObject becomes a Map and JSONArray a List, recursively; other values stay as they are
     * (JSON null stays JSONObject.NULL).
     */
    public static Object toPlain(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toPlain(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toPlain(array.get(i)));
            }
            return list;
        }
        return value;
    }
}
