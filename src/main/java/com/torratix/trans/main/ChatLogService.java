package com.torratix.trans.main;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

/**
 * Saves the chat history to ChatLog.dat in the form that LoadingActivity.ParseChatLog reads: one
 * line an entry, source, target, time and comeMsg tab-separated, in UTF-8.
 */
public class ChatLogService extends Service {

	private final IMyService.Stub binder = new IMyService.Stub() {
		@Override
		public void WriteToFile(List<ChatEntity> chatList, String dir) {
			try {
				Writer writer = new OutputStreamWriter(new FileOutputStream(dir + "ChatLog.dat"), "utf8");
				for (ChatEntity chat : chatList) {
					writer.write(chat.getSource() + "\t" + chat.getTarget() + "\t"
							+ chat.getChatTime() + "\t" + chat.getComeMsg() + "\n");
				}
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
