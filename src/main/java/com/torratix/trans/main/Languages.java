/*
 * Lets the user pick one of two languages with radio buttons and saves the choice as the boolean
 * "isLangu" in the "saveUserNamePwd" preferences, where true means the zh button. On open, the
 * saved choice is restored; on confirm, switchLanguage gets "zh" or "en", the choice is saved, and
 * MainActivity is started again.
 */
package com.torratix.trans.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class Languages extends BaseActivity implements View.OnClickListener{
	private Button ok;
	private TextView biaoti;
	private static final String FILE_NAME = "saveUserNamePwd";
	private RadioButton wy,zh;
	private RadioGroup radioGroup;
	/**
	 * Defaults to true and is kept in step with the checked button by the group listener.
	 */
	private boolean isLangu = true;
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	  // A window feature must be requested before setContentView, so this runs first.
	  this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.languages);
	  // initview runs before the saved choice is restored, so the group listener is already set
	  // when a button is checked below.
	  initview();
	  SharedPreferences sharedPreferences = getSharedPreferences(FILE_NAME,
		     MODE_PRIVATE);
	   
	   boolean isChinese = sharedPreferences.getBoolean("isLangu", true);
	   if(isChinese){
		   zh.setChecked(true);
	   }else{
		   wy.setChecked(true);
	   }
	 }
	private void initview() {
	  ok = (Button) findViewById(R.id.button);
	  biaoti = (TextView) findViewById(R.id.textView);
	  radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
	  zh = (RadioButton)findViewById(R.id.jianti);
	  wy = (RadioButton)findViewById(R.id.weiyu);
	  ok.setOnClickListener(this);
	  radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
	
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == zh.getId()){
					isLangu = true;
				}else{
					// Any checked button other than zh counts as the second language.
					isLangu = false;
				}
			}
		});
	  
	 }
	@Override
	public void onClick(View v) {
	 switch(v.getId()){
	 	case R.id.button:
	 		if(isLangu){
	 			switchLanguage("zh");
	 		}else{
		 		switchLanguage("en");
	 		}
	 		SharedPreferences sharedPreferences = getSharedPreferences(FILE_NAME, MODE_PRIVATE); 
	 		SharedPreferences.Editor editor = sharedPreferences.edit(); 
	 		editor.putBoolean("isLangu", isLangu); 
	 		editor.commit(); 
	 		// Finishes this screen and starts MainActivity fresh, so the new language applies
	 		// there.
	 		this.finish();
	 		Intent i = new Intent(Languages.this, MainActivity.class);
	 		startActivity(i);
	 		break;
	 }
	}

}
