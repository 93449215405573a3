/*
 * Holds the version details of an app build: numeric build and minimum-supported codes, a display
 * version, a description, a download address and a package name. The two Integer setters ignore
 * null and keep 0, while the String setters store whatever they are given, null included.
 */
package com.cn.galvatro.livevideo.model;

import com.cn.galvatro.library.model.BaseModel;

public class VersionInfoModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	
	public Integer versionCode = 0;    //编译版本号
	public Integer minVersion = 0;     //最小支持版本
	public String appVersion = "";     //显示的版本号
	public String description = "";    //版本描述
	public String downloadUrl = "";    //下载地址
	public String app = "";            //app包名

	/**
	 * A null argument is ignored, so versionCode stays 0 or keeps its last value.
	 */
	public void setVersionCode(Integer versionCode) {
		if (versionCode != null) {
			this.versionCode = versionCode;
		}
	}

	public void setMinVersion(Integer minVersion) {
		if (minVersion != null) {
			this.minVersion = minVersion;
		}
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setApp(String app) {
		this.app = app;
	}
}
