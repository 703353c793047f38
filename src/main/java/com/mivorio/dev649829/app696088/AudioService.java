/*
 * Holds one nested enum whose only constant, Paused, names a player state.
 */
package com.mivorio.dev649829.app696088;

/**
 * This app plays no audio; it holds only the player states that
 * InterstitialHelperBase.AudioServiceReceiver reads from a broadcast.
 */
public class AudioService {
	public enum State {
		Paused
	}
}
