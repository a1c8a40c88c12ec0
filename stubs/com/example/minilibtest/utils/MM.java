/*
 * Stand-in for the utility class of the audio library (com.example.minilibtest), which can't be
 * had here. It holds only the member that the app calls.
 */
package com.example.minilibtest.utils;

import android.os.Environment;

public class MM {

	/** The external storage folder's path when it is mounted, else null. */
	public static String getSDPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return Environment.getExternalStorageDirectory().getPath();
		return null;
	}
}
