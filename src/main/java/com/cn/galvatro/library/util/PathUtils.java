/*
 * Builds directory paths under external storage when the class loads: three video folders, each
 * ending in a separator, plus image-cache subfolders for two of them.
 */
package com.cn.galvatro.library.util;

import android.os.Environment;

import java.io.File;

public class PathUtils {
	public static final String base_path = Environment
			.getExternalStorageDirectory().getPath();
	public static final String base_hostVideo_path = "HostVideo";
	public static final String HostVideo_path = base_path + File.separator
			+ base_hostVideo_path + File.separator;
	public static final String base_liveVideo_path = "LiveVideo";
	public static final String LiveVideo_path = base_path + File.separator
			+ base_liveVideo_path + File.separator;

	public static final String base_starVideo_path = "StarVideo";
	public static final String StarVideo_path = base_path + File.separator
			+ base_starVideo_path + File.separator;

	/**
	 * The timestamp is taken once at class load, so both image paths share the same name until
	 * someone reassigns them.
	 */
	public static String ImageName = System.currentTimeMillis() + ".jpg";
	public static final String HostVideo_img_Cache = HostVideo_path + "imgCache"
			+ File.separator;
	public static final String LiveVideo_img_Cache = LiveVideo_path + "imgCache"
			+ File.separator;
	public static String LiveVideo_imgName = LiveVideo_img_Cache + ImageName;
	public static String HostVideo_imgName = HostVideo_img_Cache + ImageName;

	/**
	 * Uses mkdir, not mkdirs, so only the last directory level is created and its parent must
	 * already exist. An existing path is left alone.
	 */
	public static void create_file_path(String path) {
		File mkfile = new File(path);
		if (!mkfile.exists()) {
			mkfile.mkdir();
		}
	}
}
