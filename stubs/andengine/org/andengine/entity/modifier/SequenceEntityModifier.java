// Part of the stand-in for AndEngine: runs modifiers one after another; each child calls its own listeners, the optional first-argument
// listener covers the whole sequence.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class SequenceEntityModifier extends EntityModifier {
	private final IEntityModifier[] mModifiers;
	private int mCurrentIndex;

	public SequenceEntityModifier(final IEntityModifier ... pModifiers) {
		this(null, pModifiers);
	}

	/**
	 * An empty array is accepted here and finishes on the first update, unlike AndEngine, which
	 * throws IllegalArgumentException.
	 */
	public SequenceEntityModifier(final IEntityModifierListener pListener, final IEntityModifier ... pModifiers) {
		super(sum(pModifiers), pListener, null);
		this.mModifiers = pModifiers;
	}

	private static float sum(final IEntityModifier[] pModifiers) {
		float duration = 0;
		for(final IEntityModifier modifier : pModifiers) {
			duration += modifier.getDuration();
		}
		return duration;
	}

	@Override
	public void reset() {
		super.reset();
		this.mCurrentIndex = 0;
		for(final IEntityModifier modifier : this.mModifiers) {
			modifier.reset();
		}
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if(this.mFinished) {
			return 0;
		}
		if(!this.mStarted) {
			this.mStarted = true;
			this.onStarted(pItem);
		}
		float remaining = pSecondsElapsed;
		while(!this.mFinished) {
			if(this.mCurrentIndex >= this.mModifiers.length) {
				this.mFinished = true;
				this.onFinished(pItem);
				break;
			}
			final IEntityModifier current = this.mModifiers[this.mCurrentIndex];
			remaining -= current.onUpdate(remaining, pItem);
			if(!current.isFinished()) {
				break;
			}
			this.mCurrentIndex++;
		}
		return pSecondsElapsed - remaining;
	}
}
