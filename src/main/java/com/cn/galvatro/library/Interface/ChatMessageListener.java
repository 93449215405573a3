/*
 * Callback that delivers a chat message string with a boolean flag.
 */
package com.cn.galvatro.library.Interface;

public interface ChatMessageListener
{
    void message(String msg, boolean flag);
}
