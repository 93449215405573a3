/*
 * Push intent service that, for each incoming message, parses the JSON in the "body" extra into a
 * UMessage. It logs the message's fields, reports it as clicked through UTrack and reads the
 * "topic" key from its custom JSON.
 */
package com.cn.galvatro.livevideo.base;

import android.content.Context;
import android.content.Intent;

import com.cn.galvatro.library.util.SsamLog;
import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * 类描述：自己的消息推送  管理 业务类
 */
public class MyPushIntentService extends UmengBaseIntentService {

    private static final String TAG = MyPushIntentService.class.getName();

    /**
     * Sends debug output through SsamLog under the tag passed in.
     */
    private void LogD(String tag, String msg) {
        SsamLog.d(tag, msg);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);
        // Any failure, such as a missing body or custom JSON without a "topic" key, lands in the
        // catch and is only logged.
        try {
            String message = intent.getStringExtra("body");
            UMessage msg = new UMessage(new JSONObject(message));
            LogD(TAG, "message=" + message);
            LogD(TAG, "custom=" + msg.custom);
            LogD(TAG, "title=" + msg.title);
            LogD(TAG, "text=" + msg.text);
            boolean isClickOrDismissed = true;
            if (isClickOrDismissed) {
                UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
            } else {
                UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
            }
            String topic = new JSONObject(msg.custom).getString("topic");
            LogD(TAG, "topic=" + topic);
            if (topic != null && topic.equals("appName:startService") || topic == null || !topic.equals("appName:stopService")) {
                // 实现应该启动的本地服务
            }
        } catch (Exception e) {
            SsamLog.e(TAG, e.getMessage());
        }
    }

    /*
     * 常量设置
     */

    public class Constants {
        /**
         * Local notification action codes, numbered 1 to 5.
         */
        public final static int UPDATE_LOCAL_NOTIFICATION = 1;
        public final static int CREATE_LOCAL_NOTIFICATION = 2;
        public final static int ADD_LOCAL_NOTIFICATION = 3;
        public final static int CLEAR_LOCAL_NOTIFICATION = 4;
        public final static int DELETE_LOCAL_NOTIFICATION = 5;
    }
}
