package com.melvavio.toprules.core.helper;

/**
 * 字符串校验工具
 */
public class StringUtils {

	/**
	 * 为null或只含空白时为空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 名称是否整体匹配给定的正则表达式
	 */
	public static boolean checkName(String name, String regex) {
		return name != null && name.matches(regex);
	}

	/**
	 * 字符串长度，汉字（\u4e00-\u9fa5）按2个字符计
	 */
	public static int getStringLengh(String str) {
		int length = 0;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			length += (c >= '\u4e00' && c <= '\u9fa5') ? 2 : 1;
		}
		return length;
	}

}
