/*
 * Runs the password reset screen against the cloud server of CloudTestBase. A user is added, an
 * SMS code is requested and used to set a new password, and the screen's result is checked. The
 * data layer's token call is then checked for a wrong password, an unknown user and success.
 */
package com.norlario.smarthome.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norlario.smarthome.CloudTestBase;
import com.norlario.smarthome.R;
import com.norlario.smarthome.baselibs.mvp.Injection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModifyPwdActivityTest extends CloudTestBase {
    @Test
    public void resetsPasswordThenTokenTellsWrongPasswordFromUnknownUser() throws Exception {
        // Stored with the old password so the later token calls can tell old from new.
        cloud.addUser("13800000001", "oldpwd1");
        ModifyPwdActivity activity = Robolectric.buildActivity(ModifyPwdActivity.class,
                new Intent().putExtra("type", "1")).setup().get();
        type(activity, R.id.et_phone, "13800000001");
        click(activity, R.id.btn_code);
        // The code is read back once the server has recorded an SMS for this number.
        until(() -> cloud.lastSmsCode("13800000001") != null);
        type(activity, R.id.et_pwd, "newpwd1");
        type(activity, R.id.et_pwd_again, "newpwd1");
        type(activity, R.id.et_code, cloud.lastSmsCode("13800000001"));
        click(activity, R.id.btn_sure);
        until(activity::isFinishing);
        // The screen returns result 200 with the new password as an extra.
        assertEquals(200, shadowOf(activity).getResultCode());
        assertEquals("newpwd1", shadowOf(activity).getResultIntent().getStringExtra("password"));

        // token: 400 (wrong password) gives "1", 401 (unknown user) gives "2", 200 the token body
        List<String> answers = new ArrayList<>();
        for (String[] login : new String[][]{{"13800000001", "oldpwd1"}, {"13900000000", "newpwd1"}, {"13800000001", "newpwd1"}}) {
            // Each call waits for its own answer, so the answers stay in the order of the three
            // logins.
            int before = answers.size();
            Injection.provideData(activity).getToken(login[0], login[1], "password", "YOUR_CLIENT_ID", answers::add);
            until(() -> answers.size() > before);
        }
        assertEquals("1", answers.get(0));
        assertEquals("2", answers.get(1));
        assertTrue(answers.get(2).contains("access_token"));
    }
}
