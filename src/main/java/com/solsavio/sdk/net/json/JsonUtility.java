package com.solsavio.sdk.net.json;

import com.solsavio.datacollector.flatten.json.JsonParser;
import com.solsavio.datacollector.flatten.reflect.TypeInfo;

/**
 * Binds a response or a stored JSON string to the typed bean the caller asks for; see JsonParser.
 */
public class JsonUtility {

    public static Object createStrongObjectFromJSON(TypeInfo typeInfo, String json) throws Exception {
        return JsonParser.fromJson(typeInfo, json);
    }
}
