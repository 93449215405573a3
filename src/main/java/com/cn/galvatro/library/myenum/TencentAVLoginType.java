/*
 * Login status codes; toString returns the code as text and toInt returns the raw int, for example
 * -100 for no_login.
 */
package com.cn.galvatro.library.myenum;

public enum TencentAVLoginType {
	TencentAVLogin_no_login(-100),
	TencentAVLogin_loading(100),
	TencentAVLogin_ok(200),
	TencentAVLogin_error(404),
	TencentAVLogin_exitLogin(-2000);

	private int nCode;

	TencentAVLoginType(int _nCode) {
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
