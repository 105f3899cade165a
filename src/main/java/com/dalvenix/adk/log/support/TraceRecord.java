package com.dalvenix.adk.log.support;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 记录日志，有此注解的方法将成为可记录的日志方法事件<br/>
 * 
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TraceRecord {

	/**
	 * tag值，记录日志的内容
	 */
	String tag() default "";
}
