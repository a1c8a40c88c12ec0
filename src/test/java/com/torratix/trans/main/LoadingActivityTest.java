/*
 * Tests LoadingActivity as the launcher starts it. The cases cover: the dialog text and the delay
 * before the main screen, which depend on the network; waiting until the chat log is read; copying
 * to the SD card only the lib files that are missing; a toast when there is no SD card; parsing
 * the log while skipping a malformed line; and creating a missing log as an empty file.
 * writeChatLog is shared with the other tests.
 */
package com.torratix.trans.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	static void writeChatLog(String text) throws Exception {
		// This is the path where the loader reads ChatLog.dat under Robolectric.
		File file = new File("/data/data/com.torratix.trans.main/files/ChatLog.dat");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void onlineStartsMainAtOnceAndOfflineAfter2000ms() throws Exception {
		LoadingActivity online = Splash.launch();
		// With Robolectric's default active network, the dialog shows prompt_net_invalid1.
		assertEquals(online.getString(R.string.prompt_net_invalid1), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		Splash.confirm();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.class.getName(), shadowOf(online).getNextStartedActivity().getComponent().getClassName());

		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the splash behave as if offline.
		shadowOf(manager).setActiveNetworkInfo(null);
		LoadingActivity offline = Splash.launch();
		assertEquals(offline.getString(R.string.prompt_net_invalid), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The time of the click is taken just before confirming. Idling to clicked + 1999 ms must
		// start nothing, and one more millisecond must start MainActivity. For example, with a
		// click at 100 ms, nothing has started at 2099 ms and the main screen starts at 2100 ms.
		long clicked = SystemClock.uptimeMillis();
		Splash.confirm();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clicked + 1999 - SystemClock.uptimeMillis()));
		assertNull(shadowOf(offline).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(MainActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void startsMainOnlyOnceTheChatLogIsLoaded() throws Exception {
		File file = new File("/data/data/com.torratix.trans.main/files/ChatLog.dat");
		file.delete();
		// A pipe holds the loader at reading the chat log until the test writes to it.
		new ProcessBuilder("mkfifo", file.getPath()).start().waitFor();
		try {
			LoadingActivity activity = Splash.launch();
			// The test presses the button directly instead of calling Splash.confirm, which would
			// wait on the loader's looper while the loader is blocked on the pipe.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(shadowOf(activity).getNextStartedActivity());
			writeChatLog("");
			Intent next = null;
			// Polls for up to 1000 × 10 ms, about 10 s, for the loader to finish after the pipe
			// receives data.
			for (int i = 0; next == null && i < 1000; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(activity).getNextStartedActivity();
			}
			assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		} finally {
			// The pipe is removed so that later tests find no special file at this path.
			file.delete();
		}
	}

	@Test
	public void copiesOnlyMissingLibFilesToTheSdCard() throws Exception {
		// The storage must be mounted for MM.getSDPath to return a path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File lib = new File(Environment.getExternalStorageDirectory(), "lib");
		lib.mkdirs();
		// a.dat already exists and must keep its "kept" content. sub/b.dat is missing and must be
		// copied in.
		Files.write(new File(lib, "a.dat").toPath(), "kept".getBytes());
		Splash.launch();
		Splash.confirm();
		assertEquals("kept", new String(Files.readAllBytes(new File(lib, "a.dat").toPath())));
		assertEquals("placeholder audio data b\n", new String(Files.readAllBytes(new File(lib, "sub/b.dat").toPath())));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.prompt_load_audio), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutSdCardToastsNoSdCard() throws Exception {
		// External storage is not mounted here, so the loader shows the no-SD-card toast.
		LoadingActivity activity = Splash.launch();
		Splash.confirm();
		assertEquals(activity.getString(R.string.prompt_no_sdcard), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loadsChatLogAndSkipsAMalformedLine() throws Exception {
		// The middle line has no tabs. It is skipped, the two valid entries are loaded, and the
		// read-failure dialog is shown.
		writeChatLog("你好\tياخشىمۇسىز\t12:00\ttrue\nbroken line\n谢谢\tرەھمەت\t12:01\tfalse\n");
		LoadingActivity activity = Splash.launch();
		Splash.confirm();
		assertEquals(2, MainActivity.chatList.size());
		ChatEntity first = MainActivity.chatList.get(0);
		assertEquals("你好", first.getSource());
		assertEquals("ياخشىمۇسىز", first.getTarget());
		assertEquals("12:00", first.getChatTime());
		assertTrue(first.getComeMsg());
		assertEquals("رەھمەت", MainActivity.chatList.get(1).getTarget());
		assertFalse(MainActivity.chatList.get(1).getComeMsg());
		assertEquals(activity.getString(R.string.prompt_read_data_fail), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void createsAMissingChatLogEmpty() throws Exception {
		File file = new File("/data/data/com.torratix.trans.main/files/ChatLog.dat");
		// The file is removed first so the loader has to create it.
		file.delete();
		Splash.launch();
		Splash.confirm();
		assertTrue(file.exists());
		assertEquals(0, file.length());
		assertEquals(0, MainActivity.chatList.size());
	}
}
