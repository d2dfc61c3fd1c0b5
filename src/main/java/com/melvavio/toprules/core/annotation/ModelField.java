package com.melvavio.toprules.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 属性对应到规则的微型变量
 * 
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface ModelField {
	/**
	 * 属性名称
	 * 
	 */
	String name();

	/**
	 * 属性绑定到动态变量实例的KEY
	 * 
	 */
	String bindDomain() default "";
}
