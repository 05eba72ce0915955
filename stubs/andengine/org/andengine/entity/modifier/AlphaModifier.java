// Part of the stand-in for AndEngine: changes an entity's alpha from one value to another.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class AlphaModifier extends EntityModifier {
	private final float mFrom;
	private final float mTo;

	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
		this(pDuration, pFromAlpha, pToAlpha, null);
	}

	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha, final IEntityModifierListener pListener) {
		super(pDuration, pListener, null);
		this.mFrom = pFromAlpha;
		this.mTo = pToAlpha;
	}

	public AlphaModifier deepCopy() {
		return new AlphaModifier(this.mDuration, this.mFrom, this.mTo);
	}

	@Override
	protected void onSetValues(final IEntity pItem, final float pPercentage) {
		pItem.setAlpha(between(this.mFrom, this.mTo, pPercentage));
	}
}
