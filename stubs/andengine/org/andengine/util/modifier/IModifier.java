// Part of the stand-in for AndEngine: a timed change applied to an item, with start and finish listeners.
package org.andengine.util.modifier;

public interface IModifier<T> {
	void addModifierListener(IModifierListener<T> pModifierListener);

	void setRemoveWhenFinished(boolean pRemoveWhenFinished);

	boolean isRemoveWhenFinished();

	/** Seconds one pass takes (-1 when it never ends). */
	float getDuration();

	boolean isFinished();

	/** Back to the start, so that it runs (and calls its listeners) again. */
	void reset();

	/** Advances by up to pSecondsElapsed and returns the seconds used. */
	float onUpdate(float pSecondsElapsed, T pItem);

	public interface IModifierListener<T> {
		void onModifierStarted(IModifier<T> pModifier, T pItem);

		void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}
