/*
 * Holds the server base addresses and the relative endpoint paths that requests name. BASE_URL
 * picks the debug or production host from BuildConfig.isDebug once, when the class loads, and
 * OK_HTTP_API adds the API prefix to it. WAP_API is built from a separate host whatever that flag
 * says. The action constants are relative paths grouped by module prefix, such as replay/, user/,
 * fan/ or message/.
 */
package com.cn.galvatro.livevideo.util;

import com.cn.galvatro.library.util.BuildConfig;

/**
 * API常量
 */
public class HttpConfig {

    private static final String HZT_FORMAL_URL = "http://192.168.10.50:7080";
    private static final String FORMAL_URL = "http://v4.video-app.example";  //   对外线上

    private static final String DEBUG_URL = "http://v4.video-app.example";   // 测试地址
    /**
     * With the two hosts as written, debug and release builds both resolve to the same address.
     */
    private static final String BASE_URL = BuildConfig.isDebug ? DEBUG_URL : FORMAL_URL;

    /**
     * Ignores isDebug, so switching the build type does not move the wap pages.
     */
    public static final String WAP_API = HZT_FORMAL_URL + "/wap/";

    /**
     * Ends with a slash while the action paths start without one, so prefix plus action gives one
     * separator, for example "/api/v4/" plus "replay/list" gives "/api/v4/replay/list".
     */
    public static final String OK_HTTP_API = BASE_URL + "/api/v4/";

    /**
     * action 接口
     */
    public static final String action_Replay_list = "replay/list";            // 回看
    public static final String action_replay_detail = "replay/detail";
    public static final String action_phone = "user/phone";                 //更换手机号
    public static final String action_user_info = "user/info";              //用户信息编辑
    public static final String action_user_exit = "user/user";
    public static final String action_replay_quit = "replay/quit";
    public static final String action_communication = "replay/communication";
    public static final String action_channel = "replay/channel";
    public static final String action_channelIndex = "replay/channelIndex";
    public static final String action_celeb = "replay/celeb";
    public static final String action_celebIndex = "replay/celebIndex";
    public static final String action_apiToken = "user/apiToken";//获取API接口验证码
    public static final String action_loginToken = "user/loginToken";//获取手机登陆验证码
    public static final String action_openId = "user/openId";
    public static final String action_fan_icon = "fan/icon";
    public static final String action_fan_userFan = "fan/userFan";
    public static final String action_fan_state = "fan/state";
    public static final String action_picture = "verifyCode/picture";
    public static final String action_forget_pwd = "user/forget";
    public static final String action_password = "user/password";
    public static final String action_star_home_page = "user/icon";
    public static final String action_user_head_picture = "user/headPicture";
    public static final String action_star_item_page = "replay/icon";
    public static final String action_star_activity_data = "activity/info";
    public static final String action_star_dynimac_data = "talk/list";
    public static final String action_star_dynimac_detail_data = "talk/detail";
    public static final String action_star_dynimac_detail_video = "message/reply";
    public static final String action_star_dynimac_detail_talk = "message/talk";
    public static final String action_collection_list = "collection/list";
    public static final String action_collection__replay = "collection/replay";
    public static final String action_message_info = "message/info";
    public static final String action_message_notice = "message/notice";
    public static final String action_message_reply = "message/reply";
    public static final String action_message_feedBack = "message/feedBack";
    public static final String action_version_info = "version/info";
    public static final String action_dynamic_video_comment = "message/video";

    /**
     * -------------------------------------------URL分割-----------------------------------------------------
     */
    private static final String ACTIVITY = "activity/";
    /**
     * FAN and REPLAY are public prefixes matching the start of the fan/ and replay/ action paths;
     * the other prefixes stay private to this class.
     */
    public static final String FAN = "fan/";
    private static final String USER = "user/";
    public static final String REPLAY = "replay/";
    private static final String LIVE_REPLAY = "liveReplay/";
    private static final String VERIFY_CODE = "verifyCode/";
    private static final String TALK = "talk/";
    private static final String COLLECTION = "collection/";
    private static final String MESSAGE = "message/";


}
