/*
 * Parsed form of a Java type, filled by ReflectionUtils2.parseTypeInfo.
 */
package com.solsavio.datacollector.flatten.reflect;

import java.util.List;

public class TypeInfo {

	public Class<?> rawType;
	public boolean parameterized;
	public List<Class<?>> typeArguments;
	public String name;
	public TypeInfo elementType;
}
