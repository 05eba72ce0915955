// Part of the stand-in for AndEngine: fades a particle from one alpha to another between two ages (value, value, time, time).
package org.andengine.entity.particle.modifier;

import org.andengine.entity.particle.Particle;

public class AlphaModifier<T> implements IParticleModifier<T> {
	private final float mFromAlpha;
	private final float mToAlpha;
	private final float mFromTime;
	private final float mToTime;

	public AlphaModifier(final float pFromAlpha, final float pToAlpha, final float pFromTime, final float pToTime) {
		this.mFromAlpha = pFromAlpha;
		this.mToAlpha = pToAlpha;
		this.mFromTime = pFromTime;
		this.mToTime = pToTime;
	}

	@Override
	public void onInitializeParticle(final Particle pParticle) {
		if(this.mFromTime <= 0) {
			pParticle.getEntity().setAlpha(this.mFromAlpha);
		}
	}

	@Override
	public void onUpdateParticle(final Particle pParticle) {
		final float time = pParticle.getLifeTime();
		if(time >= this.mFromTime && time <= this.mToTime) {
			final float percentage = this.mToTime > this.mFromTime ? (time - this.mFromTime) / (this.mToTime - this.mFromTime) : 1;
			pParticle.getEntity().setAlpha(this.mFromAlpha + percentage * (this.mToAlpha - this.mFromAlpha));
		}
	}
}
