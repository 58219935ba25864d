/*
 * Marks a method for SingleClickAspectJ; value is the interval passed to
 * AppUtils.isFastDoubleClick, 1000 by default.
 */
package com.norlario.smarthome.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 防止被短时间多次点击
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SingleClick {

    long value() default 1000;
}
