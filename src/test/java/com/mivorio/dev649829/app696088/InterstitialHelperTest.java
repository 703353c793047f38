/*
 * Pins down when InterstitialHelper runs the caller's action for each PendingActionTiming code. A
 * subclass fakes a loaded ad and forces the timing, and the ad callbacks onAdClosed and onAdFailed
 * are called by hand. The last test checks the static flags that the paused-audio receiver
 * updates.
 */
package com.mivorio.dev649829.app696088;

import static com.mivorio.dev649829.app696088.AppTestSupport.app;
import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperTest {

	/** The app's helper with an ad loaded, run with one timing. */
	static class LoadedAdHelper extends InterstitialHelper {
		final int timing;
		/**
		 * Mutable, so a test can act as if no ad were loaded.
		 */
		boolean loaded = true;

		LoadedAdHelper(int timing) {
			this.timing = timing;
		}

		@Override
		protected boolean isLoaded() {
			return loaded;
		}

		/**
		 * The helper reads its timing from getAdState, so overriding it picks the branch under
		 * test.
		 */
		@Override
		protected int getAdState() {
			return timing;
		}
	}

	private int runs;
	/**
	 * JUnit makes a new instance for each test method, so runs starts at 0 in each.
	 */
	private final Runnable action = () -> runs++;

	@Test
	public void beforeAdAndAfterShowRunTheActionOnceAtShow() {
		for (int timing : new int[]{PendingActionTiming.BEFORE_AD, PendingActionTiming.AFTER_SHOW}) {
			runs = 0;
			LoadedAdHelper helper = new LoadedAdHelper(timing);
			// show returns true when an ad is loaded, and for these two timings the action has
			// already run by the time show returns.
			assertTrue(helper.show(action));
			assertEquals(1, runs);
			// A later close must not run the action a second time.
			helper.onAdClosed();
			assertEquals(1, runs);
		}
	}

	@Test
	public void onCloseWaitsForTheCloseAndIgnoresAFailure() {
		LoadedAdHelper helper = new LoadedAdHelper(PendingActionTiming.ON_CLOSE);
		helper.show(action);
		// Under ON_CLOSE a failure alone does not release the action.
		helper.onAdFailed();
		assertEquals(0, runs);
		helper.onAdClosed();
		// The second close proves the pending action is cleared after its single run.
		helper.onAdClosed();
		assertEquals(1, runs);
	}

	@Test
	public void onCloseOrFailureRunsOnAFailure() {
		LoadedAdHelper helper = new LoadedAdHelper(PendingActionTiming.ON_CLOSE_OR_FAILURE);
		helper.show(action);
		assertEquals(0, runs);
		helper.onAdFailed();
		assertEquals(1, runs);
	}

	@Test
	public void aLaterShowReplacesAnActionNotYetRun() {
		LoadedAdHelper helper = new LoadedAdHelper(PendingActionTiming.ON_CLOSE);
		final boolean[] firstRan = {false};
		// The first action is dropped rather than queued, so only the latest show's action runs.
		helper.show(() -> firstRan[0] = true);
		helper.show(action);
		helper.onAdClosed();
		assertFalse(firstRan[0]);
		assertEquals(1, runs);
	}

	@Test
	public void withNoAdLoadedTheActionRunsAtOnce() {
		LoadedAdHelper helper = new LoadedAdHelper(PendingActionTiming.ON_CLOSE);
		helper.loaded = false;
		// false from show means no ad is loaded; the action still runs before show returns.
		assertFalse(helper.show(action));
		assertEquals(1, runs);
	}

	@Test
	public void audioReceiverClearsThePausedFlagOnlyWhileItIsSet() {
		Intent paused = new Intent("").putExtra("", "Paused");
		InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
		// audioPaused and currentAudio are static and carry over between tests, so each is set
		// here before it is checked.
		InterstitialHelperBase.audioPaused = true;
		receiver.onReceive(app(), paused);
		assertFalse(InterstitialHelperBase.audioPaused);

		AudioItem playing = new AudioItem();
		// With currentAudio set, the same broadcast must leave the flag false and the item in
		// place.
		InterstitialHelperBase.currentAudio = playing;
		receiver.onReceive(app(), paused);
		assertFalse(InterstitialHelperBase.audioPaused);
		assertSame(playing, InterstitialHelperBase.currentAudio);
	}
}
