/*
 * Precondition checks that throw IllegalArgumentException with either a given message or a default
 * one. The no-message overloads pass their default text to the two-argument form.
 */
package com.zaltavio.android.utils;

/**
 * Argument checks: each throws IllegalArgumentException when its condition does not hold.
 */
public abstract class Assert {

	public static void notNull(Object object, String message) {
		if (object == null) throw new IllegalArgumentException(message);
	}

	public static void notNull(Object object) {
		notNull(object, "[Assertion failed] - this argument is required; it must not be null");
	}

	/**
	 * Same as notNull(Object), under another name.
	 */
	public static void assertNotNull(Object object) {
		notNull(object);
	}

	public static void isTrue(boolean expression, String message) {
		if (!expression) throw new IllegalArgumentException(message);
	}

	public static void isTrue(boolean expression) {
		isTrue(expression, "[Assertion failed] - this expression must be true");
	}

	public static void hasText(String text, String message) {
		// Accepts exactly the strings that StringUtils.hasText accepts and rejects the rest.
		if (!StringUtils.hasText(text)) throw new IllegalArgumentException(message);
	}

	public static void hasText(String text) {
		hasText(text, "[Assertion failed] - this String argument must have text; it must not be null, empty, or blank");
	}
}
