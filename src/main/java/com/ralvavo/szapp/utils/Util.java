/*
 * Digit check: matches needs the whole string to match, so "12a" and "" both fail.
 */
package com.ralvavo.szapp.utils;

/**
 * 通用校验
 */
public class Util {

	/**
	 * 只含数字（至少一位）
	 */
	public static boolean isNumeric(String str) {
		return str.matches("[0-9]+");
	}
}
