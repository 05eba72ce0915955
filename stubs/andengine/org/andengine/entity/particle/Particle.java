// Part of the stand-in for AndEngine: one particle: its entity, age, velocity and expiry.
package org.andengine.entity.particle;

import org.andengine.entity.Entity;

public class Particle {
	private final Entity mEntity;
	private float mLifeTime;
	private float mExpireTime = -1;
	private float mVelocityX;
	private float mVelocityY;

	Particle(final Entity pEntity) {
		this.mEntity = pEntity;
	}

	public Entity getEntity() {
		return this.mEntity;
	}

	/** Seconds since the particle was spawned. */
	public float getLifeTime() {
		return this.mLifeTime;
	}

	public void setExpireTime(final float pExpireTime) {
		this.mExpireTime = pExpireTime;
	}

	public void setVelocity(final float pVelocityX, final float pVelocityY) {
		this.mVelocityX = pVelocityX;
		this.mVelocityY = pVelocityY;
	}

	/** Ages and moves the particle; true once it has expired. */
	boolean onUpdate(final float pSecondsElapsed) {
		this.mLifeTime += pSecondsElapsed;
		this.mEntity.setPosition(this.mEntity.getX() + this.mVelocityX * pSecondsElapsed, this.mEntity.getY() + this.mVelocityY * pSecondsElapsed);
		return this.mExpireTime >= 0 && this.mLifeTime >= this.mExpireTime;
	}
}
