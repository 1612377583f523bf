/*
 * Reflection helpers: the getters return null and print the error when a lookup or call fails,
 * while the two factories wrap any failure in IllegalStateException.
 */
package com.demo.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射工具: builds objects from class names and reads bean values by field or getter name.
 */
public class ReflectionUtil {

	/** "com_sal_qty" -> "getCom_sal_qty". */
	public static String getGetMethodName(CharSequence fieldName) {
		String name = fieldName.toString();
		// Only the first character is upper-cased; an empty name throws
		// StringIndexOutOfBoundsException from substring.
		return "get" + name.substring(0, 1).toUpperCase() + name.substring(1);
	}

	/** Calls the public no-argument method of that name; null when there is none. */
	public static Object invokeGetMethod(Object target, String methodName) {
		try {
			// getMethod sees public methods only, inherited ones included; a null result can mean
			// a missing method, a failed call, or a getter that returned null.
			Method method = target.getClass().getMethod(methodName);
			return method.invoke(target);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The value of the field of that name, declared in the class or a superclass. */
	public static Object getFieldValue(Object target, String fieldName) {
		// Walks from the object's class up through its superclasses; the first class that declares
		// the name wins, so a subclass field hides a superclass one. null when none declares it.
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(fieldName);
				// Lets private fields, like those of the beans, be read.
				field.setAccessible(true);
				return field.get(target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	/** The value of a static field, e.g. a drawable id of R.drawable by its name. */
	public static Object getStaticFieldValue(Class<?> clazz, String fieldName) {
		try {
			// getField finds public fields only; asking for an instance field makes get(null)
			// throw, which gives null here.
			Field field = clazz.getField(fieldName);
			return field.get(null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** A new instance made with the no-argument constructor. */
	public static Object generateObject(Class<?> clazz) {
		try {
			// Needs an accessible no-argument constructor.
			return clazz.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("cannot create " + clazz, e);
		}
	}

	/** A new instance made with the one-argument constructor of that parameter type. */
	public static Object generateObject(Class<?> clazz, Class<?> parameterType, Object argument) {
		try {
			// getConstructor matches the parameter type exactly: a constructor taking Context is
			// found with Context.class but not with Activity.class.
			Constructor<?> constructor = clazz.getConstructor(parameterType);
			return constructor.newInstance(argument);
		} catch (Exception e) {
			throw new IllegalStateException("cannot create " + clazz, e);
		}
	}
}
