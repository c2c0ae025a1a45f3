/*
 * Absolute storage paths for saved and temporary recordings, plus the log tag that the activities
 * use.
 */
package com.app.storyofparents;

public class Constant {
	public static final String MediaPath = "/storage/sdcard0/Download/MyCameraApp/";
	public static final String nonfreeFilePath = "/storage/sdcard0/Download/MyCameraApp/nonfree/";
	public static final String tmpFilePath = "/storage/sdcard0/Download/MyCameraApp/temp/";
	public static final String TAG = "StoryOP";
}
