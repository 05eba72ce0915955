// Part of the stand-in for AndEngine: the common timing of the entity modifiers. A modifier starts on its
// first update (listeners: onModifierStarted), moves its progress from 0 to 1 over its duration through
// the ease function, and finishes once (listeners: onModifierFinished).
package org.andengine.entity.modifier;

import java.util.ArrayList;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

abstract class EntityModifier implements IEntityModifier {
	private final ArrayList<IModifierListener<IEntity>> mModifierListeners = new ArrayList<IModifierListener<IEntity>>();
	private boolean mRemoveWhenFinished = true;
	protected final float mDuration;
	private final IEaseFunction mEaseFunction;
	protected boolean mStarted;
	protected boolean mFinished;
	protected float mSecondsElapsed;

	EntityModifier(final float pDuration, final IEntityModifierListener pListener, final IEaseFunction pEaseFunction) {
		this.mDuration = pDuration;
		this.mEaseFunction = pEaseFunction;
		if(pListener != null) {
			this.mModifierListeners.add(pListener);
		}
	}

	@Override
	public void addModifierListener(final IModifierListener<IEntity> pModifierListener) {
		if(pModifierListener != null) {
			this.mModifierListeners.add(pModifierListener);
		}
	}

	@Override
	public void setRemoveWhenFinished(final boolean pRemoveWhenFinished) {
		this.mRemoveWhenFinished = pRemoveWhenFinished;
	}

	@Override
	public boolean isRemoveWhenFinished() {
		return this.mRemoveWhenFinished;
	}

	@Override
	public float getDuration() {
		return this.mDuration;
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	@Override
	public void reset() {
		this.mStarted = false;
		this.mFinished = false;
		this.mSecondsElapsed = 0;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if(this.mFinished) {
			return 0;
		}
		if(!this.mStarted) {
			this.mStarted = true;
			this.onSetInitialValues(pItem);
			this.onStarted(pItem);
		}
		final float used = Math.min(pSecondsElapsed, this.mDuration - this.mSecondsElapsed);
		this.mSecondsElapsed += used;
		final float percentage;
		if(this.mDuration <= 0 || this.mSecondsElapsed >= this.mDuration) {
			percentage = 1;
		} else if(this.mEaseFunction == null) {
			percentage = this.mSecondsElapsed / this.mDuration;
		} else {
			percentage = this.mEaseFunction.getPercentage(this.mSecondsElapsed, this.mDuration);
		}
		this.onSetValues(pItem, percentage);
		if(this.mSecondsElapsed >= this.mDuration) {
			this.mFinished = true;
			this.onFinished(pItem);
		}
		return used;
	}

	/** Reads what the modifier starts from (relative modifiers). */
	protected void onSetInitialValues(final IEntity pItem) {
	}

	/** Applies the progress (0 to 1, eased). */
	protected void onSetValues(final IEntity pItem, final float pPercentage) {
	}

	protected void onStarted(final IEntity pItem) {
		for(final IModifierListener<IEntity> listener : new ArrayList<IModifierListener<IEntity>>(this.mModifierListeners)) {
			listener.onModifierStarted(this, pItem);
		}
	}

	protected void onFinished(final IEntity pItem) {
		for(final IModifierListener<IEntity> listener : new ArrayList<IModifierListener<IEntity>>(this.mModifierListeners)) {
			listener.onModifierFinished(this, pItem);
		}
	}

	static float between(final float pFrom, final float pTo, final float pPercentage) {
		return pFrom + (pTo - pFrom) * pPercentage;
	}
}
