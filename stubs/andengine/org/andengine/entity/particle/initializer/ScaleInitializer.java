// Part of the stand-in for AndEngine: gives a new particle a random scale between two values.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.particle.Particle;

public class ScaleInitializer<T> implements IParticleInitializer<T> {
	private final float mMinScale;
	private final float mMaxScale;

	public ScaleInitializer(final float pMinScale, final float pMaxScale) {
		this.mMinScale = pMinScale;
		this.mMaxScale = pMaxScale;
	}

	@Override
	public void onInitializeParticle(final Particle pParticle) {
		pParticle.getEntity().setScale(this.mMinScale + (float) Math.random() * (this.mMaxScale - this.mMinScale));
	}
}
