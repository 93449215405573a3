/*
 * Enumerates which lists to refresh: celeb, communication, channel, or all.
 */
package com.cn.galvatro.library.myenum;

/**
 * 刷新对象
 */
public enum RefreshList {
    CELEB,
    COMMUNICATION,
    CHANNEL,
    ALL
}
