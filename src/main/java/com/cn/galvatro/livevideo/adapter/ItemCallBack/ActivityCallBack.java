/*
 * Callback interface whose single method hands a phone number string to the implementer.
 */
package com.cn.galvatro.livevideo.adapter.ItemCallBack;

/**
 * 跳转页面
 */
public interface ActivityCallBack {

    public void itemClick(String callPhone);
}
