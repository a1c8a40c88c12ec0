/*
 * Runs the app the way its host does and prints what it shows rather than asserting. It launches
 * the splash, prints the dialog text, registers ChatLogService for binding, confirms the dialog,
 * and then prints each history row of the main screen as source -> target.
 */
package com.torratix.trans.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the app in its host (README): mvn -B test -Dtest=StartExample */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		LoadingActivity splash = Splash.launch();
		// The message is read before confirm, while the splash dialog is still the latest one.
		System.out.println("Splash dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Android binds the app's chat-log service for MainActivity.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), ChatLogService.class),
				Robolectric.setupService(ChatLogService.class).onBind(null));
		// Splash.main(splash) presses confirm, waits for the loader, and builds the main screen
		// from the intent the splash started.
		MainActivity main = Splash.main(splash).get();
		ListView list = (ListView) main.findViewById(R.id.chat_list);
		System.out.println("Main screen lists " + list.getAdapter().getCount() + " entries:");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView gives a new row for each entry, so every line is read from a
			// fresh view.
			View row = list.getAdapter().getView(i, null, list);
			System.out.println("  " + ((TextView) row.findViewById(android.R.id.text1)).getText()
					+ " -> " + ((TextView) row.findViewById(android.R.id.text2)).getText());
		}
	}
}
