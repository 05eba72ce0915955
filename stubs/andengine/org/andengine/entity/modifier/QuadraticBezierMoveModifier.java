// Part of the stand-in for AndEngine: moves an entity along a quadratic Bezier curve (start, control, end point).
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class QuadraticBezierMoveModifier extends EntityModifier {
	private final float mX1;
	private final float mY1;
	private final float mX2;
	private final float mY2;
	private final float mX3;
	private final float mY3;

	public QuadraticBezierMoveModifier(final float pDuration, final float pX1, final float pY1, final float pX2, final float pY2, final float pX3, final float pY3, final IEaseFunction pEaseFunction) {
		super(pDuration, null, pEaseFunction);
		this.mX1 = pX1;
		this.mY1 = pY1;
		this.mX2 = pX2;
		this.mY2 = pY2;
		this.mX3 = pX3;
		this.mY3 = pY3;
	}

	/**
	 * Casts to Entity, so another IEntity throws here, unlike AndEngine, which calls setPosition
	 * on the IEntity.
	 */
	@Override
	protected void onSetValues(final IEntity pItem, final float pPercentage) {
		final float u = 1 - pPercentage;
		final float a = u * u;
		final float b = 2 * u * pPercentage;
		final float c = pPercentage * pPercentage;
		((Entity) pItem).setPosition(a * this.mX1 + b * this.mX2 + c * this.mX3, a * this.mY1 + b * this.mY2 + c * this.mY3);
	}
}
