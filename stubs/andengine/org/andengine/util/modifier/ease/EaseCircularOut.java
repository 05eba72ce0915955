// Part of the stand-in for AndEngine: an ease curve for modifiers.
package org.andengine.util.modifier.ease;

public class EaseCircularOut implements IEaseFunction {
	private static EaseCircularOut INSTANCE;

	public static EaseCircularOut getInstance() {
		if(INSTANCE == null) {
			INSTANCE = new EaseCircularOut();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float t = pSecondsElapsed / pDuration;
		return (float) Math.sqrt(1 - (t - 1) * (t - 1));
	}
}
