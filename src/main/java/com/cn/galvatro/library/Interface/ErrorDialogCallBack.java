/*
 * Reports a dialog choice: MyDialog passes true for confirm, false for cancel.
 */
package com.cn.galvatro.library.Interface;

public interface ErrorDialogCallBack {
	
	public void errorClick(boolean flag, String message);

}
