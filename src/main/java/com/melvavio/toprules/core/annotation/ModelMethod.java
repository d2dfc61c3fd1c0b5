/*
 * Method annotation kept at runtime. The name element is required, paramDomains defaults to an
 * empty array, and returnValueDomain defaults to an empty string.
 */
package com.melvavio.toprules.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Method of annotation
 * 
 */
@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface ModelMethod {
	String name();

	String[] paramDomains() default {};

	String returnValueDomain() default "";
}
