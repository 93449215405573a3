/*
 * Language tags in lowercase language-region form; toString returns the tag, such as "zh-cn".
 */
package com.cn.galvatro.library.myenum;

public enum LanguageType {
	Language_CN("zh-cn"), Language_EN("en-us"), Language_KO("ko-kr");

	private String nCode;

	LanguageType(String _nCode) {
		this.nCode = _nCode;
	}

	@Override
	public String toString() {
		return String.valueOf(this.nCode);
	}

}
