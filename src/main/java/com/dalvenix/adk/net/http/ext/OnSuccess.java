/*
 * Kept at runtime for AbstractCallback's reflective scan; a method keeping the empty default id is
 * not registered.
 */
package com.dalvenix.adk.net.http.ext;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记请求成功时的回调方法，id 为对应请求的 requestId
 */
@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface OnSuccess {
	String id() default "";
}
