// Part of the stand-in for AndEngine: gives a particle a random life time between two values (seconds).
package org.andengine.entity.particle.modifier;

import org.andengine.entity.particle.Particle;

public class ExpireModifier<T> implements IParticleModifier<T> {
	private final float mMinLifeTime;
	private final float mMaxLifeTime;

	public ExpireModifier(final float pMinLifeTime, final float pMaxLifeTime) {
		this.mMinLifeTime = pMinLifeTime;
		this.mMaxLifeTime = pMaxLifeTime;
	}

	@Override
	public void onInitializeParticle(final Particle pParticle) {
		pParticle.setExpireTime(this.mMinLifeTime + (float) Math.random() * (this.mMaxLifeTime - this.mMinLifeTime));
	}

	@Override
	public void onUpdateParticle(final Particle pParticle) {
	}
}
