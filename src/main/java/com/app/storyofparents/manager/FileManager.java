package com.app.storyofparents.manager;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class FileManager {
	public static File getOutputMediaFile(String idx){
		File mediaFile;
		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
				                Environment.DIRECTORY_DOWNLOADS),
				                "MyCameraApp/temp");
		// This location works best if you want the created images to be shared
		// between applications and persist after your app has been uninstalled.


		// Create the storage directory if it does not exist
		if (! mediaStorageDir.exists()){
			if (! mediaStorageDir.mkdirs()){
				Log.d("MyCameraApp", "failed to create directory");
				return null;
			}
		}
		
		// An existing clip with the same idx ends up at this same path.
		mediaFile = new File(mediaStorageDir.getPath() + File.separator +
					    "VID_"+ idx + ".mp4");
		
		return mediaFile;
	}
}
