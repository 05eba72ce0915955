// Part of the stand-in for AndEngine: gives a new particle its alpha.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.particle.Particle;

public class AlphaInitializer<T> implements IParticleInitializer<T> {
	private final float mAlpha;

	public AlphaInitializer(final float pAlpha) {
		this.mAlpha = pAlpha;
	}

	@Override
	public void onInitializeParticle(final Particle pParticle) {
		pParticle.getEntity().setAlpha(this.mAlpha);
	}
}
