/*
 * Base for interstitial ad helpers, built around a single pending Runnable that runs at a point
 * chosen by getAdState: before the ad, after show, when the ad closes, or on close or failure.
 * show stores the runnable, and subclasses report ad events through onAdClosed and onAdFailed.
 * Each run clears it, so it fires at most once per show, and each trigger point calls
 * AdLoader.updateInterstitialState. The class also holds static audio state that a broadcast
 * receiver updates.
 */
package com.mivorio.dev649829.app696088;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
	boolean adsEnabled = true;
	private Runnable pendingAction;
	
	/**
	 * Runs the action and then drops it, so any later trigger for the same show does nothing.
	 */
	private void runPendingAction() {
		if(pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}
	
	protected abstract boolean isAvailable();
	
	protected abstract boolean isReady(Activity activity);
	
	protected abstract boolean isLoaded();
	
	protected abstract int getAdState();
	
	protected void onActivityCreated(Activity activity) { }
	
	protected final void onAdClosed() {
		if(getAdState() == PendingActionTiming.ON_CLOSE ||
				getAdState() == PendingActionTiming.ON_CLOSE_OR_FAILURE) {
			runPendingAction();
		}
		
		AdLoader.updateInterstitialState();
	}

	protected final void onAdFailed() {
		if(getAdState() == PendingActionTiming.ON_CLOSE_OR_FAILURE) {
			runPendingAction();
		}
		
		AdLoader.updateInterstitialState();
	}

	/**
	 * Example: with ON_CLOSE timing and a loaded ad, the action waits for onAdClosed. If the ad is
	 * not loaded, the action runs at once, so the caller's follow-up still happens. Returns
	 * whether an ad was loaded.
	 */
	public final boolean show(Runnable onPendingRunnable) {
		// Run it before the ad when configured to
		this.pendingAction = onPendingRunnable;
		if(getAdState() == PendingActionTiming.BEFORE_AD) {
           
           runPendingAction();
           
           AdLoader.updateInterstitialState();
		}
		
		boolean result = isLoaded();
		if(!result ||
				getAdState() == PendingActionTiming.AFTER_SHOW) {
	           
	           runPendingAction();
	           
	           AdLoader.updateInterstitialState();
		}

		return result;
	}
	
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	// Only broadcasts whose action equals the expected string are handled. valueOf throws
        	// if the extra is missing or does not name a State.
        	if(intent != null && "".equals(intent.getAction())) {
                String actionName = intent.getStringExtra("");
                
        		switch(AudioService.State.valueOf(actionName)) {
        			case Paused:
        				// audioPaused works as a one-shot flag: a Paused broadcast records
        				// currentAudio only while it is set, and then clears it.
        				if(InterstitialHelperBase.audioPaused) {
    						InterstitialHelperBase.currentAudio = intent.getParcelableExtra("");
    						InterstitialHelperBase.audioPaused = false;
        				}

        				break;
        				
        			default:
        				break;
        		}
        	}
        }
    }

    static AudioServiceReceiver audioReceiver;
    static boolean audioPaused;
    static AudioItem currentAudio;
    static Context appContext;
    
}
