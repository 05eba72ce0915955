// Part of the stand-in for AndEngine: moves an entity by an offset from where it stands when the modifier starts.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

public class MoveByModifier extends EntityModifier {
	private final float mDeltaX;
	private final float mDeltaY;
	private float mDoneX;
	private float mDoneY;

	public MoveByModifier(final float pDuration, final float pX, final float pY, final IEntityModifierListener pListener) {
		super(pDuration, pListener, null);
		this.mDeltaX = pX;
		this.mDeltaY = pY;
	}

	@Override
	protected void onSetInitialValues(final IEntity pItem) {
		this.mDoneX = 0;
		this.mDoneY = 0;
	}

	@Override
	protected void onSetValues(final IEntity pItem, final float pPercentage) {
		final Entity entity = (Entity) pItem;
		final float x = this.mDeltaX * pPercentage;
		final float y = this.mDeltaY * pPercentage;
		entity.setPosition(entity.getX() + x - this.mDoneX, entity.getY() + y - this.mDoneY);
		this.mDoneX = x;
		this.mDoneY = y;
	}
}
