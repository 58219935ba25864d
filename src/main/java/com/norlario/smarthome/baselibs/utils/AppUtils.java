/*
 * Static helpers used across the app: input checks, view measurements, a preference lookup, Wi-Fi
 * details, and filling or clearing the local LitePal tables. protobufState decodes gateway state
 * into TableRealData rows and then posts a MessageEvent so listeners refresh. clearDataBase
 * empties the gateway tables, including two that App.saveConfig does not touch. lastClickTime and
 * lastClickId are shared by every view that calls isFastDoubleClick.
 */
package com.norlario.smarthome.baselibs.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.norlario.smarthome.R;
import com.norlario.smarthome.baselibs.app.BaseApplication;
import com.norlario.smarthome.data.model.MessageEvent;
import com.norlario.smarthome.data.model.State;
import com.norlario.smarthome.data.model.TableControlDevice;
import com.norlario.smarthome.data.model.TableDevice;
import com.norlario.smarthome.data.model.TableHome;
import com.norlario.smarthome.data.model.TableRealData;
import com.norlario.smarthome.data.model.TableRoomArea;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 类描述：通用工具
 */
public class AppUtils {
    private static final Pattern IP = Pattern.compile("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
    /**
     * Checks only for a 1 followed by ten digits, 11 in all; PhoneFormatCheckUtils also restricts
     * the second digit.
     */
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static long lastClickTime;
    private static int lastClickId;

    /**
     * true 为正式服务器（loginInfo/server，SelectServerActivity 写入）
     */
    public static boolean selectServer() {
        // Returns true when the key was never written.
        return BaseApplication.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getBoolean("server", true);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no status_bar_height dimension.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static View getEmptyView(Context context, RecyclerView recyclerView) {
        TextView view = new TextView(context);
        view.setText(R.string.empty_data);
        view.setGravity(Gravity.CENTER);
        // 40 dp of padding above and below, converted to pixels for the current density.
        view.setPadding(0, dpToPx(context, 40), 0, dpToPx(context, 40));
        return view;
    }

    /**
     * 按列名读取游标当前行，空值返回 ""
     */
    public static String getRawName(Cursor cursor, String column) {
        String value = cursor.getString(cursor.getColumnIndex(column));
        return value == null ? "" : value;
    }

    public static void hideKeyBoard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 同一控件在 interval 毫秒内的再次点击返回 true
     */
    public static boolean isFastDoubleClick(View view, long interval) {
        long now = System.currentTimeMillis();
        // The comparison is made before the fields are updated, and every call records its time,
        // fast or not, so taps spaced closer than interval keep returning true. With interval 500,
        // taps on one view at 1000 and 1300 ms give false, then true; a tap on another view in
        // between resets the pair.
        boolean fast = view.getId() == lastClickId && now - lastClickTime < interval;
        lastClickId = view.getId();
        lastClickTime = now;
        return fast;
    }

    public static boolean isIP(String text) {
        return IP.matcher(text).matches();
    }

    public static boolean isPhone(String text) {
        return PHONE.matcher(text).matches();
    }

    /**
     * 解析 2405 返回的 Base64 protobuf，写入 TableRealData 后通知刷新
     */
    public static void protobufState(String base64) {
        try {
            List<TableRealData> rows = new ArrayList<>();
            // Base64.decode throws IllegalArgumentException on malformed input, which is caught
            // below along with protobuf parse errors.
            for (State.Feature feature : State.AppRequestFeature.parseFrom(Base64.decode(base64, Base64.DEFAULT)).getFeatureListList()) {
                TableRealData row = new TableRealData();
                row.setDeviceId(String.valueOf(feature.getDwControlDeviceId()));
                row.setDeviceType(String.valueOf(feature.getDwDeviceType()));
                row.setDeviceOriginalType(String.valueOf(feature.getDwDeviceOrigin()));
                row.setDeviceFeatureType(String.valueOf(feature.getDwFeaType()));
                row.setDeviceFeatureValue(feature.getDwFeaValue());
                rows.add(row);
            }
            // The rows are saved together only after every feature has parsed; on any error, none
            // of them are saved.
            LitePal.saveAll(rows);
        } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
            LogUtils.e(e, "protobufState");
        }
        // The refresh event with send 3 is posted even when parsing failed.
        MessageEvent event = new MessageEvent();
        event.setSend("3");
        EventBus.getDefault().post(event);
    }

    /**
     * 让 position 项滚到 RecyclerView 中央所需的横向位移
     */
    public static int scrollItemCenter(LinearLayoutManager manager, RecyclerView recyclerView, int position) {
        View child = manager.findViewByPosition(position);
        // The child's midpoint minus half the RecyclerView's width: left 300 and right 500 in a
        // list 600 px wide give 400 - 300 = 100. Returns 0 when the item has no view laid out.
        return child == null ? 0 : (child.getLeft() + child.getRight()) / 2 - recyclerView.getWidth() / 2;
    }

    /**
     * 按 length 个字符依次切分
     */
    public static List<String> getStrList(String text, int length) {
        List<String> list = new ArrayList<>();
        // The last piece holds the remainder: abcdefg with length 3 gives abc, def, g, and empty
        // text gives an empty list.
        for (int i = 0; i < text.length(); i += length) {
            list.add(text.substring(i, Math.min(text.length(), i + length)));
        }
        return list;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * [0] 当前 Wi-Fi 的 SSID（带引号），[1] 本机在该网络的 IP
     */
    public static String[] getWifiInfo(Context context) {
        WifiInfo info = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        int ip = info.getIpAddress();
        // getIpAddress keeps the first octet in the lowest byte, so 0x0A01A8C0 prints as
        // 192.168.1.10. The 0xff masks drop the sign bits that the arithmetic shift brings in.
        return new String[]{info.getSSID(), String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, ip >> 8 & 0xff, ip >> 16 & 0xff, ip >> 24 & 0xff)};
    }

    /**
     * 显示用：保留首尾各 keep 个字符，中间以 * 代替
     */
    public static String stringFormat(String text, int keep) {
        // Null, and text no longer than twice keep, are returned unchanged.
        if (text == null || text.length() <= keep * 2) return text;
        StringBuilder sb = new StringBuilder(text.substring(0, keep));
        // One * replaces each hidden character, so 13812345678 with keep 3 becomes 138*****678.
        for (int i = keep; i < text.length() - keep; i++) sb.append('*');
        return sb.append(text.substring(text.length() - keep)).toString();
    }

    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * 清空本地网关数据
     */
    public static void clearDataBase() {
        // Besides the three configuration tables, this also clears real-time states and homes.
        LitePal.deleteAll(TableRoomArea.class);
        LitePal.deleteAll(TableDevice.class);
        LitePal.deleteAll(TableControlDevice.class);
        LitePal.deleteAll(TableRealData.class);
        LitePal.deleteAll(TableHome.class);
    }
}
