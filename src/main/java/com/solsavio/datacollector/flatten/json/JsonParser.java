package com.solsavio.datacollector.flatten.json;

import com.solsavio.datacollector.flatten.reflect.ReflectionUtils2;
import com.solsavio.datacollector.flatten.reflect.TypeInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads JSON text into the type that a TypeInfo names: objects become Maps and arrays Lists, which
 * ReflectionUtils2.convertToType then binds through the bean's setters, nested beans and lists
 * included. A key without a setter is skipped; a value of the wrong shape throws.
 */
public class JsonParser {

    public static Object fromJson(TypeInfo typeInfo, String json) throws Exception {
        return ReflectionUtils2.convertToType(typeInfo, toJava(new JSONTokener(json).nextValue()));
    }

    private static Object toJava(Object value) throws Exception {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<Object, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
