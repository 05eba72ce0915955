// Part of the stand-in for AndEngine: moves an entity along x.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

public class MoveXModifier extends EntityModifier {
	private final float mFrom;
	private final float mTo;

	public MoveXModifier(final float pDuration, final float pFromX, final float pToX) {
		this(pDuration, pFromX, pToX, null);
	}

	public MoveXModifier(final float pDuration, final float pFromX, final float pToX, final IEntityModifierListener pListener) {
		super(pDuration, pListener, null);
		this.mFrom = pFromX;
		this.mTo = pToX;
	}

	@Override
	protected void onSetValues(final IEntity pItem, final float pPercentage) {
		// Casts to Entity, unlike AndEngine, which calls setPosition on any IEntity.
		final Entity entity = (Entity) pItem;
		entity.setPosition(between(this.mFrom, this.mTo, pPercentage), entity.getY());
	}
}
