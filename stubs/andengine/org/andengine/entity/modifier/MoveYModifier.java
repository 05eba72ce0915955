// Part of the stand-in for AndEngine: moves an entity along y.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

public class MoveYModifier extends EntityModifier {
	private final float mFrom;
	private final float mTo;

	public MoveYModifier(final float pDuration, final float pFromY, final float pToY) {
		this(pDuration, pFromY, pToY, null);
	}

	public MoveYModifier(final float pDuration, final float pFromY, final float pToY, final IEntityModifierListener pListener) {
		super(pDuration, pListener, null);
		this.mFrom = pFromY;
		this.mTo = pToY;
	}

	@Override
	protected void onSetValues(final IEntity pItem, final float pPercentage) {
		// Casts to Entity, unlike AndEngine, which calls setPosition on any IEntity.
		final Entity entity = (Entity) pItem;
		entity.setPosition(entity.getX(), between(this.mFrom, this.mTo, pPercentage));
	}
}
