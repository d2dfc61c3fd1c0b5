/*
 * Field annotation kept at runtime. Both value and label have no defaults, so every use must set
 * them.
 */
package com.melvavio.toprules.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 评分模型中静态变量的定义
 * 
 */

@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface ModelDomainAttribute {
	String value();

	String label();
}
