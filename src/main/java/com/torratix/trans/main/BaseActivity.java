package com.torratix.trans.main;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Base of the screens whose text follows the language chosen in Languages.
 */
public class BaseActivity extends Activity {

	/** Sets the app's locale ("zh" or "en"); the screens opened after it show that language. */
	@SuppressWarnings("deprecation")
	protected void switchLanguage(String language) {
		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		config.locale = new Locale(language);
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}
}
