/*
 * Carries a single integer type code, set at construction.
 */
package com.cn.galvatro.library.model;

public class VerificationModel {
	public int type;

	public VerificationModel(int type) {
		this.type = type;
	}

}
