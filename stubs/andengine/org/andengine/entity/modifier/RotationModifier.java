// Part of the stand-in for AndEngine: turns an entity from one angle (degrees) to another.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class RotationModifier extends EntityModifier {
	private final float mFrom;
	private final float mTo;

	public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation) {
		this(pDuration, pFromRotation, pToRotation, null);
	}

	public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation, final IEntityModifierListener pListener) {
		super(pDuration, pListener, null);
		this.mFrom = pFromRotation;
		this.mTo = pToRotation;
	}

	@Override
	protected void onSetValues(final IEntity pItem, final float pPercentage) {
		pItem.setRotation(between(this.mFrom, this.mTo, pPercentage));
	}
}
