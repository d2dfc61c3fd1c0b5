/*
 * Type annotation kept at runtime. The type and label elements are required, while adapter and
 * params default to empty strings and may be left out.
 */
package com.melvavio.toprules.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 评分模型中动态变量的定义
 * 
 */
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface ModelDomainInstance {
	String type();

	String label();

	String adapter() default "";

	String params() default "";
}
