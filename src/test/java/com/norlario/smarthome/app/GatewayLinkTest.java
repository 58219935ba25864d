/*
 * Runs the App's login, request and logout paths against GatewayStandIn servers on loopback: one
 * reached on the LAN port Const.UDP_PORT and one reached through an MQTT broker on port 1883. Each
 * test registers itself on the default EventBus and collects every posted event in a queue. await
 * takes events off that queue until one of the wanted class turns up and throws away the others.
 * login sets the gateway MAC, starts login, and waits first for a successful auth event and then
 * for a MessageEvent whose send is "8", after which requests are made.
 */
package com.norlario.smarthome.app;

import android.content.Context;

import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.data.model.MessageEvent;
import com.norlario.smarthome.data.model.RequestTableEvent;
import com.norlario.smarthome.data.model.ResponseAuthEvent;
import com.norlario.smarthome.data.model.ResponseCancelEvent;
import com.norlario.smarthome.data.model.TableControlDevice;
import com.norlario.smarthome.zigbeegate.RequestSend;
import com.norlario.smarthome.zigbeegate.RequestTable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.gateway.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** App against the gateway stand-in: LAN (UDP 9888 + TCP) and relay (MQTT broker on 1883), loopback only. */
@RunWith(RobolectricTestRunner.class)
public class GatewayLinkTest {
    /**
     * The broker and both gateways are static, so they are started once for the class and shared
     * by every test, and state written by one test can still be there in the next.
     */
    static io.moquette.broker.Server broker;
    static GatewayStandIn lan, relay;
    /**
     * Events are added from whatever thread posts them and drained by await on the test thread,
     * which is why the queue is a blocking one.
     */
    final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<>();
    App app;

    @BeforeClass
    public static void startGateways() throws Exception {
        broker = GatewayStandIn.startBroker(1883);
        // Only lan listens on Const.UDP_PORT, so a login with an empty GATE_MAC finds it; relay is
        // given the broker URL instead.
        lan = new GatewayStandIn("ZBLAN", "本地网关").start(Const.UDP_PORT, 0, null);
        relay = new GatewayStandIn("ZBCLOUD", "云端网关").start(0, 0, "tcp://127.0.0.1:1883");
    }

    @AfterClass
    public static void stopGateways() {
        lan.stop();
        relay.stop();
        broker.stopServer();
    }

    @Before
    public void setUp() {
        app = (App) RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    <T> T await(Class<T> type) throws InterruptedException {
        // Each poll waits up to 10 s, and events of other types are dropped, so an event that was
        // skipped here cannot be awaited later; the loop ends only after 10 s with no event at
        // all.
        for (Object event; (event = events.poll(10, TimeUnit.SECONDS)) != null; ) {
            if (type.isInstance(event)) {
                return type.cast(event);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    void login(String gateway, String name, String password) throws Exception {
        // The MAC decides the path: an empty one leads to the LAN gateway and the relay's MAC to
        // the MQTT route, as the assertions on isInternalNet show.
        Const.GATE_MAC = gateway;
        app.startLogin(name, password);
        // After auth result 0, the spin below keeps awaiting MessageEvents until one has send "8",
        // and it fails if 10 s pass with nothing posted.
        assertEquals(0, await(ResponseAuthEvent.class).getResult());
        while (!"8".equals(await(MessageEvent.class).getSend())) ;
    }

    void loginOnLan() throws Exception {
        login("", Const.DEFAULT_BIND_USERNAME, Const.DEFAULT_BIND_PASSWORD);
    }

    @Test
    public void logsInOnTheLanAfterDiscovery() throws Exception {
        loginOnLan();
        assertTrue(app.isLogin() && app.isInternalNet());
        assertEquals(Const.DEFAULT_BIND_USERNAME, app.loginName());
        assertFalse(Const.CLIENT_SESSION.isEmpty());
        // The saved port and mac must match the gateway that answered.
        assertEquals(lan.port(), app.getSharedPreferences(Const.LOGININFO, Context.MODE_PRIVATE).getInt("port", 0));
        assertEquals("ZBLAN", app.getSharedPreferences(Const.LOGININFO, Context.MODE_PRIVATE).getString("mac", ""));
        assertTrue(app.getSharedPreferences(Const.LOGINSTATE, Context.MODE_PRIVATE).getBoolean(Const.LOGIN, false));
        // Login copies the gateway's control devices into LitePal, one row for each.
        assertEquals(lan.controlDevices.size(), LitePal.findAll(TableControlDevice.class).size());
    }

    @Test
    public void logsInThroughTheRelay() throws Exception {
        login("ZBCLOUD", "13800000000", "secret");
        assertFalse(app.isInternalNet());
        // relay.last returns the latest request of that name the relay received, so the user name
        // has travelled through the broker.
        assertEquals("13800000000", relay.last("requestAuth").getAsJsonObject("data").get("userName").getAsString());
    }

    @Test
    public void answerReachesSubscriberAndReflectsWrites() throws Exception {
        loginOnLan();
        // The write and the read go out back to back without waiting, and the read's answer must
        // already contain "书房", so the gateway handled them in order.
        app.sendRequest(new RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2305", "0",
                "{\"roomAreaId\":\"0\",\"floorId\":\"1\",\"roomName\":\"书房\",\"desc\":\"1\"}").getByte());
        app.sendRequest(new RequestTable(Const.CLIENT_SESSION, Const.CLIENT_ID, "roomAreaInfo", "{}").getByte());
        RequestTableEvent answer = await(RequestTableEvent.class);
        assertEquals("0", answer.getResult());
        assertTrue(answer.getData().getJSONArray("value").toString().contains("书房"));
    }

    @Test
    public void logsOut() throws Exception {
        loginOnLan();
        app.logOut();
        assertEquals(0, await(ResponseCancelEvent.class).getResult());
        assertFalse(app.isLogin());
        // Once the cancel event has arrived, the session id has been cleared.
        assertEquals("", Const.CLIENT_SESSION);
        // Polls for up to 100 × 20 ms = 2 s.
        for (int i = 0; i < 100 && lan.last("requestCancel") == null; i++) Thread.sleep(20); // read after the app has closed
        assertNotNull(lan.last("requestCancel"));
        assertFalse(app.getSharedPreferences(Const.LOGINSTATE, Context.MODE_PRIVATE).getBoolean(Const.LOGIN, true));
    }
}
