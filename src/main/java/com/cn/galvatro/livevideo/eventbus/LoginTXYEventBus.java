/*
 * Empty class; an instance carries no data beyond its type.
 */
package com.cn.galvatro.livevideo.eventbus;

public class LoginTXYEventBus {
}
