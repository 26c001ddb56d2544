/*
 * Turns a reflected method's generic parameter types and return type into TypeInfo records through
 * ReflectionUtils2.parseTypeInfo, one per parameter in declaration order; a method with no
 * parameters gives an empty list.
 */
package com.solsavio.datacollector.flatten.reflect;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MethodSignatures {

	public static List<TypeInfo> getParameterTypes(Method m){
		//获取参数
		Type[] gtypes = m.getGenericParameterTypes();
		//设置结果
		List<TypeInfo> results = new ArrayList<TypeInfo>();
		for (Type ptype : gtypes) {
			TypeInfo info = ReflectionUtils2.parseTypeInfo(ptype);
			results.add(info);
		}
		return results;
	}
	
	public static TypeInfo getReturnType(Method m){
		Type type = m.getGenericReturnType();
		return ReflectionUtils2.parseTypeInfo(type);
	}
}
