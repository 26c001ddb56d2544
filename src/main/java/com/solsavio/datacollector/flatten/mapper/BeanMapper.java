/*
 * Builds a bean of a given class from a map of property names to values, one public
 * single-argument set method at a time. For each map key, mapToObject finds the matching setter
 * and reads its generic parameter type through MethodSignatures. It then converts the raw value by
 * kind: simple values, arrays, Lists, Maps, enums, or nested beans. Nested beans go back through
 * mapToObject, either directly or via convertMaps, so nesting depth follows the input. The other
 * public methods convert collection contents for it, and no state is kept between calls.
 */
package com.solsavio.datacollector.flatten.mapper;

import com.solsavio.datacollector.flatten.reflect.MethodSignatures;
import com.solsavio.datacollector.flatten.reflect.ReflectionUtils2;
import com.solsavio.datacollector.flatten.reflect.TypeInfo;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基于Map[Object,Object]的bean映射器。它能够递归地将Map反序列化为包含嵌套属性的bean。
 */
public class BeanMapper<E> {
    /**
     * 将一组从对象的属性名、属性值组成的项集合转化为指定类型的对象。
     *
     * @param map   从对象的属性名、属性值组成的项的集合
     * @param beanType bean类型
     * @return 指定类型的bean对象
     * @throws Exception 转换过程中可能抛出的异常
     */
    public E mapToObject(Map<Object, Object> map, Class<?> beanType) throws Exception {
        if (map == null) {
            return null;
        }
        // newInstance needs an accessible no-argument constructor. The unchecked cast means the
        // caller must pick E to match beanType.
        E bean = ((Class<E>) beanType).newInstance();

        // 找到所有的set方法
        Method[] methods = beanType.getMethods();
        // Setters are keyed by name only, so when a name is overloaded, the one that comes later
        // in getMethods order replaces the earlier one.
        Map<String, Method> methodMap = new HashMap<>();
        for (Method m : methods) {
            if (m.getName().startsWith("set") && m.getParameterTypes() != null
                    && m.getParameterTypes().length == 1) { // set method
                methodMap.put(m.getName(), m);
            }
        }

        // 给对象赋值
        for (Map.Entry<Object, Object> entry : map.entrySet()) {
            // The setter name comes from upper-casing the first character, e.g. key "userName"
            // gives "setUserName". An empty key makes substring(0, 1) throw
            // StringIndexOutOfBoundsException, and a null key throws NullPointerException on
            // toString.
            String key = entry.getKey().toString();
            String setMethodName = "set" + key.substring(0, 1).toUpperCase() +
                    key.substring(1, key.length());
            // Keys with no matching public setter are skipped without error.
            if (methodMap.containsKey(setMethodName)) {
                Method m = methodMap.get(setMethodName);
                // The generic parameter information is needed because List and Map branches below
                // read typeArguments, not just the raw class.
                List<TypeInfo> typeInfoList = MethodSignatures.getParameterTypes(m);
                if (typeInfoList.size() != 1) {
                    continue;
                }
                TypeInfo type = typeInfoList.get(0);
                Object value;

                // 根据不同的属性类型做处理
                Class<?> rawType = type.rawType;
                // 简单类型
                if (ReflectionUtils2.isSimpleType(rawType)) {
                    value = ReflectionUtils2.convertSimpleValue(entry.getValue(), rawType);
                } else if (rawType.isArray()) { // 数组型
                    Class<?> componentType = rawType.getComponentType();
                    // 数组中的成员是简单类型
                    if (ReflectionUtils2.isSimpleType(componentType)) {
                        Object arrayObj;
                        // A Map value for a simple-typed array always yields a float[2] read from
                        // keys "0" and "1". Those values must be Doubles, and a missing key gives
                        // 0. For example, {"0":1.5} becomes [1.5f, 0f]. A null value gives an empty
                        // array, as it does for an array of objects.
                        if (entry.getValue() != null && ReflectionUtils2.isSubclassOf(entry.getValue().getClass(), Map.class)) {
                            Map tmpMap = (Map) entry.getValue();
                            // 前两维数据转化为float[2]数组
                            arrayObj = new float[2];
                            for (int i = 0; i < 2; i++) {
                                if (tmpMap.containsKey(String.valueOf(i))) {
                                    Array.set(arrayObj, i, ((Double) tmpMap.get(String.valueOf(i))).floatValue());
                                } else {
                                    Array.set(arrayObj, i, 0);
                                }
                            }
                        } else {
                            // 一维数组的情况
                            List listVal = entry.getValue() == null ? new ArrayList() : (List) entry.getValue();
                            // For a primitive component type this creates a primitive array, e.g.
                            // int[3] for a three-element list, and each element is converted
                            // before storing.
                            Object array = Array.newInstance(componentType, listVal.size());
                            for (int i = 0; i < listVal.size(); i++) {
                                Array.set(array, i, ReflectionUtils2.convertSimpleValue(listVal.get(i), componentType));
                            }
                            arrayObj = array;
                        }
                        value = arrayObj;
                    } else {
                        // 数组中的成员是对象
                        List objects = convertMaps((List) entry.getValue(), componentType);
                        value = objects.toArray((Object[]) Array.newInstance(componentType, objects.size()));
                    }
                } else if (ReflectionUtils2.isSubclassOf(rawType, List.class)) { // List类型
                    // The first type argument is the element class, e.g. String for List<String>.
                    // The setter must therefore declare a parameterized List.
                    Class<?> componentType = type.typeArguments.get(0);
                    // List中的成员是简单类型
                    if (ReflectionUtils2.isSimpleType(componentType)) {
                        // A single scalar value given for a List property is wrapped into a
                        // one-element list, and a null value gives an empty list.
                        if (entry.getValue() == null || ReflectionUtils2.isSimpleType(entry.getValue().getClass())) {
                            // 值是简单类型而不是列表，按照单个对象处理
                            value = toSingletonList(entry.getValue(), componentType);
                        } else {
                            // Each element is converted with convertSimpleValue; a non-null
                            // non-List value here throws ClassCastException.
                            value = listToObjects((List) entry.getValue(), componentType);
                        }
                    } else {
                        // List中的成员是对象
                        value = convertMaps((List) entry.getValue(), componentType);
                    }
                } else if (ReflectionUtils2.isSubclassOf(rawType, Map.class)) { // Map类型
                    TypeInfo ti = null;
                    // A Map-typed property that receives a List value is set to null, and one that
                    // receives null gets an empty map.
                    if (entry.getValue() != null && ReflectionUtils2.isSubclassOf(entry.getValue().getClass(), List.class)) {
                        // 值为List时不作为Map处理
                        ti = null;
                    } else {
                        // 目前仅支持简单类型的key
                        ti = type;
                    }
                    if (ti == null) {
                        value = null;
                    } else {
                        // convertMap receives the full setter type so it can use both key and
                        // value type arguments.
                        value = convertMap((Map) entry.getValue(), ti);
                    }
                } else if (rawType.isEnum() && entry.getValue() != null) { // 枚举类型，按名称取值
                    // A null enum value is not handled here; it falls to the final branch, which
                    // sets null.
                    value = ReflectionUtils2.convertToType(type, entry.getValue());
                } else {
                    // A null value, or any value whose toString is empty (for example ""), clears
                    // the property. Other values must be Maps, or the cast throws
                    // ClassCastException.
                    if (entry.getValue() == null) {
                        value = null;
                    } else if (entry.getValue().toString().equals("")) {
                        value = null;
                    } else { // 单个对象
                        value = mapToObject((Map) entry.getValue(), rawType);
                    }
                }
                // Exceptions thrown by the setter propagate wrapped in InvocationTargetException
                // and abort the whole mapping.
                m.invoke(bean, new Object[]{value});
            }
        }
        return bean;
    }

    /**
     * 将列表中的元素转换为简单类型对象
     */
    public List<E> listToObjects(List<?> objects, Class<?> componentType) throws Exception {
        List<E> results = new ArrayList<>();
        // A null input gives an empty list, never null.
        if (objects == null) {
            return results;
        }
        for (Object o : objects) {
            results.add((E) ReflectionUtils2.convertSimpleValue(o, componentType));
        }
        return results;
    }

    /**
     * 将参数Map对象，转换为Key和Value的类型由参数boxedType指定的Map对象。
     *
     * @param map       待转换的从Object到Object的Map
     * @param boxedType 要转换得到的Map的类型信息
     * @return 转换后的Map对象
     * @throws Exception 转换过程中可能抛出的异常
     */
    public Map<?, ?> convertMap(Map<Object, Object> map, TypeInfo boxedType) throws Exception {
        Map<Object, Object> result = new HashMap<>();
        // Describes the map's value type from the second type argument. Deeper generic information
        // from elementType is carried over so convertToType can build nested values.
        TypeInfo valueType = new TypeInfo();
        valueType.rawType = boxedType.typeArguments.get(1); // Value的类型
        valueType.parameterized = true;
        if (boxedType.elementType != null) {
            valueType.typeArguments = boxedType.elementType.typeArguments;
            valueType.elementType = boxedType.elementType.elementType;
        }
        // A null map gives an empty HashMap. The value type is built first, so a boxedType with
        // fewer than two type arguments fails even then.
        if (map == null) {
            return result;
        }
        for (Map.Entry<Object, Object> entry : map.entrySet()) {
            Object key = null;
            Class<?> keyType = boxedType.typeArguments.get(0); // Key的类型
            // For a non-simple key type the key stays null, so every entry lands on the null key
            // and the result holds at most one entry, the last one iterated.
            if (ReflectionUtils2.isSimpleType(keyType)) { //目前仅支持简单类型的Key
                key = ReflectionUtils2.convertSimpleValue(entry.getKey(), keyType);
            }
            Object value = ReflectionUtils2.convertToType(valueType, entry.getValue());
            result.put(key, value);
        }
        return result;
    }

    /**
     * 将包含有Map对象的list，转换为指定类型Class的List
     */
    public List<E> convertMaps(List<Map<Object, Object>> mapList, Class<?> clazz)
            throws Exception {
        List<E> results = new ArrayList<>();
        if (mapList == null) {
            return results;
        }
        for (Object obj : mapList) {
            // Non-Map elements are skipped, while a null element throws NullPointerException on
            // getClass.
            if (ReflectionUtils2.isSubclassOf(obj.getClass(), Map.class)) {
                results.add((E) mapToObject((Map) obj, clazz));
            }
        }
        return results;
    }

    /**
     * 将简单类型的对象，转换为List
     */
    public List<E> toSingletonList(Object value, Class<?> componentType) throws Exception {
        List<E> list = new ArrayList<>();
        // A null value gives an empty list rather than a list holding null.
        if (value == null) {
            return list;
        }
        list.add((E) ReflectionUtils2.convertSimpleValue(value, componentType));
        return list;
    }
}
