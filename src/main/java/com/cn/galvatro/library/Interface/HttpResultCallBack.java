/*
 * Delivers an HTTP result model or error text, tagged with its request entry.
 */
package com.cn.galvatro.library.Interface;

import com.cn.galvatro.library.model.HttpModel;

public interface HttpResultCallBack {
	
	public void httpResult(String requestEntry, HttpModel result, String error);

}
