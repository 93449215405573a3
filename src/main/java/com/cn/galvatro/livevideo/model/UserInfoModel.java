/*
 * Public-field data holder for a user's profile, credentials, third-party login details and play,
 * share and collect counters, with getter/setter pairs and a toJson helper. Calling either
 * password setter also sets loginOk to true. Most boxed setters ignore null so their defaults
 * survive, but setUserArea does not. getNickname and getNickName both read the same nickName
 * field, and their two setters both write it.
 */
package com.cn.galvatro.livevideo.model;

import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.library.util.JsonParseHelper;

public class UserInfoModel extends BaseModel {
    private static final long serialVersionUID = 1L;
    /**
     * The -100 default stays until setUserId receives a non-null value.
     */
    public Integer userId = -100;
    public String userName;
    public String userPwd;
    public int userProperty;
    public int sex;
    public String nickName;
    public String headPicture;
    public String personalSign;
    public String sigCode;
    public int count;
    public String address;
    public Integer userArea = 0;
    public String reason;
    public Integer age = 1;
    public String userPassword;
    public String bindPhone;
    public boolean loginOk;
    /**
     * Starts at 3. setLogin_state assigns any int without checking it.
     */
    public int login_state = 3;
    public String wxOpenId;
    public String auto_pwd; //自动登录使用


    public String thirdOpenId;// 第三方登录id
    public int thirdLoginType;
    public String thirdLoginName;
    public boolean isautoLogin = true;
    /**
     * Starts as "loginout". Because setTicket ignores null, the setter can replace a ticket but
     * cannot clear it.
     */
    public String ticket = "loginout";

    public Integer playCount = 0;
    public Integer shareCount = 0;
    public Integer collectCount = 0;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        if (userId != null) {
            this.userId = userId;
        }
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserProperty() {
        return userProperty;
    }

    public void setUserProperty(int userProperty) {
        this.userProperty = userProperty;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * This is a braceless if, so only the assignment is conditional: a null age leaves the default
     * of 1.
     */
    public void setAge(Integer age) {
        if (age != null)
            this.age = age;
    }

    /**
     * Same field as getNickName. Either spelling reads and writes nickName.
     */
    public String getNickname() {
        return nickName;
    }

    public void setNickname(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAuto_pwd() {
        return auto_pwd;
    }

    public void setAuto_pwd(String auto_pwd) {
        this.auto_pwd = auto_pwd;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAddress() {
        return address;
    }

    public Integer getUserArea() {
        return userArea;
    }

    /**
     * Unlike most boxed setters here, this one stores null, so getUserArea can return null
     * afterwards.
     */
    public void setUserArea(Integer userArea) {
        this.userArea = userArea;
    }

    public String getUserPassword() {
        return userPassword;
    }

    /**
     * Sets loginOk to true before storing the password, even when the password is null or empty.
     */
    public void setUserPassword(String userPassword) {
        setLoginOk(true);
        this.userPassword = userPassword;
    }

    public String getWxOpenId() {
        return wxOpenId;
    }

    public void setWxOpenId(String wxOpenId) {
        this.wxOpenId = wxOpenId;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHeadPicture() {
        return headPicture;
    }

    public void setHeadPicture(String headPicture) {
        this.headPicture = headPicture;
    }

    public String getUserPwd() {
        return userPwd;
    }

    /**
     * Has the same side effect as setUserPassword: any call, even with null, sets loginOk to true.
     */
    public void setUserPwd(String userPwd) {
        setLoginOk(true);
        this.userPwd = userPwd;
    }

    public boolean isLoginOk() {
        return loginOk;
    }

    /**
     * The password setters only ever set loginOk to true, so setting it back to false needs this
     * setter or a direct field write.
     */
    public void setLoginOk(boolean loginOk) {
        this.loginOk = loginOk;
    }

    public int getLogin_state() {
        return login_state;
    }

    public void setLogin_state(int login_state) {
        this.login_state = login_state;
    }

    public String getPersonalSign() {
        return personalSign;
    }

    public void setPersonalSign(String personalSign) {
        this.personalSign = personalSign;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getThirdOpenId() {
        return thirdOpenId;
    }

    public void setThirdOpenId(String thirdOpenId) {
        this.thirdOpenId = thirdOpenId;
    }

    public int getThirdLoginType() {
        return thirdLoginType;
    }

    public void setThirdLoginType(int thirdLoginType) {
        this.thirdLoginType = thirdLoginType;
    }

    public String getThirdLoginName() {
        return thirdLoginName;
    }

    public void setThirdLoginName(String thirdLoginName) {
        this.thirdLoginName = thirdLoginName;
    }

    public boolean isautoLogin() {
        return isautoLogin;
    }

    public void setIsautoLogin(boolean isautoLogin) {
        this.isautoLogin = isautoLogin;
    }


    public String getSigCode() {
        return sigCode;
    }

    public void setSigCode(String sigCode) {
        this.sigCode = sigCode;
    }

    /**
     * A braceless if, like setAge: a null ticket leaves the current value in place.
     */
    public void setTicket(String ticket) {
        if (ticket != null)
            this.ticket = ticket;
    }

    public void setPlayCount(Integer playCount) {
        if (playCount != null)
            this.playCount = playCount;
    }


    public void setCollectCount(Integer collectCount) {
        if (collectCount != null)
            this.collectCount = collectCount;
    }

    public void setShareCount(Integer shareCount) {
        if (shareCount != null)
            this.shareCount = shareCount;
    }

    public Integer getPlayCount() {
        return playCount;
    }

    public Integer getShareCount() {
        return shareCount;
    }

    public Integer getCollectCount() {
        return collectCount;
    }

    @Override
    public String toString() {
        // Both password fields and auto_pwd appear in this output. The third-party fields and the
        // play, share and collect counters do not.
        return "UserInfoModel{" +
                "userId=" + userId +
                ", userName='" + userName + '\'' +
                ", userPwd='" + userPwd + '\'' +
                ", userProperty=" + userProperty +
                ", sex=" + sex +
                ", nickName='" + nickName + '\'' +
                ", headPicture='" + headPicture + '\'' +
                ", personalSign='" + personalSign + '\'' +
                ", sigCode='" + sigCode + '\'' +
                ", count=" + count +
                ", address='" + address + '\'' +
                ", userArea=" + userArea +
                ", reason='" + reason + '\'' +
                ", userPassword='" + userPassword + '\'' +
                ", bindPhone='" + bindPhone + '\'' +
                ", loginOk=" + loginOk +
                ", login_state=" + login_state +
                ", wxOpenId='" + wxOpenId + '\'' +
                ", auto_pwd='" + auto_pwd + '\'' +
                ", ticket='" + ticket + '\'' +
                '}';
    }

    /**
     * Delegates to JsonParseHelper.toJson, so which fields are written and how they are named
     * follow that helper's rules.
     */
    public String toJson() {
        return JsonParseHelper.toJson(this);
    }


}
