/*
 * Holds the app's shared constants and lookup tables for a smart-home client: server addresses,
 * connection state, command codes, string keys, timeouts, and mappings from codes to Chinese names
 * and image resource ids. The HTTP base URL and the MQTT host are each chosen once, when the class
 * is first loaded, by calling AppUtils.selectServer(); they are not final, so they keep that
 * choice unless some code reassigns them. The server, port, gateway MAC and name, tokens, client
 * session and client id are public non-final statics that start as empty strings or zero, so code
 * reading them gets those defaults until something writes real values. The static methods are
 * independent pure lookups, each built on a switch with a fallback value for codes it does not
 * list.
 */
package com.norlario.smarthome.baselibs.utils;

import com.norlario.smarthome.R;

/**
 * All members are static, so the class is used without an instance. The static final String and
 * int fields set from literals are compile-time constants, which Java copies into every class that
 * uses them; a changed value reaches those classes only after they are recompiled too.
 */
public class Const {
    public static final String HOST_IDENTITY = "and_ab";
    /**
     * 域名，由 AppUtils.selectServer() 选择
     */
    public static String BASE_URL = AppUtils.selectServer() ?
            "https://api3.vendor.example/" : "https://dev.vendor.example/";

    /**
     * mqtt访问地址
     */
    public static String MQTT_HOST = AppUtils.selectServer() ?
            "tcp://mqtt3.vendor.example:1883" : "tcp://dev.vendor.example:1883";

    /**
     * 服务地址
     */
    public static String SERVER = "";
    /**
     * 服务地址别名
     */
    public static String SERVER_ALIAS = "";
    /**
     * 服务端口
     */
    public static int PORT = 0;
    /**
     * 网关Mac
     */
    public static String GATE_MAC = "";
    /**
     * 网关名称
     */
    public static String GATE_MAC_NAME = "";
    /**
     * 登录tocken
     */
    public static String ACCESS_TOKEN = "";
    /**
     * 刷新tocken
     */
    public static String REFRESH_TOKEN = "";
    /**
     * X_client_session
     */
    public static String CLIENT_SESSION = "";
    /**
     * X_client_id
     */
    public static String CLIENT_ID = "";

    /**
     * CMD is a key name, while the CMD_ fields below hold the command codes themselves. Each code
     * is the decimal string of the hex number in its field name, for example CMD_0X0962 gives
     * 0x0962 = 9·256 + 6·16 + 2 = 2402. Comparisons against received codes must therefore use this
     * decimal text, not the hex text.
     */
    public static final String CMD = "cmd";
    /**
     * 所有灯
     */
    public static final String CMD_0X01 = "1";
    /**
     * 0x02 and 0x03 give "2" and "3". These short codes share their text with TWO and with the
     * device-type codes used by deviceTypeName, so the same string can match constants from
     * different sets.
     */
    public static final String CMD_0X02 = "2";
    public static final String CMD_0X03 = "3";
    /**
     * 设备控制按键
     */
    public static final String CMD_0X0962 = "2402";
    /**
     * 示教控制
     */
    public static final String CMD_0X0983 = "2435";
    /**
     * 0x0984 = 2304 + 128 + 4 = 2436, one above the teaching-control code 2435 just before it.
     */
    public static final String CMD_0X0984 = "2436";
    /**
     * 按键反馈
     */
    public static final String CMD_0X0905 = "2309";
    /**
     * 信号强度反馈
     */
    public static final String CMD_0X0965 = "2405";
    /**
     * 电量反馈
     */
    public static final String CMD_0X10 = "16";
    /**
     * 开关反馈
     */
    public static final String CMD_0X0924 = "2340";
    /**
     * 窗帘行程
     */
    public static final String CMD_0x0986 = "2438";
    /**
     * 空调配置
     */
    public static final String CMD_0X0941 = "2369";
    /**
     * 0x0942 = 2304 + 64 + 2 = 2370, directly after the air-conditioner configuration code 2369.
     */
    public static final String CMD_0X0942 = "2370";
    /**
     * 网关连接属性
     */
    public static final String CMD_0X9B2 = "2482";
    /**
     * 修改网关名称
     */
    public static final String CMD_0X9b4 = "2484";
    /**
     * Start of a run of consecutive codes: 0x9b5 = 2304 + 176 + 5 = 2485, and each following field
     * adds one. The hex letters in these names are upper or lower case, but that does not change
     * the values.
     */
    public static final String CMD_0X9b5 = "2485";
    public static final String CMD_0X9b6 = "2486";
    public static final String CMD_0X9b7 = "2487";
    public static final String CMD_0X9b8 = "2488";
    public static final String CMD_0X9b9 = "2489";
    /**
     * With A = 10, 0x9BA = 2304 + 176 + 10 = 2490, so the run from 2484 to 2490 has no gap.
     */
    public static final String CMD_0X9BA = "2490";
    /**
     * 获取家庭场景列表
     */
    public static final String CMD_0X0917 = "2327";
    /**
     * 执行情景模式
     */
    public static final String CMD_0X0918 = "2328";
    /**
     * 安防开关
     */
    public static final String CMD_0x090B = "2315";
    /**
     * 添加局部情景模式
     */
    public static final String CMD_0X0919 = "2329";
    /**
     * 添加局部情景模式
     */
    public static final String CMD_0X0944 = "2372";
    /**
     * 0x0945 = 2373, and 0x0946 on the next line is 2374. Both continue from the 2372 code
     * declared just above.
     */
    public static final String CMD_0X0945 = "2373";
    public static final String CMD_0X0946 = "2374";
    /**
     * 获取插座统计信息
     */
    public static final String CMD_0X0902 = "2306";
    /**
     * 获取插座统计数据
     */
    public static final String CMD_0X0903 = "2307";
    /**
     * 获取插座统计概念
     */
    public static final String CMD_0X0904 = "2308";
    /**
     * 插座功率信息
     */
    public static final String CMD_0X9C1 = "2497";
    /**
     * OTA固件升级请求错误回执
     */
    public static final String CMD_0X9ca = "2506";
    /**
     * OTA升级启动错误
     */
    public static final String CMD_0X9cb = "2507";
    /**
     * OTA升级管理，否决连动和其他设备的OTA升级
     */
    public static final String CMD_9d0 = "2512";
    /**
     * OTA升级管理，否决连动和其他设备的OTA升级
     */
    public static final String CMD_9d1 = "2513";
    /**
     * OTA升级请求指令
     */
    public static final String CMD_9cc = "2508";
    /**
     * OTA升级取消
     */
    public static final String CMD_9cd = "2509";
    /**
     * OTA状态请求指令
     */
    public static final String CMD_9ce = "2510";
    /**
     * OTA安装指令
     */
    public static final String CMD_9cf = "2511";
    /**
     * OTA固件升级进度
     */
    public static final String CMD_0X9c5 = "2501";
    /**
     * 0x9c6 = 2304 + 192 + 6 = 2502, one above the firmware-progress code 2501.
     */
    public static final String CMD_0X9c6 = "2502";
    /**
     * 新增设备未分配到房间
     */
    public static final String CMD_0X9c3 = "2499";
    /**
     * 温控配置项读取
     */
    public static final String CMD_0X0922 = "2338";
    /**
     * 温控配置项修改
     */
    public static final String CMD_0X230 = "560";
    /**
     * 电子锁临时码
     */
    public static final String CMD_0X0943 = "2371";
    /**
     * 网关电量
     */
    public static final String CMD_0X0801 = "2049";
    /**
     * 设备解绑
     */
    public static final String CMD_0X0802 = "2050";
    /**
     * 骨架刷新
     */
    public static final String CMD_0X803 = "2051";
    /**
     * 红外模式选择
     */
    public static final String CMD_0X0901 = "2305";
    /**
     * 配置属性读
     */
    public static final String CMD_0X00 = "0";
    /**
     * 0x11 = 17, which sits between the property-read code "0" and the property-write code 18.
     */
    public static final String CMD_0X11 = "17";
    /**
     * 配置属性写
     */
    public static final String CMD_0X12 = "18";
    /**
     * 开关属性
     */
    public static final String CMD_0X13 = "19";
    /**
     * 0x14 = 20, one above the switch-attribute code 19.
     */
    public static final String CMD_0X14 = "20";
    /**
     * 配置项读取
     */
    public static final String CMD_0X15 = "21";
    /**
     * 设备下的按键
     */
    public static final String CMD_0X0103 = "259";
    /**
     * 定时短信消息(评论，老人报警)
     */
    public static final String CMD_00907 = "2311";
    /**
     * 迭代H1E添加区域
     */
    public static final String CMD_0X0231 = "561";
    /**
     * 获取窗帘控制状态
     */
    public static final String CMD_0X9c7 = "2503";
    /**
     * 获取插座控制状态（插座信息）
     */
    public static final String CMD_0X9c8 = "2504";
    /**
     * 获取插座软硬件版本响应指令
     */
    public static final String CMD_0X9c9 = "2505";

    /**
     * 0x0101 = 256 + 1 = 257. Together with 0x0102 = 258 and CMD_0X0103 = 259, this forms a run of
     * three codes.
     */
    public static final String CMD_0X0101 = "257";
    public static final String CMD_0X0102 = "258";
    /**
     * 0x0915 = 2304 + 16 + 5 = 2325, just below the curtain-calibration code 2326 held by
     * CMD_0X0916.
     */
    public static final String CMD_0X0915 = "2325";
    /**
     * 推送服务端口
     */
    public static final int UDP_PORT = 9888;
    /**
     * 推送读取超时时间
     */
    public static final int UDP_READ_TIMEOUT = 3000;
    /**
     * 服务器链接超时时间
     */
    public static final int HTTP_CONNECT_TIMEOUT = 5000;
    /**
     * 服务器读取数据超时时间
     */
    public static final int HTTP_READ_TIMEOUT = 5000;

    public static final String DEFAULT_BIND_USERNAME = "00000000000";
    public static final String DEFAULT_BIND_PASSWORD = "000000";


    /**
     * 房间列表信息（包含关联设备）
     */
    public static final String ROOM_AREA_INFO = "roomAreaInfo";
    /**
     * 场景列表
     */
    public static final String SCENE_ALL = "sceneAll";
    /**
     * 场景详细信息
     */
    public static final String SCENE_CONFIG = "sceneConfig";
    /**
     * 首页
     */
    public static final String HOME_PAGE = "homePage";
    /**
     * 本地通知
     */
    public static final String NOTIFY = "notify";
    /**
     * 按键列表
     */
    public static final String KEY_ALL = "keyAll";
    /**
     * 值
     */
    public static final String VALUE = "value";
    /**
     * 联动列表
     */
    public static final String LINKAGE_ALL = "linkageAll";
    /**
     * 场景提示
     */
    public static final String SCENETIP = "sceneTip";
    /**
     * 提示隐藏
     */
    public static final String TIPHIDE = "tipHide";
    /**
     * 用户信息
     */
    public static final String USER_INFO = "userInfo";
    /**
     * 查询信息
     */
    public static final String QUERY_INFO = "queryInfo";
    /**
     * 登录信息
     */
    public static final String LOGININFO = "loginInfo";
    /**
     * 请求 属性 /特征
     */
    public static final String REQUEST_FEA_OR_ATTR = "requestFeaOrAttr";
    /**
     * 登录状态
     */
    public static final String LOGINSTATE = "LoginState";
    /**
     * 登录
     */
    public static final String LOGIN = "Login";
    /**
     * 连接信息
     */
    public static final String CONNECTINFO = "ConnectInfo";
    /**
     * 是否有网络
     */
    public static final String HAS_NETWORK_KEY = "has_network";
    /**
     * 第三方设备信息
     */
    public static final String THIRD_DEVICE_INFO = "thirdDeviceInfo";
    /**
     * 第三方设备类型
     */
    public static final String THIRD_DEVICE_TYPE = "thirdDeviceType";
    /**
     * 门锁管理员
     */
    public static final String DOOR_USER = "doorUser";
    /**
     * 门锁 开锁报警
     */
    public static final String DOOR_RECORD = "doorRecord";
    /**
     * 1
     */
    public static final String ONE = "1";
    /**
     * 2
     */
    public static final String TWO = "2";
    /**
     * 0
     */
    public static final String ZERO = "0";
    /**
     * udp消息
     */
    public static final String UDP_MESSAGE = "AutoBee";
    /**
     * 开门状态
     */
    public static final String CMD_0X090a = "2314";
    /**
     * 窗帘校准成功
     */
    public static final String CMD_0X0916 = "2326";
    public static final String THIRD_DEVSTATUS = "thirdDevStatus";
    /**
     * 指纹
     */
    public static final String ISFINGER = "isFinger";
    /**
     * pin码  权限
     */
    public static final String SPEECH = "speech";
    /**
     * 用户返回的值,301
     */
    public static final String RESULT_301 = "301";
    /**
     * 用户返回的值,302
     */
    public static final String RESULT_302 = "302";
    /**
     * 用户返回的值 0
     */
    public static final String RESULT = "0";
    /**
     * 门锁相关联动列表
     */
    public static final String SCHEDULE_ALL = "scheduleAll";
    /**
     * 门锁相关联动列表
     */
    public static final String SCHEDULE_TODAY = "scheduleToday";

    /**
     * 配置编码，用于读取或写入数据使用
     */
    public static final String CMD_0X0980 = "2432";

    /**
     * *******************************   获中文  ***********************************************
     */

    /**
     * 获取中文名称对应的权限代号
     *
     * @param name 中文名称
     */
    public static String getRightInfo(String name) {
        // A null name returns "0", the same code as 全部设备 and as any unlisted name, so a caller
        // cannot tell these three cases apart from the result.
        if (name == null) {
            return "0";
        }
        // A switch on a String matches by equals after a hash check, so only exact text matches. A
        // name with extra spaces or a different character form falls through to "0".
        switch (name) {
            case "全部设备":
                return "0";
            case "面板":
                return "1";
            case "窗帘":
                return "2";
            case "插座":
                return "3";
            case "安防":
                return "4";
            case "环境监测":
                return "5";
            case "门锁":
                return "6";
            case "温控类":
                return "7";
            case "影音类":
                return "8";
            case "家电类":
                return "9";
            case "健康类":
                return "10";
            case "红外":
                return "11";

        }
        // Reached for any name not listed above. For example, 红外 returns "11", while 空调 has no
        // case and returns "0".
        return "0";
    }

    /**
     * 获取中文名称
     *
     * @param index 名称的代号
     */
    public static String deviceTypeName(String index) {
        // Inverse of getRightInfo for codes "1" to "11". For example, getRightInfo("窗帘") gives "2"
        // and deviceTypeName("2") gives 窗帘 back. A null code returns an empty string rather than
        // throwing.
        if (index == null) {
            return "";
        }
        switch (index) {
            case "1":
                return "面板";
            case "2":
                return "窗帘";
            case "3":
                return "插座";
            case "4":
                return "安防";
            case "5":
                return "环境监测";
            case "6":
                return "门锁";
            case "7":
                return "温控类";
            case "8":
                return "影音类";
            case "9":
                return "家电类";
            case "10":
                return "健康类";
            case "11":
                return "红外";
        }
        // Code "0" has no case here, even though getRightInfo produces it for 全部设备. It therefore
        // returns an empty string, like any other unlisted code.
        return "";
    }

    /**
     * 获取配置项名称
     *
     * @param code 数字
     */
    public static String propertiesConfigContent(String code) {
        // There is no null check, and a Java switch on a null String throws NullPointerException,
        // so callers must pass a non-null code. The listed codes are sparse: 1 to 16, then 22, 23,
        // 25 and 34. Anything else, such as "17" or "0", returns an empty string.
        switch (code) {
            case "1":
                return "背光休眠";
            case "2":
                return "未配置按键显示背光";
            case "3":
                return "清洁模式";
            case "4":
                return "通电保持";
            case "5":
                return "打开";
            case "6":
                return "峰谷使能";
            case "7":
                return "开关屏蔽";
            case "8":
                return "窗帘开合";
            case "9":
                return "窗帘换向";
            case "10":
                return "窗帘校准";
            case "11":
                return "调光";
            case "12":
                return "红外发射(酷控)";
            case "13":
                return "红外发射(学习)";
            case "14":
                return "设备寻址";
            case "15":
                return "门锁控制";
            case "16":
                return "低电量提示";
            case "22":
                return "电机运行时间";
            case "23":
                return "布防撤防";
            case "25":
                return "过流保护";
            case "34":
                return "窗帘行程";
        }
        return "";
    }

    /**
     * 获取配置项说明
     *
     * @param code 数字
     */
    public static String propertiesConfigDesc(String code) {
        // Uses the same codes as propertiesConfigContent except "34":
        // propertiesConfigContent("34") returns a name, while this method returns an empty string
        // for it. A null code throws here for the same reason as in propertiesConfigContent.
        switch (code) {
            case "1":
                return "启用后，面板所有按键背光在无按键操作30秒后关闭；触碰面板后，背光点亮";
            case "2":
                return "启用后，面板未配置按键将白光提示";
            case "3":
                return "启用后，面板蓝色背光全部开启，此时按键无效，可进行面板擦拭清洁";
            case "4":
                return "启用后，如发生停电，当电力恢复后将保持原状态（不启用时，发生停电，恢复电力后将断开供电）";
            case "5":
                return "状态设置, 点控";
            case "6":
                return "启用后，插座面板计量电力消耗会根据峰谷用电情况进行统计";
            case "7":
                return "启用后，插座面板上开关触碰按键将不起作用";
            case "8":
                return "窗帘开合";
            case "9":
                return "换向操作可改变窗帘停止位置";
            case "10":
                return "窗帘使用过程中出现不能开闭完全或行程位置不准时，可点击校准进行行程自我修复";
            case "11":
                return "调节灯光明暗程度";
            case "12":
                return "红外发射, 选择你要发出的红外指令名称";
            case "13":
                return "红外发射时, 选择你要发出的红外指令名称";
            case "14":
                return "设备寻址";
            case "15":
                return "门锁控制";
            case "16":
                return "低电量提示";
            case "22":
                return "改变电机运行时间";
            case "23":
                return "布防撤防";
            case "25":
                return "启用后，当插座上的电流超过10.5A时，插座自动跳闸，保护设备";
        }
        return "";
    }

    /**************************************   数值对应的图标  ********************************************/

    /** 设备类型  1.面板，2.窗帘，3.插座,4 安防,5 环境检测,6 门锁,7 温控类,8 影音类,9 家电类,10 健康类,11 红外设备*/
    /**
     * 获取设备设备类型对应的Png
     *
     * @param code 数字
     */
    public static int getDeviceImage(String code) {
        // This starting value is never returned, because the default branch below assigns a value
        // for every unlisted code. The result therefore always comes from one of the case
        // branches.
        int deviceImageId = R.mipmap.icon_device_temctrl;
        // Unlike getRightInfo and deviceTypeName, there is no null guard, so a null code throws
        // NullPointerException at this switch.
        switch (code) {
            case "1":
                deviceImageId = R.mipmap.icon_device_panel;
                break;
            case "2":
                deviceImageId = R.mipmap.icon_device_curtain;
                break;
            case "3":
                deviceImageId = R.mipmap.icon_device_plug;
                break;
            case "4":
                deviceImageId = R.mipmap.icon_device_security;
                break;
            case "5":
                deviceImageId = R.mipmap.icon_device_environment_monitoring;
                break;
            case "6":
                deviceImageId = R.mipmap.icon_device_electroniclock;
                break;
            case "7":
                deviceImageId = R.mipmap.icon_device_temctrl;
                break;
            case "8":
                deviceImageId = R.mipmap.icon_device_av;
                break;
            case "9":
                deviceImageId = R.mipmap.icon_device_home_mach;
                break;
            // Code "10" shares the panel icon with "1" and with the default branch. Codes "7" and
            // "11" both give the temperature-control icon.
            case "10":
                deviceImageId = R.mipmap.icon_device_panel;
                break;
            case "11":
                deviceImageId = R.mipmap.icon_device_temctrl;
                break;
            // Unlisted codes, including "0" (全部设备 in getRightInfo), fall back to the panel icon.
            default:
                deviceImageId = R.mipmap.icon_device_panel;
                break;
        }
        return deviceImageId;
    }

    /**
     * 获取空调图标
     *
     * @param code 数字
     */
    public static int getAcImage(int code) {
        // Any code other than 1 or 2, such as 0 or 3, keeps this open-state icon.
        int deviceImageId = R.mipmap.infrared_air_conditioning_open;
        switch (code) {
            case 1:
                deviceImageId = R.mipmap.infrared_air_conditioning_cool;
                break;
            case 2:
                deviceImageId = R.mipmap.infrared_air_conditioning_temp;
                break;
        }
        return deviceImageId;
    }


    /**
     * 获取情景模式Big图标
     *
     * @param index 索引
     */
    public static int getSceneBigImage(int index) {
        // selector_scene_b7 is the fallback. Index 7 has no case of its own, so it shares this
        // icon with every index outside 0 to 6 and 8, for example -1 or 9.
        int sceneBigImageId = R.drawable.selector_scene_b7;
        switch (index) {
            case 0:
                sceneBigImageId = R.drawable.selector_scene_b0;
                break;
            case 1:
                sceneBigImageId = R.drawable.selector_scene_b1;
                break;
            case 2:
                sceneBigImageId = R.drawable.selector_scene_b2;
                break;
            case 3:
                sceneBigImageId = R.drawable.selector_scene_b3;
                break;
            case 4:
                sceneBigImageId = R.drawable.selector_scene_b4;
                break;
            case 5:
                sceneBigImageId = R.drawable.selector_scene_b5;
                break;
            case 6:
                sceneBigImageId = R.drawable.selector_scene_b6;
                break;
            // Index 8 has its own big icon, but getSceneSmallImage has no case 8 and returns s7
            // for it. The big and small icons for index 8 therefore do not match.
            case 8:
                sceneBigImageId = R.drawable.selector_scene_b8;
                break;
        }
        return sceneBigImageId;
    }

    /**
     * 获取情景模式Small图标
     *
     * @param index 索引
     */
    public static int getSceneSmallImage(int index) {
        // icon_scene_s7 is the fallback, returned for index 7 and for anything outside 0 to 6,
        // including 8.
        int sceneSmallImageId = R.mipmap.icon_scene_s7;
        switch (index) {
            case 0:
                sceneSmallImageId = R.mipmap.icon_scene_s0;
                break;
            case 1:
                sceneSmallImageId = R.mipmap.icon_scene_s1;
                break;
            case 2:
                sceneSmallImageId = R.mipmap.icon_scene_s2;
                break;
            case 3:
                sceneSmallImageId = R.mipmap.icon_scene_s3;
                break;
            case 4:
                sceneSmallImageId = R.mipmap.icon_scene_s4;
                break;
            case 5:
                sceneSmallImageId = R.mipmap.icon_scene_s5;
                break;
            case 6:
                sceneSmallImageId = R.mipmap.icon_scene_s6;
                break;
        }
        return sceneSmallImageId;
    }

    /**
     * 返回周几
     *
     * @param index 索引
     */
    public static String getWeek(int index) {
        // Maps 1 to 7 onto the Chinese weekday characters, with 1 as Monday (一) and 7 as Sunday
        // (日). Any other value, such as 0 or 8, leaves the empty string.
        // java.util.Calendar.DAY_OF_WEEK numbers Sunday as 1, so its values must be shifted before
        // being passed here.
        String week = "";
        switch (index) {
            case 1:
                week = "一";
                break;
            case 2:
                week = "二";
                break;
            case 3:
                week = "三";
                break;
            case 4:
                week = "四";
                break;
            case 5:
                week = "五";
                break;
            case 6:
                week = "六";
                break;
            case 7:
                week = "日";
                break;
        }
        return week;
    }
}
