/*
 * Shows the history in the static chatList and saves it when the screen stops. onCreate fills the
 * static fields from the shared preferences, applies the skin images from
 * LoadingActivity.imageManager, attaches an adapter that reads chatList on every call, and binds
 * ChatLogService. onResume refreshes the list after the settings screen has changed it. onStop
 * writes the list to the file through the bound service, and onDestroy unbinds it.
 */
package com.torratix.trans.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Main screen: lists the chat history that LoadingActivity loaded, wears the loaded skin, opens
 * the advanced settings from its menu button and saves the history through the chat-log service
 * when it stops.
 */
public class MainActivity extends BaseActivity {

	/**
	 * These fields are static so that the loader, the settings screen and the tests can reach the
	 * same history and flags without a reference to this activity.
	 */
	public static ArrayList<ChatEntity> chatList = new ArrayList<ChatEntity>();
	public static BaseAdapter chatAdapter = null;
	public static String packageNameString = "";
	public static boolean isPlay_auto = false;
	public static SharedPreferences sharedPreferences = null;
	public static Player player = new Player();
	public static int saveCount = 0;
	public static int recognizeEngine = 0;
	/**
	 * This is null until onServiceConnected runs and again after a disconnect. onStop checks it
	 * before saving.
	 */
	private IMyService myService = null;

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			myService = IMyService.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			myService = null;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		packageNameString = getPackageName();
		// packageName + "_preferences" is the file that the default PreferenceManager uses, so
		// this reads the same values that the settings screen writes.
		sharedPreferences = getSharedPreferences(packageNameString + "_preferences", Context.MODE_PRIVATE);
		// HighPreference saves the displayed text, not a boolean.
		isPlay_auto = getString(R.string.langdu).equals(sharedPreferences.getString("is_auto_play", ""));
		setContentView(R.layout.activity_main);
		// The images are looked up by their plain names in LoadingActivity.imageManager, so the
		// splash must have built that manager before this screen is created.
		findViewById(R.id.top_bar).setBackgroundDrawable(LoadingActivity.imageManager.getImage("top_bg"));
		View menu = findViewById(R.id.menu);
		menu.setBackgroundDrawable(LoadingActivity.imageManager.getImage("menu"));
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, HighPreference.class));
			}
		});
		ListView listView = (ListView) findViewById(R.id.chat_list);
		listView.setBackgroundDrawable(LoadingActivity.imageManager.getImage("list_bg"));
		chatAdapter = new ChatAdapter();
		listView.setAdapter(chatAdapter);
		// BIND_AUTO_CREATE creates the service if needed. The connection arrives asynchronously,
		// so a stop that comes before onServiceConnected saves nothing.
		bindService(new Intent(this, ChatLogService.class), connection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// HighPreference trims chatList without notifying the adapter.
		chatAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (myService != null) {
			try {
				// The whole list is written and replaces the file's contents. rootDirectionary is
				// used as a prefix that ends in a separator, because "ChatLog.dat" is appended to
				// it directly.
				myService.WriteToFile(chatList, LoadingActivity.rootDirectionary);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The service is unbound before super.onDestroy so that the connection is released while
		// the activity is still valid.
		unbindService(connection);
		super.onDestroy();
	}

	/** Reads chatList itself on each call, since LoadChatLog replaces the list object. */
	private class ChatAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return chatList.size();
		}

		@Override
		public Object getItem(int position) {
			return chatList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row's position serves as its id. hasStableIds is not overridden, so ids are not
			// expected to survive changes to the list.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as it is. Both texts are set again below for every
			// position, so no stale text remains.
			if (convertView == null)
				convertView = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
			ChatEntity chat = chatList.get(position);
			((TextView) convertView.findViewById(android.R.id.text1)).setText(chat.getSource());
			((TextView) convertView.findViewById(android.R.id.text2)).setText(chat.getTarget());
			return convertView;
		}
	}
}
