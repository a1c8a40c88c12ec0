/*
 * Hosts a settings screen, built from R.xml.high_setting, in the activity's content view, and
 * turns each user change into updates on static state held by MainActivity, such as the player,
 * history size, recognition engine and auto-play flag. List, seek bar and check box preferences
 * share one change listener that dispatches on preference type and key. Click listeners clear the
 * chat history after a confirmation dialog, toggle auto-play, or open the language, network and
 * pinyin screens. When one of those screens is opened, this activity finishes, so the user does
 * not come back here by pressing back.
 */
package com.torratix.trans.main;

import PreferenceSetting.SeekBarPreference;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.File;

@SuppressLint("NewApi")
//高级模式
public class HighPreference extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replacing into android.R.id.content lets the fragment fill the whole activity without a
		// layout file of its own.
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, new PrefsFragement())
				.commit();
	}

	//高级设置
	public static class PrefsFragement extends PreferenceFragment {
		private ListPreference chiRegListPreference = null;// 中文识别方案
		private ListPreference playerListPreference = null;// 播放器
		private ListPreference chiSpeakerListPreference = null;// 中文发音人
		private ListPreference engSpeakerListPreference = null;// 英文发音人
		private SeekBarPreference xunfei_speedsSeekBarPreference = null;// 语音速度
		private SeekBarPreference xunfei_volumeSeekBarPreference = null;// 语音音量
		private CheckBoxPreference xunfei_autoCheckBoxPreference = null;// 自动播放
		private ListPreference saveListPreference = null;// 历史记录
		private Preference clearPreference = null;// 清除全部记录
		private Preference pref_isAutoPlay_key = null;// 自动播放
		private Preference LanguageTranslation = null;//语言翻译设置
		private Preference SetNetwork =null;//网络设置
		private Preference pinyin =null;//拼音设置
		/**
		 * Set from getActivity() in onCreate, and used later by the dialog, toast and intents in
		 * the click handlers.
		 */
		private Context context = null;

		/**
		 * Public and empty, so that the system can re-create the fragment; onCreate takes the
		 * activity as the context for the dialog and toast built in the click handlers.
		 */
		public PrefsFragement() {
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			context = getActivity();
			addPreferencesFromResource(R.xml.high_setting);
			System.out.println("high use");
			
			// 设置首选项容器的名称，默认为“包名_preferences”
			PreferenceManager preferenceManager = getPreferenceManager();
			preferenceManager
					.setSharedPreferencesName(MainActivity.packageNameString
							+ "_preferences");
			preferenceManager.setSharedPreferencesMode(Context.MODE_PRIVATE);

			// 查找首选项
			clearPreference = findPreference(getString(R.string.pref_clear_key));
			// These casts expect the XML to declare each key with the matching preference type: a
			// different type throws ClassCastException, and a missing key leaves a null that the
			// setSummary and listener calls below dereference.
			saveListPreference = (ListPreference) findPreference(getString(R.string.pref_save_key));
			pref_isAutoPlay_key = findPreference(getString(R.string.pref_isAutoPlay_key));
			LanguageTranslation = findPreference(getString(R.string.LanguageTranslation));//语言翻译设置
			SetNetwork = findPreference(getString(R.string.setnetwork));
			pinyin = findPreference(getString(R.string.pinyin));
			chiRegListPreference = (ListPreference) findPreference(getString(R.string.pref_chi_reg_key));
			playerListPreference = (ListPreference) findPreference(getString(R.string.pref_player_key));
			chiSpeakerListPreference = (ListPreference) findPreference(getString(R.string.pref_chi_speaker_key));
			engSpeakerListPreference = (ListPreference) findPreference(getString(R.string.pref_eng_speaker_key));
			xunfei_speedsSeekBarPreference = (SeekBarPreference) findPreference(getString(R.string.pref_xunfei_speed_key));
			xunfei_volumeSeekBarPreference = (SeekBarPreference) findPreference(getString(R.string.pref_xunfei_volume_key));
			xunfei_autoCheckBoxPreference = (CheckBoxPreference) findPreference(getString(R.string.pref_xunfei_auto_key));
			
			// Shows the label of the currently saved entry when the screen opens; later changes
			// refresh it at the end of the shared listener.
			saveListPreference.setSummary(saveListPreference.getEntry());
			clearPreference.setSummary(clearPreference.getSummary());

			// The starting summary follows MainActivity.isPlay_auto: langdu when auto-play is on,
			// bulangdu when it is off.
			String langdu = getString(R.string.langdu);
			// 当前是否自动播放
			if (MainActivity.isPlay_auto) {
				langdu = getString(R.string.langdu);
			} else {
				langdu = getString(R.string.bulangdu);
			}
			pref_isAutoPlay_key.setSummary(langdu);

			// 监听待选项
			saveListPreference.setOnPreferenceChangeListener(listener);
			// Every list, seek bar and check box preference here reports to the same listener,
			// which tells them apart by type and then by key.
			chiRegListPreference.setOnPreferenceChangeListener(listener);
			playerListPreference.setOnPreferenceChangeListener(listener);
			chiSpeakerListPreference.setOnPreferenceChangeListener(listener);
			engSpeakerListPreference.setOnPreferenceChangeListener(listener);
			xunfei_speedsSeekBarPreference.setOnPreferenceChangeListener(listener);
			xunfei_volumeSeekBarPreference.setOnPreferenceChangeListener(listener);
			xunfei_autoCheckBoxPreference.setOnPreferenceChangeListener(listener);

			clearPreference
					.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

						@Override
						public boolean onPreferenceClick(Preference preference) {
							// Nothing is cleared until the positive button is pressed; the
							// negative button only closes the dialog.
							AlertDialog alertDialog = new AlertDialog.Builder(
									context)
									.setTitle(getString(R.string.prompt_info))
									.setMessage(
											getString(R.string.prompt_whether_delete_all_item))
									.setPositiveButton(
											getString(R.string.prompt_confirm),
											new DialogInterface.OnClickListener() {// 确认按钮被点击时执行的方法

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Clears the in-memory list, deletes ChatLog.dat
													// under LoadingActivity.rootDirectionary, and then
													// notifies the adapter so the visible chat matches
													// the emptied list.
													MainActivity.chatList
															.clear();
													File file = new File(
															LoadingActivity.rootDirectionary
																	+ "ChatLog.dat");
													if (file.exists()) {
														file.delete();
													}
													MainActivity.chatAdapter
															.notifyDataSetChanged();
													Toast.makeText(
															context,
															getString(R.string.prompt_delete_success),
															Toast.LENGTH_SHORT)
															.show();
													dialog.dismiss();
												}
											})
									.setNegativeButton(
											getString(R.string.prompt_cancel),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
												}
											}).create();
							alertDialog.show();
							return true;
						}
					});

			//是否开启自动播放
			pref_isAutoPlay_key
					.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

						@Override
						public boolean onPreferenceClick(Preference preference) {
							// Flips the global flag first, so the label chosen below describes the
							// new state; for example, if auto-play was on, it turns off and the
							// summary becomes bulangdu.
							MainActivity.isPlay_auto = !MainActivity.isPlay_auto;
							String langdu = getString(R.string.langdu);
							if (MainActivity.isPlay_auto) {
								langdu = getString(R.string.langdu);
							} else {
								langdu = getString(R.string.bulangdu);
							}
							pref_isAutoPlay_key.setSummary(langdu);
							SharedPreferences.Editor editor = MainActivity.sharedPreferences
									.edit();
							// Stores the displayed label string under "is_auto_play" rather than a
							// boolean, and commit writes it synchronously.
							editor.putString("is_auto_play", langdu);
							editor.commit();
							return true;
						}
					});
			//语言设置
			LanguageTranslation.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){

				@Override
				public boolean onPreferenceClick(Preference preference) {
					// Opens the language screen and finishes this one; on confirm, Languages
					// starts MainActivity itself.
					Intent intent =new Intent(context,Languages.class);
					startActivity(intent);
					getActivity().finish();
					return true;
				}
				
			});
			//网络设置
			SetNetwork.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){

				@Override
				public boolean onPreferenceClick(Preference preference) {
					// Same pattern as the language item: start the target screen, then finish this
					// activity.
					Intent intent =new Intent(context,SetNetwork.class);
					startActivity(intent);
					getActivity().finish();
					return true;
				}
				
			});
			//拼音设置
			pinyin.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){

				@Override
				public boolean onPreferenceClick(Preference preference) {
					// Same pattern again, for the pinyin screen.
					Intent intent =new Intent(context,Pinyin.class);
					startActivity(intent);
					getActivity().finish();
					return true;
				}
				
			});
		}

		// 设置监听待选项
		Preference.OnPreferenceChangeListener listener = new Preference.OnPreferenceChangeListener() {
			// Applies each new value to MainActivity state before the framework saves it; for a
			// list, the value string is mapped to its index so the matching entry label and entry
			// value can be read from the parallel arrays.
			@SuppressLint("NewApi")
			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				if (preference instanceof ListPreference) {
					ListPreference listPreference = (ListPreference) preference;
					CharSequence[] entries = listPreference.getEntries();
					// entries and entryValues are parallel arrays, so this index picks both the
					// label shown and the raw value passed on; for example, if the values are
					// {"0","1"} and newValue is "1", the index is 1.
					int index = listPreference.findIndexOfValue((String) newValue);
					CharSequence[] values = listPreference.getEntryValues();
					if (listPreference.getKey().equals(getString(R.string.pref_chi_speaker_key))) {
						MainActivity.player.getXunFeiPlayer().setChiSpeaker(String.valueOf(values[index]));
					} else if (listPreference.getKey().equals(getString(R.string.pref_eng_speaker_key))) {
						MainActivity.player.getXunFeiPlayer().setEngSpeaker(String.valueOf(values[index]));
					} else if (listPreference.getKey().equals(getString(R.string.pref_save_key))) {// 历史记录
						// The entry value must parse as an integer, or Integer.valueOf throws
						// NumberFormatException. The loop then trims from the front of the list:
						// with saveCount 20 and 25 items, it removes index 0 five times.
						MainActivity.saveCount = Integer.valueOf(String.valueOf(values[index]));
						while (MainActivity.chatList.size() > MainActivity.saveCount) {
							MainActivity.chatList.remove(0);
						}
					} else if (listPreference.getKey().equals(getString(R.string.pref_chi_reg_key))) {
						MainActivity.recognizeEngine = Integer.valueOf(String.valueOf(values[index]));
					} else if (listPreference.getKey().equals(getString(R.string.pref_player_key))) {// 播放器
						// Only the value "1" enables the category under
						// pref_category_xunfei_player_key and disables the mini category; any
						// other value leaves both categories as they are.
						if (String.valueOf(values[index]).equals("1")) {
							PreferenceCategory category = (PreferenceCategory) findPreference(getString(R.string.pref_category_xunfei_player_key));
							category.setEnabled(true);
							PreferenceCategory miniCategory = (PreferenceCategory) findPreference(getString(R.string.pref_category_mini_player_key));
							miniCategory.setEnabled(false);
						}
						System.out.println("player: " + values[index]);
						// The player id is the entry value parsed as an int, so every player entry
						// value must be numeric.
						MainActivity.player.setPlayerId(Integer.valueOf(String.valueOf(values[index])));
					}
					// Runs after the key-specific branch for every list preference, so the summary
					// always shows the chosen entry's label.
					listPreference.setSummary(entries[index]);
				} else if (preference instanceof SeekBarPreference) {
					SeekBarPreference seekBarPreference = (SeekBarPreference) preference;
					// The seek bar summary shows the raw number, and the casts below expect that
					// number to arrive as an Integer.
					seekBarPreference.setSummary(newValue.toString());
					if (seekBarPreference.getKey().equals(getString(R.string.pref_xunfei_speed_key))) {
						System.out.println("speed change");
						MainActivity.player.getXunFeiPlayer().setSpeed((Integer) newValue);
						SharedPreferences.Editor editor = MainActivity.sharedPreferences.edit();
						// Writing false under XunFei_SpeedIsFirst records that the user has
						// changed the speed at least once; the volume branch does the same under
						// its own key.
						editor.putBoolean("XunFei_SpeedIsFirst", false);
						editor.commit();
					} else if (seekBarPreference.getKey().equals(getString(R.string.pref_xunfei_volume_key))) {
						System.out.println("volumn change");
						MainActivity.player.getXunFeiPlayer().setVolume((Integer) newValue);
						SharedPreferences.Editor editor = MainActivity.sharedPreferences.edit();
						editor.putBoolean("XunFei_VolumnIsFirst", false);
						editor.commit();
					}
				} else if (preference instanceof CheckBoxPreference) {
					System.out.println("auto play:" + newValue);
					// Only xunfei_autoCheckBoxPreference is registered with this listener among
					// check boxes, so this branch sends its Boolean to the player.
					MainActivity.player.getXunFeiPlayer().setIsAutoPlay((Boolean) newValue);
				}
				// Returning true lets the framework save the new value; returning false would
				// reject the change.
				return true;
			}
		};
	}

}
