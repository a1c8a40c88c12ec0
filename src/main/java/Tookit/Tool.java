package Tookit;

import android.content.Context;

/**
 * Holds the app's context, set by LoadingActivity first thing in onCreate, for classes that have
 * none of their own.
 */
public class Tool {

	private static Context context = null;

	public static void setContext(Context context) {
		Tool.context = context;
	}

	public static Context getContext() {
		return context;
	}
}
