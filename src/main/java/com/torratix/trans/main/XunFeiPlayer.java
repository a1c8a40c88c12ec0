package com.torratix.trans.main;

/** The XunFei speech player's settings, as the settings screen hands them over. */
public class XunFeiPlayer {

	String chiSpeaker;
	String engSpeaker;
	int speed;
	int volume;
	boolean isAutoPlay;

	public void setChiSpeaker(String chiSpeaker) {
		this.chiSpeaker = chiSpeaker;
	}

	public void setEngSpeaker(String engSpeaker) {
		this.engSpeaker = engSpeaker;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public void setIsAutoPlay(boolean isAutoPlay) {
		this.isAutoPlay = isAutoPlay;
	}
}
