/*
 * Declares an empty class that holds no fields or methods.
 */
package com.cn.galvatro.livevideo.adapter.VideoPlayList;

public class ItemFactory {
}
