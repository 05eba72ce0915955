/*
 * Runs one shared engine handler that saves user data and sends queued pulses on timers.
 * register() clears pulseBlock and adds the handler only when it is not already running.
 * unregister() sets pulseBlock and removes the handler.
 */
package com.velvitix.minibay.game.update;

import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.PULSE;
import com.velvitix.minibay.game.GAME;

import org.andengine.engine.handler.IUpdateHandler;

public class PulseUpdateHandler {
	private static IUpdateHandler mHandler;
	private static float mNextPulse = 0;
	private static float mNextSave = 0;
	public static boolean running = false;

	public static void register() {
		DATA.pulseBlock = false;
		if (!running) {
			
			mHandler = new IUpdateHandler(){
				@Override
				public void reset() {}
				@Override
				public void onUpdate(float pSecondsElapsed) {
					// Both timers are static and unregister() does not clear them, so they carry
					// over across register cycles.
					mNextSave += pSecondsElapsed;
					mNextPulse += pSecondsElapsed;

				    // save
					if (mNextSave > 30) {
						DATA.saveUserData();
						mNextSave = 0;
					}

					// pulse
					if (PULSE.pulse != null && mNextPulse > 20) {
							// Past 20 s, a pulse goes out once at least 10 entries are queued;
							// otherwise it waits for 60 s. For example, with 3 queued it waits
							// until past 60 s.
							if (PULSE.size() >= 10 || mNextPulse > 60) {
								PULSE.pulseAsync();
								mNextPulse = 0;
							}
					}
				}
			};
			GAME.registerUpdateHandler(mHandler, true);
			running = true;
		}
	}

	public static void unregister() {
		DATA.pulseBlock = true;
		GAME.mEngine.unregisterUpdateHandler(mHandler);
		running = false;
	}
}
