package com.melvavio.toprules.core.helper;

import java.util.UUID;

/**
 * 生成32位十六进制UUID（去掉连字符）
 */
public class UuidHelper {

	public static String generate() {
		return UUID.randomUUID().toString().replace("-", "");
	}

}
