/*
 * Holds one login token string; it has no setter, so only deserialization or reflection fills it.
 */
package com.cn.galvatro.livevideo.model;

import com.cn.galvatro.library.model.BaseModel;

/**
 * user/loginToken 返回的登录令牌
 */
public class LoginToken extends BaseModel {
    private static final long serialVersionUID = 1L;
    private String loginToken;

    public String getLoginToken() {
        return loginToken;
    }
}
