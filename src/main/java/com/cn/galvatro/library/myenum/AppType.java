/*
 * Numeric app type codes; toString returns the code as text and toInt returns the raw int.
 */
package com.cn.galvatro.library.myenum;

public enum AppType {
	AppType_Common(100),
	AppType_Anchor(200),
	AppType_Anchor_no(150);

	private int nCode;

	AppType(int _nCode) {
		this.nCode = _nCode;
	}

	@Override
	public String toString() {
		return String.valueOf(this.nCode);
	}

	public int toInt() {
		return nCode;
	}

}
