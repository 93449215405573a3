/*
 * Declares an empty class with no fields or methods.
 */
package com.cn.galvatro.library.eventbus;

public class ChannelPpecies {
}
