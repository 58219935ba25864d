package com.norlario.smarthome;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlario.smarthome.app.App;
import com.norlario.smarthome.baselibs.utils.AppUtils;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.data.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.gateway.GatewayStandIn;

/** Screens against a fresh gateway stand-in per test, logged in on the LAN (loopback) with its configuration loaded. */
public abstract class GatewayTestBase {
    protected GatewayStandIn gateway;
    protected App app;
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private volatile boolean configLoaded;

    @Before
    public void logIn() throws Exception {
        gateway = new GatewayStandIn("ZBTEST", "测试网关").start(Const.UDP_PORT, 0, null);
        TestBus.reset();
        EventBus.getDefault().register(this);
        app = (App) RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(AppUtils.class, "lastClickTime", 0L); // @SingleClick forgets the last test's tap (wall-clock time)
        Const.GATE_MAC = "";
        app.startLogin(Const.DEFAULT_BIND_USERNAME, Const.DEFAULT_BIND_PASSWORD);
        until(() -> configLoaded);
    }

    @After
    public void logOut() {
        for (ActivityController<?> screen : screens) screen.destroy();
        EventBus.getDefault().unregister(this);
        app.logOut();
        gateway.stop();
    }

    @Subscribe
    public void onMessage(MessageEvent event) {
        configLoaded |= "8".equals(event.getSend());
    }

    /** What the screens' subscribers threw: EventBus catches it and posts it as a SubscriberExceptionEvent. */
    protected final List<Throwable> thrown = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onThrown(SubscriberExceptionEvent event) {
        thrown.add(event.throwable);
    }

    /** Runs the main looper (where answers are delivered) until done holds, at most 10 s. */
    protected static void until(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts a screen with String extras given as name, value pairs. */
    protected <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent(app, type);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return start(type, intent);
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Pauses and resumes a started screen, as leaving it for another screen and coming back does. */
    protected void comeBack(Activity screen) {
        for (ActivityController<?> each : screens) if (each.get() == screen) each.pause().resume();
    }

    /** Whether the LoadingDialog held in this field of the screen was dismissed after it was last shown. */
    public static boolean dismissed(Object screen, String dialogField) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(screen, dialogField), "isDismiss");
    }

    /** The screen's loading dialog, once its display delay has passed. */
    public static Dialog loading(Activity screen) {
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return ReflectionHelpers.getField(screen, "mLoadingDialog");
    }

    /** Fails unless the text stands out on the background colour (a contrast ratio of 3 or more). */
    protected static void assertReadable(View text, int background) {
        double fore = Color.luminance(((TextView) text).getCurrentTextColor()) + 0.05, back = Color.luminance(background) + 0.05;
        assertTrue(Math.max(fore, back) / Math.min(fore, back) >= 3);
    }

    /** Holds a finger on the view past the long-press timeout, then lifts it. */
    protected static void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 200, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the button with this text in the latest AlertView. */
    protected static void press(String text) {
        ViewGroup buttons = ShadowDialog.getLatestDialog().findViewById(R.id.loAlertButtons);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (text.equals(((TextView) buttons.getChildAt(i)).getText().toString())) click(buttons.getChildAt(i));
        }
    }

    /** The row of the list (a RecyclerView, or the one with id rlv_recyclerview inside view) that shows text, or null. */
    protected static View row(View view, String text) {
        RecyclerView list = view instanceof RecyclerView ? (RecyclerView) view : view.findViewById(R.id.rlv_recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    protected static View row(Activity screen, int listId, String text) {
        return row(screen.findViewById(listId), text);
    }

    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView) return text.equals(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
