/*
 * Describes one bean property from ReflectionUtils2.getBeanProperties: a name derived from a
 * getter or is-method, an alias that starts equal to it, and the read and write methods.
 */
package com.solsavio.datacollector.flatten.reflect;

import java.lang.reflect.Method;

public class PropertyInfo {

	public String alias;
	
	public Method readMethod;
	//属性名
	public String propertyName;
	
	/**
	 * Null when the class has no one-argument setter named set plus the capitalized property name.
	 */
	public Method writeMethod;

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setReadMethod(Method readMethod) {
		this.readMethod = readMethod;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}
	
	public void setWriteMethod(Method writeMethod) {
		this.writeMethod = writeMethod;
	}

	public Method getReadMethod() {
		return readMethod;
	}

	public Method getWriteMethod() {
		return writeMethod;
	}
	
}
