/*
 * Checks inviting a member by phone number to a gateway in the cloud test service. The inviter
 * owns ZB01 as admin. A code is sent to the new number, and a wrong code must end in the "用户已绑定"
 * toast with no role given. Sending the right code must then close the screen with RESULT_OK and
 * give the number the guest role.
 */
package com.norlario.smarthome.ui.activity.adduser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.norlario.smarthome.CloudTestBase;
import com.norlario.smarthome.R;
import com.norlario.smarthome.baselibs.utils.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddUserActivityTest extends CloudTestBase {
    @Test
    public void invitesMemberByPhone() throws Exception {
        cloud.addGateway("ZB01", "家", "13800000001", "admin");
        Const.ACCESS_TOKEN = cloud.issueToken("13800000001");
        Const.GATE_MAC = "ZB01";
        AddUserActivity activity = Robolectric.buildActivity(AddUserActivity.class).setup().get();
        type(activity, R.id.et_phone, "13700000002");
        click(activity, R.id.btn_code);
        until(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Appending "0" makes a code that differs from the one sent.
        type(activity, R.id.et_code, cloud.lastSmsCode("13700000002") + "0");
        click(activity, R.id.sure);
        until(() -> "用户已绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(cloud.roleOf("ZB01", "13700000002"));
        // The last code sent still works after the failed try.
        type(activity, R.id.et_code, cloud.lastSmsCode("13700000002"));
        click(activity, R.id.sure);
        until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("guest", cloud.roleOf("ZB01", "13700000002"));
    }
}
