package com.mivorio.dev649829.app696088;

/**
 * Stand-in for the ad network's settings, which are not part of this project: the banner
 * placements the screens ask for.
 */
public class AdSettings {
	public enum Placement {
		CONTENT
	}
}
