/*
 * Checks the main screen end to end. The adapter must list the loaded history and the menu must
 * open the settings. History added in memory must be saved through ChatLogService when the screen
 * stops, and read back by the next launch. The save is done once with the service's own stub and
 * once through a binder that forces marshalling of the entries.
 */
package com.torratix.trans.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void listsTheLoadedHistoryAndOpensTheSettings() throws Exception {
		LoadingActivityTest.writeChatLog("你好\tياخشىمۇسىز\t12:00\ttrue\n谢谢\tرەھمەت\t12:01\tfalse\n");
		MainActivity main = Splash.main().get();
		ListView list = (ListView) main.findViewById(R.id.chat_list);
		assertEquals(2, list.getAdapter().getCount());
		// A null convertView makes the adapter inflate a new row.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("谢谢", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		assertEquals("رەھمەت", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
		main.findViewById(R.id.menu).performClick();
		assertEquals(HighPreference.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void historySavedThroughTheServiceIsLoadedAgain() throws Exception {
		// setupService creates the service, and onBind returns its Stub binder.
		final IBinder stub = Robolectric.setupService(ChatLogService.class).onBind(null);
		// Not local: asInterface hands MainActivity a marshalling Proxy.
		IBinder remote = new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
				return stub.transact(code, data, reply, flags);
			}
		};
		// The first pass hands the local stub over, which skips parcelling. The second pass goes
		// through the proxy, so ChatEntity passes through writeToParcel and CREATOR.
		for (IBinder binder : new IBinder[] {stub, remote}) {
			// An empty log makes each pass start with no entries.
			LoadingActivityTest.writeChatLog("");
			shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
					new ComponentName(RuntimeEnvironment.getApplication(), ChatLogService.class), binder);
			ActivityController<MainActivity> main = Splash.main();
			ChatEntity chat = new ChatEntity();
			chat.setSource("书");
			chat.setTarget("كىتاب");
			chat.setChatTime("09:30");
			chat.setComeMsg(true);
			MainActivity.chatList.add(chat);
			// Stopping the screen runs onStop, which calls WriteToFile through the bound binder.
			main.pause().stop();

			// A new launch reads the file written above, so exactly the one added entry comes
			// back.
			Splash.main();
			assertEquals(1, MainActivity.chatList.size());
			ChatEntity loaded = MainActivity.chatList.get(0);
			assertEquals("书", loaded.getSource());
			assertEquals("كىتاب", loaded.getTarget());
			assertEquals("09:30", loaded.getChatTime());
			assertTrue(loaded.getComeMsg());
		}
	}
}
