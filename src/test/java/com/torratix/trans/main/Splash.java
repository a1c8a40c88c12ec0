package com.torratix.trans.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collection;

/** The host's part: launches the splash as the launcher would and presses its dialog's button. */
final class Splash {

	/** The app as the launcher starts it: splash, confirm, then the main screen that the splash asked for. */
	static ActivityController<MainActivity> main() throws InterruptedException {
		return main(launch());
	}

	/** Confirms the launched splash's dialog and starts the main screen that it asks for. */
	static ActivityController<MainActivity> main(LoadingActivity splash) throws InterruptedException {
		confirm();
		shadowOf(Looper.getMainLooper()).idle();
		return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
	}

	static LoadingActivity launch() {
		return Robolectric.buildActivity(LoadingActivity.class).setup().get();
	}

	/** Presses confirm and waits until the loader thread has copied the lib tree and loaded the chat log. */
	static void confirm() throws InterruptedException {
		Collection<Looper> before = new ArrayList<Looper>(ShadowLooper.getAllLoopers());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The loader prepares a Looper first and loops once its work is done; idle() waits for that.
		for (int i = 0; i < 1000; i++) {
			for (Looper looper : ShadowLooper.getAllLoopers()) {
				if (!before.contains(looper)) {
					shadowOf(looper).idle();
					return;
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("the loader thread did not start");
	}
}
