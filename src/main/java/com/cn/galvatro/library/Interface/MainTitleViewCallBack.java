/*
 * Reports a title-view item click to a listener as an integer action code.
 */
package com.cn.galvatro.library.Interface;

public interface MainTitleViewCallBack {
	
	public void onItemClickListener(int action);

}
