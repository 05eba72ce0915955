// Part of the stand-in for AndEngine: repeats a modifier; without a count or with -1 it loops forever. Each pass restarts the inner
// modifier, so its listeners fire again.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class LoopEntityModifier extends EntityModifier {
	private static final int LOOP_CONTINUOUS = -1;

	private final IEntityModifier mModifier;
	private final int mLoopCount;
	private int mLoop;

	public LoopEntityModifier(final IEntityModifier pModifier) {
		this(pModifier, LOOP_CONTINUOUS);
	}

	public LoopEntityModifier(final IEntityModifier pModifier, final int pLoopCount) {
		super(pLoopCount == LOOP_CONTINUOUS ? -1 : pModifier.getDuration() * pLoopCount, null, null);
		this.mModifier = pModifier;
		this.mLoopCount = pLoopCount;
	}

	@Override
	public void reset() {
		super.reset();
		this.mLoop = 0;
		this.mModifier.reset();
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
		float passUsed = 0;
		while(!this.mFinished && (remaining > 0 || !this.mModifier.isFinished())) {
			final float used = this.mModifier.onUpdate(remaining, pItem);
			remaining -= used;
			passUsed += used;
			if(!this.mModifier.isFinished()) {
				break;
			}
			this.mLoop++;
			if(this.mLoopCount != LOOP_CONTINUOUS && this.mLoop >= this.mLoopCount) {
				this.mFinished = true;
				this.onFinished(pItem);
				break;
			}
			this.mModifier.reset();
			/* A pass that takes no time would loop for ever within one frame. */
			if(passUsed <= 0) {
				break;
			}
			passUsed = 0;
		}
		return pSecondsElapsed - remaining;
	}
}
