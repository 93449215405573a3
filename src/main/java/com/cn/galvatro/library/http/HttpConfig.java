/*
 * Builds the server URLs as static string constants, computed once when the class loads.
 * BuildConfig.isDebug picks the base address. Version roots are derived from it, section roots
 * such as user, message and liveReplay from those, and each action_* endpoint by appending one
 * segment. WAP page addresses come from a separate host and are format templates the caller fills.
 * The key_* constants are plain literals, many repeating the last path segment of a matching
 * endpoint.
 */
package com.cn.galvatro.library.http;

import com.cn.galvatro.library.util.BuildConfig;

public class HttpConfig {
    // The system property galvatro.host, where set, points the API and the WAP pages at another server.
    private static final String DEBUG_URL = System.getProperty("galvatro.host", "http://v4.api.example");
    /**
     * Read from the same system property as DEBUG_URL; BuildConfig.isDebug in the static block
     * decides which of the two becomes BASE_URL.
     */
    private static final String FORMAL_URL = System.getProperty("galvatro.host", "http://v4.api.example");
    /**
     * Kept apart from BASE_URL, so the WAP pages and video_url follow this host whatever the debug
     * flag is.
     */
    private static final String HZT_FORMAL_URL = System.getProperty("galvatro.host", "http://192.168.10.50:7080");
    /**
     * Must stay declared below HZT_FORMAL_URL, because static initializers run in text order. It
     * ends with a slash, so templates built on it start their paths without one, as in WAP_API +
     * "video/detailBlock".
     */
    public static final String WAP_API = HZT_FORMAL_URL + "/wap/";
    /**
     * Blank finals like this one get their single value in the static block below. The compiler
     * rejects reading one there before it is assigned, so each root must be set before the strings
     * built from it.
     */
    private static final String BASE_URL;
    private static final String API;
    public static final String OK_HTTP_API;
    private static final String USER;
    private static final String PASSWORD;
    private static final String FAN ;
    private static final String MESSAGE;
    private static final String LIVE_REPLAY;
    private static final String VERIFYCODE;
    private static final String ACTIVITY;
    private static final String ONE;

    /**
     * Fill with String.format: ticket and userId as strings, replayId as an integral number
     * because %3$d throws IllegalFormatConversionException for a String, and platform as a string.
     * For example ("t", "u", 5, "p") yields WAP_API +
     * "video/detailBlock?ticket=t&userId=u&replayId=5&platform=p".
     */
    public static String DETAILBLOCK = WAP_API + "video/detailBlock?ticket=%1$s&userId=%2$s&replayId=%3$d&platform=%4$s";//视频详情wap页
    /**
     * Takes three arguments in order ticket, userId, platform, all formatted with %s.
     */
    public static String MY_ACTIVITY = WAP_API + "user/activity?ticket=%1$s&userId=%2$s&platform=%3$s";//参与的活动
    public static String MY_ORDER = WAP_API + "user/order/all?ticket=%1$s&userId=%2$s&platform=%3$s";//我的订单

    //  userAction
    public static final String action_user_exit;// 退出登录
    public static final String action_loginToken;// 获取 loginToken
    public static final String action_apiToken;// 获取 apiToken
    public static final String action_collection;
    public static final String action_user_collection;
    public static final String action_fan;
    public static final String action_message;
    public static final String action_userFan;
    public static final String action_info;
    public static final String action_password;// 修改密码
    public static final String action_mobile;// 获取验证码
    public static final String action_picture;// 获取图形验证码
    public static final String action_user;
    public static final String action_forget;
    public static final String action_phone;// 验证旧手机号码
    public static final String action_id;// 身份证合法性检验
    public static final String action_share;// 分享活动
    public static final String action_openId;// 第三方登录
    public static final String action_userInfo;// 完善用户资料
    //  liveReplayAction
    public static final String action_liveReplay_preLive;// 预热直播列表
    public static final String action_liveReplay_live;// 直播列表
    public static final String action_liveReplay_replay;// 回放列表
    public static final String action_liveReplay_replayNew;// 最新回放
    public static final String action_liveReplay_categoryMore;// 分类标签
    public static final String action_liveReplay_all;// 回放--全部
    public static final String action_liveReplay_detail;// 回放详情
    public static final String action_liveReplay_quit;// 显示直播结束画面
    //  messageAction
    public static final String action_message_count;// 消息集合的未读数目
    public static final String action_message_notice;// 系统消息
    public static final String action_message_info;// 个人消息主页
    public static final String action_message_reply;// 评论消息主页
    /**
     * Its only placeholder %1$s takes the replay id, and %s formats any type, so an int or a
     * String both work.
     */
    public static String video_url = HZT_FORMAL_URL + "/wap/video/detail?replayId=%1$s";
    // versionAction
    public static final String action_versionInfo;// 获取apk版本信息

    public static final String action_live_replay_myReplay;//我的回放列表
    public static final String action_live_replay_myPreLive;//我的预告列表

    /*我的话题*/
    private static final String TALK;
    private static final String ICON;
    private static final String CIRCLE;
    public static final String action_icon;
    public static final String action_talkInfo;
    public static final String action_message_talkMore;
    public static final String action_info_icon;
    public static final String action_backgroundImg;
    public static final String action_star_icon;
    public static final String action_collection_icon;

    public static final String action_star_fans;
    public static final String action_star_fan;

    public static final String action_star_profile;
    public static final String action_star_talk;
    public static final String action_talkimg;
    public static final String action_userIcon;

    public static final String action_star_each;
    public static final String action_star_anchor;
    public static final String action_star_personalSign;
    public static final String action_star_cancel_fan;
    /**
     * key_* values are literals separate from the action_* URLs they mirror, so changing one does
     * not change the other; key_fan, key_star_fans and key_star_cancel_fan are all the same
     * "/fan".
     */
    public static final String key_fan = "/fan";

    // httpPrama
    public static final String key_star_fans = "/fan";
    public static final String key_icon = "icon";
    public static final String key_star_icon = "icon";
    public static final String key_collection_icon = "icon";
    public static final String key_user = "/user";
    public static final String key_user_exit = "/user";
    public static final String key_user_collection = "/collection";
    public static final String key_userFan = "userFan";
    public static final String key_userInfo = "info";
    public static final String key_versionInfo = "/version/info";
    public static final String key_phone = "phone";
    public static final String key_picture = "picture";
    public static final String key_mobile = "mobile";
    public static final String key_forget = "forget";
    public static final String key_openId = "openId";
    public static final String key_id = "id";
    public static final String key_password = "password";
    public static final String key_share = "share";
    public static final String key_talkInfo = "info";
    public static final String key_info = "info";
    public static final String key_collection = "collection";
    public static final String key_liveReplay_preLive = "preLive";
    public static final String key_liveReplay_live = "live";
    public static final String key_liveReplay_quit = "quit";
    public static final String key_liveReplay_all = "all";
    public static final String key_liveReplay_detail = "detail";
    /**
     * The segment is "replayPage", not the key's own name, matching action_liveReplay_replay.
     */
    public static final String key_liveReplay_replay = "replayPage";
    public static final String key_liveReplay_replayNew = "replayNew";
    public static final String key_liveReplay_categoryMore = "category";

    /*消息*/
    public static final String key_message = "/message";
    public static final String key_message_count = "count";
    public static final String key_message_notice = "notice";
    public static final String key_message_info = "info";
    public static final String key_message_reply = "reply";
    public static final String key_message_talkMore = "talkMore";
    public static final String key_live_replay_myReplay = "myReplay";
    public static final String key_live_replay_myPreLive = "myPreLive";

    /*私人话题*/
    public static final String key_star_talk = "/talk";
    public static final String key_star_profile = "profile";
    public static final String key_star_personalSign = "personalSign";

    /*icon*/
    public static final String key_backgroundImg = "backgroundImg";
    public static final String key_star_fan = "fan";
    public static final String key_star_each = "each";
    public static final String key_star_anchor = "anchor";
    public static final String key_star_cancel_fan = "/fan";
    public static final String key_userIcon = "userIcon";
    public static final String key_info_icon = "/icon";
    public static final String key_talkimg = "img";
    public static final String key_loginToken = "loginToken";
    public static final String key_apiToken = "apiToken";


    static {
        // BuildConfig.isDebug is read once, when the class loads, so changing it later rebuilds
        // none of the URLs below.
        if (BuildConfig.isDebug) {
            BASE_URL = DEBUG_URL;
        } else {
            BASE_URL = FORMAL_URL;
        }
        // API has no trailing slash, so endpoints appended straight to it begin with "/". USER,
        // FAN and the other section roots end with "/", so their endpoints do not.
        API = BASE_URL + "/api/v3";
        OK_HTTP_API = BASE_URL + "/api/v4/";
        USER = API + "/user/";
        PASSWORD = USER + "password/";
        FAN = API + "/fan/";
        MESSAGE = API + "/message/";
        LIVE_REPLAY = API + "/liveReplay/";
        VERIFYCODE = API + "/verifyCode/";
        ACTIVITY = API + "/activity/";
        ONE = ACTIVITY + "one/";
        action_loginToken = USER + "loginToken";
        action_apiToken = USER + "apiToken";
        // action_user_exit and action_user are the same string ".../api/v3/user", without the
        // trailing slash USER has.
        action_user_exit = API + "/user";
        action_collection = LIVE_REPLAY + "collection";
        action_user_collection = API + "/collection";
        action_fan = API + "/fan";
        action_message = API + "/message";
        // FAN-based endpoints such as this one give ".../api/v3/fan/userFan", while action_fan,
        // action_star_fans and action_star_cancel_fan all equal ".../api/v3/fan".
        action_userFan = FAN + "userFan";
        // action_info and action_userInfo both resolve to ".../api/v3/user/info".
        action_info = USER + "info";
        action_password = USER + "password";
        action_mobile = VERIFYCODE + "mobile";
        action_picture = VERIFYCODE + "picture";
        action_user = API + "/user";
        action_forget = PASSWORD + "forget";
        action_phone = USER + "phone";
        action_id = USER + "id";
        // Two levels of section root apply here: ACTIVITY gives ".../api/v3/activity/", ONE adds
        // "one/", so this is ".../api/v3/activity/one/share".
        action_share = ONE + "share";
        action_openId = USER + "openId";
        action_userInfo = USER + "info";
        action_liveReplay_preLive = LIVE_REPLAY + "preLive";
        action_liveReplay_live = LIVE_REPLAY + "live";
        action_liveReplay_replay = LIVE_REPLAY + "replayPage";
        action_liveReplay_replayNew = LIVE_REPLAY + "replayNew";
        action_liveReplay_categoryMore = LIVE_REPLAY + "category";
        action_liveReplay_all = LIVE_REPLAY + "all";
        action_liveReplay_detail = LIVE_REPLAY + "detail";
        action_liveReplay_quit = LIVE_REPLAY + "quit";
        action_message_count = MESSAGE + "count";
        action_message_notice = MESSAGE + "notice";
        action_message_info = MESSAGE + "info";
        action_message_reply = MESSAGE + "reply";
        action_versionInfo = API + "/version/info";
        // TALK, ICON and CIRCLE are read only by the lines after this point, which is why they can
        // be assigned this late in the block.
        TALK = API + "/talk/";
        ICON = API + "/icon/";
        // CIRCLE sits under USER rather than API, so action_userIcon is
        // ".../api/v3/user/circle/userIcon".
        CIRCLE = USER + "circle/";
        action_live_replay_myReplay = LIVE_REPLAY + "myReplay";
        action_live_replay_myPreLive = LIVE_REPLAY + "myPreLive";
        // Three endpoints end in "icon" under different roots: ".../talk/icon" here,
        // ".../user/icon" and ".../liveReplay/icon". action_info_icon is API + "/icon" with no
        // further segment.
        action_icon = TALK + "icon";
        action_star_icon = USER + "icon";
        action_collection_icon = LIVE_REPLAY + "icon";
        action_info_icon = API + "/icon";
        action_backgroundImg = ICON + "backgroundImg";
        // action_star_fan is built on ICON, giving ".../api/v3/icon/fan"; action_star_each on the
        // next line uses FAN instead.
        action_star_fan = ICON + "fan";
        action_star_fans = API + "/fan";
        action_star_each = FAN + "each";
        action_star_anchor = ICON + "anchor";
        action_star_cancel_fan = API + "/fan";
        action_star_profile = ICON + "profile";
        action_star_talk = API + "/talk";
        action_star_personalSign = ICON + "personalSign";
        action_talkimg = TALK + "img";
        action_userIcon = CIRCLE + "userIcon";
        action_talkInfo = TALK + "info";
        action_message_talkMore = MESSAGE + "talkMore";
    }


}
