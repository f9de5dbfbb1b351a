/*
 * Validates an account name against one regular expression.
 */
package com.yy.jindouyun.util;

public class Judge {

	/**
	 * 账号：字母、数字或下划线，不能为空
	 * @param username
	 */
	public static boolean isUsername(String username) {
		// matches needs the whole string to fit, and + needs at least one character, so "" and "a
		// b" both fail; null throws.
		return username.matches("[A-Za-z0-9_]+");
	}
}
