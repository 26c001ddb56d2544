package com.solsavio.datacollector.flatten.json;

import com.solsavio.datacollector.flatten.device2.JsonUtils;
import com.solsavio.datacollector.flatten.reflect.ReflectionUtils2;
import com.solsavio.datacollector.flatten.reflect.TypeInfo;

import org.json.JSONTokener;

public class JsonParser {

    /**
     * Parses json and binds it to the type that typeInfo describes.
     */
    public static Object fromJson(TypeInfo typeInfo, String json) throws Exception {
        return ReflectionUtils2.convertToType(typeInfo, JsonUtils.toPlain(new JSONTokener(json).nextValue()));
    }
}
