/*
 * Plain int codes rather than an enum. The helper's getAdState returns one of them, and the tests
 * override it to choose the timing.
 */
package com.mivorio.dev649829.app696088;

/**
 * When InterstitialHelperBase runs a caller's action: before the ad, right after it is shown,
 * when it is closed, or when it is closed or fails.
 */
public class PendingActionTiming {
	public static final int BEFORE_AD = 0;
	public static final int AFTER_SHOW = 1;
	public static final int ON_CLOSE = 2;
	public static final int ON_CLOSE_OR_FAILURE = 3;
}
