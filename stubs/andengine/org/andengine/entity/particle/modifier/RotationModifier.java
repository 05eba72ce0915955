// Part of the stand-in for AndEngine: turns a particle from one rotation to another between two ages (value, value, time, time).
package org.andengine.entity.particle.modifier;

import org.andengine.entity.particle.Particle;

public class RotationModifier<T> implements IParticleModifier<T> {
	private final float mFromRotation;
	private final float mToRotation;
	private final float mFromTime;
	private final float mToTime;

	public RotationModifier(final float pFromRotation, final float pToRotation, final float pFromTime, final float pToTime) {
		this.mFromRotation = pFromRotation;
		this.mToRotation = pToRotation;
		this.mFromTime = pFromTime;
		this.mToTime = pToTime;
	}

	@Override
	public void onInitializeParticle(final Particle pParticle) {
		if(this.mFromTime <= 0) {
			pParticle.getEntity().setRotation(this.mFromRotation);
		}
	}

	@Override
	public void onUpdateParticle(final Particle pParticle) {
		final float time = pParticle.getLifeTime();
		if(time >= this.mFromTime && time <= this.mToTime) {
			final float percentage = this.mToTime > this.mFromTime ? (time - this.mFromTime) / (this.mToTime - this.mFromTime) : 1;
			pParticle.getEntity().setRotation(this.mFromRotation + percentage * (this.mToRotation - this.mFromRotation));
		}
	}
}
