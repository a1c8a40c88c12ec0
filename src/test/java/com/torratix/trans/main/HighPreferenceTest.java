/*
 * Tests the settings screen as the user reaches it: open() writes a history of n entries, runs the
 * splash to the main screen, clicks the menu, and builds HighPreference from the intent that the
 * click started. settings() then finds the preference fragment, and the tests call its listeners
 * directly. The effects are checked on MainActivity's static fields, on the chat log file and on
 * the main screen's list.
 */
package com.torratix.trans.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.ListView;
import android.widget.SeekBar;

import PreferenceSetting.SeekBarPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HighPreferenceTest {

	private MainActivity main;
	private ActivityController<HighPreference> highController;
	private HighPreference high;
	private PreferenceFragment settings;

	/** Opens the settings from the main screen's menu button, over a history of n entries "0".."n-1". */
	private Preference open(int key, int n) throws Exception {
		StringBuilder log = new StringBuilder();
		for (int i = 0; i < n; i++)
			log.append(i).append("\tt\t12:00\ttrue\n");
		LoadingActivityTest.writeChatLog(log.toString());
		main = Splash.main().get();
		main.findViewById(R.id.menu).performClick();
		// Building HighPreference from the started intent gives it the same extras that the main
		// screen sent.
		highController = Robolectric.buildActivity(HighPreference.class, shadowOf(main).getNextStartedActivity()).setup();
		return settings(key);
	}

	private Preference settings(int key) {
		high = highController.get();
		// The fragment is looked up in android.R.id.content, the container that HighPreference
		// places it in.
		settings = (PreferenceFragment) high.getFragmentManager().findFragmentById(android.R.id.content);
		return pref(key);
	}

	private Preference pref(int key) {
		return settings.findPreference(high.getString(key));
	}

	private static void change(Preference preference, Object value) {
		// The listener must return true, which means the new value was accepted.
		assertTrue(preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value));
	}

	@Test
	public void historyCountTrimsTheOldestEntries() throws Exception {
		// There are 12 entries, "0" to "11". A limit of 10 drops the two oldest, so the first
		// remaining entry is "2".
		change(open(R.string.pref_save_key, 12), "10");
		assertEquals(10, MainActivity.chatList.size());
		assertEquals("2", MainActivity.chatList.get(0).getSource());
	}

	@Test
	public void clearAllEmptiesTheHistoryOnConfirmOnly() throws Exception {
		Preference clear = open(R.string.pref_clear_key, 2);
		ListView list = (ListView) main.findViewById(R.id.chat_list);
		File chatLog = new File(LoadingActivity.rootDirectionary + "ChatLog.dat");
		// Negative comes first: it must leave both entries and the file in place. Positive then
		// empties the list and the adapter and deletes the file.
		for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
			clear.getOnPreferenceClickListener().onPreferenceClick(clear);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(high.getString(R.string.prompt_whether_delete_all_item), shadowOf(dialog).getMessage());
			dialog.getButton(button).performClick();
			// Work posted by the dialog's handler runs only when the main looper is idled.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(button == DialogInterface.BUTTON_NEGATIVE ? 2 : 0, MainActivity.chatList.size());
			// If the adapter's count matches chatList, the main screen's adapter saw the change.
			assertEquals(MainActivity.chatList.size(), list.getCount());
			assertEquals(button == DialogInterface.BUTTON_NEGATIVE, chatLog.exists());
		}
		assertFalse(chatLog.exists());
		assertEquals(high.getString(R.string.prompt_delete_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void autoPlayEntryFlipsTheFlagSummaryAndSavedText() throws Exception {
		Preference autoPlay = open(R.string.pref_isAutoPlay_key, 0);
		// The flag starts false because the preferences hold no saved text for is_auto_play.
		assertFalse(MainActivity.isPlay_auto);
		autoPlay.getOnPreferenceClickListener().onPreferenceClick(autoPlay);
		assertTrue(MainActivity.isPlay_auto);
		assertEquals(high.getString(R.string.langdu), autoPlay.getSummary());
		assertEquals(high.getString(R.string.langdu), MainActivity.sharedPreferences.getString("is_auto_play", null));
	}

	@Test
	public void playerSettingsReachTheXunFeiPlayer() throws Exception {
		change(open(R.string.pref_player_key, 0), "1");
		// A category's isEnabled() is always false; shouldDisableDependents() tells its own state.
		assertFalse(pref(R.string.pref_category_xunfei_player_key).shouldDisableDependents());
		assertTrue(pref(R.string.pref_category_mini_player_key).shouldDisableDependents());
		// Player id 1 is the XunFei player.
		assertEquals(1, MainActivity.player.playerId);

		// The flag is set to true first so that the seek bar's handler can be seen clearing it.
		MainActivity.sharedPreferences.edit().putBoolean("XunFei_SpeedIsFirst", true).commit();
		SeekBarPreference speed = (SeekBarPreference) pref(R.string.pref_xunfei_speed_key);
		// fromUser is true, so SeekBarPreference passes 70 to the change listener. The value then
		// reaches the XunFei player's speed and the summary, and the first-time flag is cleared.
		speed.onProgressChanged(new SeekBar(high), 70, true);
		assertEquals(70, MainActivity.player.getXunFeiPlayer().speed);
		assertEquals("70", speed.getSummary());
		assertFalse(MainActivity.sharedPreferences.getBoolean("XunFei_SpeedIsFirst", true));
	}

	@Test
	public void eachLinkOpensItsScreenAndClosesTheSettingsAlsoAfterRotation() throws Exception {
		open(R.string.pref_clear_key, 0);
		// recreate stands in for a rotation. settings() fetches the new activity and fragment,
		// because the old ones are destroyed.
		highController.recreate();
		settings(R.string.pref_clear_key);
		int[] keys = {R.string.LanguageTranslation, R.string.setnetwork, R.string.pinyin};
		Class<?>[] screens = {Languages.class, SetNetwork.class, Pinyin.class};
		for (int i = 0; i < keys.length; i++) {
			Preference link = pref(keys[i]);
			link.getOnPreferenceClickListener().onPreferenceClick(link);
			assertEquals(screens[i].getName(), shadowOf(high).getNextStartedActivity().getComponent().getClassName());
			// Each link both starts its screen and finishes the settings screen.
			assertTrue(high.isFinishing());
		}
	}
}
