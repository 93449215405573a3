/*
 * Five string constants, msg1 to msg5, shared as matching keys by code that stores and reads
 * values.
 */
package com.cn.galvatro.library.util;

public class ExtraKeys {

    public static final String Key_Msg1 = "msg1" ;

	public static final String Key_Msg2 = "msg2" ;

	public static final String Key_Msg3 = "msg3" ;

	public static final String Key_Msg4 = "msg4" ;

	public static final String Key_Msg5 = "msg5" ;

}
