// Part of the stand-in for AndEngine: maps the elapsed share of a modifier's time to its progress.
package org.andengine.util.modifier.ease;

public interface IEaseFunction {
	float getPercentage(float pSecondsElapsed, float pDuration);
}
