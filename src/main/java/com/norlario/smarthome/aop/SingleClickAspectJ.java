/*
 * Drops repeated calls of methods annotated with SingleClick. The call's View argument and the
 * annotation's interval go to AppUtils.isFastDoubleClick, and the method runs only when that
 * reports no fast repeat.
 */
package com.norlario.smarthome.aop;

import android.view.View;

import com.norlario.smarthome.baselibs.utils.AppUtils;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * 防止控件多次点击
 */
@Aspect
public class SingleClickAspectJ {

    @Pointcut("execution(@com.norlario.smarthome.aop.SingleClick  * *(..))")
    public void executionSingleClick() {
    }

    @Around("executionSingleClick()")
    public void singleClick(ProceedingJoinPoint joinPoint) throws Throwable {
        View view = null;
        for (Object arg : joinPoint.getArgs()) {
            // There is no break, so with several View arguments the last one is used.
            if (arg instanceof View) {
                view = (View) arg;
            }
        }
        if (view == null) {
            // Without a View argument the method is not run at all.
            return;
        }
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        if (!signature.getMethod().isAnnotationPresent(SingleClick.class)) {
            return;
        }
        SingleClick singleClick = signature.getMethod().getAnnotation(SingleClick.class);
        if (!AppUtils.isFastDoubleClick(view, singleClick.value())) {
            joinPoint.proceed();
        }
    }
}
