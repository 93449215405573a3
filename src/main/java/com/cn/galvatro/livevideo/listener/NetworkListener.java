/*
 * Callback with two no-argument notifications, plays and stop, both left to the implementer.
 */
package com.cn.galvatro.livevideo.listener;

public interface NetworkListener {
    void plays();

    void stop();

}
