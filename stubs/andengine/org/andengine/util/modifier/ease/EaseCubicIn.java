// Part of the stand-in for AndEngine: an ease curve for modifiers.
package org.andengine.util.modifier.ease;

public class EaseCubicIn implements IEaseFunction {
	private static EaseCubicIn INSTANCE;

	public static EaseCubicIn getInstance() {
		if(INSTANCE == null) {
			INSTANCE = new EaseCubicIn();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float t = pSecondsElapsed / pDuration;
		return t * t * t;
	}
}
