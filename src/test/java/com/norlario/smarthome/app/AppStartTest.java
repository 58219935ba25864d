/*
 * Checks that application start registers the "notify" notification channel, reads the stored
 * client id into Const.CLIENT_ID, and leaves a LitePal database on which the SQL from
 * Sql.smartfragment joins rooms, devices and control devices. The test seeds one row in each table
 * and expects the control device's name back for the given room and type.
 */
package com.norlario.smarthome.app;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;

import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.data.model.TableControlDevice;
import com.norlario.smarthome.data.model.TableDevice;
import com.norlario.smarthome.data.model.TableRoomArea;
import com.norlario.smarthome.data.sql.Sql;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startSetsUpChannelTablesAndClientId() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("notify"));

        // commit writes synchronously, so the client id is stored before onCreate runs again.
        app.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit().putString("clientId", "Android|1.0.0|42").commit();
        // The app is already registered on the default EventBus from its first start, and EventBus
        // refuses a second registration of the same subscriber, so it is removed before onCreate
        // is called again.
        EventBus.getDefault().unregister(app);
        app.onCreate();
        assertEquals("Android|1.0.0|42", Const.CLIENT_ID);

        TableRoomArea room = new TableRoomArea();
        room.setRoomId("1");
        room.setRoomName("客厅");
        room.save();
        TableDevice device = new TableDevice();
        device.setDeviceId("7");
        device.setDeviceTypeId("1");
        device.save();
        TableControlDevice control = new TableControlDevice();
        control.setDeviceId("7");
        control.setControlDeviceId("70");
        control.setDeviceName("吊灯");
        control.setRoomId("1");
        control.save();
        // Room "客厅" and type "1" match the rows above, which are linked through roomId "1" and
        // deviceId "7".
        Cursor cursor = LitePal.findBySQL(new Sql().smartfragment("客厅", "1"));
        assertTrue(cursor.moveToFirst());
        assertEquals("吊灯", cursor.getString(cursor.getColumnIndex("devicename")));
    }
}
