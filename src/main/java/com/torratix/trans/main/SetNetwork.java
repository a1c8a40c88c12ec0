package com.torratix.trans.main;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

/** Opens the device's network settings and closes itself. */
public class SetNetwork extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		finish();
	}
}
