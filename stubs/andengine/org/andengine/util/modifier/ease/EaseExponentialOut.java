// Part of the stand-in for AndEngine: an ease curve for modifiers.
package org.andengine.util.modifier.ease;

public class EaseExponentialOut implements IEaseFunction {
	private static EaseExponentialOut INSTANCE;

	public static EaseExponentialOut getInstance() {
		if(INSTANCE == null) {
			INSTANCE = new EaseExponentialOut();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float t = pSecondsElapsed / pDuration;
		return t == 1 ? 1 : 1 - (float) Math.pow(2, -10 * t);
	}
}
