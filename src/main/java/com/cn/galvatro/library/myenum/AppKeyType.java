package com.cn.galvatro.library.myenum;

public enum AppKeyType {
	AppKeyType_User("galvatro_android_user"),
	AppKeyType_Act("galvatro_android_act"),
	AppKeyType_Icon("galvatro_android_icon");

	private String nCode;

	AppKeyType(String _nCode) {
		this.nCode = _nCode;
	}

	/**
	 * toString yields the key string, e.g. "galvatro_android_user", not the constant name.
	 */
	@Override
	public String toString() {
		return String.valueOf(this.nCode);
	}

}
