/*
 * Wraps each method annotated with CheckLogin: it reads a saved login flag and runs the method
 * only when that flag is set. Otherwise it opens the login screen and shows a not-logged-in toast
 * instead.
 */
package com.norlario.smarthome.aop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.norlario.smarthome.baselibs.app.BaseApplication;
import com.norlario.smarthome.baselibs.utils.ToastUtils;
import com.norlario.smarthome.ui.activity.loginout.LoginOutActivity;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class CheckLoginAspectJ {

    @Pointcut("execution(@com.norlario.smarthome.aop.CheckLogin  * *(..))")
    public void executionCheckLogin() {
    }

    @Around("executionCheckLogin()")
    public Object checkLogin(ProceedingJoinPoint joinPoint) throws Throwable {
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        CheckLogin annotation = signature.getMethod().getAnnotation(CheckLogin.class);
        SharedPreferences sp = BaseApplication.getContext().getSharedPreferences("LoginState", Context.MODE_PRIVATE);
        boolean isLogin = sp.getBoolean("Login", false);
        // The pointcut matches only annotated methods, so this branch just runs the method
        // unchanged.
        if (annotation == null) {
            return joinPoint.proceed();
        } else if (isLogin){
            return joinPoint.proceed();
        } else {
            Intent intent = new Intent(BaseApplication.getContext(), LoginOutActivity.class);
            // The new-task flag is needed because the activity is started from the application
            // context, not from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("isCheck", true);
            BaseApplication.getContext().startActivity(intent);
            ToastUtils.showLong("未登录");
            // Returning null means the guarded method never runs and its caller receives null.
            return null;
        }
    }
}
