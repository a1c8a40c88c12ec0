package com.torratix.trans.main;

/**
 * The player choice of the settings screen ("1" is the XunFei player) and the XunFei player's
 * settings. Nothing in the app speaks yet, so no speech engine stands behind it.
 */
public class Player {

	int playerId = 0;
	private final XunFeiPlayer xunFeiPlayer = new XunFeiPlayer();

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public XunFeiPlayer getXunFeiPlayer() {
		return xunFeiPlayer;
	}
}
