package com.norlario.smarthome;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/** Robolectric gives each test a new main looper, while EventBus keeps the one it first saw: each test starts a new default bus. */
public final class TestBus {
    public static void reset() throws ReflectiveOperationException {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }
}
