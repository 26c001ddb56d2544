package com.solsavio.sdk.net.reflection;

import com.solsavio.datacollector.flatten.reflect.ReflectionUtils2;
import com.solsavio.datacollector.flatten.reflect.TypeInfo;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

/**
 * The SDK's names for the reflection helpers of ReflectionUtils2.
 */
public class ReflectionUtils {

    /**
     * The type, with its type arguments, that JsonUtility binds JSON to.
     */
    public static TypeInfo discoverType(Type type) {
        return ReflectionUtils2.parseTypeInfo(type);
    }

    /**
     * The public method of that name and those parameter types, or null.
     */
    public static Method getMethodByNameInClass(Class<?> clazz, String name, Class<?>... parameterTypes) {
        return ReflectionUtils2.findMethod(clazz, name, parameterTypes);
    }
}
