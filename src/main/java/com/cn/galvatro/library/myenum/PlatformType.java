/*
 * Platform identifier strings for three app variants; toString returns the identifier, such as
 * "android_user".
 */
package com.cn.galvatro.library.myenum;

public enum PlatformType {
	PlatformType_User("android_user"),
	PlatformType_Act("android_act"),
	PlatformType_Icon("android_icon");

	private String nCode;

	PlatformType(String _nCode) {
		this.nCode = _nCode;
	}

	@Override
	public String toString() {
		return String.valueOf(this.nCode);
	}

}
