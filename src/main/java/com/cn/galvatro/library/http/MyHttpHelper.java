/*
 * Turns request arguments into a slash-separated path suffix and passes it to HttpHelper.doGet,
 * together with an action constant from HttpConfig, the caller's HttpResultCallBack and a short
 * type tag. The one POST, for message replies, passes a map to doPost instead. Values that arrive
 * in a List are URL-encoded through getStringBuilder, while methods that take plain arguments
 * append them raw. Every request goes through the static HttpHelper reference, which only
 * getInstance sets, so getInstance must run before any request method.
 */
package com.cn.galvatro.library.http;

import android.content.Context;

import com.cn.galvatro.library.Interface.HttpResultCallBack;
import com.cn.galvatro.library.myenum.MessageType;
import com.cn.galvatro.library.util.BuildConfig;
import com.cn.galvatro.library.util.Md5Util;
import com.cn.galvatro.library.util.SsamLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyHttpHelper {
    Context mContext;
    static MyHttpHelper mHelper;
    static HttpHelper mHttpHelper;

    /**
     * Creates the single MyHttpHelper on first use, but refreshes mHttpHelper from the given
     * context on every call, so requests use whatever HttpHelper.getInstance returned last.
     */
    public static synchronized MyHttpHelper getInstance(Context context) {
        synchronized (context) {
            if (mHelper == null) {
                mHelper = new MyHttpHelper();
            }
            mHttpHelper = HttpHelper.getInstance(context);
        }
        return mHelper;
    }

    /**
     * 获得LoginToken
     *
     * @param userName
     * @param callBack
     */
    public void getLoginToken(String userName, HttpResultCallBack callBack) {
        StringBuilder value = new StringBuilder();
        // userName is appended without URL encoding, so a user name containing a slash adds an
        // extra path segment.
        value.append("/").append(userName);
        mHttpHelper.doGet(HttpConfig.action_loginToken, value, callBack, "loginToken");
    }

    /**
     * 获得ApiToken
     *
     * @param loginToken
     * @param userName
     * @param userPwd
     * @param callBack
     */
    public void getApiToken(String deviceToken, String loginToken, String userName, String userPwd, HttpResultCallBack callBack) {
        StringBuilder value = new StringBuilder();
        // Concatenating with an empty string turns a null argument into the text null instead of
        // throwing; for example, a null deviceToken gives /null.
        value.append("/").append(deviceToken + "");
        value.append("/").append(userName + "");
        // The password is hashed twice: first the MD5 of the plain password, then the MD5 of
        // appKey, loginToken and that first hash joined in this order. The result becomes the
        // third path segment, after the device token and the user name.
        String pwd = Md5Util.getMD5Str(userPwd + "");
        pwd = Md5Util.getMD5Str(BuildConfig.appKey.toString() + loginToken + pwd);
        value.append("/").append(pwd + "");
        mHttpHelper.doGet(HttpConfig.action_apiToken, value, callBack, "apiToken");
    }

    /**
     * 获得视频列表
     *
     * @param page
     * @param callBack
     */
    public void getVideoList(int liveSate, int page,
                             HttpResultCallBack callBack) {
        this.getVideoList(liveSate, page, BuildConfig.pageSize, callBack);
    }

    /**
     * 获得视频列表
     *
     * @param liveSate 视频的状态 1直播 2预告 3回放
     * @param page     页数
     * @param pageSize 每页多少条
     * @param callBack
     */
    public void getVideoList(int liveSate, int page, int pageSize,
                             HttpResultCallBack callBack) {
        StringBuilder value = new StringBuilder();
        // For page 2 and pageSize 10 the suffix is /2/10.
        value.append("/").append(page);
        value.append("/").append(pageSize);
        // Only states 1, 2 and 3 send a request; any other value returns without calling doGet, so
        // the callback is never invoked.
        if (1 == liveSate) {
            mHttpHelper.doGet(HttpConfig.action_liveReplay_live, value, callBack, "live");
        } else if (2 == liveSate) {
            mHttpHelper.doGet(HttpConfig.action_liveReplay_preLive, value, callBack, "preLive");
        } else if (3 == liveSate) {
            mHttpHelper.doGet(HttpConfig.action_liveReplay_replay, value, callBack, "replayPage");
        }
    }

    /**
     * 获得视频详情
     *
     * @param liveId
     * @param userId
     * @param callBack
     */
    public void getVideoInfo(int liveId, int userId,
                             HttpResultCallBack callBack) {
        StringBuilder value = new StringBuilder();
        value.append("/").append(liveId);
        value.append("/").append(userId);
        SsamLog.d("HttpHelper", "=====================3");
        mHttpHelper.doGet(HttpConfig.action_liveReplay_detail, value, callBack, "detail");
    }

    /**
     * 获取对话消息数量
     *
     * @param userId
     */
    public void getMessageCount(int userId, HttpResultCallBack callBack) {
        StringBuilder value = new StringBuilder();
        value.append("/").append(userId);
        mHttpHelper.doGet(HttpConfig.action_message_count, value, callBack, "count");
    }

    /**
     * 获取消息对话列表
     *
     * @param messageType
     * @param params
     * @param callBack
     */
    public void getMessageList(MessageType messageType, List<Object> params, HttpResultCallBack callBack) {
        StringBuilder value = getStringBuilder(params);
        // Any messageType other than the three cases reaches default and sends nothing.
        switch (messageType) {
            case message_notice:
                mHttpHelper.doGet(HttpConfig.action_message_notice, value, callBack, "notice");
                break;
            case message_info:
                mHttpHelper.doGet(HttpConfig.action_message_info, value, callBack, "info");
                break;
            case message_reply:
                mHttpHelper.doGet(HttpConfig.action_message_reply, value, callBack, "reply");
                break;
            default:
                break;
        }
    }

    /**
     * 获取Talk详情
     *
     * @param params
     * @param callBack
     */
    public void getTalkInfo(List<Object> params, HttpResultCallBack callBack) {
        StringBuilder value = getStringBuilder(params);
        mHttpHelper.doGet(HttpConfig.action_talkInfo, value, callBack, "info");
    }

    /**
     * 回复消息
     *
     * @param params
     * @param callBack
     */
    public void postMessageReplay(HashMap<String, Object> params, HttpResultCallBack callBack) {
        mHttpHelper.doPost(HttpConfig.action_message_reply, params, callBack, "replypost");
    }

    /**
     * 获取更多对话
     *
     * @param params
     * @param callBack
     */
    public void getMessageTalkMore(List<Object> params, HttpResultCallBack callBack) {
        StringBuilder value = getStringBuilder(params);
        mHttpHelper.doGet(HttpConfig.action_message_talkMore, value, callBack, "talkMore");
    }

    /**
     * 获取app最新版本
     *
     * @param appName
     * @param callBack
     */
    public void getAppVersionCode(String appName, HttpResultCallBack callBack) {
        // Wraps appName in a list so it is URL-encoded like the other list-based arguments.
        List<Object> params = new ArrayList<>();
        params.add(appName);
        StringBuilder value = getStringBuilder(params);
        mHttpHelper.doGet(HttpConfig.action_versionInfo, value, callBack, "/version/info");
    }

    /**
     * get方法的请求
     *
     * @param url
     * @param params
     * @param callBack
     * @param type
     */
    public void doGet(String url, List<Object> params, HttpResultCallBack callBack, String type) {
        // Takes any action URL and tag, with the list arguments encoded as path segments.
        StringBuilder value = getStringBuilder(params);
        mHttpHelper.doGet(url, value, callBack, type);
    }

    /**
     * 把参数作为路径传递，编码
     *
     * @param params
     * @return
     */
    private StringBuilder getStringBuilder(List<Object> params) {
        // Each item becomes one segment with a leading slash, converted by string concatenation
        // and URL-encoded in UTF-8, so ["a b", 5] gives /a+b/5 and a null item gives /null. A null
        // list gives an empty builder, which adds no suffix.
        StringBuilder sb = new StringBuilder("");
        if (params != null) {
            try {
                for (int i = 0; i < params.size(); i++) {
                    String encodedParam = URLEncoder.encode(params.get(i) + "", "utf-8");
                    sb.append("/").append(encodedParam);
                }
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this branch is not
                // expected to run; if it did, the segments appended before the failing item would
                // stay.
                e.printStackTrace();
            }
        }
        return sb;
    }

}
