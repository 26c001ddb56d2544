package com.solsavio.datacollector.flatten.reflect;

import com.solsavio.datacollector.flatten.mapper.BeanMapper;
import com.solsavio.datacollector.flatten.util.DateUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReflectionUtils2 {

	public static boolean isSubclassOf(Class<?> subType, Class<?> superType) {
		if (subType == superType) {
			return true;
		}

		Class<?>[] subInterfaces = subType.getInterfaces();
		if (null != subInterfaces) {
			for (Class<?> type : subInterfaces) {
				if (type == superType) {
					return true;
				}
			}
		}

		Class<?> subSuperClass = subType.getSuperclass();
		if (null != subSuperClass && subSuperClass != Object.class) {
			return isSubclassOf(subSuperClass, superType);
		}

		return false;
	}

	/**
	 * 判断类型是否是简单类型，包括基本类型、包装类、日期、字符串和BigDecimal
	 */
	public static boolean isSimpleType(Class<?> clazz) {
		if (clazz.isPrimitive() || clazz == Integer.class || clazz == Short.class || clazz == Long.class
				|| clazz == Float.class || clazz == Double.class || clazz == Byte.class || clazz == Boolean.class
				|| clazz == Character.class || clazz == Date.class || clazz == String.class
				|| clazz == BigDecimal.class) {
			return true;
		}
		return false;
	}

	/**
	 * 转换简单数据类型参数值 注意：null、""这样的值会被默认成基本类型的默认值
	 */
	public static Object convertSimpleValue(Object arg, Class<?> paramType) throws Exception {
		// 基本类型
		if (paramType == int.class) {
			if (arg == null || arg.equals("")) {
				return 0;
			} else {
				return Integer.parseInt(arg.toString());
			}
		}
		// 封装类型
		if (paramType == Integer.class) {
			if (arg == null || arg.equals("")) {
				return null;
			} else {
				return Integer.parseInt(arg.toString());
			}
		}
		// 基本类型
		if (paramType == long.class) {
			if (arg == null || arg.equals("")) {
				return 0L;
			} else {
				return Long.parseLong(arg.toString());
			}
		}
		// 封装类型
		if (paramType == Long.class) {
			if (arg == null || arg.equals("")) {
				return null;
			} else {
				return Long.parseLong(arg.toString());
			}
		}
		// 基本类型
		if (paramType == short.class) {
			if (arg == null || arg.equals("")) {
				return (short) 0;
			} else {
				return Short.parseShort(arg.toString());
			}
		}
		// 封装类型
		if (paramType == Short.class) {
			if (arg == null || arg.equals("")) {
				return null;
			} else {
				return Short.parseShort(arg.toString());
			}
		}
		// 基本类型
		if (paramType == float.class) {
			if (arg == null || arg.equals("")) {
				return 0f;
			} else {
				return Float.parseFloat(arg.toString());
			}
		}
		// 封装类型
		if (paramType == Float.class) {
			if (arg == null || arg.equals("")) {
				return null;
			} else {
				return Float.parseFloat(arg.toString());
			}
		}
		// 基本类型
		if (paramType == double.class) {
			if (arg == null || arg.equals("")) {
				return 0;
			} else {
				return Double.parseDouble(arg.toString());
			}
		}
		// 封装类型
		if (paramType == Double.class) {
			if (arg == null || arg.equals("")) {
				return null;
			} else {
				return Double.parseDouble(arg.toString());
			}
		}
		// 基本类型
		if (paramType == byte.class) {
			if (arg == null || arg.equals("")) {
				return (byte) 0;
			} else {
				return Byte.parseByte(arg.toString());
			}
		}
		// 封装类型
		if (paramType == Byte.class) {
			if (arg == null || arg.equals("")) {
				return null;
			} else {
				return Byte.parseByte(arg.toString());
			}
		}
		// 基本类型
		if (paramType == boolean.class) {
			if (arg == null || arg.equals("")) {
				return false;
			} else {
				return Boolean.parseBoolean(arg.toString());
			}
		}
		// 封装类型
		if (paramType == Boolean.class) {
			if (arg == null || arg.equals("")) {
				return null;
			} else {
				return Boolean.parseBoolean(arg.toString());
			}
		}
		// 基本类型
		if (paramType == char.class) {
			if (arg == null || arg.equals("")) {
				return '\u0000';
			} else {
				return arg.toString().charAt(0);
			}
		}
		// 封装类型
		if (paramType == Character.class) {
			if (arg == null || arg.equals("")) {
				return '\u0000';
			} else {
				return arg.toString().charAt(0);
			}
		}
		// 日期类型
		if (paramType.isAssignableFrom(Date.class)) {
			if (arg == null || arg.equals("")) {
				return null;
			} else {
				return DateUtils.parse(arg.toString(), DateUtils.DATE_PATTERN);
			}
		}
		// 字符类型
		if (paramType == String.class) {
			return arg == null ? null : arg.toString();
		}
		// 浮点类型
		if (paramType == BigDecimal.class) {
			if (arg == null || arg.equals("")) {
				return null;
			}
			return new BigDecimal(arg.toString().trim());
		}
		throw new IllegalArgumentException("参数类型不是简单类型：" + paramType.getName());
	}

	/**
	 * 找出同名方法
	 */
	public static Method findMethodByName(Class<?> clazz, String methodName) {
		Method[] methods = clazz.getMethods();
		for (Method method : methods) {
			if (method.getName().equals(methodName)) {
				return method;
			}
		}
		return null;
	}

	/**
	 * 查找类中的方法
	 * 
	 * @param argTypes 参数类型
	 */
	public static Method findMethod(Class<?> clazz, String methodName, Class<?>... argTypes) {
		try {
			return clazz.getMethod(methodName, argTypes);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 解析参数类型，包括解析泛型信息。
	 */
	public static TypeInfo parseTypeInfo(Type type) {
		TypeInfo info = new TypeInfo();

		// 如果有泛型类型信息
		if (type instanceof ParameterizedType) {
			info.parameterized = true;
			info.typeArguments = new ArrayList<Class<?>>();
			ParameterizedType pType = (ParameterizedType) type;
			info.rawType = (Class<?>) pType.getRawType();
			// 获取泛型参数
			Type[] ptypes = pType.getActualTypeArguments();
			for (Type ptype : ptypes) {
				// 如果泛型参数本身带泛型，则继续解析
				if (ptype instanceof ParameterizedType) {
					info.typeArguments.add((Class<?>) ((ParameterizedType) ptype).getRawType());
					info.elementType = parseTypeInfo(ptype);
				} else {
					// 普通类型参数
					info.typeArguments.add((Class<?>) ptype);
				}
			}
		} else {
			info.rawType = (Class<?>) type;
		}
		return info;
	}

	/**
	 * 把Map或者List转成指定的对象
	 */
	public static Object convertToType(TypeInfo typeInfo, Object obj) throws Exception {
		BeanMapper beanMapper = new BeanMapper();
		// 原始类型
		Class<?> argType = typeInfo.rawType;
		// 简单类型
		if (ReflectionUtils2.isSimpleType(argType)) {
			obj = ReflectionUtils2.convertSimpleValue(obj, argType);
		} else {
			// 数组类型
			boolean isArray = argType.isArray();
			if (isArray) {
				Class<?> arrayEletype = argType.getComponentType();
				// 如果数组项是简单数据类型
				if (ReflectionUtils2.isSimpleType(arrayEletype)) {
					List<?> datas = (List<?>) obj;
					Object arrayObj = Array.newInstance(arrayEletype, datas.size());
					for (int i = 0; i < datas.size(); i++) {
						Array.set(arrayObj, i, ReflectionUtils2.convertSimpleValue(datas.get(i), arrayEletype));
					}
					obj = arrayObj;
				} else {
					// 数组项是对象
					List<?> list = beanMapper.convertMaps((List<?>) obj, arrayEletype);
					obj = list.toArray((Object[]) Array.newInstance(arrayEletype, list.size()));
				}
			} else if (ReflectionUtils2.isSubclassOf(argType, Map.class)) {
				// Map类型
				Map<?, ?> map = (Map<?, ?>) obj;
				obj = beanMapper.convertMap(map, typeInfo);
			} else if (ReflectionUtils2.isSubclassOf(argType, List.class)) {
				// 如果是List类
				List<?> list = null;
				Class<?> ltype = typeInfo.typeArguments.get(0);
				// 如果List项的类型是简单类型
				if (ReflectionUtils2.isSimpleType(ltype)) {
					// 如果值本身是简单类型，则转成单元素列表
					if (ReflectionUtils2.isSimpleType(obj.getClass())) {
						list = beanMapper.toSingletonList(obj, ltype);
					} else {
						list = beanMapper.listToObjects((List<?>) obj, ltype);
					}
				} else {
					list = beanMapper.convertMaps((List<?>) obj, ltype);
				}
				obj = list;
			} else {
				if (argType.isEnum()) {
					for (Object enumObj : argType.getEnumConstants()) {
						if (enumObj.toString().equals(obj.toString())) {
							obj = enumObj;
							break;
						}
					}
				} else {
					// 如果是实体
					if (obj != null && obj.toString().equals("")) {
						obj = null;
					} else {
						obj = beanMapper.mapToObject((Map<String, Object>) obj, argType);
					}
				}
			}
		}
		return obj;
	}

	/**
	 * 获取类的读写方法
	 */
	public static List<PropertyInfo> getBeanProperties(Class<?> clazz) {
		List<PropertyInfo> readers = new ArrayList<PropertyInfo>();
		// 获取类的所有方法
		Method[] methods = clazz.getMethods();
		Map<String, Method> swriters = new HashMap<String, Method>();
		for (Method method : methods) {
			// 写方法
			if (method.getName().startsWith("set")
					&& method.getParameterTypes() != null && method.getParameterTypes().length == 1) {
				swriters.put(method.getName(), method);
			}
		}
		for (Method method : methods) {
			if (method.getName().startsWith("get") && method.getName().length() > 3
					&& method.getParameterTypes().length == 0) {
				// 属性名
				String pname = Character.toLowerCase(method.getName().charAt(3))
						+ method.getName().substring(4, method.getName().length());
				PropertyInfo reader = new PropertyInfo();
				// 设置别名
				reader.setAlias(pname);
				// 设置属性名
				reader.setPropertyName(pname);
				// 设置读方法
				reader.setReadMethod(method);
				// 写方法
				String writeName = "set"
						+ pname.substring(0, 1).toUpperCase()
						+ pname.substring(1, pname.length());
				if (swriters.containsKey(writeName)) {
					// 根据读方法名称查找写方法
					reader.setWriteMethod(swriters.get(writeName));
				}
				readers.add(reader);
			} else if (method.getName().startsWith("is") && method.getParameterTypes().length == 0) {
				// 设置属性名
				String pname = Character.toLowerCase(method.getName().charAt(2))
						+ method.getName().substring(3, method.getName().length());
				PropertyInfo reader = new PropertyInfo();
				// 设置别名
				reader.setAlias(pname);
				// 设置属性名
				reader.setPropertyName(pname);
				// 设置读方法
				reader.setReadMethod(method);
				// 写方法
				String writeName = "set"
						+ pname.substring(0, 1).toUpperCase()
						+ pname.substring(1, pname.length());
				if (swriters.containsKey(writeName)) {
					reader.setWriteMethod(swriters.get(writeName));
				}
				readers.add(reader);
			}
		}
		return readers;
	}
	
	public static List<PropertyInfo> getBeanProperties(Object target){
		return getBeanProperties(target.getClass());
	}
}
