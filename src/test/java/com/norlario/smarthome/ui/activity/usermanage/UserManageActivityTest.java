/*
 * One test walks UserManageActivity as the admin of gateway ZB01: the applicant list and member
 * list load from the cloud, a failed approval shows a toast, a second approval moves the applicant
 * across, a member is removed and the manage label toggles twice. Each helper reads the activity
 * field, which the test sets before calling any of them. row() lays the recycler out before taking
 * its first child, and confirm() taps the sure button of the latest AlertView.
 */
package com.norlario.smarthome.ui.activity.usermanage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlario.smarthome.CloudTestBase;
import com.norlario.smarthome.R;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.ui.activity.adduser.AddUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserManageActivityTest extends CloudTestBase {
    private UserManageActivity activity;

    @Test
    public void approvesRemovesAndHandsOverAdmin() throws Exception {
        cloud.addGateway("ZB01", "家", "13800000001", "admin");
        // Besides the admin, one guest and one inactive account are on ZB01.
        cloud.addGateway("ZB01", null, "13700000002", "guest");
        cloud.addGateway("ZB01", null, "13600000003", "inactive");
        Const.ACCESS_TOKEN = cloud.issueToken("13800000001");
        Const.GATE_MAC = "ZB01";
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit().putString("name", "13800000001").commit();
        activity = Robolectric.buildActivity(UserManageActivity.class).setup().get();
        // recycleView_1 holds the inactive account and recycleView_2 the guest, one row each; the
        // admin's own account is in neither.
        until(() -> rows(R.id.recycleView_1) == 1 && rows(R.id.recycleView_2) == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_add).getVisibility());
        click(activity, R.id.iv_add);
        assertEquals(AddUserActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Const.BASE_URL = "http://127.0.0.1:1/"; // the cloud can't be reached: the approval fails and says so
        row(R.id.recycleView_1, R.id.tv_apply).performClick();
        until(() -> "设置失败".equals(ShadowToast.getTextOfLatestToast()));
        Const.BASE_URL = cloud.url();
        row(R.id.recycleView_1, R.id.tv_apply).performClick();
        // Approval moves the applicant: list 1 goes from 1 row to 0 and list 2 from 1 to 2, and
        // the cloud role becomes guest.
        until(() -> rows(R.id.recycleView_1) == 0 && rows(R.id.recycleView_2) == 2);
        assertEquals("guest", cloud.roleOf("ZB01", "13600000003"));

        // Removing asks for confirmation, so confirm() must follow before list 2 drops to one row.
        row(R.id.recycleView_2, R.id.tv_remove).performClick();
        confirm();
        until(() -> rows(R.id.recycleView_2) == 1);

        // tv_manage toggles: after the first confirm it reads 成为管理员, after the second 解除管理员.
        for (String label : new String[]{"成为管理员", "解除管理员"}) {
            click(activity, R.id.tv_manage);
            confirm();
            until(() -> label.equals(((TextView) activity.findViewById(R.id.tv_manage)).getText().toString()));
        }
        // After both toggles the current account still holds admin.
        assertEquals("admin", cloud.roleOf("ZB01", "13800000001"));
    }

    private int rows(int recyclerId) {
        return ((RecyclerView) activity.findViewById(recyclerId)).getAdapter().getItemCount();
    }

    private View row(int recyclerId, int childId) {
        RecyclerView recycler = activity.findViewById(recyclerId);
        // Measuring and laying out at 1000 by 1000 makes the recycler create its child views,
        // which getChildAt needs.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1000, 1000);
        return recycler.getChildAt(0).findViewById(childId);
    }

    private void confirm() {
        ViewGroup buttons = ShadowDialog.getLatestDialog().findViewById(R.id.loAlertButtons);
        // Every button whose text equals the sure string is clicked; the loop does not stop at the
        // first.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (((TextView) buttons.getChildAt(i)).getText().toString().equals(activity.getString(R.string.sure))) {
                buttons.getChildAt(i).performClick();
            }
        }
    }
}
