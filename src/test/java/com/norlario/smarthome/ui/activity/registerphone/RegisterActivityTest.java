/*
 * One test walks RegisterActivity through its cases in order: an already registered phone is
 * refused, a new phone gets an SMS code, a wrong code is refused, and the right code finishes the
 * screen with result code 200, the username extra and the password saved in the cloud.
 */
package com.norlario.smarthome.ui.activity.registerphone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.norlario.smarthome.CloudTestBase;
import com.norlario.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends CloudTestBase {
    @Test
    public void registersNewPhoneWithTheSmsCode() throws Exception {
        // Registered in advance so the first code request is refused.
        cloud.addUser("13800000002", "secret2");
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(activity, R.id.et_phone, "13800000002");
        click(activity, R.id.btn_code);
        until(() -> "手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        type(activity, R.id.et_phone, "13800000001");
        click(activity, R.id.btn_code);
        until(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        type(activity, R.id.et_pwd, "secret1");
        type(activity, R.id.et_pwd_again, "secret1");
        // A code the cloud did not issue, which must be refused.
        type(activity, R.id.et_code, "000000x");
        click(activity, R.id.btn_sure);
        until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // lastSmsCode gives the code the cloud issued for this phone.
        type(activity, R.id.et_code, cloud.lastSmsCode("13800000001"));
        click(activity, R.id.btn_sure);
        until(activity::isFinishing);
        assertEquals(200, shadowOf(activity).getResultCode());
        assertEquals("13800000001", shadowOf(activity).getResultIntent().getStringExtra("username"));
        assertEquals("secret1", cloud.passwordOf("13800000001"));
    }
}
