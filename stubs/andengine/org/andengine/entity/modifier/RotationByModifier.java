// Part of the stand-in for AndEngine: turns an entity by an angle (degrees) from where it stands when the modifier starts.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

public class RotationByModifier extends EntityModifier {
	private final float mDelta;
	private float mFrom;

	public RotationByModifier(final float pDuration, final float pRotation) {
		super(pDuration, null, null);
		this.mDelta = pRotation;
	}

	@Override
	protected void onSetInitialValues(final IEntity pItem) {
		this.mFrom = ((Entity) pItem).getRotation();
	}

	@Override
	protected void onSetValues(final IEntity pItem, final float pPercentage) {
		pItem.setRotation(this.mFrom + this.mDelta * pPercentage);
	}
}
