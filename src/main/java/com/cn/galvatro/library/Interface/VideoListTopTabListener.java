/*
 * Single callback receiving the position of the tab the user picked.
 */
package com.cn.galvatro.library.Interface;

//选择视频标签
public interface VideoListTopTabListener {
	public void selectTab(int position);
}
