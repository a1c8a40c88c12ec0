package com.torratix.trans.main;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

/** Opens the device's input-method settings, where the pinyin keyboard is set up, and closes itself. */
public class Pinyin extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
		finish();
	}
}
