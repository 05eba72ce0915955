// Part of the stand-in for AndEngine: gives a new particle its velocity (pixels per second along x and y).
package org.andengine.entity.particle.initializer;

import org.andengine.entity.particle.Particle;

public class VelocityInitializer<T> implements IParticleInitializer<T> {
	private final float mVelocityX;
	private final float mVelocityY;

	public VelocityInitializer(final float pVelocityX, final float pVelocityY) {
		this.mVelocityX = pVelocityX;
		this.mVelocityY = pVelocityY;
	}

	@Override
	public void onInitializeParticle(final Particle pParticle) {
		pParticle.setVelocity(this.mVelocityX, this.mVelocityY);
	}
}
