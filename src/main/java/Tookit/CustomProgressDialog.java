package Tookit;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog shown while the audio data is copied to the SD card.
 */
public class CustomProgressDialog extends ProgressDialog {

	public CustomProgressDialog(Context context) {
		super(context);
	}

	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context);
	}
}
