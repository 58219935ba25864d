// Stand-in for the ZigBee home gateway (and its side of the cloud relay), written from this app's
// requests and answer readers (shared/notes/gateway.md), for runs and tests on loopback only.
//
// Transport: UDP probe "AutoBee" on udpPort answered with "127.0.0.1:<tcpPort>:<zigbeeId>:<alias>";
// TCP on 127.0.0.1:<tcpPort>; relay: MQTT, requests read from gateway/<zigbeeId>/in, answers and
// pushes published on gateway/<zigbeeId>/out. Requests arrive as an optional POST header plus one
// JSON object; answers and pushes go out as bare JSON objects, back to back.
// Handlers: on(code, handler) maps a cmd or queryInfo to a function of the request's data.value that
// returns the answer's value (null: none); throw Refused for a non-"0" result.
package standin.gateway;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norlario.smarthome.data.model.State;
import com.norlario.smarthome.socket.FrameReader;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds every table as in-memory JSON filled by seed() and changed only by the registered
 * handlers, so each answer reflects earlier requests rather than any real device. Each TCP
 * connection and the MQTT relay becomes a Link. handle() parses one request, records it for last()
 * and answers on that same Link, while push() sends to every Link. handle(), on() and last() lock
 * the instance, so requests from all Links run one at a time. 2405 requests are collected across
 * calls and answered in chunks.
 */
public class GatewayStandIn {
    public interface Handler {
        JsonElement handle(JsonObject value) throws Exception;
    }

    /** Thrown by a handler to answer with a result other than "0". */
    public static class Refused extends Exception {
        final String result;

        public Refused(String result) {
            this.result = result;
        }
    }

    interface Link {
        void send(String json) throws Exception;
    }

    static final String[][] THIRD_OPTIONS = {{"19", "111", "0,1", "112", "0,1,2,3,4", "113", "0,1,2,3", "114", "16,17,18,19,20,21,22,23,24,25,26,27,28,29,30"},
            {"36", "111", "0,1", "112", "0,1,2"}, {"37", "111", "0,1", "112", "0,1,2,3", "115", "0,10,20,30,40,50,60,70,80,90,100"}};

    public final String zigbeeId, alias;
    public final Map<String, String> users = new HashMap<>();
    public final JsonArray rooms = new JsonArray(), devices = new JsonArray(), controlDevices = new JsonArray(),
            scenes = new JsonArray(), schedules = new JsonArray(), linkages = new JsonArray(), keys = new JsonArray(),
            doorUsers = new JsonArray(), doorRecords = new JsonArray(), gateways = new JsonArray(), accounts = new JsonArray();
    /** sceneId → actions (2338); IR control device id → custom keys (2511) and AC state (2506); lock deviceId → password;
     *  deviceId → its properties [{featureType, featureValue}] (requestFeaOrAttr type 1, 2049 without a control device);
     *  IR code library: category → brand → code set idx list (2502-2504); learned keyId → {remote, key} (2509);
     *  metered plug's control device id → its readings {week, month} (2499); deviceId of a device waiting to join → the
     *  2490 type 1 push it makes on joining (2432). */
    public final JsonObject sceneActions = new JsonObject(), irKeys = new JsonObject(), irState = new JsonObject(),
            lockPasswords = new JsonObject(), properties = new JsonObject(), irLibrary = new JsonObject(), irLearned = new JsonObject(),
            energy = new JsonObject(), waiting = new JsonObject();
    public String gatewayTime, logEnable = "0";
    public String session = "";
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, JsonObject> received = new HashMap<>();
    private final List<Link> links = new CopyOnWriteArrayList<>();
    private final List<AutoCloseable> closing = new CopyOnWriteArrayList<>();
    private int lastId = 1000;
    private String statePackages = "";
    private ServerSocket server;

    public GatewayStandIn(String zigbeeId, String alias) {
        this.zigbeeId = zigbeeId;
        this.alias = alias;
        users.put("00000000000", "000000");
        seed();
        handlers();
    }

    /** Starts the UDP responder (udpPort 0: none), the TCP listener and, with a broker URI, the relay side. */
    public GatewayStandIn start(int udpPort, int tcpPort, String brokerUri) throws Exception {
        server = new ServerSocket(tcpPort, 50, InetAddress.getByName("127.0.0.1"));
        closing.add(server);
        thread(() -> {
            while (true) {
                Socket socket = server.accept();
                OutputStream out = socket.getOutputStream();
                Link link = json -> {
                    synchronized (out) {
                        out.write(json.getBytes(StandardCharsets.UTF_8));
                        out.flush();
                    }
                };
                links.add(link);
                closing.add(socket);
                thread(() -> {
                    try {
                        FrameReader.read(socket.getInputStream(), json -> handle(link, json));
                    } finally {
                        links.remove(link);
                    }
                });
            }
        });
        if (udpPort != 0) {
            DatagramSocket udp = bindUdp(udpPort);
            closing.add(udp);
            thread(() -> {
                while (true) {
                    DatagramPacket probe = new DatagramPacket(new byte[64], 64);
                    udp.receive(probe);
                    if ("AutoBee".equals(new String(probe.getData(), 0, probe.getLength(), StandardCharsets.UTF_8).trim())) {
                        byte[] reply = ("127.0.0.1:" + port() + ":" + zigbeeId + ":" + alias).getBytes(StandardCharsets.UTF_8);
                        udp.send(new DatagramPacket(reply, reply.length, probe.getSocketAddress()));
                    }
                }
            });
        }
        if (brokerUri != null) {
            MqttClient mqtt = new MqttClient(brokerUri, "gateway-" + zigbeeId, new MemoryPersistence());
            mqtt.connect();
            Link link = json -> mqtt.publish("gateway/" + zigbeeId + "/out", json.getBytes(StandardCharsets.UTF_8), 0, false);
            links.add(link);
            // handled off paho's callback thread, which must not publish
            ExecutorService relayThread = Executors.newSingleThreadExecutor();
            mqtt.subscribe("gateway/" + zigbeeId + "/in", (topic, message) -> relayThread.execute(() -> {
                try {
                    FrameReader.read(new ByteArrayInputStream(message.getPayload()), json -> handle(link, json));
                } catch (Exception ignored) {
                }
            }));
            closing.add(() -> {
                relayThread.shutdown();
                mqtt.disconnect();
                mqtt.close();
            });
        }
        return this;
    }

    /** A socket closed while its reader is blocked frees the port only when that reader wakes: wait for it. */
    private static DatagramSocket bindUdp(int port) throws Exception {
        for (int tries = 0; ; tries++) {
            try {
                return new DatagramSocket(port, InetAddress.getByName("127.0.0.1"));
            } catch (java.net.BindException busy) {
                if (tries == 100) throw busy;
                Thread.sleep(20);
            }
        }
    }

    public void stop() {
        for (AutoCloseable c : closing) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }

    public int port() {
        return server.getLocalPort();
    }

    /** The data.value of the last request with this cmd or queryInfo (the whole message for requestAuth etc.). */
    public synchronized JsonObject last(String code) {
        return received.get(code);
    }

    /** Adds or replaces the handler of a cmd or queryInfo. */
    public synchronized void on(String code, Handler handler) {
        handlers.put(code, handler);
    }

    /** Sends an unsolicited requestSend message to every connected app. */
    public void push(String cmd, JsonElement value) {
        JsonObject data = obj("cmd", cmd, "value", value);
        broadcast(obj("key", "requestSend", "sessionId", session, "result", "0", "data", data).toString());
    }

    /** Push 259, an alarm. */
    public void alarm(String text) {
        JsonArray info = new JsonArray();
        info.add(obj("alarmString", text));
        push("259", obj("alarmInfo", info));
    }

    private void broadcast(String json) {
        for (Link link : links) {
            try {
                link.send(json);
            } catch (Exception ignored) {
            }
        }
    }

    synchronized void handle(Link link, String json) {
        try {
            JsonObject request = JsonParser.parseString(json).getAsJsonObject();
            String key = str(request, "key");
            JsonObject data = request.has("data") ? request.getAsJsonObject("data") : new JsonObject();
            if (key.equals("requestAuth")) {
                received.put(key, request);
                String expected = users.get(str(data, "userName"));
                boolean ok = expected == null || expected.equals(str(data, "password"));
                session = ok ? "S" + (++lastId) : "";
                link.send(obj("key", "responseAuth", "result", ok ? 0 : 1, "sessionId", session).toString());
            } else if (key.equals("requestCancel")) {
                received.put(key, request);
                session = "";
                link.send(obj("key", "responseCancel", "result", 0).toString());
            } else if (key.equals("requestConfig")) {
                received.put(key, request);
                JsonArray roomInfo = new JsonArray();
                for (JsonElement room : rooms) {
                    roomInfo.add(obj("roomId", str(room, "roomAreaId"), "roomName", str(room, "roomName"), "floor", "1"));
                }
                JsonObject value = obj("roomInfo", roomInfo, "device", devices, "controlDevice", controlDevices);
                link.send(obj("key", key, "sessionId", session, "result", "0", "data", obj("value", value)).toString());
                JsonArray states = new JsonArray();
                for (JsonElement c : controlDevices) {
                    states.add(state(c.getAsJsonObject()));
                }
                push("257", states);
            } else if (key.equals("requestSend") || key.equals("requestTable")) {
                String codeKey = key.equals("requestSend") ? "cmd" : "queryInfo", code = str(data, codeKey);
                JsonObject value = data.has("value") && data.get("value").isJsonObject() ? data.getAsJsonObject("value") : new JsonObject();
                received.put(code, value);
                String result = "0";
                JsonElement answer = null;
                try {
                    if (code.equals("2405")) {
                        answerState(link, value, str(request, "flag"));
                        return;
                    }
                    Handler handler = handlers.get(code);
                    answer = handler == null ? null : handler.handle(value);
                } catch (Exception e) {
                    result = e instanceof Refused ? ((Refused) e).result : "1";
                    if (!(e instanceof Refused)) {
                        e.printStackTrace();
                    }
                }
                link.send(obj("key", key, "sessionId", session, "result", result, "data", obj(codeKey, code, "value", answer)).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 2405: collects the request chunks; after the last one answers with the same features, values filled, in chunks. */
    private void answerState(Link link, JsonObject value, String flag) throws Exception {
        statePackages += str(value, "package");
        if (!flag.equals("1")) {
            return;
        }
        State.AppRequestFeature.Builder features = State.AppRequestFeature.parseFrom(Base64.getMimeDecoder().decode(statePackages)).toBuilder();
        statePackages = "";
        for (State.Feature.Builder feature : features.getFeatureListBuilderList()) {
            JsonObject control = find(controlDevices, "controlDeviceId", String.valueOf(feature.getDwControlDeviceId()));
            if (control != null) {
                feature.setDwFeaType(Integer.parseInt(str(control, "featureType"))).setDwFeaValue(str(control, "featureValue"));
            }
        }
        String answer = Base64.getEncoder().encodeToString(features.build().toByteArray());
        for (int start = 0, index = 1; start < answer.length() || start == 0; start += 3769, index++) {
            String last = start + 3769 >= answer.length() ? "1" : "0";
            JsonObject data = obj("cmd", "2405", "flag", last, "index", "" + index,
                    "value", answer.substring(start, Math.min(answer.length(), start + 3769)));
            link.send(obj("key", "requestSend", "sessionId", session, "result", "0", "data", data).toString());
        }
    }

    private void handlers() {
        // queries (requestTable)
        on("homePage", v -> {
            JsonArray devicesShown = new JsonArray();
            for (JsonElement c : controlDevices) {
                JsonObject device = find(devices, "deviceId", str(c, "deviceId"));
                devicesShown.add(obj("ctrlDevId", str(c, "controlDeviceId"), "ctrlDevName", str(c, "deviceName"),
                        "devId", str(c, "deviceId"), "devType", str(device, "deviceTypeId"), "devSubType", str(device, "deviceSubType"),
                        "onLine", str(device, "online"), "status", str(c, "featureValue"), "roomName", str(c, "roomName"),
                        "thirdDevId", str(c, "extControlDeviceId")));
            }
            return obj("ctrlDev", devicesShown, "scene", scenes);
        });
        on("roomAreaInfo", v -> rooms);
        on("sceneAll", v -> scenes);
        on("sceneConfig", v -> sceneActions.has(str(v, "sceneId")) ? sceneActions.get(str(v, "sceneId")) : new JsonArray());
        on("scheduleAll", v -> schedules);
        on("scheduleToday", v -> {
            int today = 1 << (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1);
            JsonArray list = new JsonArray();
            for (JsonElement s : schedules) {
                int weekDay = Integer.parseInt(str(s, "weekDay"));
                if (weekDay == 0 || (weekDay & today) != 0) {
                    list.add(s);
                }
            }
            return list;
        });
        on("linkageAll", v -> linkages);
        on("doorUser", v -> filter(doorUsers, "deviceId", str(v, "deviceId")));
        on("doorRecord", v -> filter(doorRecords, "deviceId", str(v, "deviceId")));
        on("userInfo", v -> accounts.size() == 0 ? null : accounts);
        on("requestFeaOrAttr", v -> {
            if (str(v, "type").equals("1")) {
                return properties.get(str(v, "deviceId"));
            }
            JsonObject c = find(controlDevices, "controlDeviceId", str(v, "controlDeviceId"));
            JsonElement featureValue = new Gson().toJsonTree(str(c, "featureValue"));
            for (String[] options : THIRD_OPTIONS) {
                if (options[0].equals(str(c, "featureType")) && "1".equals(str(c, "isThirdDevice"))) {
                    featureValue = obj((Object[]) java.util.Arrays.copyOfRange(options, 1, options.length));
                }
            }
            JsonArray list = new JsonArray();
            if (str(c, "featureType").equals("8") && str(v, "type").matches("3|5")) {
                // a curtain's position first for timers (3) and linkage targets (5): its value holds open (2, 100%),
                // closed (3, 0%) or the percent last set
                String at = str(c, "featureValue");
                list.add(obj("featureType", "34", "featureValue", at.equals("2") ? "100" : at.equals("3") ? "0" : at));
            }
            list.add(obj("featureType", str(c, "featureType"), "featureValue", featureValue));
            return list;
        });
        on("keyAll", v -> filter(keys, "deviceId", str(v, "deviceId")));
        on("thirdDeviceType", v -> {
            JsonArray list = new JsonArray();
            list.add(obj("deviceType", "7", "deviceSubType", "1", "deviceSubTypeName", "空调", "controlDeviceType", "7", "controlDeviceTypeName", "空调"));
            list.add(obj("deviceType", "8", "deviceSubType", "2", "deviceSubTypeName", "投影仪", "controlDeviceType", "8", "controlDeviceTypeName", "投影仪"));
            list.add(obj("deviceType", "8", "deviceSubType", "3", "deviceSubTypeName", "功放", "controlDeviceType", "8", "controlDeviceTypeName", "功放"));
            list.add(obj("deviceType", "11", "deviceSubType", "1", "deviceSubTypeName", "红外转发器", "controlDeviceType", "1", "controlDeviceTypeName", "通用"));
            return list;
        });
        on("thirdDeviceInfo", v -> {
            JsonObject device = find(devices, "deviceId", str(v, "deviceId"));
            JsonArray list = new JsonArray();
            list.add(obj("deviceId", str(device, "deviceId"), "deviceType", str(device, "deviceTypeId"), "deviceInfo", device.get("deviceInfo")));
            return list;
        });
        on("thirdDevStatus", v -> obj("feaValue", find(controlDevices, "controlDeviceId", str(v, "ctrlDevId")).get("thirdState")));

        // commands (requestSend)
        on("2049", v -> {
            if (!v.has("controldeviceId")) {
                return set(properties.getAsJsonArray(str(v, "deviceId")), "featureType", v, "featureValue");
            }
            String value = str(v, "featureValue");
            setState(str(v, "controldeviceId"), value.startsWith("{") ? "1" : value);
            if ("17".equals(str(v, "featureType"))) {
                doorRecords.add(obj("deviceId", str(v, "deviceId"), "doorUserId", "0", "doorUserName", "APP",
                        "doorUserType", "2", "time", new SimpleDateFormat("yyyy-MM-dd|HH:mm:ss").format(new Date())));
            }
            return null;
        });
        on("2050", v -> {
            JsonObject fc = v.getAsJsonObject("featureValue");
            JsonObject c = find(controlDevices, "extControlDeviceId", str(v, "thirdDeviceId"));
            if (c != null && fc.has("fv")) {
                c.getAsJsonObject("thirdState").addProperty(str(fc, "fc"), str(fc, "fv"));
            }
            return null;
        });
        on("2051", v -> {
            JsonElement fv = v.get("featureValue");
            if (fv.isJsonObject()) {
                String[] names = {"111", "power", "112", "mode", "114", "temp"};
                JsonObject state = irState.has(str(v, "controlDeviceId")) ? irState.getAsJsonObject(str(v, "controlDeviceId")) : obj("temp", "26", "mode", "0", "power", "0");
                for (int i = 0; i < names.length; i += 2) {
                    if (names[i].equals(str(fv, "fc"))) {
                        state.addProperty(names[i + 1], str(fv, "fv"));
                    }
                }
                irState.add(str(v, "controlDeviceId"), state);
            }
            return null;
        });
        on("2305", v -> {
            for (JsonElement room : rooms) {
                if (str(room, "roomName").equals(str(v, "roomName")) && !str(room, "roomAreaId").equals(str(v, "roomAreaId"))) {
                    throw new Refused("302");
                }
            }
            save(rooms, "roomAreaId", obj("roomAreaId", str(v, "roomAreaId"), "roomName", str(v, "roomName")));
            return null;
        });
        on("2306", v -> obj("sceneId", str(enable(save(scenes, "sceneId", v)), "sceneId")));
        on("2308", v -> {
            name(v.getAsJsonObject("deviceInfo"), controlDevices, "controlDeviceId", "deviceName", "controlDeviceName");
            name(v.getAsJsonObject("sceneInfo"), scenes, "sceneId", "sceneName", "sceneName");
            save(schedules, "scheduleId", v);
            return null;
        });
        on("2309", v -> set(schedules, "scheduleId", v, "enable"));
        on("2311", v -> {
            JsonObject info = v.getAsJsonObject("deviceInfo");
            JsonObject device = find(devices, "deviceId", str(v, "deviceId"));
            if (device != null) {
                device.addProperty("deviceName", str(info, "deviceName"));
                device.add("deviceInfo", info);
                return null;
            }
            String id = "" + (++lastId);
            String[] options = THIRD_OPTIONS[str(v, "deviceType").equals("7") ? 0 : str(info, "deviceSubType").equals("2") ? 1 : 2];
            JsonObject state = new JsonObject();
            for (int i = 1; i < options.length; i += 2) {
                state.addProperty(options[i], "0");
            }
            JsonObject control = control(id + "1", str(info, "deviceName"), options[0], "0", "", state);
            added(device(id, str(info, "deviceName"), str(v, "deviceType"), str(info, "deviceSubType"), str(info, "roomId"), "1", control), control);
            find(devices, "deviceId", id).add("deviceInfo", info);
            return null;
        });
        on("2314", v -> {
            name(v.getAsJsonObject("sceneInfo"), scenes, "sceneId", "sceneName", "sceneName");
            name(v.getAsJsonObject("deviceInfo"), controlDevices, "controlDeviceId", "deviceName", "deviceName");
            name(v.getAsJsonObject("linkageSource"), controlDevices, "controlDeviceId", "deviceName", "deviceName");
            save(linkages, "linkageId", v);
            return null;
        });
        on("2315", v -> {
            for (JsonElement user : filter(doorUsers, "deviceId", str(v, "deviceId"))) {
                if (str(user, "doorUserId").equals(str(v, "doorUserId"))) {
                    user.getAsJsonObject().addProperty("doorUserName", str(v, "doorUserName"));
                }
            }
            return null;
        });
        on("2325", v -> bindKey(str(v, "triggerId"), "1", str(v, "sceneId")));
        on("2326", v -> bindKey(str(v, "keyId"), "", ""));
        on("2327", v -> set(linkages, "linkageId", v, "enable"));
        on("2329", v -> bindKey(str(v, "keyId"), "2", str(v, "ctrlDevId")));
        on("2338", v -> {
            sceneActions.add(str(v, "actionId"), v.get("actionList"));
            enable(find(scenes, "sceneId", str(v, "actionId")));
            return null;
        });
        on("2340", v -> {
            JsonArray ordered = new JsonArray();
            for (JsonElement order : v.getAsJsonArray("scene")) {
                ordered.add(find(scenes, "sceneId", str(order, "id")));
            }
            for (JsonElement scene : scenes) {
                if (!ordered.contains(scene)) {
                    ordered.add(scene);
                }
            }
            replace(scenes, ordered);
            return null;
        });
        on("2369", v -> remove(rooms, "roomAreaId", str(v, "roomAreaId")));
        on("2370", v -> remove(scenes, "sceneId", str(v, "sceneId")));
        on("2372", v -> remove(schedules, "scheduleId", str(v, "scheduleId")));
        on("2373", v -> {
            remove(devices, "deviceId", str(v, "deviceId"));
            remove(controlDevices, "deviceId", str(v, "deviceId"));
            push("2490", obj("type", "2", "device", obj("deviceId", str(v, "deviceId"))));
            return null;
        });
        on("2374", v -> remove(linkages, "linkageId", str(v, "linkageId")));
        on("2402", v -> {
            JsonElement actions = sceneActions.get(str(v, "sceneId"));
            for (JsonElement action : actions == null ? new JsonArray() : actions.getAsJsonArray()) {
                setState(str(action, "controlDeviceId"), str(action, "featureValue"));
            }
            return null;
        });
        on("2435", v -> {
            gatewayTime = str(v, "time");
            return null;
        });
        on("2432", v -> {
            // the waiting devices join the asked gateway (or the main one), each pushed as a joining device does
            String gatewayId = v.has("gateWayId") ? str(v, "gateWayId") : str(find(gateways, "isMain", "1"), "gatewayId");
            for (String id : new java.util.ArrayList<>(waiting.keySet())) {
                JsonObject joined = waiting.remove(id).getAsJsonObject();
                find(joined.getAsJsonArray("device"), "deviceId", id).addProperty("gateWayId", gatewayId);
                devices.addAll(joined.getAsJsonArray("device"));
                controlDevices.addAll(joined.getAsJsonArray("controlDevice"));
                push("2490", joined);
            }
            return null;
        });
        on("2436", v -> obj("time", gatewayTime != null ? gatewayTime : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        on("2482", v -> {
            // the device and its control device change together when the device has just one
            boolean control = str(v, "type").equals("1");
            JsonObject addressed = find(control ? controlDevices : devices, control ? "controlDeviceId" : "deviceId", str(v, "ID"));
            String deviceId = str(addressed, "deviceId");
            JsonArray counterparts = filter(controlDevices, "deviceId", deviceId).size() == 1
                    ? filter(control ? devices : controlDevices, "deviceId", deviceId) : new JsonArray();
            for (JsonElement record : concat(addressed, counterparts)) {
                record.getAsJsonObject().addProperty("deviceName", str(v, "deviceName"));
                if (v.has("roomAreaId")) {
                    record.getAsJsonObject().addProperty("roomId", str(v, "roomAreaId"));
                    record.getAsJsonObject().addProperty("roomName", str(find(rooms, "roomAreaId", str(v, "roomAreaId")), "roomName"));
                }
            }
            return obj("ID", counterparts.size() == 0 ? "0" : str(counterparts.get(0), control ? "deviceId" : "controlDeviceId"));
        });
        on("2484", v -> {
            lockPasswords.addProperty(str(v, "deviceId"), str(v, "password"));
            return null;
        });
        on("2485", v -> obj("isSetPassword", lockPasswords.has(str(v, "deviceId")) ? "1" : "0"));
        on("2486", v -> obj("isPass", str(v, "password").equals(str(lockPasswords, str(v, "deviceId"))) ? "1" : "0"));
        on("2438", v -> {
            logEnable = str(v, "enable");
            return obj("enable", logEnable);
        });
        on("2487", v -> obj("isCascade", gateways.size() > 1 ? "1" : "0"));
        on("2488", v -> {
            for (JsonElement gateway : gateways) {
                gateway.getAsJsonObject().addProperty("deviceCount", "" + filter(filter(devices, "gateWayId", str(gateway, "gatewayId")), "online", "1").size());
            }
            return gateways;
        });
        on("2489", v -> set(gateways, "gatewayId", v, "gatewayName"));
        on("2497", v -> {
            accounts.add(obj("account", str(v, "account")));
            return null;
        });
        on("2499", v -> energy.get(str(v, "controlDeviceId")));
        on("2501", v -> {
            String id = "" + (++lastId);
            JsonObject hub = control(id + "1", str(v, "deviceName"), "12", "0", "9", null);
            added(device(id, str(v, "deviceName"), "11", str(v, "deviceSubType"), str(v, "roomId"), "0", hub), hub);
            find(devices, "deviceId", id).addProperty("extTypeId", str(v, "extDeviceType"));
            return obj("deviceId", id);
        });
        on("2502", v -> obj("category", names(irLibrary)));
        on("2503", v -> obj("brands", names(irLibrary.getAsJsonObject(str(v, "category")))));
        on("2504", v -> irLibrary.getAsJsonObject(str(v, "category")).get(str(v, "brand")));
        on("2505", v -> {
            String id = remote(str(v, "deviceId"), str(v, "remoteName"), "19", "1");
            for (String key : new String[]{"category", "brand", "idx"}) {
                find(controlDevices, "controlDeviceId", id).addProperty(key, str(v, key));
            }
            return obj("controlDeviceId", id);
        });
        on("2506", v -> irState.has(str(v, "controlDeviceId")) ? irState.get(str(v, "controlDeviceId")) : new JsonObject());
        on("2508", v -> obj("remoteId", "" + (++lastId)));
        on("2509", v -> {
            String keyId = "" + (++lastId);
            irLearned.add(keyId, obj("remote", str(v, "remoteId") + str(v, "controlDeviceId"), "key", str(v, "key")));
            return obj("keyId", keyId, "state", "1");
        });
        on("2510", v -> obj("state", irLearned.has(str(v, "keyId")) ? "1" : "0"));
        on("2511", v -> obj("keys", irKeys.has(str(v, "controlDeviceId")) ? irKeys.get(str(v, "controlDeviceId")) : new JsonArray()));
        on("2512", v -> {
            JsonObject param = v.getAsJsonObject("param");
            String id = remote(str(v, "deviceId"), "自定义遥控", "42", "8");
            irKeys.add(id, param.get("keys"));
            return obj("controlDeviceId", id);
        });
        on("2513", v -> {
            JsonArray list = irKeys.has(str(v, "controlDeviceId")) ? irKeys.getAsJsonArray(str(v, "controlDeviceId")) : new JsonArray();
            for (JsonElement key : v.getAsJsonArray("keys")) {
                remove(list, "keyId", str(key, "keyId"));
                if (!str(key, "type").equals("2")) {
                    list.add(obj("keyId", str(key, "keyId"), "name", str(key, "name")));
                }
            }
            irKeys.add(str(v, "controlDeviceId"), list);
            return null;
        });
    }

    /** Sets a control device's feature value and pushes 258. */
    public synchronized void setState(String controlDeviceId, String featureValue) {
        JsonObject c = find(controlDevices, "controlDeviceId", controlDeviceId);
        if (c == null) {
            return;
        }
        c.addProperty("featureValue", featureValue);
        JsonArray states = new JsonArray();
        states.add(state(c));
        push("258", states);
    }

    /** A control device's state as 257/258 report it. */
    private JsonObject state(JsonObject c) {
        JsonObject device = find(devices, "deviceId", str(c, "deviceId"));
        return obj("deviceId", str(c, "deviceId"), "controldeviceId", str(c, "controlDeviceId"), "deviceOrigin", str(device, "originalTypeId"),
                "featureType", str(c, "featureType"), "featureValue", str(c, "featureValue"), "deviceType", str(device, "deviceTypeId"));
    }

    /** A scene is enabled ("configured") while it holds actions (2338). */
    private JsonObject enable(JsonObject scene) {
        JsonElement actions = sceneActions.get(str(scene, "sceneId"));
        scene.addProperty("enable", actions != null && actions.getAsJsonArray().size() > 0 ? "1" : "0");
        return scene;
    }

    private JsonElement bindKey(String keyId, String cfgType, String cfgId) {
        JsonObject key = find(keys, "keyId", keyId);
        key.addProperty("cfgType", cfgType);
        key.addProperty("cfgId", cfgId);
        // a scene key (isScene "1") shows the name of what it is bound to
        key.addProperty("keyName", cfgType.equals("1") ? str(find(scenes, "sceneId", cfgId), "sceneName")
                : str(find(controlDevices, "controlDeviceId", cfgId), "deviceName"));
        return null;
    }

    /** Registers an IR remote as a new control device of the IR hub, pushes 2490 type 1, returns its id. */
    private String remote(String hubId, String name, String featureType, String extType) {
        JsonObject hub = find(devices, "deviceId", hubId);
        String id = "" + (++lastId);
        JsonObject control = control(id, name, featureType, "0", extType, null);
        fill(control, hub, "0");
        controlDevices.add(control);
        added(null, control);
        return id;
    }

    private void added(JsonObject device, JsonObject control) {
        JsonArray deviceList = new JsonArray(), controlList = new JsonArray();
        if (device != null) {
            deviceList.add(device);
        }
        controlList.add(control);
        push("2490", obj("type", "1", "device", deviceList, "controlDevice", controlList));
    }

    // ---- seed data (gateway.md §3.6) ----

    private void seed() {
        room("1", "客厅");
        room("2", "卧室");
        room("3", "厨房");
        gateways.add(obj("gatewayId", "1", "gatewayName", alias, "isMain", "1", "mac", "DC4F22438FBA", "zigbeeId", zigbeeId,
                "gatewayVersion", "1.0.0", "coorSoftVersion", "1.0.0", "channel", "11"));
        gateways.add(obj("gatewayId", "2", "gatewayName", "二楼网关", "isMain", "0", "mac", "DC4F22438FBC", "zigbeeId", zigbeeId + "S",
                "gatewayVersion", "1.0.0", "coorSoftVersion", "1.0.0", "channel", "15"));
        device("10", "三键面板", "1", "1", "1", "0", control("101", "吊灯", "5", "1", "", null),
                control("102", "筒灯", "5", "0", "", null), control("103", "灯带", "5", "0", "", null));
        device("11", "窗帘", "2", "1", "2", "0", control("111", "窗帘", "8", "0", "", null));
        device("12", "插座", "3", "2", "1", "0", control("121", "插座", "5", "1", "", null));
        device("20", "计量插座", "3", "2", "2", "0", control("201", "计量插座", "5", "0", "", null));
        energy.add("121", JsonParser.parseString("{\"week\":[1.2,0.8,1.5,2.1,0.9,1.1,1.4],\"month\":[20,18,25,22,19]}"));
        energy.add("201", JsonParser.parseString("{\"week\":[0.3,0.5,0.4,0.6,0.2,0.7,0.3],\"month\":[8,6,9,7,10]}"));
        device("13", "人体感应", "4", "1", "1", "0", control("131", "人体感应", "23", "1", "", null));
        device("14", "温湿度", "5", "1", "2", "0", control("141", "温湿度", "20", "26", "", null));
        device("15", "门锁", "6", "1", "1", "0", control("151", "门锁", "17", "0", "", null));
        device("16", "空调", "7", "1", "2", "1", control("161", "空调", "19", "0", "", obj("111", "0", "112", "1", "113", "1", "114", "26")));
        device("17", "投影仪", "8", "2", "1", "1", control("171", "投影仪", "36", "0", "", obj("111", "0", "112", "0")));
        device("18", "功放", "8", "3", "1", "1", control("181", "功放", "37", "0", "", obj("111", "0", "112", "0", "115", "30")));
        device("19", "红外转发器", "11", "1", "1", "0", control("191", "红外转发器", "12", "0", "9", null),
                control("192", "红外空调", "19", "0", "1", null), control("193", "自定义遥控", "42", "0", "8", null));
        find(devices, "deviceId", "19").addProperty("extTypeId", "1");
        // devices waiting to join (2432)
        device("21", "门磁", "4", "2", "1", "0", control("211", "门磁", "23", "0", "", null));
        device("22", "床头灯", "1", "1", "2", "0", control("221", "床头灯", "5", "0", "", null));
        for (String id : new String[]{"21", "22"}) {
            waiting.add(id, obj("type", "1", "device", filter(devices, "deviceId", id), "controlDevice", filter(controlDevices, "deviceId", id)));
            remove(devices, "deviceId", id);
            remove(controlDevices, "deviceId", id);
        }
        irKeys.add("193", JsonParser.parseString("[{\"keyId\":\"1\",\"name\":\"开\"},{\"keyId\":\"2\",\"name\":\"关\"}]"));
        irLibrary.add("ac", JsonParser.parseString("{\"格力\":[\"1\",\"2\",\"3\"],\"美的\":[\"4\",\"5\"],\"海尔\":[\"6\"]}"));
        irLibrary.add("tv", JsonParser.parseString("{\"索尼\":[\"7\"],\"TCL\":[\"8\",\"9\"]}"));
        // keys 1-3 switch the panel's own loads; key 4 is a scene key, to be bound to a scene (2325) or a device (2329)
        for (int i = 1; i <= 4; i++) {
            keys.add(obj("deviceId", "10", "controlDeviceId", i < 4 ? "10" + i : "", "keyId", "" + i, "keyName", i < 4 ? "按键" + i : "",
                    "roomId", "1", "roomName", "客厅", "isScene", i < 4 ? "0" : "1", "cfgId", "", "cfgType", ""));
        }
        // the sub-gateway has the motion sensor (online) and the climate sensor (offline)
        for (String id : new String[]{"13", "14"}) {
            find(devices, "deviceId", id).addProperty("gateWayId", "2");
        }
        for (JsonArray list : new JsonArray[]{devices, controlDevices}) {
            find(list, "deviceId", "14").addProperty("online", "0");
        }
        property("10", "1", "0", "2", "1", "3", "0");
        property("11", "9", "0", "10", "0");
        property("12", "4", "1", "6", "0", "7", "0", "25", "1");
        scenes.add(obj("sceneId", "1", "sceneName", "回家", "imageId", "0", "enable", "1", "desc", "回家模式"));
        scenes.add(obj("sceneId", "2", "sceneName", "离家", "imageId", "1", "enable", "1", "desc", "离家模式"));
        sceneActions.add("1", JsonParser.parseString("[{\"controlDeviceId\":\"101\",\"deviceOrigin\":\"1\",\"featureType\":\"5\",\"featureValue\":\"1\",\"delayTime\":\"0\"}]"));
        sceneActions.add("2", JsonParser.parseString("[{\"controlDeviceId\":\"101\",\"deviceOrigin\":\"1\",\"featureType\":\"5\",\"featureValue\":\"0\",\"delayTime\":\"0\"}]"));
        schedules.add(JsonParser.parseString("{\"scheduleId\":\"1\",\"scheduleName\":\"起床开灯\",\"time\":\"7:30\",\"weekDay\":\"127\",\"enable\":\"1\",\"oneshot\":\"0\","
                + "\"deviceInfo\":{\"controlDeviceId\":\"101\",\"controlDeviceName\":\"吊灯\",\"featureType\":\"5\",\"featureValue\":\"1\"}}"));
        linkages.add(JsonParser.parseString("{\"linkageId\":\"1\",\"linkageName\":\"有人开灯\",\"enable\":\"1\",\"linkageSource\":{\"deviceId\":\"13\","
                + "\"deviceName\":\"人体感应\",\"controlDeviceId\":\"131\",\"deviceOriginId\":\"1\",\"deviceSubType\":\"1\",\"deviceType\":\"4\",\"featureType\":\"23\","
                + "\"featureValue\":\"1\"},\"deviceInfo\":{\"deviceName\":\"吊灯\",\"controlDeviceId\":\"101\",\"deviceOriginId\":\"1\",\"deviceSubType\":\"1\","
                + "\"featureType\":\"5\",\"featureValue\":\"1\"}}"));
        doorUsers.add(obj("deviceId", "15", "doorUserId", "1", "doorUserType", "1", "doorUserName", "指纹用户"));
        doorUsers.add(obj("deviceId", "15", "doorUserId", "2", "doorUserType", "2", "doorUserName", "密码用户"));
        doorRecords.add(obj("deviceId", "15", "doorUserId", "1", "doorUserName", "指纹用户", "doorUserType", "1", "time", "2024-01-01|08:00:00"));
    }

    private void property(String deviceId, String... typeValuePairs) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < typeValuePairs.length; i += 2) {
            list.add(obj("featureType", typeValuePairs[i], "featureValue", typeValuePairs[i + 1]));
        }
        properties.add(deviceId, list);
    }

    private void room(String id, String name) {
        rooms.add(obj("roomAreaId", id, "roomName", name));
    }

    /** A TableDevice row (Gson names) with its control devices, which get its id, room and type. */
    private JsonObject device(String id, String name, String type, String subType, String roomId, String third, JsonObject... controls) {
        JsonObject device = obj("deviceId", id, "deviceName", name, "deviceTypeId", type, "deviceTypeName", TYPE_NAMES[Integer.parseInt(type)],
                "deviceSubType", subType, "deviceShowTypeId", type, "deviceShowTypeName", TYPE_NAMES[Integer.parseInt(type)], "originalTypeId", "1",
                "online", "1", "canControl", "1", "visible", "1", "roomId", roomId, "roomName", str(find(rooms, "roomAreaId", roomId), "roomName"),
                "zigbeeId", zigbeeId + id, "softVersion", "1.0", "softDate", "2024-01-01", "shortAddress", "0x" + id, "gateWayId", "1",
                "extTypeId", "0", "extDeviceId", "0");
        devices.add(device);
        for (JsonObject control : controls) {
            fill(control, device, third);
            if (third.equals("1")) {
                control.addProperty("extControlDeviceId", id);
            }
            controlDevices.add(control);
        }
        return device;
    }

    static final String[] TYPE_NAMES = {"", "面板", "窗帘", "插座", "安防", "环境监测", "门锁", "温控类", "影音类", "家电类", "健康类", "红外"};

    private static JsonObject control(String id, String name, String featureType, String featureValue, String extType, JsonObject thirdState) {
        return obj("controlDeviceId", id, "deviceName", name, "featureType", featureType, "featureValue", featureValue,
                "extControlDeviceType", extType, "extControlDeviceId", "0", "thirdState", thirdState);
    }

    private static void fill(JsonObject control, JsonObject device, String third) {
        String[] copied = {"deviceId", "roomId", "roomName", "online", "canControl", "originalTypeId", "deviceShowTypeId", "deviceShowTypeName"};
        for (String key : copied) {
            control.addProperty(key, str(device, key));
        }
        control.add("controlDeviceTypeId", device.get("deviceTypeId"));
        control.add("controlDeviceTypeName", device.get("deviceTypeName"));
        String[] flags = {"visible", "sceneRefer", "scheduleRefer", "linkageSrcRefer", "linkageDstRefer"};
        for (String key : flags) {
            control.addProperty(key, "1");
        }
        control.addProperty("isThirdDevice", third);
    }

    // ---- JSON store helpers ----

    /** A JsonObject from key/value pairs; String and Number values become primitives, null values are left out. */
    public static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v != null) {
                o.add((String) pairs[i], v instanceof JsonElement ? (JsonElement) v : new Gson().toJsonTree(v));
            }
        }
        return o;
    }

    /** A member as a string ("" when missing or null; a JSON text for objects and arrays). */
    public static String str(JsonElement o, String key) {
        JsonElement v = o == null ? null : o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    public static JsonObject find(JsonArray list, String key, String value) {
        JsonArray found = filter(list, key, value);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    public static JsonArray filter(JsonArray list, String key, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement e : list) {
            if (str(e, key).equals(value)) {
                found.add(e);
            }
        }
        return found;
    }

    static JsonElement remove(JsonArray list, String key, String value) {
        JsonArray kept = new JsonArray();
        for (JsonElement e : list) {
            if (!str(e, key).equals(value)) {
                kept.add(e);
            }
        }
        replace(list, kept);
        return null;
    }

    static void replace(JsonArray list, JsonArray content) {
        while (list.size() > 0) {
            list.remove(0);
        }
        list.addAll(content);
    }

    /** Adds v with a new id when its id is "0" or missing, else merges it into the stored item; returns the stored item. */
    JsonObject save(JsonArray list, String idKey, JsonObject v) {
        JsonObject stored = find(list, idKey, str(v, idKey));
        if (stored == null || str(v, idKey).equals("0")) {
            stored = new JsonObject();
            list.add(stored);
            v.addProperty(idKey, "" + (++lastId));
        }
        for (Map.Entry<String, JsonElement> e : v.entrySet()) {
            stored.add(e.getKey(), e.getValue());
        }
        return stored;
    }

    /** Copies one field of v into the item with the same id. */
    static JsonElement set(JsonArray list, String idKey, JsonObject v, String field) {
        find(list, idKey, str(v, idKey)).addProperty(field, str(v, field));
        return null;
    }

    /** Adds the name of the referenced item to a reference object (e.g. sceneInfo gets sceneName). */
    static void name(JsonObject reference, JsonArray list, String idKey, String nameKey, String as) {
        if (reference != null) {
            reference.addProperty(as, str(find(list, idKey, str(reference, idKey)), nameKey));
        }
    }

    static JsonArray names(JsonObject o) {
        JsonArray names = new JsonArray();
        o.keySet().forEach(names::add);
        return names;
    }

    static JsonArray concat(JsonElement first, JsonArray rest) {
        JsonArray all = new JsonArray();
        all.add(first);
        all.addAll(rest);
        return all;
    }

    interface Task {
        void run() throws Exception;
    }

    private static void thread(Task task) {
        Thread thread = new Thread(() -> {
            try {
                task.run();
            } catch (Exception ignored) {
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** Starts an in-process MQTT broker (Moquette) on 127.0.0.1:port: no persistence, no telemetry, messages up to 1 MiB. */
    public static io.moquette.broker.Server startBroker(int port) throws Exception {
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", "" + port);
        config.setProperty("allow_anonymous", "true");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("telemetry_enabled", "false");
        config.setProperty("netty.mqtt.message_size", "1048576");
        io.moquette.broker.Server broker = new io.moquette.broker.Server();
        broker.startServer(config);
        return broker;
    }

    /** Runs the broker on 1883 and the gateway (UDP 9888, TCP port from args[0], default 9889) until killed. */
    public static void main(String[] args) throws Exception {
        startBroker(1883);
        GatewayStandIn gateway = new GatewayStandIn("00124B0001A2B3C4", "我的网关")
                .start(9888, args.length > 0 ? Integer.parseInt(args[0]) : 9889, "tcp://127.0.0.1:1883");
        System.out.println("gateway stand-in: udp 9888, tcp " + gateway.port() + ", relay tcp://127.0.0.1:1883");
        Thread.currentThread().join();
    }
}
