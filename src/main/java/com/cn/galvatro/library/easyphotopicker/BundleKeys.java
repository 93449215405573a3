/*
 * Bundle key strings for folder name, folder location and public temp.
 */
package com.cn.galvatro.library.easyphotopicker;

public interface BundleKeys {
	String FOLDER_NAME = "pl.aprilapps.folder_name";
	String FOLDER_LOCATION = "pl.aprilapps.folder_location";
	String PUBLIC_TEMP = "pl.aprilapps.public_temp";
}
