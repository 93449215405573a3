/*
 * Serializable app version record whose constructor sets every field to 0 or an empty string.
 */
package com.cn.galvatro.library.model;

public class VersionInfoModel extends BaseModel {

	private static final long serialVersionUID = 1L;
	public Integer versionCode;
	public Integer minVersion;
	public String appVersion;
	public String description;
	public String downloadUrl;
	public String app;

	public VersionInfoModel() {
		this.versionCode = 0;
		this.minVersion = 0;
		this.appVersion = "";
		this.description = "";
		this.downloadUrl = "";
		this.app = "";
	}

	/**
	 * A null argument is ignored and the previous value (0 by default) is kept; setMinVersion
	 * behaves the same.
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

	/**
	 * String setters store any value as given, null included, replacing the empty-string default.
	 */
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
