package com.cn.galvatro.library.util;

import com.cn.galvatro.library.myenum.AppKeyType;
import com.cn.galvatro.library.myenum.LanguageType;
import com.cn.galvatro.library.myenum.PlatformType;

public class BuildConfig {

	public static boolean isDebug = true;
	public static int pageSize = 10;
	public static LanguageType language = LanguageType.Language_CN;
	public static AppKeyType appKey = AppKeyType.AppKeyType_User;
	public static PlatformType platform = PlatformType.PlatformType_User;
	public static String apiToken = "";
	public static Integer userId = -100;

	public static void setLanguage(LanguageType lang) {
		language = lang;
	}

	public static void setAppKey(AppKeyType ak) {
		appKey = ak;
	}

	public static void setPlatform(PlatformType pt) {
		platform = pt;
	}

	public static void setApiToken(String t) {
		apiToken = t;
	}

	public static void setUserId(Integer uid) {
		userId = uid;
	}

}
