/*
 * Holds one history entry in four fields. writeToParcel and CREATOR.createFromParcel must handle
 * the fields in the same order: source, target, chatTime, then comeMsg. Parcel then carries the
 * entries across the service binder, and MainActivityTest checks that round trip through a
 * marshalling proxy.
 */
package com.torratix.trans.main;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the chat (translation) history: a line of ChatLog.dat. Parcelable so that
 * IMyService can marshal a list of it.
 */
public class ChatEntity implements Parcelable {

	private String source;
	private String target;
	private String chatTime;
	private boolean comeMsg;

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getChatTime() {
		return chatTime;
	}

	public void setChatTime(String chatTime) {
		this.chatTime = chatTime;
	}

	public boolean getComeMsg() {
		return comeMsg;
	}

	public void setComeMsg(boolean comeMsg) {
		this.comeMsg = comeMsg;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(source);
		dest.writeString(target);
		dest.writeString(chatTime);
		// The boolean is written as an int, 1 or 0. createFromParcel reads it back as != 0.
		dest.writeInt(comeMsg ? 1 : 0);
	}

	public static final Parcelable.Creator<ChatEntity> CREATOR = new Parcelable.Creator<ChatEntity>() {
		@Override
		public ChatEntity createFromParcel(Parcel in) {
			// The reads must follow the exact write order. If source and target were swapped here,
			// every entry would come back with its texts exchanged.
			ChatEntity chat = new ChatEntity();
			chat.setSource(in.readString());
			chat.setTarget(in.readString());
			chat.setChatTime(in.readString());
			chat.setComeMsg(in.readInt() != 0);
			return chat;
		}

		@Override
		public ChatEntity[] newArray(int size) {
			return new ChatEntity[size];
		}
	};
}
