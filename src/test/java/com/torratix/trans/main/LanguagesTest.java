/*
 * Checks that the Languages screen stores the chosen language, finishes itself and starts a main
 * screen that shows text in that language. It also checks that SetNetwork and Pinyin each open a
 * system settings screen and close themselves.
 */
package com.torratix.trans.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguagesTest {

	/** Chooses a language and presses OK; returns the main screen that the choice starts. */
	private static MainActivity choose(int button) {
		// Every call builds a new Languages screen, so each choice starts from a fresh screen.
		Languages languages = Robolectric.buildActivity(Languages.class).setup().get();
		((RadioButton) languages.findViewById(button)).setChecked(true);
		languages.findViewById(R.id.button).performClick();
		assertTrue(languages.isFinishing());
		Intent next = shadowOf(languages).getNextStartedActivity();
		// The main screen is built from the started intent, after the locale switch, so its
		// strings come out in the chosen language.
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	@Test
	public void theChosenLanguageIsStoredAndShown() throws Exception {
		// Runs the splash to completion so that the shared state the main screen reads in
		// onCreate, such as the skin images, exists.
		Splash.main();
		// R.id.jianti yields the Chinese text "提示" and R.id.weiyu the English text "Information"
		// for the same string id.
		assertEquals("提示", choose(R.id.jianti).getString(R.string.prompt_info));
		assertEquals("Information", choose(R.id.weiyu).getString(R.string.prompt_info));
		Languages reopened = Robolectric.buildActivity(Languages.class).setup().get();
		assertTrue(((RadioButton) reopened.findViewById(R.id.weiyu)).isChecked());
		// The default passed is true, so reading false proves that choosing R.id.weiyu wrote
		// isLangu = false to "saveUserNamePwd".
		assertEquals(false, reopened.getSharedPreferences("saveUserNamePwd", Activity.MODE_PRIVATE).getBoolean("isLangu", true));
	}

	@Test
	public void networkAndPinyinOpenTheDeviceSettings() {
		Activity network = Robolectric.buildActivity(SetNetwork.class).setup().get();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(network).getNextStartedActivity().getAction());
		assertTrue(network.isFinishing());
		Activity pinyin = Robolectric.buildActivity(Pinyin.class).setup().get();
		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(pinyin).getNextStartedActivity().getAction());
		assertTrue(pinyin.isFinishing());
	}
}
