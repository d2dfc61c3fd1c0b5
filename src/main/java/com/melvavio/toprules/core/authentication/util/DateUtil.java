package com.melvavio.toprules.core.authentication.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化工具
 */
public class DateUtil {

	/**
	 * 按yyyy-MM-dd HH:mm:ss格式化日期
	 */
	public static String getNowDateByFormat(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

}
