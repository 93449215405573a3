package com.cn.galvatro.livevideo;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * @description：WBShareActivity.class
 * @see: 微博分享回调类
 */

public class WBShareActivity extends WBShareCallBackActivity{
}
